/*
 * Base for drawable items that report a preferred size and paint at an anchor; the show and hide
 * hooks do nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class VisualItem
{
	public abstract int getPreferredWidth();
	public abstract int getPreferredHeight();
	public abstract void paint(Graphics g, int x, int y, int anchor);
	
	public void onShow()
	{
	}
	
	public void onHide()
	{
	}
	
}
