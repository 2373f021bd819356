package unnamed;

import com.veltenia.midlet.GekkoMIDlet;

/**
 * Platform-specific helpers. Classes built against an API that not every device has (the
 * BlackBerry keys, wireless messaging) are reached only through here, after a check by name.
 */
public final class PlatformFactory {

	/**
	 * On BlackBerry, loads KeyHandler by name and registers it for the menu and escape keys.
	 * Elsewhere does nothing.
	 */
	public static void initBlackberryKeys() {
		if (!GekkoMIDlet.isBlackBerry()) {
			return;
		}
		try {
			((KeyHandler) Class.forName("unnamed.KeyHandler").newInstance()).registerKeyListener();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns a new SmsSender, or null when the device has no wireless messaging API.
	 */
	public static SmsSender createMessagingHandler() {
		try {
			Class.forName("javax.wireless.messaging.MessageConnection");
		} catch (ClassNotFoundException e) {
			return null;
		}
		return new SmsSender();
	}
}
