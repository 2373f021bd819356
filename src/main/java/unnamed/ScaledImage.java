package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image as a VisualItem, with the scaling helpers the callers share. As every caller reads
 * them, getPreferredWidth gives the height of the image and getPreferredHeight its width;
 * getWidth and getHeight give the real size.
 */
public class ScaledImage extends VisualItem
{
	private Image image;

	/**
	 * An empty image: paints nothing, all sizes 0.
	 */
	public ScaledImage()
	{
	}

	public ScaledImage(Image image)
	{
		this.image = image;
	}

	/**
	 * The image scaled to width and height, see scale.
	 */
	public ScaledImage(Image image, int width, int height, int mode)
	{
		this.image = scale(image, width, height, mode);
	}

	/**
	 * This image scaled to width and height, see scale; this one when the size stays.
	 */
	public ScaledImage scaleTo(int width, int height, int mode)
	{
		Image scaled = scale(image, width, height, mode);
		if (scaled == image)
		{
			return this;
		}
		return new ScaledImage(scaled);
	}

	/**
	 * Scales by nearest neighbour, keeping the alpha. A width or height of 0 keeps the aspect
	 * ratio: 200x100 to width 100 gives 100x50. The source itself is returned when the size stays,
	 * when both targets are 0 or less, and for null. Modes 0 and 1 scale alike.
	 */
	public static Image scale(Image source, int width, int height, int mode)
	{
		if (source == null || (width <= 0 && height <= 0))
		{
			return source;
		}
		int sourceWidth = source.getWidth();
		int sourceHeight = source.getHeight();
		if (width <= 0)
		{
			width = sourceWidth * height / sourceHeight;
		}
		else if (height <= 0)
		{
			height = sourceHeight * width / sourceWidth;
		}
		if (width <= 0 || height <= 0 || (width == sourceWidth && height == sourceHeight))
		{
			return source;
		}

		int[] pixels = new int[sourceWidth * sourceHeight];
		source.getRGB(pixels, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
		int[] scaled = new int[width * height];
		for (int y = 0; y < height; y++)
		{
			int row = (y * sourceHeight / height) * sourceWidth;
			for (int x = 0; x < width; x++)
			{
				scaled[y * width + x] = pixels[row + x * sourceWidth / width];
			}
		}
		return Image.createRGBImage(scaled, width, height, true);
	}

	public int getWidth()
	{
		return image != null ? image.getWidth() : 0;
	}

	public int getHeight()
	{
		return image != null ? image.getHeight() : 0;
	}

	/** The height of the image (see the class comment). */
	public int getPreferredWidth()
	{
		return getHeight();
	}

	/** The width of the image (see the class comment). */
	public int getPreferredHeight()
	{
		return getWidth();
	}

	/**
	 * Draws the image with its anchor point at x, y.
	 */
	public void paint(Graphics g, int x, int y, int anchor)
	{
		if (image != null)
		{
			g.drawImage(image, x, y, anchor);
		}
	}
}
