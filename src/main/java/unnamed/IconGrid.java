/*
 * Lays out items as a grid of square icon cells with optional captions, moves the selection by key
 * or tap, and passes the chosen item to the page through onLinkSelected. getContentHeight derives
 * the cell size and the row count. paintContent uses that row count, draws each cell, stores the
 * cell's screen bounds in its item and marks the item hidden when its cell is not wholly inside
 * the clip. handleKey reads those hidden flags and onTap reads those bounds, so getContentHeight
 * must run before painting and painting before taps. While selected is -1, focus is outside the
 * grid and savedIndex remembers where it left.
 */
package unnamed;

import com.veltenia.brochure.MIDlet;
import com.veltenia.midlet.GekkoMIDlet;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class IconGrid extends Widget {
	/**
	 * Index of the focused item, or -1 while focus is outside the grid.
	 */
	public int selected;
	public boolean showCaptions;
	/**
	 * Set by the page; painting writes the bounds and the hidden flag of each item.
	 */
	public GridItem items[];
	
	private PageScreen handler;
	private int columns;
	private int rows;
	private int colGap;
	private int rowGap;
	private int cellHeight;
	private int cellWidth;
	private Insets margins;
	private Hashtable imageCache;
	private Image selectionIcon;
	private int pointer[];
	/**
	 * Cleared by the first paintContent and never set again, so the cell size comes from the first
	 * paint's clip width.
	 */
	private boolean layoutDirty;
	/**
	 * Selection at the moment focus left the grid, used when focus comes back.
	 */
	private int savedIndex;

	/**
	 * Three columns with 5 pixels between cells and 10 kept free at the sides and the top, the
	 * numbers of the examples below; the page sets the items.
	 */
	public IconGrid(PageScreen handler) {
		this.handler = handler;
		columns = 3;
		colGap = 5;
		rowGap = 5;
		margins = new Insets();
		margins.left = margins.right = margins.top = 10;
		imageCache = new Hashtable();
		layoutDirty = true;
	}

	/** Each page shown starts at its first item. */
	public final void reset() {
		selected = 0;
	}
	
	public final void paintBackground(Graphics g, int x, int y, int width, int height, Bounds bounds){
	}

	public final void paintForeground(Graphics g, int x, int y, int width, int height, Bounds bounds){
	}

	public final void handleKey(int keyCode, int action){
		if(selected == -1){
			// focus re-enters the grid from outside
			if(action == Canvas.DOWN){
				selected = savedIndex;
				return;
			}
			else if(action == Canvas.UP){
				selected = savedIndex;
				return;
			}
			else if(action == Canvas.LEFT){
				// From the top row, focus enters at the end of the first row; with 3 columns and 7
				// items that is index 2. Otherwise it enters at the last item.
				if(savedIndex < columns){
					selected = Math.min(columns, items.length)-1;
					return;
				}
				selected = items.length-1;
				return;
			}
			else if(action == Canvas.RIGHT){
				// From the top row, focus enters at the first item; otherwise it enters at the
				// start of the last row, e.g. 3 rows of 3 columns give index 6.
				if(savedIndex < columns){
					selected = 0;
					return;
				}
				selected = (rows-1)*columns;
				return;
			}
		}
		else if(action == Canvas.DOWN){
			int index;
			// Focus stays in the grid only when the cell one row below exists. If that cell is
			// hidden, the key goes to the base widget handling and the selection stays put.
			if((index = selected+columns) < items.length){
				if(items[index].hidden){
					super.handleKey(keyCode, action);
					return;
				}
				selected += columns;
				return;
			}
			// With no row below, the cell is remembered and focus leaves. For example, index 7 of
			// 8 items with 3 columns would need index 10.
			savedIndex = selected;
			selected = -1;
			super.handleKey(keyCode, action);
			return;
		} else if(action == Canvas.UP){
			int index;
			if((index = selected - columns) >= 0){
				if(items[index].hidden){
					super.handleKey(keyCode, action);
					return;
				}
				selected -= columns;
				return;
			}
			savedIndex = selected;
			selected = -1;
			super.handleKey(keyCode, action);
		} else{
			// Left and right follow item order, so they cross row ends: with 3 columns, left from
			// index 3 goes to 2. A hidden neighbour on the left is passed on as an up key.
			if(action == Canvas.LEFT){
				if(selected <= 0){
					return;
				}
				if(items[selected-1].hidden){
					super.handleKey(Canvas.UP, Canvas.UP);
					return;
				}
				selected--;
				return;
			} else if(action == Canvas.RIGHT){
				// Right stops at the last item, and a hidden neighbour on the right is passed on
				// as a down key.
				if(selected >= items.length-1){
					return;
				}
				if(items[selected+1].hidden){
					super.handleKey(Canvas.DOWN, Canvas.DOWN);
					return;
				}
				selected++;
				return;
			} else if(action == Canvas.FIRE){
				// Fire opens the item only when its link is non-empty.
				if(items[selected].link != null && !"".equals(items[selected].link)){
					handler.onLinkSelected(items[selected]);
				}
				// Without one the page says so (text lists).
				else {
					super.handleKey(keyCode, action);
				}
			}
		}
	}

	/**
	 * Hit testing uses the bounds stored by the last paint, with edges inclusive. A tap on the
	 * selected cell opens it, a tap on another cell only selects it, and a tap outside every cell
	 * does nothing.
	 */
	public final void onTap(int x, int y) {
		pointer = new int[] { x, y };
		int sel = -1;
		if(pointer[0] != -1){
			for(int i=0;i<items.length;++i){
				GridItem item = items[i];
				if(x >= item.x && x <= item.x+item.width){
					if(y >= item.y && y <= item.y+item.height){
						sel = i;
						break;
					}
				}
			}
		}
		if(sel != -1){
			if(sel == selected){
				handler.onLinkSelected(items[selected]);
			}
			else{
				selected = sel;
			}
		}
		pointer = new int[] { -1, -1 };
	}
	/**
	 * Centres the caption in a cell whose left edge is x. With x 10, cellWidth 60 and text width
	 * 40, offs is 10 - 20 + 30 = 20, which leaves 10 pixels on each side.
	 */
	private void drawCaption(Graphics g, int x, int y, String text) {
		g.setColor(MIDlet.footerStyle.getTextColor(false));
		String t = fitText(cellWidth, text, g);
		int width = measureText(t);
		int offs = x - width/2; 
		if(width < cellWidth){
			offs += cellWidth / 2;
			
			TextPainter.drawText(g, t, offs, y, width, 0,
					MIDlet.footerStyle, false);
		}
		else{
			TextPainter.drawText(g, t, x, y, width, 0,
					MIDlet.footerStyle, false);
		}
	}
	public final void paintContent(Graphics g, int clipX, int clipY, int clipWidth, int clipHeight) {
		if(items != null && items.length>0){
			// Cells are square and share the clip width left after the side margins and the gaps.
			// For example, a clip of 240 gives (240 - 20 - 10) / 3 = 70.
			if(layoutDirty){
				int width = clipWidth - (margins.left + margins.right);
				width -= (columns-1) * colGap;
				cellWidth = width / columns;
				cellHeight = cellWidth;
				layoutDirty = false;
			}
		}
		for(int row=0;row<rows;++row){
			int y = row * cellHeight + rowGap*row;
			for(int col=0;col<columns;++col){
				int x = col * cellWidth + colGap*col;
				int index = row * columns + col;
				if(index >= items.length){
					continue;
				}
				final int absX = clipX + x + margins.left;
				int absY = clipY + y + margins.top;
				// Only an item whose whole cell lies inside the graphics clip counts as visible; a
				// partly clipped cell is hidden for key moves.
				if(absY + cellHeight <= g.getClipY() + g.getClipHeight() && absY >= g.getClipY()){
					items[index].hidden = false;
				}
				else{
					items[index].hidden = true;
				}
				int textHeight = 0;
				if (showCaptions && items[index].caption != null && !"".equals(items[index].caption)) {
					// The caption height, measured against the full screen width, is taken off
					// both icon dimensions so that the icon and the caption share the cell.
					textHeight = TextPainter.measureText(items[index].caption, GekkoMIDlet.getWidth(), MIDlet.footerStyle);
				}
				Image image = ImageUtils.loadCachedImage(
						imageCache, "icon", items[index].key, cellWidth - textHeight, cellHeight - textHeight);

				// Bounds for onTap are stored only when the icon loads.
				if(image != null){
					g.drawImage(image, absX+(cellWidth/2), absY, Graphics.HCENTER | Graphics.TOP);
					items[index].x = absX;
					items[index].y = absY;
					items[index].width = cellWidth;
					items[index].height = cellHeight;
					if (textHeight != 0) {
						drawCaption(g, absX, absY + cellHeight - textHeight, items[index].caption);
					}

				}

				if(index == selected){
					// The overlay is built once at the first cell size and then reused.
					if(selectionIcon == null){
						selectionIcon = ImageUtils.createTintedImage(0x14, 0x010101, cellWidth, cellHeight);
					}
					g.drawImage(selectionIcon, absX, absY, Graphics.TOP | Graphics.LEFT);
				}
			}
		}
	}

	/**
	 * Removes italic and bold tags before measuring, cuts the text to the width with "...", then
	 * wraps the result again in each style it found. Bold ends up outside italic, so "<i>a</i>
	 * <b>b</b>" becomes "<b><i>a b</i></b>".
	 */
	private String fitText(int width, String text, Graphics g) {

		String subText = text;
		boolean styleI = false, styleB = false;

		if (containsAny(text, "<i>", "<I>")) {
			styleI = true;
			subText = replaceAll(subText, "<i>", "");
			subText = replaceAll(subText, "</i>", "");
			subText = replaceAll(subText, "<I>", "");
			subText = replaceAll(subText, "</I>", "");
		}
		if (containsAny(text, "<b>", "<B>")) {
			styleB = true;
			subText = replaceAll(subText, "<b>", "");
			subText = replaceAll(subText, "</b>", "");
			subText = replaceAll(subText, "<B>", "");
			subText = replaceAll(subText, "</B>", "");
		}

		int textWidth = measureText(subText);
		if (textWidth > width) {
			subText = getDefaultStyle().normalOrSelected(true).truncateText(subText, width, "...");
		}
		if (styleI) {
			subText = "<i>"+subText+"</i>";
		}
		if (styleB) {
			subText = "<b>"+subText+"</b>";
		}
		return subText;
	}

	/**
	 * Measures the width in the default style with bold and italic tags removed, so the tags add
	 * no width.
	 */
	private int measureText(String text) {
		String subText = text;
		subText = replaceAll(subText, "<b>", "");
		subText = replaceAll(subText, "</b>", "");
		subText = replaceAll(subText, "<B>", "");
		subText = replaceAll(subText, "</B>", "");
		subText = replaceAll(subText, "<i>", "");
		subText = replaceAll(subText, "</i>", "");
		subText = replaceAll(subText, "<I>", "");
		subText = replaceAll(subText, "</I>", "");
		return getDefaultStyle().normalOrSelected(true).measureText(subText);
	}

	private static boolean containsAny(String text, String s1, String s2) {
		if (text.indexOf(s1) != -1 || text.indexOf(s2) != -1) {
			return true;
		}
		return false;
	}

	/**
	 * Replaces each non-overlapping occurrence from left to right; text with no occurrence comes
	 * back unchanged.
	 */
	private static String replaceAll(String text, String from, String to) {
		StringBuffer result = new StringBuffer();

		int p0 = 0;
		int p = text.indexOf(from);
		int sl = from.length();
		while (p != -1) {
			result.append(text.substring(p0, p)).append(to);
			p0 = p + sl;
			p = text.indexOf(from, p0);
		}
		result.append(text.substring(p0, text.length()));
		return result.toString();
	}

	/**
	 * Total height is the rows of square cells, the gaps between rows and the top margin. Seven
	 * items in 3 columns with 70-pixel cells give 3*70 + 2*5 + 10 = 230. This sizing uses the
	 * available width and leaves layoutDirty set, so painting sizes the cells again from its clip.
	 */
	public final int getContentHeight() {
		if(items != null && items.length>0){
			if(layoutDirty){
				int width = getAvailableWidth() - (margins.left + margins.right);
				width -= (columns-1) * colGap;
				cellWidth = width / columns;
				cellHeight = cellWidth;
			}
			// The row count rounds up: 7 items over 3 columns give 2 + 1 rows.
			rows = items.length/columns;
			if(items.length%columns>0){
				++rows;
			}
			int height = rows * cellHeight + (rows-1)*rowGap;
			height += margins.top;
			return height;
		}
		return 0;
	}

	

}
