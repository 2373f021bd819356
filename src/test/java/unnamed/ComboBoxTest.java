package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Combo box: no screen of the brochure holds a ComboBoxField, so one is put on a panel here. FIRE
 * opens "comboBoxListPanel" over it, typing goes into the field, FIRE closes it, and so does a key
 * the overlay does not take.
 */
public class ComboBoxTest {

    @BeforeClass
    public static void launch() {
        Emulator.start();
    }

    @Test
    public void opensOverTheFieldTakesTheTypingAndCloses() {
        assertTrue(PageInfo.midlet.game.findPanel("comboBoxListPanel") instanceof ComboBoxPanel);
        final ComboBoxField field = new ComboBoxField();
        ComponentContainer form = new ComponentContainer(PageInfo.midlet) {
            {
                setPanelNames(new String[] {"form"}, new String[] {"frm"});
                addComponent(field);
                addComponent(new OptionsPanel());
            }

            public void setStateReady() {
                super.setStateReady();
                focusComponent(field);
            }
        };
        PageInfo.midlet.game.registerPanel(form);
        PageInfo.midlet.game.showPanel("form");
        Emulator.waitForPanel("form");

        Emulator.press(Emulator.FIRE);
        Emulator.waitForPanel("comboBoxListPanel");
        assertSame(field, ((ComboBoxPanel) Emulator.current()).selectedItem);
        Emulator.press('2');
        Emulator.press('3');
        Emulator.pause(800);
        Emulator.press(Emulator.FIRE);
        Emulator.waitForPanel("form");
        assertEquals("ad", field.getText());

        Emulator.press(Emulator.FIRE);
        Emulator.waitForPanel("comboBoxListPanel");
        Emulator.press(Emulator.DOWN);
        Emulator.waitForPanel("form");
        assertTrue(form.focusedComponent instanceof OptionsPanel);
    }
}
