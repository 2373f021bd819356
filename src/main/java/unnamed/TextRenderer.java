package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class TextRenderer {

	public int key;

	public int source;
	public int flags;

	/**
	 * @param key
	 *            Key of the renderer
	 * @param source
	 *            in which source do we expect it
	 * @param flags
	 *            What style do we want painted
	 */
	public TextRenderer(int key, int source, int flags) {
		this.key = key;
		this.source = source;
		this.flags = flags;
	}

	/**
	 * @param g
	 *            The graphics context to draw upon
	 * @param text
	 *            The text that's to be drawn
	 * @param x
	 *            The desired x position of the text
	 * @param y
	 *            The desired y position of the text
	 * @param align
	 *            The alignment of the text at the desired position
	 */
	public abstract void drawText(Graphics g, String text, int x, int y,
			int align);

	/**
	 * @param str
	 *            The text to measure
	 * @return The width of the string in pixels, when rendered using this
	 *         method
	 */
	public abstract int measureText(String str);

	/**
	 * Shortens the input text to fit the given width, appending the ellipsis.
	 * 
	 * @param text
	 *            - the text to shorten
	 * @param width
	 *            - the maximum pixel width
	 * @param ellipsis
	 *            - the text appended to a shortened text
	 * @return shortened text
	 */
	public final String truncateText(String text, int width, String ellipsis) {
		if (measureText(text) <= width)
			return text;
		int limit = width - measureText(ellipsis);
		int len = text.length();
		for (int i = 0; i < len; ++i) {
			if (measureText(text.substring(0, len - i)) < limit)
				return text.substring(0, len - i) + ellipsis;
		}
		return ellipsis;
	}

}
