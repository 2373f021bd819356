/*
 * Starts the emulator once for the class. It then checks, from the captured output and the live
 * screen objects, that the splash panel came before the first page. It also checks the page's id,
 * labels, first row text, full progress and cached banner.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** Launch -> splash with its progress bar -> the first page, in MicroEmulator headless. */
public class StartTest {

    @BeforeClass
    public static void launch() {
        Emulator.start();
    }

    @Test
    public void splashLeadsToTheFirstPage() {
        String out = Emulator.output();
        int splash = out.indexOf("DISPLAYED PANEL :splash");
        assertTrue("splash shown", splash >= 0);
        // Searching from the splash's position makes order matter: a page panel logged only before
        // the splash would not count.
        assertTrue("page after splash", out.indexOf("DISPLAYED PANEL :page", splash) > splash);
        PageScreen page = (PageScreen) Emulator.current();
        assertEquals("1739", page.currentPage.id);
        assertEquals(Labels.menu, page.title);
        assertEquals(Labels.quit, page.hint);
        assertEquals(100, com.veltenia.brochure.MIDlet.instance.progress);
        assertTrue(com.veltenia.brochure.MIDlet.instance.imageCache.get("banner.png") != null);
        assertTrue(Emulator.rowText(page, 1).indexOf("Click here to proceed") >= 0);
    }
}
