package unnamed;

import java.util.Stack;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Paints and measures marked-up text wrapped to a width. Tags, in any case:
 * <b> <i> <u> and their closing tags; <c 0xRRGGBB> or <c normal,selected>
 * colours up to </c>; <p left|center|right> or <p align=...> starts a row with
 * that alignment and </p> ends it; <nobr> keeps words whole up to </nobr>;
 * <br>, <br/> and <br /> end the row. Layouts are cached by text, style and width.
 */
public final class TextPainter {

	private static final int CACHE_SIZE = 32;

	/** Recent layouts, newest first: ListKeys carrying the layout as payload */
	private static Vector cache = new Vector();

	/**
	 * Draws the text in the box at x, y of width w. Rows are drawn while they
	 * start within h; h 0 draws every row.
	 */
	public static void drawText(Graphics g, String markup, int x, int y, int w,
			int h, BoxStyle style, boolean selected) {
		StringUtil text = layout(markup, w, style);
		int top = 0;
		for (int i = 0; i < text.rows.size() && (h == 0 || top < h); i++) {
			((ItemRow) text.rows.elementAt(i)).paint(g, x, y + top, selected);
			top += text.heights[i];
		}
	}

	/** The height of the text wrapped to width w. */
	public static int measureText(String markup, int w, BoxStyle style) {
		return layout(markup, w, style).height;
	}

	/**
	 * The part of the text that does not fit in maxHeight when wrapped to width
	 * w: an exact suffix of markup, or "" when all of it fits.
	 */
	public static String wrapText(String markup, int w, BoxStyle style,
			int maxHeight) {
		StringUtil text = layout(markup, w, style);
		if (text.height <= maxHeight) {
			return "";
		}
		int top = 0;
		int cut = 0;
		for (int i = 0; i < text.rows.size(); i++) {
			top += text.heights[i];
			if (top > maxHeight) {
				break;
			}
			cut = text.ends[i];
		}
		return markup.substring(cut);
	}

	private static synchronized StringUtil layout(String markup, int w,
			BoxStyle style) {
		if (markup == null) {
			markup = "";
		}
		ListKey key = new ListKey(markup, style, w);
		for (int i = 0; i < cache.size(); i++) {
			// The cached key compares its recorded style width with the current one.
			ListKey cached = (ListKey) cache.elementAt(i);
			if (cached.equals(key)) {
				return cached.payload;
			}
		}
		key.payload = build(markup, w, style);
		cache.insertElementAt(key, 0);
		if (cache.size() > CACHE_SIZE) {
			cache.removeElementAt(CACHE_SIZE);
		}
		return key.payload;
	}

