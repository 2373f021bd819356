/*
 * Sets the configuration's menu entries to one page entry and one action entry, then drives the
 * popup opened by the left soft key. It checks the labels in order, with Quit appended after the
 * entries, and that the right soft key closes the popup back to the page. FIRE on each entry opens
 * its page, the send panel or the quit question, and each of these is closed again with the right
 * soft key.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import com.veltenia.brochure.MIDlet;

/**
 * "Menu" opens the popup over the page with the configuration's entries and Quit; the right soft
 * key closes it; FIRE opens a page entry, the send panel, the exit question. (The "checkUpdate"
 * entry: UpdateCheckTest.)
 */
public class PopupMenuTest {

    @BeforeClass
    public static void launch() {
        Emulator.start();
    }

    /**
     * Opens the popup and moves the selection down downs times from the first entry, then returns
     * the focused list; a downs of 0 leaves the first entry selected.
     */
    private static MenuList openMenu(int downs) {
        Emulator.press(Emulator.SOFT_LEFT);
        Emulator.waitForPanel("popup");
        for (int i = 0; i < downs; i++) {
            Emulator.press(Emulator.DOWN);
        }
        return (MenuList) ((ComponentContainer) Emulator.current()).focusedComponent;
    }

    @Test
    public void entriesOfTheMenu() {
        PageRowsTest.page("other", new TableSpec[] {PageRowsTest.row(new String[] {"text", "other"}, null)});
        // Each entry row is kind, label and target; "Other page" points at the page built just
        // above, and sendAFriend names the action.
        MIDlet.config.entries = new String[][] {{"page", "Other page", "other"}, {"action", "Send A Friend", "sendAFriend"}};
        MenuList menu = openMenu(0);
        String[] labels = {"Other page", "Send A Friend", Labels.quit};
        assertEquals(labels.length, menu.items.length);
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], ((ScrollingLabel) menu.items[i].children[0]).text);
        }
        Emulator.press(Emulator.SOFT_RIGHT);
        PageRowsTest.waitForPage("1739");

        openMenu(0);
        Emulator.press(Emulator.FIRE);
        PageRowsTest.waitForPage("other");
        openMenu(1);
        Emulator.press(Emulator.FIRE);
        Emulator.waitForPanel("sendFriendPanel");
        Emulator.press(Emulator.SOFT_RIGHT);
        PageRowsTest.waitForPage("other");
        // Two DOWNs pass both configured entries and select Quit, which asks the question instead
        // of exiting at once.
        openMenu(2);
        Emulator.press(Emulator.FIRE);
        Emulator.waitForPanel("gekkoMessagePanel");
        assertEquals(Labels.quitQuestion, MessagePanel.messageText);
        Emulator.press(Emulator.SOFT_RIGHT);
        PageRowsTest.waitForPage("other");
    }
}
