package unnamed;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Slide transitions: RIGHT slides the next page in from the left, LEFT the previous one in from the
 * right; a page asked for during the slide is shown after it.
 */
public class SlideTransitionTest {

    @BeforeClass
    public static void launch() {
        Emulator.start();
    }

    /** The body's offset furthest from zero until the page is page and the slide has ended. */
    static int slide(PageScreen screen, MenuItem page) {
        int furthest = 0;
        long end = System.currentTimeMillis() + 5000;
        while (screen.currentPage != page || PageInfo.getHeaderOffset() != 0 || !GameView.inputEnabled) {
            assertTrue("slide ends", System.currentTimeMillis() < end);
            if (Math.abs(PageInfo.getHeaderOffset()) > Math.abs(furthest)) {
                furthest = PageInfo.getHeaderOffset();
            }
            Emulator.pause(5);
        }
        return furthest;
    }

    @Test
    public void pagesSlideInTheirDirectionAndQueuedPagesFollow() {
        MenuItem a = ViewListTest.page("a", 5, new TableSpec[0]);
        MenuItem b = ViewListTest.page("b", 5, new TableSpec[0]);
        MenuItem c = ViewListTest.page("c", 5, new TableSpec[0]);
        ViewListTest.open(a);
        PageScreen screen = (PageScreen) Emulator.current();
        Emulator.press(Emulator.RIGHT);
        PageInfo.midlet.game.showPanel("page", c);
        assertSame(b, screen.currentPage);
        assertTrue("b slides in from the left before c is shown", slide(screen, c) < 0);
        Emulator.pause(200);
        Emulator.press(Emulator.LEFT);
        assertTrue("from the right", slide(screen, b) > 0);
    }
}
