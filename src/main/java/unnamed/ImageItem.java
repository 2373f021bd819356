package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * This class defines a label extension that displays an image instead of text.
 */
public final class ImageItem extends ContentItem
{

	/** The image to show. */
	public ScaledImage image;


	/**
	 * Paints the image at the top left corner of the box.
	 * @param box the LayoutBox being painted
	 * @param g The Graphics object to paint on.
	 * @param selected Indicates if the item is selected.
	 * @param x the X coordinate for the box.
	 * @param w The width of the box.
	 * @param y the Y coordinate for the box.
	 * @param h The height of the box.
	 */
	public final void paint(LayoutBox box, Graphics g, boolean selected, int x, int w, int y, int h)
	{
		// With no image nothing is drawn, which matches the zero width and height this item
		// reports.
		if (image == null)
			return;

		// Only the top left corner places the image. The box size w and h is not passed on.
		image.paint(g, x, y, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Gets the width of this item in pixels. If the image is null this item
	 * has a width of 0.
	 * @return The image width in pixels.
	 */
	public final int getWidth()
	{
		// A null image makes this an empty item, 0 by 0 pixels for layout.
		if (image != null)
			return image.getWidth();
		else
			return 0;
	}


	/**
	 * Gets the height of this item in pixels. If the image is null this item
	 * has a height of 0.
	 * @return The height of this item.
	 */
	public final int getHeight()
	{
		if (image != null)
			return image.getHeight();
		else
			return 0;
	}

}
