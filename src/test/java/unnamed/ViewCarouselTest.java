/*
 * Builds three target pages and a carousel of three items linking to them. It checks the starting
 * selection, the icon cache size, wrap-around in both directions, and that FIRE opens the linked
 * page. A two-item carousel then checks that the selection restarts.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** Carousel (11): LEFT and RIGHT slide the items' images past the preview, FIRE follows the selected item's link. */
public class ViewCarouselTest {

    @BeforeClass
    public static void launch() {
        Emulator.start();
    }

    @Test
    public void slidesAndFollowsTheSelectedItem() throws Exception {
        TableSpec[] items = new TableSpec[3];
        MenuItem[] targets = new MenuItem[3];
        for (int i = 0; i < items.length; i++) {
            targets[i] = ViewListTest.page("t" + i, 5, new TableSpec[0]);
            items[i] = ViewListTest.item(new String[][] {{"image", "views/red.png"}, {"image", "views/blue.png"}}, "pageCarousel:t" + i);
        }
        ViewListTest.open(ViewListTest.page("carousel", 11, items));
        // With three items the selection starts on the middle one.
        assertEquals(1, Carousel.getSelectedIndex());
        Carousel carousel = (Carousel) ((PageScreen) Emulator.current()).focusedComponent;
        // The cache key is the image path prefixed with "icon". The cached icon's width must match
        // the carousel's iconSize field.
        Image icon = (Image) ((Hashtable) ViewGridTest.field(carousel, "imageCache")).get("iconviews/red.png");
        assertEquals("icons cached at the carousel's size", ViewGridTest.field(carousel, "iconSize"), new Integer(icon.getWidth()));
        Emulator.press(Emulator.RIGHT);
        assertEquals(2, Carousel.getSelectedIndex());
        // Lets the slide finish before the next key is pressed.
        Emulator.pause(600);
        Emulator.press(Emulator.RIGHT);
        // RIGHT from the last index, 2, wraps to 0.
        assertEquals(0, Carousel.getSelectedIndex());
        Emulator.pause(600);
        Emulator.press(Emulator.LEFT);
        Emulator.pause(600);
        // LEFT from 0 wraps back to 2, so FIRE must open the third target.
        Emulator.press(Emulator.FIRE);
        Emulator.pause(300);
        assertSame(targets[2], ((PageScreen) Emulator.current()).currentPage);

        // A shorter carousel next: the third item's selection starts again at the first item.
        ViewListTest.open(ViewListTest.page("short", 11, new TableSpec[] {items[0], items[1]}));
        // getSelectedIndex is static, so the previous carousel left it at 2, which is past the end
        // of two items; it must come back as 0.
        assertEquals(0, Carousel.getSelectedIndex());
        Emulator.press(Emulator.FIRE);
        Emulator.pause(300);
        assertSame(targets[0], ((PageScreen) Emulator.current()).currentPage);
    }
}
