/*
 * Drives the brochure in the emulator to the quit question twice, checking its texts and counting
 * the "DISPLAYING PANEL: gekkoMessagePanel" lines in the captured output, then waits until
 * MIDletBridge reports a different MIDlet.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

/** Back on the first page asks once whether to quit; No closes the question, Yes ends the MIDlet. */
public class ExitTest {

    @BeforeClass
    public static void launch() {
        Emulator.start();
    }

    /**
     * Counts overlapping matches too, since each search resumes one character past the last match:
     * "aa" in "aaa" gives 2.
     */
    private static int count(String text) {
        String out = Emulator.output();
        int n = 0;
        for (int i = out.indexOf(text); i >= 0; i = out.indexOf(text, i + 1)) {
            n++;
        }
        return n;
    }

    @Test
    public void quitQuestionNoThenYes() {
        Emulator.press(Emulator.SOFT_RIGHT);
        Emulator.waitForPanel("gekkoMessagePanel");
        assertEquals(Labels.quitQuestion, MessagePanel.messageText);
        // SOFT_RIGHT then answers No and returns to the page; SOFT_LEFT answers Yes.
        assertEquals(Labels.yes, Emulator.current().title);
        assertEquals(Labels.no, Emulator.current().hint);
        assertEquals(1, count("DISPLAYING PANEL: gekkoMessagePanel"));

        Emulator.press(Emulator.SOFT_RIGHT);
        Emulator.waitForPanel("page");
        assertTrue(MIDletBridge.getCurrentMIDlet() instanceof com.veltenia.brochure.MIDlet);

        Emulator.press(Emulator.SOFT_RIGHT);
        Emulator.waitForPanel("gekkoMessagePanel");
        // The output accumulates since start, so the second question makes the count 2.
        assertEquals(2, count("DISPLAYING PANEL: gekkoMessagePanel"));
        // Held before pressing Yes so the wait can compare by identity.
        final javax.microedition.midlet.MIDlet brochure = MIDletBridge.getCurrentMIDlet();
        Emulator.press(Emulator.SOFT_LEFT);
        Emulator.waitFor("the MIDlet to end", new Emulator.Condition() {
            public boolean holds() {
                return MIDletBridge.getCurrentMIDlet() != brochure;
            }
        });
    }
}
