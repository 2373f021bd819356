/*
 * Stand-in, written for this project, for the BlackBerry API class
 * net.rim.device.api.system.Application, with only the members KeyHandler calls.
 * Compile-time only: nothing reaches it on MicroEmulator.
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
