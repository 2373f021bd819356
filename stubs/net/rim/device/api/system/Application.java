/*
 * Stand-in, written for this project, for the BlackBerry API class
 * net.rim.device.api.system.Application, with only the members KeyHandler calls.
 * On MicroEmulator it is reached only when microedition.platform names a BlackBerry: then
 * PlatformFactory registers KeyHandler here at start, and no key events ever come of it.
 */
package net.rim.device.api.system;

/** The running application. */
public class Application {

	private static final Application current = new Application();

	public static Application getApplication() {
		return current;
	}

	/** Does nothing here: there are no device key events to deliver. */
	public void addKeyListener(KeyListener listener) {
	}
}
