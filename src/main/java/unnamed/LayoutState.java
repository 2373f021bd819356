package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The text attributes in effect for a run of marked-up text. A run keeps its
 * state, so a tag that changes an attribute makes a new state.
 */
public final class LayoutState {
	/** The style whose loader gives the fonts */
	public BoxStyle theme;
	/** Font flags: bold 1, italic 2, underlined 4 */
	public int fontFlags;
	/** Text colour when not selected */
	public int normalColor;
	/** Text colour when selected */
	public int selectedColor;
	/** True inside nobr: words are moved whole to the next row rather than hyphenated */
	public boolean noBreak;
	/** Graphics.LEFT, HCENTER or RIGHT */
	public int alignment = Graphics.LEFT;

	/** The plain state of a style: its text colours, no flags, left aligned. */
	public LayoutState(BoxStyle theme) {
		this.theme = theme;
		this.normalColor = theme.getTextColor(false);
		this.selectedColor = theme.getTextColor(true);
	}

	public LayoutState(LayoutState state) {
		theme = state.theme;
		fontFlags = state.fontFlags;
		normalColor = state.normalColor;
		selectedColor = state.selectedColor;
		noBreak = state.noBreak;
		alignment = state.alignment;
	}
}
