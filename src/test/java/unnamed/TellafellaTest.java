package unnamed;

import static org.junit.Assert.assertEquals;



import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Tell-a-friend button: on a page whose buttons report, FIRE hands the typed value on as
 * "tellafella". Nothing in the brochure takes it, so a panel of that name stands in here.
 */
public class TellafellaTest {
    static Object handed;

    @BeforeClass
    public static void launch() {
        Emulator.start();
    }

    @Test
    public void buttonHandsTheTypedValueOn() throws Exception {
        PageInfo.midlet.game.registerPanel(new ComponentContainer(PageInfo.midlet) {
            {
                setPanelNames(new String[] {"tellafella"}, new String[] {"tf"});
                addComponent(new OptionsPanel());
            }

            public void open(String name, Object from, Object data) {
                super.open(name, from, data);
                handed = data;
            }
        });
        MenuItem page = ViewListTest.page("tell", 5, new TableSpec[] {
            new TableSpec(new String[][] {{"textbox", ""}}, 1, -1, null, null, null, 7, false, 12, false, false, 0, false, null, -1L, -1L),
            ViewListTest.item(new String[][] {{"button", "Tell"}}, null)});
        page.useReporter = true;
        ViewListTest.open(page);

        Emulator.press(Emulator.FIRE);
        Emulator.type("Alice");
        Emulator.waitForPanel("page");
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.FIRE);
        Emulator.waitForPanel("tellafella");
        assertEquals("Alice", handed);
    }
}
