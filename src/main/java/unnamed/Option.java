/*
 * Pairs a code with a label; index starts at zero.
 */
package unnamed;

public final class Option {
	public int code = 0;
	public int index = 0;
	public String label = "";

	public Option(int code, String label) {
		this.code = code;
		this.label = label;
	}
}
