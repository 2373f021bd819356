package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;


import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;


/**
 * A quiz page (textbox, checkbox, button) against the stand-in server: FIRE on the button sends
 * the answers typed and ticked -> "Your answer is submitted"; with the server down -> "Please try
 * again", and the waiting consumer still gets its answer.
 */
public class QuizTest {
    static HttpServer server;
    static File data;

    @BeforeClass
    public static void launch() throws Exception {
        data = Emulator.folder();
        Emulator.start(data);
        server = Emulator.server;
    }

    private static TableSpec row(String kind, String text, int key) {
        return new TableSpec(new String[][] {{kind, text}}, 1, -1, null, null, null, key, false, 12, false, false, 0, false, null, -1L, -1L);
    }

    /** Types text into the native text box the row opened and presses its OK command. */
    private static boolean consumerWaiting() {
        Thread[] threads = new Thread[Thread.activeCount() + 10];
        int n = Thread.enumerate(threads);
        for (int i = 0; i < n; i++) {
            if ("QuizzConsumer".equals(threads[i].getName())) {
                return true;
            }
        }
        return false;
    }

    /** A checkbox alone in its row is as tall as it is wide; a button is as wide as its label. */
    @Test
    public void checkboxAloneAndButtonTakeTheirSize() {
        PageScreen screen = PageRowsTest.open(PageRowsTest.page("box", new TableSpec[] {row("checkbox", "", 4), row("button", "Submit", 5), row("button", "Submit all my answers", 6)}));
        LayoutBox[] items = ((MenuList) screen.focusedComponent).items;
        int width = items[0].children[0].getWidth();
        assertTrue(width > 0);
        assertTrue(items[0].getContentSize() >= width);
        assertTrue(items[2].children[0].getWidth() > items[1].children[0].getWidth());
    }

    @Test
    public void submitThenServerDown() throws Exception {
        PageRowsTest.open(PageRowsTest.page("quiz", new TableSpec[] {row("textbox", "", 1), row("checkbox", "", 2), row("button", "Submit", 3)}));

        Emulator.press(Emulator.FIRE);
        Emulator.type("Paris");
        Emulator.waitForPanel("page");
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.FIRE);
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.FIRE);
        Emulator.waitForPanel("gekkoMessagePanel");
        assertEquals(Texts.submittedMessage, MessagePanel.messageText);
        BufferedReader answers = new BufferedReader(new FileReader(new File(data, "answers.txt")));
        String line = answers.readLine();
        answers.close();
        assertTrue(line, ("\t" + line + "\t").indexOf("\t1=Paris\t") >= 0 && ("\t" + line + "\t").indexOf("\t2=true\t") >= 0);

        Emulator.press(Emulator.SOFT_LEFT);
        Emulator.waitForPanel("page");
        server.stop(0);
        Emulator.press(Emulator.FIRE);
        Emulator.waitForPanel("gekkoMessagePanel");
        assertEquals(Texts.retryMessage, MessagePanel.messageText);
        Emulator.waitFor("the consumer to get its answer", new Emulator.Condition() {
            public boolean holds() {
                return !consumerWaiting();
            }
        });
    }
}
