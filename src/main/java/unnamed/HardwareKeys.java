package unnamed;

import net.rim.device.api.ui.Keypad;

/**
 * Checks the keypad hardware layout of the device.
 */
public class HardwareKeys {

	/**
	 * Compares the second byte of the keypad hardware layout with 0x52.
	 * 
	 * @return true if the masked hardware layout matches
	 */
	public final boolean isTrackball() {

		final int mask = 0xff0000;

		return (Keypad.getHardwareLayout() & mask) == 0x520000;
	}

}
