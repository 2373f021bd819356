/*
 * Opens a page whose only row is a two-frame animation taken from the configuration table
 * "frames", then pauses and restarts the MIDlet through the emulator bridge. The test checks that
 * the pause removes the animation from the current view's refreshers. After the restart, the same
 * PageScreen must be the display's current view, with the animation registered again. Its frame
 * index must then move on with no key pressed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Display;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

import com.veltenia.brochure.MIDlet;

/** A pause stops the page's animations; the resume shows the same page with them running again. */
public class PauseResumeTest {

    @BeforeClass
    public static void launch() {
        Emulator.start();
    }

    /**
     * True only when animated is among the current view's refreshers, compared by identity; an
     * empty list gives false.
     */
    private static boolean refreshing(Animated animated) {
        Animated[] refreshers = GameView.getRefreshers(MIDlet.getCurrentView());
        for (int i = 0; i < refreshers.length; i++) {
            if (refreshers[i] == animated) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void samePageAfterResume() throws Exception {
        StringTable frames = new StringTable();
        frames.rows = new String[][] {{"test_tino.png", "100"}, {"banner.png", "100"}};
        MIDlet.config.attributes.put("frames", frames);
        PageScreen screen = PageRowsTest.open(PageRowsTest.page("animated",
                new TableSpec[] {PageRowsTest.row(new String[] {"imageAnimation", "frames", "100", null, "1"}, null)}));
        CyclingItem animation = (CyclingItem) ((MenuList) screen.focusedComponent).items[0].children[0];
        assertEquals(true, refreshing(animation));

        MIDletAccess access = MIDletBridge.getMIDletAccess();
        // Calls the lifecycle methods directly, as the platform would when the application is
        // interrupted and then resumed.
        access.pauseApp();
        assertEquals("stopped", false, refreshing(animation));
        access.startApp();
        assertSame(screen, PageRowsTest.waitForPage("animated"));
        assertSame(MIDlet.getCurrentView(), Display.getDisplay(MIDlet.instance).getCurrent());
        assertEquals("running again", true, refreshing(animation));
        // currentIndex is read through ViewGridTest.field and kept as an object; the wait ends
        // once a later read no longer equals it, and the checked exception from the read is
        // rethrown unchecked inside the condition.
        final Object frame = ViewGridTest.field(animation, "currentIndex");
        final CyclingItem running = animation;
        Emulator.waitFor("the next frame without a key", new Emulator.Condition() {
            public boolean holds() {
                try {
                    return !frame.equals(ViewGridTest.field(running, "currentIndex"));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }
}