	/**
	 * Cuts the markup at each '<' into runs, each with the state its tag leaves,
	 * collects them in rows ended by br and p, and wraps the rows to width w
	 * (no wrapping when w is not positive).
	 */
	private static StringUtil build(String markup, int w, BoxStyle style) {
		StringUtil text = new StringUtil(w);
		LayoutState state = new LayoutState(style);
		Stack colours = new Stack();
		Vector lines = new Vector();
		Vector lineEnds = new Vector();
		ItemRow row = new ItemRow(text);
		String[] pieces = StringUtil.split(markup, "<");
		int pos = 0;
		for (int i = 0; i < pieces.length; i++) {
			String piece = pieces[i];
			if (i > 0) {
				int tagStart = pos++;
				int end = piece.indexOf('>');
				if (end > 0) {
					String tag = piece.substring(0, end).trim().toLowerCase();
					boolean closing = tag.startsWith("/");
					if (closing) {
						tag = tag.substring(1).trim();
					}
					int nameEnd = 0;
					while (nameEnd < tag.length() && tag.charAt(nameEnd) != ' '
							&& tag.charAt(nameEnd) != '/') {
						nameEnd++;
					}
					String name = tag.substring(0, nameEnd);
					String value = tag.substring(nameEnd).trim();
					if (name.equals("br")) {
						// The text after the row starts after the tag.
						lines.addElement(row);
						lineEnds.addElement(new Integer(pos + end + 1));
						row = new ItemRow(text);
					} else if (name.equals("p")) {
						// The text after the row starts with the tag, so it keeps the alignment.
						if (row.hasItems()) {
							lines.addElement(row);
							lineEnds.addElement(new Integer(tagStart));
							row = new ItemRow(text);
						}
						state = new LayoutState(state);
						state.alignment = closing ? Graphics.LEFT : alignmentOf(value);
					} else {
						state = applyTag(state, name, value, closing, colours);
					}
				}
			}
			pos += piece.length();
			TextLine line = new TextLine(pos, piece, state);
			if (!line.isEmpty()) {
				row.addItem(line);
			}
		}
		if (row.hasItems()) {
			lines.addElement(row);
			lineEnds.addElement(new Integer(markup.length()));
		}

		Vector heights = new Vector();
		Vector ends = new Vector();
		for (int j = 0; j < lines.size(); j++) {
			Vector wrapped = new Vector();
			((ItemRow) lines.elementAt(j)).wrapInto(wrapped, w > 0 ? w : Integer.MAX_VALUE);
			for (int k = 0; k < wrapped.size(); k++) {
				ItemRow wrappedRow = (ItemRow) wrapped.elementAt(k);
				text.rows.addElement(wrappedRow);
				int height = wrappedRow.getHeight();
				heights.addElement(new Integer(height > 0 ? height : style.getWidth()));
				if (k == wrapped.size() - 1) {
					ends.addElement(lineEnds.elementAt(j));
				} else {
					ends.addElement(new Integer(wrappedRow.end));
				}
			}
		}
		text.heights = new int[heights.size()];
		text.ends = new int[ends.size()];
		for (int i = 0; i < text.heights.length; i++) {
			text.heights[i] = ((Integer) heights.elementAt(i)).intValue();
			text.ends[i] = ((Integer) ends.elementAt(i)).intValue();
			text.height += text.heights[i];
		}
		return text;
	}

	/** The state after a b, i, u, c or nobr tag; other tags change nothing. */
	private static LayoutState applyTag(LayoutState state, String name,
			String value, boolean closing, Stack colours) {
		LayoutState next = new LayoutState(state);
		int flag = name.equals("b") ? 1 : name.equals("i") ? 2 : name.equals("u") ? 4 : 0;
		if (flag != 0) {
			next.fontFlags = closing ? next.fontFlags & ~flag : next.fontFlags | flag;
		} else if (name.equals("nobr")) {
			next.noBreak = !closing;
		} else if (name.equals("c")) {
			if (closing) {
				// An unmatched </c> goes back to the style's colours.
				int[] previous = colours.empty() ? new int[] { state.theme.getTextColor(false),
						state.theme.getTextColor(true) } : (int[]) colours.pop();
				next.normalColor = previous[0];
				next.selectedColor = previous[1];
			} else {
				colours.push(new int[] { state.normalColor, state.selectedColor });
				try {
					int comma = value.indexOf(',');
					if (comma < 0) {
						next.normalColor = parseColour(value);
						next.selectedColor = next.normalColor;
					} else {
						next.normalColor = parseColour(value.substring(0, comma));
						next.selectedColor = parseColour(value.substring(comma + 1));
					}
				} catch (NumberFormatException e) {
					// An unreadable colour keeps the current one.
				}
			}
		} else {
			return state;
		}
		return next;
	}

	/** A colour written as 0xRRGGBB or as a decimal int. */
	private static int parseColour(String value) {
		value = value.trim();
		if (value.startsWith("0x")) {
			return (int) Long.parseLong(value.substring(2), 16);
		}
		return Integer.parseInt(value);
	}

	/** The alignment of a p tag's value: "center", "right", "align=center", ...; left otherwise. */
	private static int alignmentOf(String value) {
		int equals = value.indexOf('=');
		if (equals >= 0) {
			value = value.substring(equals + 1).trim();
		}
		if (value.startsWith("center")) {
			return Graphics.HCENTER;
		}
		if (value.startsWith("right")) {
			return Graphics.RIGHT;
		}
		return Graphics.LEFT;
	}
}
