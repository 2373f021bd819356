/*
 * Holds one piece of text, with any leading tag up to the first '>' removed, and measures or draws
 * it with the theme, font flags and colors of a shared LayoutState. The index records where the
 * text ends in its source, so getStart subtracts the length. breakLine moves words from the front
 * into a new TextLine that fits a width, keeping the rest here.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextLine {
	private String s;
	public LayoutState layout;
	/**
	 * -1 means not yet measured; getWidth fills it and breakLine resets it.
	 */
	private int cachedWidth = -1;
	public int index = -1;

	public TextLine(int i, String s, LayoutState layout) {
		this.s = stripTag(s);
		this.layout = layout;
		this.index = i;
	}

	private static String stripTag(String s2) {
		int endIdx;
		// Only a '>' after position 0 counts; the tag and '>' are dropped, leaving "" if nothing
		// follows.
		if ((endIdx = s2.indexOf('>')) > 0) {
			if (endIdx + 1 < s2.length()) {
				s2 = s2.substring(s2.indexOf('>') + 1);
			} else {
				s2 = "";
			}
		}

		return s2;
	}

	public final boolean isEmpty() {
		if (s.length() == 0) {
			return true;
		}
		return false;
	}

	/** The offset in the source text where this line's text starts. */
	public final int getStart() {
		return index - s.length();
	}

	public final int getWidth() {
		if (cachedWidth == -1) {
			cachedWidth = layout.theme.createMetrics(0, layout.fontFlags).measureText(s);
		}

		return cachedWidth;
	}

	public final int paint(Graphics g, int x, int y, boolean selected) {
		final int flags = Graphics.TOP | Graphics.LEFT;
		final int color = selected ? layout.selectedColor : layout.normalColor;

		layout.theme.createMetrics(color, layout.fontFlags).drawText(g, s, x, y, flags);

		// This is -1 until getWidth has run.
		return cachedWidth;
	}

	// Moves as many whole words as fit into actualWidth into a new line; a long
	// remaining word may be split with a hyphen. The rest stays in this line.
	public final TextLine breakLine(int actualWidth, int usedWidth) {
		TextRenderer metrics = layout.theme.createMetrics(0, layout.fontFlags);
		String s2 = "";
		int nextIndex = index - s.length();
		String[] words = StringUtil.split(s, " ");
		int i = 0;
		while (i < words.length) {
			{
				int wordlen = metrics.measureText(words[i] + (usedWidth == 0 ? "" : " "));
				if ((wordlen + usedWidth) >= actualWidth) {
					break;
				}
				s2 += usedWidth == 0 ? "" : " ";
				s2 += words[i];
				usedWidth += wordlen;
				s = s.substring(s.indexOf(words[i]) + words[i].length());
				nextIndex += words[i].length();
				nextIndex += 1;
			}

			i++;
		}

		// Undo the separator counted after the last word taken, so the new line's index is where
		// its text ends.
		nextIndex -= 1;
		// No hyphenated split when the rest is blank, the line is at least half full, or noBreak
		// is set and the next word fits a whole line.
		if ((s.trim().equals("") || usedWidth >= (actualWidth / 2)) || (layout.noBreak && metrics.measureText(words[i]) < actualWidth)) {
		} else {
			s2 += (s2.length() > 0 ? " " : "") + (words[i] = fitPrefix(words[i], actualWidth - usedWidth, metrics)) + "-";
			trimLeadingSpaces();
			s = s.substring(words[i].length());
		}

		cachedWidth = -1;
		return new TextLine(nextIndex, s2, layout);
	}

	// Binary search for the longest prefix that still fits together with " -".
	private static String fitPrefix(String s, int maxWidth, TextRenderer fontMetrics) {
		int l = s.length();
		int b = 0;
		int dashWidth = fontMetrics.measureText(" -");
		// A prefix of length b fits and one of length l does not; for an 8-character word, 4 is
		// tried first.
		while ((b + 1) < l) {
			int c = (l + b) / 2;
			if ((fontMetrics.measureText(s.substring(0, c)) + dashWidth) < maxWidth) {
				b = c;
			} else {
				l = c;
			}
		}

		return s.substring(0, b);
	}

	public final void trimLeadingSpaces() {
		while ((s != null) && (s.length() > 0) && (s.charAt(0) == ' ')) {
			s = s.substring(1);
		}
	}
}
