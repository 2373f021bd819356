package unnamed;

import javax.microedition.lcdui.Command;

/**
 * It is a simple extension to the J2ME Command object that allows it to hold an
 * index that it can use to track it.
 */
public final class CommandWithIndex extends Command {
	public int index;

	public CommandWithIndex(String label, int index) {
		super(label, Command.ITEM, 1);
		this.index = index;
	}
}
