package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Moving in a long page: a tap focuses a cell and a second tap selects it (a tap on a header without
 * a link does nothing); DOWN and UP stop only on cells with a link and scroll the page, the
 * scrollbar showing.
 */
public class PageMoveTest {

    @BeforeClass
    public static void launch() {
        Emulator.start();
    }

    @Test
    public void tapsAndKeysMoveAndScroll() {
        TableSpec[] rows = new TableSpec[16];
        for (int i = 0; i < rows.length; i++) {
            String link = i == 1 ? "http://example.com/first" : i == 14 ? "http://example.com/last" : null;
            rows[i] = PageRowsTest.row(new String[] {"text", "Line " + i}, link);
        }
        PageScreen screen = PageRowsTest.open(PageRowsTest.page("long", rows));
        MenuList list = (MenuList) screen.focusedComponent;
        assertTrue(screen.scrollbarVisible);

        Emulator.tap(40, 5);
        assertSame("a header without a link takes no tap", list, screen.focusedComponent);
        int y = list.top + list.items[1].position + list.items[1].getOuterSize() / 2;
        Emulator.tap(40, y);
        assertEquals(1, list.selectedIndex);
        assertTrue(Emulator.output().indexOf("example.com/first") < 0);
        Emulator.tap(40, y);
        Emulator.waitForOutput("handle the following URL: http://example.com/first");

        int scrolled = 0;
        for (int i = 0; i < 20 && list.selectedIndex != 14; i++) {
            Emulator.press(Emulator.DOWN);
            assertTrue("only cells with a link", list.selectedIndex == 1 || list.selectedIndex == 14);
            assertTrue("scrolls down", screen.scrollPos >= scrolled);
            scrolled = screen.scrollPos;
        }
        assertEquals(14, list.selectedIndex);
        assertTrue(scrolled > 0);
        for (int i = 0; i < 20 && screen.scrollPos > 0; i++) {
            Emulator.press(Emulator.UP);
        }
        assertEquals(0, screen.scrollPos);
        assertEquals(1, list.selectedIndex);
    }
}
