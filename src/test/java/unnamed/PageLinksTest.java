package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import com.veltenia.brochure.MIDlet;

/**
 * FIRE on a cell follows its link: http and tel to the platform, video: its media address, play:
 * the sound (no AMR player here: the alert), image: the viewer and Back to the page, page: /
 * pagecarousel: / pagegrid: that page.
 */
public class PageLinksTest {

    @BeforeClass
    public static void launch() {
        Emulator.start();
    }

    private static void fireAndBackTo(String link, String id) {
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.FIRE);
        PageRowsTest.waitForPage("target");
        Emulator.press(Emulator.SOFT_RIGHT);
        assertEquals(link, ((CellItem) ((MenuList) PageRowsTest.waitForPage(id).focusedComponent).getSelectedItem()).action);
    }

    @Test
    public void linksOfEachKind() {
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.FIRE);
        Emulator.waitForOutput("handle the following URL: http://proceed.example/");

        String[] links = {"image:test_tino.png", "tel:+15550100", "video:clip", "play:tune.amr", "page:target", "pagecarousel:target", "pagegrid:target"};
        TableSpec[] rows = new TableSpec[links.length];
        for (int i = 0; i < links.length; i++) {
            rows[i] = PageRowsTest.row(new String[] {"text", links[i]}, links[i]);
        }
        PageRowsTest.page("links", rows);
        PageRowsTest.page("target", new TableSpec[] {PageRowsTest.row(new String[] {"text", "target"}, null)});
        PageRowsTest.open(PageRowsTest.page("from", new TableSpec[] {PageRowsTest.row(new String[] {"text", "go"}, "page:links")}));
        Emulator.press(Emulator.FIRE);
        PageRowsTest.waitForPage("links");

        // A small white image, centred over the grey gradient; Back returns to the page it came from.
        Emulator.press(Emulator.FIRE);
        Emulator.waitForPanel("Image");
        assertEquals(0xFFFFFF, PageRowsTest.pixel(MIDlet.getWidth() / 2, MIDlet.getHeight() / 2));
        Emulator.press(Emulator.SOFT_RIGHT);
        PageRowsTest.waitForPage("links");

        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.FIRE);
        Emulator.waitForOutput("handle the following URL: tel:+15550100");
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.FIRE);
        Emulator.waitForOutput("handle the following URL: " + MIDlet.server + "/media/o/1/clip");
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.FIRE);
        Emulator.waitForPanel("gekkoMessagePanel");
        assertEquals("Your device doesn't support audio playback for this sound.", MessagePanel.messageText);
        Emulator.press(Emulator.SOFT_RIGHT);
        PageRowsTest.waitForPage("links");

        fireAndBackTo("page:target", "links");
        fireAndBackTo("pagecarousel:target", "links");
        fireAndBackTo("pagegrid:target", "links");
    }
}
