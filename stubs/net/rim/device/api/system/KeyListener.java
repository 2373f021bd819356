/*
 * Stand-in, written for this project, for the BlackBerry API interface
 * net.rim.device.api.system.KeyListener, with only the members KeyHandler implements.
 * Compile-time only: nothing reaches it on MicroEmulator.
 */
package net.rim.device.api.system;

/** Receives the device's key events. */
public interface KeyListener {

	boolean keyChar(char key, int status, int time);

	boolean keyDown(int keycode, int time);

	boolean keyRepeat(int keycode, int time);

	boolean keyStatus(int keycode, int time);

	boolean keyUp(int keycode, int time);
}
