package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A row item showing a VisualItem (an image or an animation) at the top left of its box. Like
 * every VisualItem caller, it reads the item's getPreferredWidth as the height and
 * getPreferredHeight as the width.
 */
public class AnimationFrame extends ContentItem
{
	/** The item shown; null shows nothing and takes no room. */
	public VisualItem image;

	public AnimationFrame()
	{
	}

	public AnimationFrame(VisualItem image)
	{
		this.image = image;
	}

	/**
	 * The item shown now; subclasses may pick or fetch it on each call.
	 */
	public VisualItem getCurrentItem()
	{
		return image;
	}

	public int getPreferredWidth()
	{
		VisualItem item = getCurrentItem();
		return item != null ? item.getPreferredWidth() : 0;
	}

	public int getPreferredHeight()
	{
		VisualItem item = getCurrentItem();
		return item != null ? item.getPreferredHeight() : 0;
	}

	public int getWidth()
	{
		return getPreferredHeight();
	}

	public int getHeight()
	{
		return getPreferredWidth();
	}

	public void paint(LayoutBox box, Graphics g, boolean selected, int x, int w, int y, int h)
	{
		VisualItem item = getCurrentItem();
		if (item != null)
		{
			item.paint(g, x, y, Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * Starts the item, if it is animated.
	 */
	public void onShow()
	{
		if (image != null)
		{
			image.onShow();
		}
	}

	/**
	 * Stops the item, if it is animated.
	 */
	public void onHide()
	{
		if (image != null)
		{
			image.onHide();
		}
	}
}
