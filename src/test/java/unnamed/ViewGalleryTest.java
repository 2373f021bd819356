/*
 * Builds three target pages and a gallery of three linked items. It checks that LEFT wraps from
 * the first item to the last and that RIGHT wraps back past the end. Then FIRE must open the
 * selected item's target page.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.BeforeClass;
import org.junit.Test;

/** Image gallery (23): LEFT and RIGHT move through the items' images, FIRE follows the selected item's link. */
public class ViewGalleryTest {

    @BeforeClass
    public static void launch() {
        Emulator.start();
    }

    @Test
    public void movesThroughAndFollowsTheSelectedItem() {
        TableSpec[] items = new TableSpec[3];
        MenuItem[] targets = new MenuItem[3];
        for (int i = 0; i < items.length; i++) {
            targets[i] = ViewListTest.page("g" + i, 5, new TableSpec[0]);
            items[i] = ViewListTest.item(new String[][] {{"image", "views/green.png"}, {"image", "views/red.png"}}, "page:g" + i);
        }
        ViewListTest.open(ViewListTest.page("gallery", 23, items));
        CarouselScreen gallery = (CarouselScreen) ((PageScreen) Emulator.current()).focusedComponent;
        // From the first item, LEFT wraps to the last index, 2.
        Emulator.press(Emulator.LEFT);
        assertEquals(2, gallery.selected);
        Emulator.press(Emulator.RIGHT);
        // Two RIGHTs from 2: it wraps to 0, then moves to 1.
        Emulator.press(Emulator.RIGHT);
        assertEquals(1, gallery.selected);
        Emulator.press(Emulator.FIRE);
        Emulator.pause(300);
        assertSame(targets[1], ((PageScreen) Emulator.current()).currentPage);
    }
}
