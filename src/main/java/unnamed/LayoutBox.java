/*
 * Lays out a horizontal row of ContentItem children. layout measures them in priority order
 * (higher layoutRole first) into a caller-supplied sizes array, caps each to the width still free
 * and keeps the leftover in the last slot. paintChildren then walks the children left to right,
 * moving x by each size. setParent must come before layout, because layout reads the grandparent's
 * scrollbar, and layout must come before painting, because paintChildren does nothing while sizes
 * is null. The style comes from styleOverride or the parent's default style.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class LayoutBox
{
	public int marginTop;
	public int marginBottom;
	public int marginStart;
	public int marginEnd;
	public int paddingTop;
	public int paddingBottom;
	public int paddingStart;
	public int paddingEnd;
	private boolean visible = true;
	private int maxSize = -1;
	private int minSize = -1;
	public int weight = 0;
	public ContentItem[] children;
	private int[] sizes;
	public MenuList parent;
	private int lastIndex;
	public BoxStyle styleOverride;

	/**
	 * With the default 9999 the highlight shift in paintChildren applies only to a row with that
	 * many children.
	 */
	public int highlightIndex = 9999;
	public int highlightLength = 0;
	public int position;

	public LayoutBox()
	{
	}

	public LayoutBox(ContentItem[] children)
	{
		this.children = children;
	}

	public final void activateChildren()
	{
		for (int i = 0; i < children.length; i++)
		{
			if (children[i] != null)
			{
				children[i].onActivate();
			}
		}
		// Needs parent set: after the children react, the grandparent receives onSelect.
		parent.parent.onSelect();
	}

	public final void paint(Graphics g, int x, int y, int width, int contentHeight, int contentWidth)
	{
		// The clip height is this box's content size, not the contentHeight passed in.
		Device.setClip(g, x, y, width,  getContentSize());
		paintChildren(g, x, y, contentHeight, contentWidth);
		Device.resetClip(g);
	}

	private void paintChildren(Graphics g, int x, int y, int contentHeight, int contentWidth)
	{
		if (children == null || sizes == null)
		{
			return;
		}

		for (int i = 0; i < children.length; i++)
		{
			int w = sizes[i];

			// Leftover space is split around the highlighted range
			if (sizes[lastIndex] > 0)
			{
				// Half of the leftover goes before the highlighted child and half before the child
				// just past the range; for example, leftover 40, highlightIndex 1 and length 2
				// shift children 1 and 3 by 20 each.
				int offset = sizes[lastIndex] / 2;
				if (highlightIndex == i)
				{
					x += offset;
				}
				if ((highlightIndex + highlightLength) == i)
				{
				    x += offset;
				}
			}
			// A child is drawn active only while this box is active and GameView.inputEnabled is
			// set, and it is inset by its own padding.
			children[i].paint(this, g, this.isActive() && GameView.inputEnabled, x + children[i].paddingStart, w - children[i].paddingStart - children[i].paddingEnd, y + children[i].paddingTop, contentHeight - children[i].paddingTop - children[i].paddingBottom);
			x += w;
		}

	}

	public final int getContentSize()
	{
		// A positive minSize stands in for the size until layout has supplied sizes.
		if (minSize > 0&&sizes==null){
		    return minSize;
		}

		// Find the largest of the children
		int d = -1;

		// Takes the largest child size, then clamps it between minSize and maxSize, where -1 means
		// unset; for example, sizes 10 and 25 with minSize 30 give 30, and with maxSize 20 give
		// 20. With no children and no bounds the result is -1.
		for (int i = 0; children != null && i < children.length; i++)
		{
			d = Math.max(d, children[i].getSize());
		}

		if (minSize != -1)
		{
			d = Math.max(minSize, d);
		}

		if (maxSize != -1)
		{
			d = Math.min(maxSize, d);
		}

		return d;
	}


	public final int getOuterSize()
	{
		return getContentSize() + marginTop + marginBottom + paddingTop + paddingBottom;
	}

	public final void setPadding(int top, int bottom, int start, int end)
	{
		this.paddingTop = top;
		this.paddingBottom = bottom;
		this.paddingStart = start;
		this.paddingEnd = end;
	}

	public final void setMargin(int top, int bottom, int start, int end)
	{
		this.marginTop = top;
		this.marginBottom = bottom;
		this.marginStart = start;
		this.marginEnd = end;
	}

	/**
	 * getBackColor is the fill colour and getBorderColor the border colour. A value of 0 means
	 * skip, so black cannot be drawn here.
	 */
	public void paintBackground(Graphics g, int x, int y, int width, int height)
	{
		if (isActive())
		{
		    	if (getStyle().getBackColor(true)!=0){
		    		g.setColor(getStyle().getBackColor(true));
		    		g.fillRect(x, y, width, height);
		    	}
		    	if (getStyle().getBorderColor(true)!=0){
		    		g.setColor(getStyle().getBorderColor(true));
		    		// drawRect covers width+1 by height+1 pixels, so one is taken off to keep the
		    		// border inside the area.
		    		g.drawRect(x, y, width-1, height-1);
		    	}
		}
		else
		{
		    	if (getStyle().getBackColor(false)!=0){
		    		g.setColor(getStyle().getBackColor(false));
		    		g.fillRect(x, y, width, height);
		    	}
		    	if (getStyle().getBorderColor(false)!=0){
		    		g.setColor(getStyle().getBorderColor(false));
		    		g.drawRect(x, y, width-1, height-1);
		    	}
		}
	}

	public final int getPadding(int side)
	{
		switch (side)
		{
			case Graphics.TOP:
			{
				return paddingTop;
			}

			case Graphics.BOTTOM:
			{
				return paddingBottom;
			}

			case Graphics.LEFT:
			{
				// Graphics.LEFT maps to the start side and RIGHT to the end side; any other value
				// gives 0.
				return paddingStart;
			}

			case Graphics.RIGHT:
			{
				return paddingEnd;
			}
		}
		return 0;
	}

	public final int getMargin(int side)
	{
		switch (side)
		{
			case Graphics.TOP:
			{
				return marginTop;
			}

			case Graphics.BOTTOM:
			{
				return marginBottom;
			}

			case Graphics.LEFT:
			{
				return marginStart;
			}

			case Graphics.RIGHT:
			{
				return marginEnd;
			}
		}
		return 0;
	}

	public boolean isVisible()
	{
		return visible;
	}

	public final void layout(int width, int[] sizes)
	{
		this.sizes = sizes;
		this.lastIndex = this.sizes.length - 1;

		int[] priorities = sortByPriority();

		int occupiedWidth = 0;
		int totalWidth = width;
		totalWidth = totalWidth - paddingStart - paddingEnd - marginStart - marginEnd;
		// For example, width 100 with zero padding and margins and a scrollbar of 4 leaves 96. A
		// child with layoutRole 2 that measures 50 gets 50, and a child with role 1 that measures
		// 60 is capped to the 46 still free.
		totalWidth -= parent.parent.getScrollbarHeight();

		for (int i = 0; i < children.length; i++)
		{
			children[priorities[i]].owner = this;
			int calculatedWidth = children[priorities[i]].measure(this, totalWidth - occupiedWidth);
			// A size already in the array acts as a minimum; a larger measured width replaces it.
			if (calculatedWidth > this.sizes[priorities[i]])
			{
				this.sizes[priorities[i]] = calculatedWidth;
			}

			if (totalWidth - occupiedWidth - this.sizes[priorities[i]] < 0)
			{
			    this.sizes[priorities[i]] = totalWidth - occupiedWidth;
			}
			
			occupiedWidth += this.sizes[priorities[i]];
		}

		// The last slot keeps the space that is left over
		this.sizes[lastIndex] = totalWidth - occupiedWidth;
		// A negative leftover is taken back from the children.
		distributeShrink(priorities, totalWidth - occupiedWidth);
	}

	private int[] sortByPriority()
	{
		int[] priorities = new int[children.length];

		for (int i = 0; i < priorities.length; i++)
		{
			priorities[i] = i;
		}

		// Insertion sort of indices by descending layoutRole; the strict comparison keeps ties in
		// their original order, so roles [1,3,3] give [1,2,0].
		for (int i = 1, j = 0; i < priorities.length; i++)
		{
			j = i;
			int key = priorities[i];

			while ((j > 0) && (children[key].layoutRole > children[priorities[j-1]].layoutRole))
			{
				priorities[j] = priorities[j-1];
				j--;
			}

			priorities[j] = key;
		}

		return priorities;
	}

	private void distributeShrink(int[] priorities, int shrinkage)
	{
		if (shrinkage < 0)
		{
			shrinkage = (-1 * shrinkage);

			// Takes pixels from the lowest-priority children first, zeroing each until the
			// overflow is covered. For example, an overflow of 30 with last-priority size 20 and
			// next size 50 gives 0 and 40.
			for (int i = priorities.length - 1; i >= 0; i--)
			{
				if (sizes[priorities[i]] > 0)
				{
					if (sizes[priorities[i]] > shrinkage)
					{
						sizes[priorities[i]] -= shrinkage;
						shrinkage = 0;
						i = -1;
					}
					else
					{
						shrinkage -= sizes[priorities[i]];
						sizes[priorities[i]] = 0;
					}
				}
			}

			// Any overflow the children could not absorb is kept, negated, in the last slot.
			sizes[lastIndex] = -1 * shrinkage;
		}
	}

	public final BoxStyle getStyle()
	{
		if (styleOverride != null)
		{
			return styleOverride;
		}

		return parent.getDefaultStyle();
	}

	public final void setParent(MenuList parent)
	{
		this.parent = parent;

		for (int i = 0; i < children.length; i++)
		{
			children[i].owner = this;
		}
	}

	public final void showChildren()
	{
		if (children != null)
		{
			for (int i = 0; i < children.length; i++)
			{
				children[i].onShow();
			}
		}
	}

	public final void hideChildren()
	{
		if (children != null)
		{
			for (int i = 0; i < children.length; i++)
			{
				children[i].onHide();
			}
		}
	}

	public final void notifyParent()
	{
		// Reports this box's position and full outer size so the parent list can scroll to it.
		parent.onScrollPosition(position,  getOuterSize());
	}

	public final boolean isActive()
	{
		// A box with no parent counts as active; otherwise it must be the selected item of a
		// focused parent and be visible.
		if (parent == null) return true;
		if (parent.getSelectedItem() == this && parent.isFocused() && isVisible())
		{
			return true;
		}
		return false;
	}

}
