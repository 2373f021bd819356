/*
 * Text item that flows beside the owner's indent and then continues at full width below. getHeight
 * splits the text once where wrapText says, keeps the head for the narrowed column, prefixes the
 * remainder with reopened style tags and caches the heights. paint draws the head at x and draws
 * the remainder beneath it, shifted left by the indent. Null or empty text has height 0 and paints
 * nothing.
 */
package unnamed;

import com.veltenia.midlet.GekkoMIDlet;

import javax.microedition.lcdui.Graphics;

public final class TextBlock extends TextItem {

	private ContentItem owner;

	private String wrapped = null;
	private String visible = null; 
	private String suffix = "";
	private boolean dirty = true;
	private int textHeight;
	private int suffixWidth;



	public TextBlock(String value, ContentItem owner) {
		super(value);
		this.owner = owner;
	}


	public final int getHeight() {
		if (getText() != null && !"".equals(getText())) {
			if (dirty) {
				// The usable width is the screen width less one scaled line height and 16 pixels;
				// the owner's indent narrows the head further.
				int w = GekkoMIDlet.getWidth() - (GekkoMIDlet.getScaledLineHeight() + 16);
				int indent = owner.indent;
				// The split is kept once computed.
				if (wrapped == null)
					wrapped = TextPainter.wrapText(getText(), w - indent, ComponentContainer.defaultLayout, owner.getFlowHeight());
				// An empty remainder means the whole text fits beside the indent.
				if (wrapped.length() == 0)
					visible = getText();
				else {
					// The head is everything before the first occurrence of the remainder, so "one
					// two three" with remainder "three" gives "one two ".
					visible = getText().substring(0, getText().indexOf(wrapped));
					// The remainder reopens the styles still open at the split, so a break inside
					// <b>...</b> stays bold.
					suffix = "<nobr>"+closeOpenTags(visible, wrapped);
				}
				if (wrapped.length() > 0) {					
					// The remainder's height at full width, added to the total that getHeight
					// returns.
					suffixWidth = TextPainter.measureText(suffix+wrapped, w,
							ComponentContainer.defaultLayout);
				} else
					suffixWidth = 0;
				textHeight = TextPainter.measureText(visible, w - indent,
						ComponentContainer.defaultLayout);
				// The font's key is taken off here and added back in the return, so the
				// flow-height floor applies without it. A measured 30, a key of 12 and a flow
				// height of 40 give 40 and then 40 + 12 plus the remainder.
				textHeight -= getFont().normalOrSelected(true).key;
				if (textHeight < owner.getFlowHeight())
					textHeight = owner.getFlowHeight();
				dirty = false;
			}
			return textHeight + suffixWidth + getFont().normalOrSelected(true).key + 0;
		} else
			return 0;
	}
	public final void paint(LayoutBox style, Graphics g, boolean focus, int x,
			int width, int y, int height) {
		int indent = owner.indent;
		
		if (getText() != null && !"".equals(getText())) {
			// Nothing is drawn into an empty area.
			if(width <= 0 || height <= 0)
				return;
			int w = GekkoMIDlet.getWidth() - (GekkoMIDlet.getScaledLineHeight() + 16);
			// visible is set by getHeight, so that must run before paint.
			if (dirty) {
				textHeight = TextPainter.measureText(visible, w
						- indent, style.getStyle());
				if (textHeight < owner.getFlowHeight())
					textHeight = owner.getFlowHeight();
				dirty = false;
			}
			TextPainter.drawText(g, visible, x, y, w - indent, height, 
					ComponentContainer.defaultLayout, style.isActive());
				if(wrapped != null && !"".equals(wrapped)) {
					// The remainder starts textHeight below the head, indent pixels further left,
					// at the full width w.
					TextPainter.drawText(g, suffix+wrapped, x-(indent), y + textHeight, w,
						 height, ComponentContainer.defaultLayout, style.isActive());
				}
		} else {
			return;
		}
	}
	/**
	 * Scans the remainder up to its first listed opening tag and collects an opening tag for each
	 * closing tag it meets, returning only the collected tags. A colour tag is copied from the
	 * head, and the paragraph alignment is whichever one the head contains. For example, "end</b>
	 * more" gives "<b>".
	 */
	private static String closeOpenTags(String first, String remainder) {
		String result = remainder;
		int positionOpen = 0;
		String tags = "";
		try {
			while (positionOpen < result.length()-4
					&& !result.startsWith("<b>", positionOpen)
					&& !result.startsWith("<c>", positionOpen)
					&& !result.startsWith("<i>", positionOpen)
					&& !result.startsWith("<u>", positionOpen)
					&& !result.startsWith("<p center>", positionOpen)
					&& !result.startsWith("<p left>", positionOpen)
					&& !result.startsWith("<p right>", positionOpen)) {
				if (result.startsWith("</b>", positionOpen)) {
					tags = tags +"<b>";
				}else if (result.startsWith("</c>", positionOpen)) {
					tags = tags + extractColorTag(first);
				}else if (result.startsWith("</u>", positionOpen)) {
					tags = tags +"<u>";
				}else if (result.startsWith("</p>", positionOpen)) {
					if(containsText(first ,"<p left>")){
					tags = tags +"<p left>";
					}else if(containsText(first,"<p center>")){
						tags = tags +"<p center>";
					}
					else if(containsText(first,"<p right>")){
						tags = tags +"<p right>";
					}
				}positionOpen++;
			}
		} catch (IndexOutOfBoundsException ex) {
		}
		result = tags;
		return result;
	}
	//checks the text if it contains the char or tag
		private static boolean containsText(String text, String s) {
			if(text.indexOf(s) >= 0){
				return true;
			}
			return false;
		}
	/**
	 * Returns the last "<c" tag found after the head's start as a 12-character cut and searches
	 * again after each tag it finds. A tag at position 0 is not taken, and a head with no tag
	 * gives "".
	 */
	private static String extractColorTag(String item) {
		String result = "";
		int i = item.indexOf("<c");
		if (i > 0) {
			result = item.substring(i, i + 12);
			String str = item.substring(i + 12);
			if (	str != null && str.indexOf(
					"<c") > 0) {
				result = extractColorTag(str);
			}
		}
		return result;
	}

}
