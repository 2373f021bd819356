package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.net.Socket;

import org.junit.BeforeClass;
import org.junit.Test;


/**
 * A page of an rssimage and an rss row against the stand-in server: "loading" until the feed
 * arrives, then the item's title, read-more and date, its thumbnail; FIRE follows the item's link.
 * With the server gone, a new feed gives the no-network text.
 */
public class RssTest {
    static int port;

    @BeforeClass
    public static void launch() throws Exception {
        File data = new File(RssTest.class.getResource("/server/feeds.txt").toURI()).getParentFile();
        Emulator.start(data);
        port = Emulator.server.getAddress().getPort();
    }

    @Test
    public void loadingThenItemTextImageAndLink() throws Exception {
        MenuItem page = PageRowsTest.page("rss", new TableSpec[] {ViewListTest.item(new String[][] {{"rssimage", "news", "0"}, {"rss", "news", "0"}}, null)});
        page.info = new Settings();
        page.info.readMoreOnly = true;
        page.info.showDate = true;
        page.info.showImage = true;

        // A request whose body never comes holds the server's one thread: the feed waits behind it.
        Socket hold = new Socket("127.0.0.1", port);
        OutputStream held = hold.getOutputStream();
        held.write("POST /app/midlet.do HTTP/1.1\r\nHost: 127.0.0.1\r\nContent-Length: 8\r\n\r\n".getBytes());
        held.flush();
        PageInfo.midlet.game.showPanel("page", page);
        Emulator.waitForOutput("Begin RSSProducer");
        Emulator.pause(500);
        final PageScreen screen = (PageScreen) Emulator.current();
        assertEquals("<b>" + Labels.loading + "...</b>", Emulator.rowText(screen, 0));
        hold.close();

        Emulator.waitFor("the feed", new Emulator.Condition() {
            public boolean holds() {
                return Emulator.rowText(screen, 0).startsWith("First story");
            }
        });
        String text = Emulator.rowText(screen, 0);
        assertTrue(text, text.indexOf("[" + Labels.readMore + "...]") > 0 && text.indexOf("Something happened") < 0);
        assertTrue(text, text.endsWith("<b>2024-05-01 10:00</b></c><br>"));

        final RssImageCell image = (RssImageCell) ((MenuList) screen.focusedComponent).items[0].children[0];
        Emulator.waitFor("the thumbnail", new Emulator.Condition() {
            public boolean holds() {
                return image.getCurrentItem() != null;
            }
        });
        assertEquals(40, ((ScaledImage) image.getCurrentItem()).getWidth());

        Emulator.press(Emulator.FIRE);
        Emulator.waitForOutput("handle the following URL: http://news.example/1");

        // With the server gone, a feed not fetched before says there is no network.
        Emulator.server.stop(0);
        MenuItem offline = PageRowsTest.page("offline", new TableSpec[] {ViewListTest.item(new String[][] {{"rssimage", "other", "0"}, {"rss", "other", "0"}}, null)});
        offline.info = page.info;
        final PageScreen again = PageRowsTest.open(offline);
        Emulator.waitFor("the no-network text", new Emulator.Condition() {
            public boolean holds() {
                return ("<b>" + Texts.noNetworkMessage + "</b>").equals(Emulator.rowText(again, 0));
            }
        });
    }
}
