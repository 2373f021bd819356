package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * One item of a LayoutBox row. The box measures its items one by one in descending layoutRole,
 * each offered the width still free, and paints each in its slot inside the item's paddings. An
 * item takes the whole width it is offered unless getWidth says otherwise.
 */
public abstract class ContentItem
{
	/** The row this item is in; set by the row's layout and setParent. */
	public LayoutBox owner;

	/** The measuring order in the row: a higher role is measured first. */
	public int layoutRole;

	/** The width of this item's slot, set by measure; a text flowing beside the item starts there. */
	public int indent;

	/** Vertical placement of the content, as Graphics anchors. */
	public int flags;

	/** The width offered while measuring, then the width of the slot, paddings included. */
	public int availableWidth;

	public int paddingTop;
	public int paddingBottom;
	public int paddingStart;
	public int paddingEnd;

	public void setPadding(int top, int bottom, int start, int end)
	{
		this.paddingTop = top;
		this.paddingBottom = bottom;
		this.paddingStart = start;
		this.paddingEnd = end;
	}

	/**
	 * Returns the width of this item's slot: its width plus the side paddings, at most hint. For
	 * example an image 40 wide with paddings 5 and 5 takes 50 of 200, and 30 of 30.
	 */
	public int measure(LayoutBox box, int hint)
	{
		this.availableWidth = hint;
		int width = computeWidth() + paddingStart + paddingEnd;
		if (width > hint)
		{
			width = hint;
		}
		this.availableWidth = width;
		this.indent = width;
		return width;
	}

	/**
	 * Works out the width before a layout; items that size themselves from the style do it here.
	 */
	public int computeWidth()
	{
		return getWidth();
	}

	/**
	 * The width of the content: by default all the width offered, less the side paddings.
	 */
	public int getWidth()
	{
		return availableWidth - paddingStart - paddingEnd;
	}

	/**
	 * The height of the content; 0 by default.
	 */
	public int getHeight()
	{
		return 0;
	}

	/**
	 * The height the item takes in its row, with the top and bottom paddings.
	 */
	public int getSize()
	{
		return getHeight() + paddingTop + paddingBottom;
	}

	/**
	 * The height a text flowing beside this item must reach before it may continue below it.
	 */
	public int getFlowHeight()
	{
		return getSize();
	}

	/**
	 * Paints the content in the box x, y, w, h, which the row has already inset by the paddings.
	 */
	public abstract void paint(LayoutBox box, Graphics g, boolean selected, int x, int w, int y, int h);

	/**
	 * Called when the row is fired. Does nothing by default.
	 */
	public void onActivate()
	{
	}

	/**
	 * Called when the row is shown; animated items start here.
	 */
	public void onShow()
	{
	}

	/**
	 * Called when the row is hidden; animated items stop here.
	 */
	public void onHide()
	{
	}

	/**
	 * The style of the row this item is in.
	 */
	public BoxStyle getStyle()
	{
		return owner.getStyle();
	}
}
