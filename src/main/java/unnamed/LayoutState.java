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
	public int index;
	/** Text colour when not selected */
	public int normalSize;
	/** Text colour when selected */
	public int selectedSize;
	/** True inside nobr: words are moved whole to the next row rather than hyphenated */
	public boolean focused;
	/** Graphics.LEFT, HCENTER or RIGHT */
	public int alignment = Graphics.LEFT;

	/** The plain state of a style: its text colours, no flags, left aligned. */
	public LayoutState(BoxStyle theme) {
		this.theme = theme;
		this.normalSize = theme.getLeft(false);
		this.selectedSize = theme.getLeft(true);
	}

	public LayoutState(LayoutState state) {
		theme = state.theme;
		index = state.index;
		normalSize = state.normalSize;
		selectedSize = state.selectedSize;
		focused = state.focused;
		alignment = state.alignment;
	}
}
