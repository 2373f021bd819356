/*
 * Callback contract: receives an integer event code with an untyped payload.
 */
package unnamed;

public interface ActionListener {
	void onEvent(int eventCode, Object eventData);
}
