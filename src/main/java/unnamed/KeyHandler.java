package unnamed;

import com.veltenia.midlet.GekkoMIDlet;

import javax.microedition.lcdui.Displayable;

import net.rim.device.api.system.Application;
import net.rim.device.api.system.KeyListener;
import net.rim.device.api.ui.Keypad;

/**
 * Forwards the BlackBerry menu and escape keys to the current view as soft key
 * presses.
 */
public class KeyHandler implements KeyListener {

	public boolean keyChar(char key, int status, int time) {
		return false;
	}

	public boolean keyDown(int keycode, int time) {

		// Picks up key events if the GameView is shown
		GameView current = GekkoMIDlet.getCurrentView();
		if (!((Displayable) current).isShown())
			return false;

		// Ensure only a single action is allowed to run in the background at a
		// time
		synchronized (current) {
			PageInfo page = GameView.currentPage;

			if (Keypad.key(keycode) == Keypad.KEY_MENU) {
				// Toggles the command menu: right soft key (-7) when it is
				// shown, left soft key (-6) otherwise
				if (page instanceof CommandMenuPanel) {
					current.handleCommand(-7, -7);
				} else if (current.hasMenuItems())
					current.handleCommand(-6, -6);

				return true;
			} else if (Keypad.key(keycode) == Keypad.KEY_ESCAPE) {
				// Escape acts like the right soft key
				current.handleCommand(-7, -7);
				return true;
			}
			return false;
		}
	}

	public boolean keyRepeat(int keycode, int time) {
		return false;
	}

	public boolean keyStatus(int keycode, int time) {
		return false;
	}

	public boolean keyUp(int keycode, int time) {
		return false;
	}

	/**
	 * Registers this listener with the running application.
	 */
	public final void registerKeyListener() {
		Application.getApplication().addKeyListener(this);	
	}
}
