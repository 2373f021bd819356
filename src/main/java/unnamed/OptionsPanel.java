package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A one-line text item that fires its action when selected.
 * */
public class OptionsPanel extends Widget
{

	public final void paintContent(Graphics g, int x, int y, int w, int h)
	{
		ScaledImage icon = null;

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
	 * @param e The key code.
	 * @param mode The key action.
	 */
	public void handleKey(int e, int mode)
	{
		// Every other key goes to the superclass. A fired action is not passed on.
		if (mode != -6 && (mode != 8 || e == 53))
		{
			super.handleKey(e, mode);
		}
		else
		{
			parent.onSelect();
			return;
		}
	}
	
	
	public void onTap(int e, int mode)
	{
		// Fires on every tap, with no mode check.
		parent.onSelect();
	}

	public final int getContentHeight()
	{
		return getTextStyle().key;
	}
	
	public final int getLineCount()
	{
		return getTextStyle().measureText(text);
	}
	
	
}
