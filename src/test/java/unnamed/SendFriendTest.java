package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;


import org.junit.BeforeClass;
import org.junit.Test;


/** Popup "Send A Friend": a number typed in the native box, Send, opt-in Yes -> notice posted, then the SMS. */
public class SendFriendTest {

    static File data;

    /** Starts the stand-in server (its files and sms.log in a fresh folder) and the MIDlet pointed at it. */
    @BeforeClass
    public static void launch() throws Exception {
        data = Emulator.folder();
        System.setProperty("sms.log", new File(data, "sms.log").getPath());
        Emulator.start(data);
    }

    /** The opt-in panel never records its name, so it is waited for by class. */
    static void waitForOptIn() {
        Emulator.waitFor("the opt-in panel", new Emulator.Condition() {
            public boolean holds() {
                return Emulator.current() instanceof OptInPanel && Emulator.current().isActive();
            }
        });
        Emulator.pause(200);
    }

    /** The lines of a file in the data folder, "" when there is none. */
    static String read(String name) throws Exception {
        StringBuffer text = new StringBuffer();
        File file = new File(data, name);
        if (file.exists()) {
            BufferedReader in = new BufferedReader(new FileReader(file));
            for (String line; (line = in.readLine()) != null;) {
                text.append(line).append('\n');
            }
            in.close();
        }
        return text.toString();
    }

    @Test
    public void numberSendOptInThenSms() throws Exception {
        Emulator.press(Emulator.SOFT_LEFT);
        Emulator.waitForPanel("popup");
        Emulator.press(Emulator.FIRE);
        Emulator.waitForPanel("sendFriendPanel");
        PageScreen page = (PageScreen) Emulator.current();
        Emulator.press(Emulator.FIRE);
        Emulator.type("5551234");
        assertEquals("5551234", page.focusedComponent.text);

        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.FIRE);
        waitForOptIn();
        Emulator.press(Emulator.SOFT_LEFT);
        Emulator.waitForPanel("gekkoMessagePanel");
        assertEquals(Labels.sent, MessagePanel.messageText);
        assertEquals("Send A Friend\tStar Quiz\t\t\t1\n", read("optin.txt"));
        assertEquals("sms://5551234\tI found this great Example Showcase app. Install the app and have a try: "
                + "http://www.operator.example/quizapp\n", read("sms.log"));
        Emulator.press(Emulator.SOFT_LEFT);
        Emulator.waitForPanel("sendFriendPanel");
    }
}
