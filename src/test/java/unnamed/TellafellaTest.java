/*
 * Reuses SendFriendTest's launch and builds a page with a textbox row and a Tell button. It then
 * drives the keys in order: type a number, press the button, decline at the opt-in panel, return.
 * It checks the message text and the logged SMS line, and that the same page comes back.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Tell-a-friend button: on a page whose buttons report, FIRE hands the typed number on as
 * "tellafella": the opt-in panel, then (No) the SMS with the configuration's message, then the page.
 */
public class TellafellaTest {

    @BeforeClass
    public static void launch() throws Exception {
        SendFriendTest.launch();
    }

    @Test
    public void buttonSendsTheTypedNumberThroughTheOptInPanel() throws Exception {
        MenuItem page = ViewListTest.page("tell", 5, new TableSpec[] {
            new TableSpec(new String[][] {{"textbox", ""}}, 1, -1, null, null, null, 7, false, 12, false, false, 0, false, null, -1L, -1L),
            ViewListTest.item(new String[][] {{"button", "Tell"}}, null)});
        // The whole sequence depends on this flag: with it set, the button reports and hands the
        // typed number on.
        page.useReporter = true;
        ViewListTest.open(page);

        // FIRE on the textbox opens text entry. After typing, the test waits for the page panel
        // again, then moves DOWN onto the button.
        Emulator.press(Emulator.FIRE);
        Emulator.type("5550100");
        Emulator.waitForPanel("page");
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.FIRE);
        SendFriendTest.waitForOptIn();
        Emulator.press(Emulator.SOFT_RIGHT);
        Emulator.waitForPanel("gekkoMessagePanel");
        assertEquals(Labels.sent, MessagePanel.messageText);
        // The expected log line is the address opened, a tab and the message text, as the sms
        // connection appends it to the sms.log file.
        assertEquals("sms://5550100\tI found this great Example Showcase app. Install the app and have a try: "
                + "http://www.operator.example/quizapp\n", SendFriendTest.read("sms.log"));
        Emulator.press(Emulator.SOFT_LEFT);
        Emulator.waitForPanel("page");
        assertSame(page, ((PageScreen) Emulator.current()).currentPage);
    }
}
