/*
 * Builds three one-row pages a, b and c, opens a, and checks that RIGHT and LEFT step through them
 * in configuration order, with no page change past either end. Back then retraces every page
 * shown, in the order shown, down to the starting page 1739.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * RIGHT and LEFT page through the configuration (nothing past the ends); Back walks the page history
 * to the first page. (Back on the first page: ExitTest.)
 */
public class PageNextPrevTest {

    @BeforeClass
    public static void launch() {
        Emulator.start();
    }

    /**
     * Presses a key, then blocks until page id is shown and takes keys, so the next press is not
     * lost while a slide is still running.
     */
    private static void press(int key, String id) {
        Emulator.press(key);
        PageRowsTest.waitForPage(id);
    }

    @Test
    public void nextPreviousAndBack() {
        String[] ids = {"a", "b", "c"};
        for (int i = 0; i < ids.length; i++) {
            PageRowsTest.page(ids[i], new TableSpec[] {PageRowsTest.row(new String[] {"text", ids[i]}, null)});
        }
        PageRowsTest.open(com.veltenia.brochure.MIDlet.config.findItemByName("a"));
        press(Emulator.RIGHT, "b");
        press(Emulator.RIGHT, "c");
        // Marks the current end of the output, so only lines logged after this press are searched;
        // any DISPLAYING line past this mark would mean a page change.
        int shown = Emulator.output().length();
        Emulator.press(Emulator.RIGHT);
        Emulator.pause(500);
        assertEquals("nothing after the last page", -1, Emulator.output().indexOf("DISPLAYING", shown));
        press(Emulator.LEFT, "b");

        // Back follows the order the pages were shown, not configuration order: b was reached from
        // c by LEFT, so Back goes to c, then b, then a, then the page shown before a.
        press(Emulator.SOFT_RIGHT, "c");
        press(Emulator.SOFT_RIGHT, "b");
        press(Emulator.SOFT_RIGHT, "a");
        press(Emulator.SOFT_RIGHT, "1739");
        shown = Emulator.output().length();
        Emulator.press(Emulator.LEFT);
        Emulator.pause(500);
        assertEquals("nothing before the first page", -1, Emulator.output().indexOf("DISPLAYING", shown));
    }
}
