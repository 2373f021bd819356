/*
 * Options row that opens the platform's native TextBox for phone-number entry on any action other
 * than UP and DOWN, which go to the inherited handler. setLabels must supply the back and OK
 * captions first. OK with non-empty input stores it in text; either command then restores the
 * current view and repaints it.
 */
package unnamed;

import com.veltenia.midlet.GekkoMIDlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public class TextInputScreen extends OptionsPanel  {

	private TextBox textBox;

	private String backLabel;

	private String okLabel;

	/** The page's caption; the native box opens with an empty title all the same. */
	public String title;

	public final void handleKey(int key, int action) {
		if (action != Canvas.UP && action != Canvas.DOWN) {
			showTextBox();
		} else {
			super.handleKey(key, action);
		}
	}

	private void showTextBox() {
		if (backLabel == null || okLabel == null) {
			System.err
					.println("Need to call setStrings(back,ok) before activating text box");
		} else {
			// A fresh box each time: empty title and initial text, at most 20 characters,
			// PHONENUMBER constraint.
			textBox = new TextBox("", "", 20, TextField.PHONENUMBER);
			textBox.addCommand(new Command(backLabel, Command.BACK, 1));
			textBox.addCommand(new Command(okLabel, Command.OK, 1));
			textBox.setCommandListener(new CommandListener() {

				public final void commandAction(Command comm, Displayable disp) {
					// Null or empty input on OK keeps the previous text.
					if (comm.getCommandType() == Command.OK) {
						if (TextInputScreen.getTextBox(TextInputScreen.this)
								.getString() != null
								&& !TextInputScreen.getTextBox(
										TextInputScreen.this).getString()
										.equals("")) {
							TextInputScreen.this.text = TextInputScreen.getTextBox(TextInputScreen.this)
									.getString();
						}
					}
					Display.getDisplay(PageInfo.midlet).setCurrent(
							GekkoMIDlet.getCurrentView());
					PageInfo.midlet.updateCurrent();
				}
			});
			Display.getDisplay(PageInfo.midlet).setCurrent(textBox);
		}
	}

	public final void setLabels(String backLabel, String okLabel) {
		this.backLabel = backLabel;
		this.okLabel = okLabel;
	}

	public final void onTap(int key, int action) {
		// 8 equals Canvas.FIRE, which is neither UP nor DOWN, so a tap opens the box.
		handleKey(8, 8);
	}

	public static TextBox getTextBox(TextInputScreen item) {
		return item.textBox;
	}
}
