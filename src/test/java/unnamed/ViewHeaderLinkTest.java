package unnamed;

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

    static MenuItem linked(String id, String link) {
        MenuItem page = ViewListTest.page(id, 5, new TableSpec[] {ViewListTest.item(new String[][] {{"text", "Row"}}, "http://example.com/row")});
        page.preload = true;
        page.link = link;
        return page;
    }

    @Test
    public void preloaderFirstMovesAndOpensTheLink() {
        MenuItem target = ViewListTest.page("target", 5, new TableSpec[0]);
        ViewListTest.open(linked("web", "http://example.com/header"));
        PageScreen screen = (PageScreen) Emulator.current();
        assertTrue(screen.focusedComponent instanceof Preloader);
        Emulator.press(Emulator.DOWN);
        assertTrue(screen.focusedComponent instanceof MenuList);
        Emulator.press(Emulator.UP);
        assertTrue(screen.focusedComponent instanceof Preloader);
        Emulator.press(Emulator.FIRE);
        Emulator.waitForOutput("handle the following URL: http://example.com/header");

        MenuItem grid = ViewListTest.page("grid", 22, new TableSpec[] {ViewGridTest.cell("http://example.com/cell", -1L, -1L)});
        grid.preload = true;
        ViewListTest.open(grid);
        Emulator.press(Emulator.UP);
        assertTrue(screen.focusedComponent instanceof Preloader);
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.FIRE);
        Emulator.waitForOutput("handle the following URL: http://example.com/cell");

        ViewListTest.open(linked("inner", "page:target"));
        Emulator.press(Emulator.FIRE);
        Emulator.pause(300);
        assertSame(target, ((PageScreen) Emulator.current()).currentPage);
    }
}
