/*
 * Stand-in, written for this project, for the BlackBerry API class net.rim.device.api.ui.Keypad,
 * with only the members KeyHandler and HardwareKeys call.
 * Compile-time only: nothing reaches it on MicroEmulator.
 */
package net.rim.device.api.ui;

/** Key codes and keypad information. */
public final class Keypad {

	public static final int KEY_ESCAPE = 27;

	public static final int KEY_MENU = 4098;

	/** The key character of a key code (its upper 16 bits). */
	public static int key(int keycode) {
		return keycode >>> 16;
	}

	/** The keypad layout: none known here. */
	public static int getHardwareLayout() {
		return 0;
	}
}
