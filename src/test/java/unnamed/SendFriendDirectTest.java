/*
 * Runs the send-to-a-friend flow, reusing SendFriendTest's launch so sms.log is written to a fresh
 * folder. With dialogRequired set, typing a number and pressing Send posts the SMS straight away,
 * with no opt-in step. An sms: link on a page instead goes through the opt-in panel and sends the
 * row's text to the link's number.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** The SMS without the opt-in panel (dialogRequired page), and an sms: link through it. */
public class SendFriendDirectTest {

    @BeforeClass
    public static void launch() throws Exception {
        SendFriendTest.launch();
    }

    @Test
    public void dialogRequiredSendsAtOnce() throws Exception {
        MenuItem page = new SendFriendPage();
        // dialogRequired is what skips the opt-in panel here; SendFriendTest, without it, waits
        // for OptInPanel after Send.
        page.dialogRequired = true;
        PageInfo.midlet.game.showPanel("sendFriendPanel", page);
        Emulator.waitForPanel("sendFriendPanel");
        Emulator.press(Emulator.FIRE);
        // FIRE on the number field opened the native text box that type fills; DOWN and FIRE then
        // press Send.
        Emulator.type("5559876");
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.FIRE);
        Emulator.waitForPanel("gekkoMessagePanel");
        assertEquals(Labels.messageSent, MessagePanel.messageText);
        assertTrue(SendFriendTest.read("sms.log").indexOf("sms://5559876\tI found this great") >= 0);
        Emulator.press(Emulator.SOFT_LEFT);
        Emulator.waitForPanel("sendFriendPanel");
    }

    @Test
    public void smsLinkGoesThroughOptIn() throws Exception {
        // The row's link is sms:5550000 and "Hi Bob" is the message; the right soft key in the
        // opt-in panel still sends it, and the log line is checked for that number and text.
        ViewListTest.open(ViewListTest.page("sms", 19, new TableSpec[] {
            new TableSpec(new String[][] {{"text", "Tell"}, {"text", "Bob"}}, 1, -1, null, "sms:5550000", "Hi Bob", -1, false, 12, false, false, 0, false, null, -1L, -1L)}));
        Emulator.press(Emulator.FIRE);
        SendFriendTest.waitForOptIn();
        Emulator.press(Emulator.SOFT_RIGHT);
        Emulator.waitForPanel("gekkoMessagePanel");
        assertEquals(Labels.sent, MessagePanel.messageText);
        assertTrue(SendFriendTest.read("sms.log").indexOf("sms://5550000\tHi Bob\n") >= 0);
        Emulator.press(Emulator.SOFT_LEFT);
        Emulator.waitForPanel("page");
    }
}
