/*
 * Holds helpers the other view tests share: building a page, building a linked item, and opening a
 * page and waiting until it is active. It tests an icon list of four linked items and a text list
 * whose only row has no link.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** Icon list (15) and text list (20): icons with captions, UP/DOWN move, FIRE follows the link or says there is none. */
public class ViewListTest {

    @BeforeClass
    public static void launch() {
        Emulator.start();
    }

    /**
     * The title is the id, with a fixed height and empty animation and background names.
     * Registering the page in the MIDlet's configuration lets other tests reach these pages
     * through page: links by id.
     */
    static MenuItem page(String id, int type, TableSpec[] items) {
        MenuItem page = new MenuItem();
        page.id = id;
        page.title = id;
        page.type = type;
        page.height = 12;
        page.animationName = "";
        page.backgroundImage = "";
        page.setRows(items);
        com.veltenia.brochure.MIDlet.config.addItem(page);
        return page;
    }

    /**
     * A single-column item with the given rows and link and no date range. Every other option
     * matches ViewGridTest.cell.
     */
    static TableSpec item(String[][] rows, String link) {
        return new TableSpec(rows, 1, -1, null, link, null, -1, false, 12, false, false, 0, false, null, -1L, -1L);
    }

    /**
     * Shows the page through the game's panel switch and waits until it is current, holds this
     * very page and is active. The pause after lets it settle before keys are pressed.
     */
    static void open(final MenuItem page) {
        PageInfo.midlet.game.showPanel("page", page);
        Emulator.waitFor("page " + page.id, new Emulator.Condition() {
            public boolean holds() {
                // The page is compared by reference, so a different page object with the same id
                // would not satisfy the wait.
                return Emulator.current() instanceof PageScreen && ((PageScreen) Emulator.current()).currentPage == page
                        && Emulator.current().isActive();
            }
        });
        Emulator.pause(300);
    }

    @Test
    public void iconListMovesAndFollowsLinksTextListSaysNoLink() {
        TableSpec[] icons = new TableSpec[4];
        for (int i = 0; i < icons.length; i++) {
            icons[i] = item(new String[][] {{"image", "views/red.png"}, {"text", "Item " + i}}, "http://example.com/" + i);
        }
        open(page("icons", 15, icons));
        IconGrid grid = (IconGrid) ((PageScreen) Emulator.current()).focusedComponent;
        assertTrue("icon drawn", grid.items[0].width > 0);
        assertTrue(grid.showCaptions);
        // The icons lie in rows of three, so DOWN from 0 lands on 3. UP goes back to 0, and RIGHT
        // moves to 1.
        Emulator.press(Emulator.DOWN);
        assertEquals(3, grid.selected);
        Emulator.press(Emulator.UP);
        Emulator.press(Emulator.RIGHT);
        assertEquals(1, grid.selected);
        Emulator.press(Emulator.FIRE);
        Emulator.waitForOutput("handle the following URL: http://example.com/1");
        // Out below the part-filled last row and back in with LEFT: its last icon.
        Emulator.press(Emulator.LEFT);
        // After LEFT to 0, the first DOWN reaches 3 on the last row and the second leaves the
        // grid. Re-entering with LEFT must therefore pick 3.
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.LEFT);
        assertEquals(3, grid.selected);
        Emulator.press(Emulator.FIRE);
        Emulator.waitForOutput("handle the following URL: http://example.com/3");

        // This item has no link, so FIRE must show the message panel instead of handing a URL on.
        open(page("texts", 20, new TableSpec[] {item(new String[][] {{"image", "views/blue.png"}}, null)}));
        Emulator.press(Emulator.FIRE);
        Emulator.waitForPanel("gekkoMessagePanel");
        assertEquals("There is no file or link reference to be loaded!", MessagePanel.messageText);
    }
}
