package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Send with no number typed, then Yes in the opt-in panel: the number-missing message, and the
 * panel stays; then No: the SMS with no number is refused, "Sending failed".
 */
public class SendFriendEmptyNumberTest {

    @BeforeClass
    public static void launch() throws Exception {
        SendFriendTest.launch();
    }

    @Test
    public void emptyNumberAsksAndStays() throws Exception {
        Emulator.press(Emulator.SOFT_LEFT);
        Emulator.waitForPanel("popup");
        Emulator.press(Emulator.FIRE);
        Emulator.waitForPanel("sendFriendPanel");
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.FIRE);
        SendFriendTest.waitForOptIn();
        PageInfo optIn = Emulator.current();
        Emulator.press(Emulator.SOFT_LEFT);
        Emulator.waitForPanel("gekkoMessagePanel");
        assertEquals(Labels.enterAtLeastOneCharacter, MessagePanel.messageText);
        Emulator.press(Emulator.SOFT_LEFT);
        Emulator.pause(1500);
        assertTrue(Emulator.current() == optIn && optIn.isActive());
        assertEquals("", SendFriendTest.read("optin.txt") + SendFriendTest.read("sms.log"));

        Emulator.press(Emulator.SOFT_RIGHT);
        Emulator.waitForPanel("gekkoMessagePanel");
        assertEquals(Labels.sendingFailed, MessagePanel.messageText);
        assertEquals("", SendFriendTest.read("sms.log"));
    }
}
