package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A one-line text item that fires its action when selected.
 * */
public class OptionsPanel extends Widget
{

	public final void paintContent(Graphics g, int x, int y, int w, int h)
	{
		// Text wider than w is cut with "..." before alignment.
		String elidedtext = getTextStyle().truncateText(text, w, "...");
		
		// An alignment other than HCENTER, LEFT or RIGHT draws nothing.
		if (alignment == Graphics.HCENTER)
		{
			getTextStyle().drawText(g, elidedtext, x + w / 2, y + h / 2, Graphics.HCENTER | Graphics.VCENTER);
		}
		else if (alignment == Graphics.LEFT)
		{
			getTextStyle().drawText(g, elidedtext, x, y + h /2, Graphics.LEFT | Graphics.VCENTER);
		}
		else if (alignment == Graphics.RIGHT)
		{
			getTextStyle().drawText(g, elidedtext, x + w, y + h /2, Graphics.RIGHT | Graphics.VCENTER);
		}
	}



	/**
	 * Handles a key event. The action fires for action -6, and for action 8
	 * unless it came from key code 53.
	 * @param key The key code.
	 * @param action The key action.
	 */
	public void handleKey(int key, int action)
	{
		// Every other key goes to the superclass. A fired action is not passed on.
		if (action != -6 && (action != Canvas.FIRE || key == Canvas.KEY_NUM5))
		{
			super.handleKey(key, action);
		}
		else
		{
			parent.onSelect();
			return;
		}
	}
	
	
	public void onTap(int key, int action)
	{
		// Fires on every tap, with no action check.
		parent.onSelect();
	}

	public final int getContentHeight()
	{
		return getTextStyle().key;
	}
	
	public final int getTextWidth()
	{
		return getTextStyle().measureText(text);
	}
	
	
}
