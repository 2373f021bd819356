package unnamed;

/**
 * A listener for finished and cancelled navigation.
 */
public interface NavigationListener
{

	/**
	 * onDone is for finished navigation, onCancel for cancelled navigation.
	 */
	public void onDone();
	
	void onCancel();

	
}
