package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/** A row of items. */
public final class ItemRow {
	// All the items in the row
	private Vector items = new Vector();

	// The text view that owns this row
	private StringUtil owner;

	// Where the text after this row starts in the source, once wrapInto has broken the row there
	public int end = -1;

	public ItemRow(StringUtil textview) {
		this.owner = textview;
	}

	/** Add an item to the row, unless it is null. */
	public final void addItem(TextLine item) {
		if (item != null) {
			if (items.size() == 0) item.trimLeadingSpaces();
			items.addElement(item);
		}
	}

	/** Return true if we have any items. */
	public final boolean hasItems() {
		if (items.size() > 0) return true; else return false;
	}

	/** Return the last item in the row. */
	public final TextLine lastItem() {
		if (hasItems()) {
			return (TextLine) items.elementAt(items.size() - 1);
		} else {
			return null;
		}
	}

	/** Return the height of the row: the largest font key of its items, 0 if it has none. */
	public final int getHeight() {
		int height = 0;
		for (int i = 0; i < items.size(); i++) {
			LayoutState layout = ((TextLine) items.elementAt(i)).layout;
			height = Math.max(height, layout.theme.createMetrics(0, layout.fontFlags).key);
		}
		return height;
	}

	/** Paint the row. */
	public final void paint(Graphics g, int x, int y, boolean invert) {
		if (items.size() == 0) return;
		if (((TextLine) items.elementAt(0)).layout.alignment == Graphics.LEFT) {
			paintLeft(g, x, y, invert);
		} else if (((TextLine) items.elementAt(0)).layout.alignment == Graphics.HCENTER) {
			paintCentered(g, x, y, invert);
		} else if (((TextLine) items.elementAt(0)).layout.alignment == Graphics.RIGHT) {
			paintRight(g, x, y, invert);
		}
	}

	private void paintLeft(Graphics g, int x, int y, boolean invert) {
		int left = x;
		for (int j = 0; j < items.size(); j++) {
			TextLine item = (TextLine) items.elementAt(j);
			left += item.paint(g, left, y, invert);
		}
	}

	private void paintCentered(Graphics g, int x, int y, boolean invert) {
		int offset = (owner.width - totalWidth()) / 2;
		paintLeft(g, x + offset, y, invert);
	}

	private void paintRight(Graphics g, int x, int y, boolean invert) {
		int offset = owner.width;
		for (int i = items.size(); i > 0; i--) {
			TextLine item = (TextLine) items.elementAt(i - 1);
			offset -= item.getWidth();
			item.paint(g, x + offset, y, invert);
		}
	}

	private int totalWidth() {
		int ret = 0;
		for (int i = 0; i < items.size(); i++) {
			TextLine item = (TextLine) items.elementAt(i);
			ret += item.getWidth();
		}
		return ret;
	}

	/** Split this row into rows no wider than maxWidth and add them to rows. */
	public final void wrapInto(Vector rows, int maxWidth) {
		if (items.size() == 0) {
			rows.addElement(this);
		} else {
			int width = 0;
			ItemRow finishedRow = new ItemRow(owner);
			while (items.size() > 0) {
				TextLine nextItem = (TextLine) items.elementAt(0);
				int nextWidth = nextItem.getWidth();
				if (width + nextWidth > maxWidth) {
					TextLine lastPiece = nextItem.breakLine(maxWidth, width);
					finishedRow.addItem(lastPiece);
					nextItem.trimLeadingSpaces();
					finishedRow.end = nextItem.getStart();
					rows.addElement(finishedRow);
					finishedRow = new ItemRow(owner);
					width = 0;
					// Nothing left of the item: drop it rather than start a row with it.
					if (nextItem.isEmpty()) items.removeElementAt(0);
				} else {
					finishedRow.addItem(nextItem);
					items.removeElementAt(0);
					width += nextWidth;
					if (items.size() == 0) rows.addElement(finishedRow);
				}
			}
		}
	}
}
