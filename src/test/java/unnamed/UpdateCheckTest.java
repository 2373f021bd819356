/*
 * Writes a builds list into the data folder before starting, so the server has builds to offer.
 * The single test runs in two halves. First the popup action, with the installed build already the
 * newest. Then the version panel shown directly with an older build, where FIRE must make the
 * platform request the jad URL and end the current MIDlet.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;


/**
 * The update check against the stand-in server: the popup's "checkUpdate" with the newest build
 * installed -> "There is no new version available."; the version panel with an older one offers the
 * jad and the jar, and FIRE hands the jad's download address to the platform and the MIDlet ends.
 */
public class UpdateCheckTest {
    /**
     * Read once after the start; every expected download address is built on it.
     */
    static String base;

    @BeforeClass
    public static void launch() throws Exception {
        File data = Emulator.folder();
        FileWriter builds = new FileWriter(new File(data, "builds.txt"));
        // App 6301 has builds 690 and 701 and another app has 900. The server keeps the highest
        // build id per app, so 6301's newest is 701 and the other app's 900 is never chosen for
        // it.
        builds.write("6301\t690\tOld.jad\tOld.jar\n6301\t701\tStarQuiz.jad\tStarQuiz.jar\n7000\t900\tOther.jad\tOther.jar\n");
        builds.close();
        Emulator.start(data);
        base = Emulator.serverUrl();
    }

    @Test
    public void popupNoNewVersionThenPanelDownload() throws Exception {
        ComponentConfig config = com.veltenia.brochure.MIDlet.config;
        config.entries = new String[][] {{"action", "Check for update", "checkUpdate"}};
        // 701 equals the newest build listed. The server offers a build only when its id is
        // greater than the one asked about, so the expected answer is that there is no new
        // version.
        config.maxValue = "701";
        Emulator.press(Emulator.SOFT_LEFT);
        Emulator.waitForPanel("popup");
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor("the answer", new Emulator.Condition() {
            public boolean holds() {
                return "There is no new version available.".equals(MessagePanel.messageText);
            }
        });
        Emulator.waitForPanel("gekkoMessagePanel");
        Emulator.press(Emulator.SOFT_LEFT);
        Emulator.waitForPanel("page");

        // 696 is below 701, so this time the newest build's jad and jar should be offered.
        config.maxValue = "696";
        MenuItem first = config.getFirstRegularItem();
        // Shows the version panel directly, with the first regular item passed twice, instead of
        // going through the popup again.
        PageInfo.midlet.game.showPanel("latest_version", new Object[] {first, first});
        Emulator.waitFor("the download rows", new Emulator.Condition() {
            public boolean holds() {
                return Emulator.current() instanceof VersionCheckPanel
                        && ((MenuList) ((VersionCheckPanel) Emulator.current()).focusedComponent).items != null;
            }
        });
        LayoutBox[] rows = ((MenuList) ((VersionCheckPanel) Emulator.current()).focusedComponent).items;
        // Row 1 carries the jar. Its action is the server base, the download path with build 701,
        // and the jar name from builds.txt.
        assertEquals(base + "/downloads/o/701/StarQuiz.jar", ((CellItem) rows[1]).action);
        Emulator.pause(500);
        // Kept before FIRE so the wait below can detect the end by this MIDlet no longer being the
        // current one.
        final javax.microedition.midlet.MIDlet brochure = MIDletBridge.getCurrentMIDlet();
        Emulator.press(Emulator.FIRE);
        Emulator.waitForOutput("handle the following URL: " + base + "/downloads/o/701/StarQuiz.jad");
        Emulator.waitFor("the MIDlet to end", new Emulator.Condition() {
            public boolean holds() {
                return MIDletBridge.getCurrentMIDlet() != brochure;
            }
        });
    }
}
