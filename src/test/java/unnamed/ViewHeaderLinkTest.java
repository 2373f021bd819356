/*
 * Builds pages with preload set and checks focus moving between the Preloader header and the
 * page's view. On a type-5 page the header starts focused, and the arrows move focus between the
 * two. FIRE on the header hands its link to the platform, or for a page: link opens that page with
 * one history entry.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** Header link: a page asking for it focuses the Preloader first; UP/DOWN move between it and the view; FIRE opens the page's link. */
public class ViewHeaderLinkTest {

    @BeforeClass
    public static void launch() {
        Emulator.start();
    }

    /**
     * A type-5 page with one linked text row. preload gives it a header, which carries the page's
     * link.
     */
    static MenuItem linked(String id, String link) {
        MenuItem page = ViewListTest.page(id, 5, new TableSpec[] {ViewListTest.item(new String[][] {{"text", "Row"}}, "http://example.com/row")});
        page.preload = true;
        page.link = link;
        return page;
    }

    @Test
    public void preloaderFirstMovesAndOpensTheLink() {
        ViewListTest.open(linked("web", "http://example.com/header"));
        PageScreen screen = (PageScreen) Emulator.current();
        assertTrue(screen.focusedComponent instanceof Preloader);
        // DOWN from the header focuses the MenuList view, and UP returns to the header.
        Emulator.press(Emulator.DOWN);
        assertTrue(screen.focusedComponent instanceof MenuList);
        Emulator.press(Emulator.UP);
        assertTrue(screen.focusedComponent instanceof Preloader);
        Emulator.press(Emulator.FIRE);
        Emulator.waitForOutput("handle the following URL: http://example.com/header");

        // A grid page with preload but no page link. UP must reach the header whatever was focused
        // first, and after two DOWNs FIRE hands on the single cell's link.
        MenuItem grid = ViewListTest.page("grid", 22, new TableSpec[] {ViewGridTest.cell("http://example.com/cell", -1L, -1L)});
        grid.preload = true;
        ViewListTest.open(grid);
        Emulator.press(Emulator.UP);
        assertTrue(screen.focusedComponent instanceof Preloader);
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.FIRE);
        Emulator.waitForOutput("handle the following URL: http://example.com/cell");
    }

    /** On grid and gallery pages UP on the header keeps it focused, and DOWN goes back to the view. */
    @Test
    public void upOnTheHeaderStaysOnGridAndGalleryPages() {
        MenuItem grid = ViewListTest.page("grid2", 22, new TableSpec[] {ViewGridTest.cell("http://example.com/cell", -1L, -1L)});
        MenuItem gallery = ViewListTest.page("gallery", 23, new TableSpec[] {ViewListTest.item(new String[][] {{"image", "views/green.png"}, {"image", "views/red.png"}}, null)});
        MenuItem[] pages = {grid, gallery};
        for (int i = 0; i < pages.length; i++) {
            pages[i].preload = true;
            ViewListTest.open(pages[i]);
            PageScreen screen = (PageScreen) Emulator.current();
            // Two UPs: whether the first reaches the header or finds it already focused, the
            // second must not move focus off it.
            Emulator.press(Emulator.UP);
            Emulator.press(Emulator.UP);
            assertTrue(screen.focusedComponent instanceof Preloader);
            Emulator.press(Emulator.DOWN);
            assertFalse(screen.focusedComponent instanceof MenuList);
        }
    }

    /** A page: header link records one history entry, so one Back returns to the linking page. */
    @Test
    public void pageLinkBackReturnsAtOnce() {
        MenuItem target = ViewListTest.page("target", 5, new TableSpec[0]);
        MenuItem inner = linked("inner", "page:target");
        ViewListTest.open(inner);
        // Counted after the linking page is open, so only entries added by following the header
        // link are measured.
        int entries = PageScreen.pageHistory.size();
        Emulator.press(Emulator.FIRE);
        PageRowsTest.waitForPage("target");
        assertEquals(entries + 1, PageScreen.pageHistory.size());
        // SOFT_RIGHT is the Back key here; a single press must return to the inner page.
        Emulator.press(Emulator.SOFT_RIGHT);
        assertSame(inner, PageRowsTest.waitForPage("inner").currentPage);
    }
}
