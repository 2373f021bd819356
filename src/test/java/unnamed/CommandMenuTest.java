package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * On a BlackBerry the left soft key slides up the command menu, built from the page's title and
 * hint; the right soft key closes it, FIRE runs the item's command. MicroEmulator sets
 * microedition.platform from its device at start, so the BlackBerry name is set after it.
 */
public class CommandMenuTest {

    @BeforeClass
    public static void launch() {
        Emulator.start();
        System.setProperty("microedition.platform", "BlackBerry9000/4.6.0");
    }

    private static CommandMenuPanel openMenu() {
        Emulator.press(Emulator.SOFT_LEFT);
        Emulator.waitForPanel("gekkoMenuPanel");
        return (CommandMenuPanel) Emulator.current();
    }

    @Test
    public void slidesUpClosesAndRunsTitleAndHint() {
        CommandMenuPanel menu = openMenu();
        assertEquals(Labels.menu, menu.getComponent(0).text);
        assertEquals(Labels.quit, menu.getComponent(1).text);
        assertTrue("sliding up", menu.getFooterHeight() > 0);
        Emulator.pause(800);
        assertEquals(0, menu.getFooterHeight());
        Emulator.press(Emulator.SOFT_RIGHT);
        Emulator.waitForPanel("page");
        Emulator.pause(500);
        assertEquals("page", Emulator.current().name);

        openMenu();
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.FIRE);
        Emulator.waitForPanel("gekkoMessagePanel");
        assertEquals(Labels.quitQuestion, MessagePanel.messageText);
        Emulator.press(Emulator.FIRE);
        Emulator.waitForPanel("page");

        openMenu();
        Emulator.press(Emulator.FIRE);
        Emulator.waitForPanel("popup");
    }
}
