package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A row item showing marked-up text, wrapped to the width of its slot.
 */
public class TextItem extends ContentItem
{
	private String text;

	/** The widest the text may be laid out; 0 for no limit. */
	public int maxWidth;

	public TextItem(String text)
	{
		this.text = text;
	}

	/**
	 * The markup shown; subclasses may build it on each call.
	 */
	public String getText()
	{
		return text;
	}

	/**
	 * The style the text is laid out and painted with: the row's.
	 */
	public BoxStyle getFont()
	{
		return getStyle();
	}

	/**
	 * All the width offered, but no more than maxWidth when that is set.
	 */
	public int getWidth()
	{
		int width = super.getWidth();
		if (maxWidth > 0 && width > maxWidth)
		{
			width = maxWidth;
		}
		return width;
	}

	/**
	 * The height of the text wrapped to the width; 0 without text.
	 */
	public int getHeight()
	{
		String markup = getText();
		if (markup == null)
		{
			return 0;
		}
		return TextPainter.measureText(markup, getWidth(), getFont());
	}

	public void paint(LayoutBox box, Graphics g, boolean selected, int x, int w, int y, int h)
	{
		String markup = getText();
		if (markup == null)
		{
			return;
		}
		TextPainter.drawText(g, markup, x, y, w, h, getFont(), box.isActive());
	}
}
