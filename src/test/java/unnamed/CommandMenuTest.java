package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** Command menu: on a page offering commands the left soft key slides it up; FIRE runs the item's command, the right soft key closes it. */
public class CommandMenuTest {
    static int ran;

    @BeforeClass
    public static void launch() {
        Emulator.start();
    }

    @Test
    public void slidesUpRunsTheCommandAndCloses() {
        ComponentContainer page = new ComponentContainer(PageInfo.midlet) {
            {
                setPanelNames(new String[] {"commands"}, new String[] {"cmds"});
                addComponent(new OptionsPanel());
            }

            public CommandWithIndex[] getItems() {
                return new CommandWithIndex[] {new CommandWithIndex("Back", -7), new CommandWithIndex("Select", -6)};
            }

            public void onKeyPressed(int key, int action) {
                ran = action;
            }
        };
        PageInfo.midlet.game.registerPanel(page);
        PageInfo.midlet.game.showPanel("commands");
        Emulator.waitForPanel("commands");

        Emulator.press(Emulator.SOFT_LEFT);
        Emulator.waitForPanel("gekkoMenuPanel");
        assertTrue("sliding up", Emulator.current().getFooterHeight() > 0);
        Emulator.pause(800);
        assertEquals(0, Emulator.current().getFooterHeight());
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.FIRE);
        Emulator.waitForPanel("commands");
        assertEquals(-6, ran);

        ran = 0;
        Emulator.press(Emulator.SOFT_LEFT);
        Emulator.waitForPanel("gekkoMenuPanel");
        Emulator.press(Emulator.SOFT_RIGHT);
        Emulator.waitForPanel("commands");
        assertEquals(0, ran);
    }
}
