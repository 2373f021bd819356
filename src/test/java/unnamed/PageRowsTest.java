package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;

import com.veltenia.brochure.MIDlet;

/**
 * A page's content rows and header: markup text, an image at a share of the width, animations from
 * a table of the configuration or NAME.png, the title, the banner or header animation, the
 * background. (Textbox, checkbox and button rows: QuizTest.)
 */
public class PageRowsTest {

    @BeforeClass
    public static void launch() {
        Emulator.start();
    }

    static TableSpec row(String[] cells, String link) {
        return new TableSpec(new String[][] {cells}, 1, -1, null, link, null, -1, false, 12, false, false, 0, false, null, -1L, -1L);
    }

    /** A cell-list page of the configuration, added after its last page. */
    static MenuItem page(String id, TableSpec[] rows) {
        return ViewListTest.page(id, 5, rows);
    }

    static PageScreen open(MenuItem page) {
        PageInfo.midlet.game.showPanel("page", page);
        return waitForPage(page.id);
    }

    /** Waits until the page is shown and takes keys (any slide over). */
    static PageScreen waitForPage(final String id) {
        Emulator.waitFor("page " + id, new Emulator.Condition() {
            public boolean holds() {
                return Emulator.current() instanceof PageScreen && Emulator.current().isActive() && GameView.inputEnabled
                        && id.equals(((PageScreen) Emulator.current()).currentPage.id) && "page".equals(Emulator.current().name);
            }
        });
        Emulator.pause(200);
        return (PageScreen) Emulator.current();
    }

    /** The colour of a pixel of the screen as it is painted now. */
    static int pixel(int x, int y) {
        Image screen = Image.createImage(MIDlet.getWidth(), MIDlet.getHeight());
        MIDletBridge.getMIDletAccess().getDisplayAccess().paint(screen.getGraphics());
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    @Test
    public void rowsAndHeader() throws Exception {
        // The images are white placeholders; the configuration's own gradient is 0xCCCCCC.
        PageScreen screen = (PageScreen) Emulator.current();
        assertEquals(MIDlet.getHeight(), MIDlet.instance.imageCache.getImage("1739").getHeight());
        assertEquals("background painted", 0xFFFFFF, pixel(5, 100));

        StringTable frames = new StringTable();
        frames.rows = new String[][] {{"test_tino.png", "100"}, {"banner.png", "100"}};
        MIDlet.config.attributes.put("frames", frames);
        MenuItem page = page("rows", new TableSpec[] {
            row(new String[] {"text", "one line"}, null),
            row(new String[] {"text", "<b>Bold</b><br/><p align=center>centred</p>"}, null),
            row(new String[] {"image", "banner.png", "50", null, "1"}, null),
            row(new String[] {"imageAnimation", "frames", "100", null, "1"}, null),
            row(new String[] {"imageAnimation", "test_tino", "100", null, "1"}, null)});
        page.imageName = "banner.png";
        screen = open(page);
        assertEquals("rows", screen.caption);
        assertEquals(40, ((ScaledImage) screen.pageImage).getHeight());
        LayoutBox[] rows = ((MenuList) screen.focusedComponent).items;
        assertEquals("a line break", rows[0].children[0].getHeight(), rows[1].getOuterSize() - rows[0].getOuterSize());
        ScaledImage image = (ScaledImage) ((AnimationFrame) rows[2].children[0]).image;
        assertEquals((MIDlet.getWidth() - MIDlet.getScaledLineHeight()) * 50 / 100, image.getWidth());
        final CyclingItem animation = (CyclingItem) rows[3].children[0];
        final VisualItem first = animation.getCurrentItem();
        Emulator.waitFor("the next frame", new Emulator.Condition() {
            public boolean holds() {
                return animation.getCurrentItem() != first;
            }
        });
        assertEquals(32, ((ScaledImage) ((AnimationFrame) rows[4].children[0]).image).getWidth());

        StringTable header = new StringTable();
        header.rows = new String[][] {{"test_tino.png", "100"}, {"test_tino.png", "100"}};
        MIDlet.config.attributes.put("header", header);
        page = page("animated", new TableSpec[] {row(new String[] {"text", "below"}, null)});
        page.animationName = "header";
        screen = open(page);
        assertTrue(screen.pageImage == null);
        assertEquals("header animation painted", 0xFFFFFF, pixel(MIDlet.getWidth() / 2, screen.getTopHeight() - 16));

        // A header animation the configuration does not hold and an image-only row whose image
        // does not load: the page opens with neither, and the last header animation is dropped.
        page = page("unknown", new TableSpec[] {row(new String[] {"image", "missing.png", "50", null, "1"}, null)});
        page.animationName = "nosuch";
        open(page);
        Emulator.pause(300);
        assertTrue(ViewGridTest.field(MIDlet.instance, "buttonBar") == null);
    }
}
