/*
 * List widget of LayoutBox rows that tracks one selected row and lays rows out top to bottom,
 * storing each row's offset in position. It paints only the rows that overlap the parent's visible
 * range. UP and DOWN move the selection between visible rows, scroll the parent in capped steps,
 * and hand focus back to the parent's moveFocus when no further visible row exists. Rows with the
 * same weight share one span array during layout. show, hide and focus changes reach the rows
 * through showChildren, hideChildren and activateChildren. Layout needs a parent, and paintContent
 * redoes it on every paint.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class MenuList extends Widget {
	private int viewportHeight;

	/**
	 * Index into items; setSelectedIndex does not check its range.
	 */
	public int selectedIndex;

	public LayoutBox[] items;

	/**
	 * One span array per distinct row key, shared by every item with that key during layout.
	 */
	private int[][] rowSpans;

	private int selectableCount = 0;

	private boolean hidden;

	public MenuList() {
		reset();
	}

	public final void reset() {
		super.reset();
		// hasSelectable reports false until ready is set.
		ready = true;
		if (rowSpans != null) {
			for (int i = 0; i < rowSpans.length; i++) {
				if (rowSpans[i] != null) {
					rowSpans[i] = null;
				}
			}
		}
		rowSpans = null;
		items = null;
		selectedIndex = 0;
		// viewportHeight is the style's line height and caps how far a single
		// scrollIntoView call can move the parent.
		viewportHeight = getDefaultStyle().getWidth();
		hidden = false;
	}

	public final void show() {
		super.show();
		if (items != null) {
			for (int i = 0; i < items.length; i++) {
				items[i].showChildren();
			}
		}
		// hidden is true only after hide(). While it is true, setSelectedIndex hides the children
		// of the newly selected item.
		hidden = false;
	}

	public final void hide() {
		super.hide();
		if (items != null) {
			for (int i = 0; i < items.length; i++) {
				items[i].hideChildren();
			}
		}
		hidden = true;
	}

	public final void paintContent(Graphics g, int x, int y, int width, int height) {
		layoutItems();
		if ((items == null) || (items.length == 0)) {
			return;
		}
		int i;
		// Skips rows lying wholly above the parent's top line (getHeightTop less inner border 16),
		// adding their heights to y.
		for (i = 0; i < items.length; i++) {
			if (items[i] == null) {
				continue;
			}
			if ((y + items[i].getOuterSize()) < this.parent
					.getHeightTop() - this.parent.getInnerBorder(16)) {
				y += items[i].getOuterSize();
			} else {
				break;
			}
		}
		// Paints from the first row in view. The background fills the area inside the margins and
		// the content the area inside margins and padding, until y passes the parent's bottom plus
		// inner border 32.
		for (; i < items.length; i++) {

			items[i]
					.paintBackground(g, x + items[i].getMargin(4), y
							+ items[i].getMargin(16), getWidth()
							- (items[i].getMargin(4) + items[i].getMargin(8)),
							items[i].getOuterSize()
									- (items[i].getMargin(16) + items[i]
											.getMargin(32)));
			items[i].paint(g, x + items[i].getPadding(4)
					+ items[i].getMargin(4), y + items[i].getPadding(16)
					+ items[i].getMargin(16), getWidth()
					- (items[i].getMargin(4) + items[i].getMargin(8)
							+ items[i].getPadding(4) + items[i].getPadding(8)),
					items[i].getOuterSize()
							- (items[i].getMargin(16) + items[i]
									.getMargin(32) + items[i].getPadding(16) + items[i]
									.getPadding(32)), i);
			y += items[i].getOuterSize();
			if (y > parent.getHeightBottom() + parent.getInnerBorder(32)) {
				break;
			}
		}
	}

	/**
	 * A null or empty item array counts as being at the edge. DOWN is not at the edge only while
	 * the first item's bottom is still below the parent's bottom and that item is shorter than the
	 * visible height. UP is at the edge once the last item's top is at or below the parent's top
	 * offset.
	 */
	public final boolean isAtEdge(int direction) {
		if (items == null || items.length == 0) {
			return true;
		}
		if (direction == Canvas.DOWN) {
			if (this.top + getItem(0).getOuterSize() > this.parent
					.getHeightBottom()
					&& getItem(0).getOuterSize() < this.parent
							.getVisibleHeight()) {
				return false;
			} else {
				return true;
			}
		} else {
			if (this.top + getHeight()
					- getItem(getItemCount() - 1).getOuterSize() >= this.parent
					.getHeightTop()) {
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * Unchecked: items must be set and selectedIndex in range.
	 */
	public final LayoutBox getSelectedItem() {
		return items[selectedIndex];
	}

	public final void paintBackground(Graphics g, int x, int y, int width,
			int height, Bounds clip) {

	}

	public final void paintForeground(Graphics g, int x, int y, int width,
			int height, Bounds clip) {

	}

	public void handleKey(int key, int action) {
		if (isInactive()) {
			super.handleKey(key, action);
			return;
		}
		if (action == Canvas.DOWN) {
			// The target is the bottom of the next visible row, or the list's bottom when there is
			// none.
			int nextPositionY = top + getNextItemSpan();
			// The selection moves only when that row fits; otherwise the parent scrolls first.
			// With top 100 and a next row at position 60 that is 30 tall, the target is 190;
			// against a bottom of 180 the selection stays and the parent scrolls by 10.
			if (nextPositionY <= (this.parent.getHeightBottom())) {
				int nextSel = findNextSelectable();
				if (nextSel == -1) {

					// No further visible row: focus passes to the parent's next widget.
					this.parent.moveFocus(Canvas.DOWN);
					return;
				} else {
					setSelectedIndex(nextSel);
					nextPositionY = top + getNextItemSpan();
				}
			}
			int moveDown = nextPositionY - this.parent.getHeightBottom();
			if (moveDown > 0) {
				scrollIntoView(moveDown);
			}
		} else if (action == Canvas.UP) {
			// Mirror for UP, using the previous row's top, or 0 (the list's top) when there is
			// none.
			int nextPositionY = top + getPrevItemSpan();
			if (nextPositionY >= (this.parent.getHeightTop())) {
				int nextSel = findPrevSelectable();
				if (nextSel == -1) {

					this.parent.moveFocus(Canvas.UP);
					return;
				} else {
					setSelectedIndex(nextSel);
					nextPositionY = top + getPrevItemSpan();
				}
			}
			int moveUp = nextPositionY - this.parent.getHeightTop();
			if (moveUp < 0) {
				scrollIntoView(moveUp);
			}
		} else if (action == -6
				|| ((action == Canvas.FIRE) && (key != Canvas.KEY_NUM5))) {
			if (selectedIndex < items.length) {
				items[selectedIndex].activateChildren();
			}
		}
	}

	public final void setSelectedIndex(int index) {
		selectedIndex = index;
		if (hidden && items != null) {
			items[selectedIndex].hideChildren();
		}
	}

	public final void activateSelected() {
		if (items == null) {
			return;
		} else if (selectedIndex < 0 || selectedIndex >= items.length) {
			return;
		}
		items[selectedIndex].showChildren();
	}

	private void hideSelected() {
		if (items == null) {
			return;
		} else if (selectedIndex < 0 || selectedIndex >= items.length) {
			return;
		}
		items[selectedIndex].hideChildren();
	}

	/**
	 * Keys go to the inherited handler while the list is hidden, has no visible row, is not
	 * attached, has no items or has no parent.
	 */
	private boolean isInactive() {
		return !this.visible
				|| (!this.hasSelectable() || this.isAttached() == false
						|| this.items == null || this.parent == null);
	}

	private int getPrevItemSpan() {
		int m;
		if ((m = findPrevSelectable()) != -1) {
			return items[m].position;
		}
		return 0;
	}

	/**
	 * A row counts as selectable when its isVisible is true.
	 */
	public final int findPrevSelectable() {
		for (int i = selectedIndex - 1; i >= 0; i--) {
			if (this.items[i].isVisible()) {
				return i;
			}
		}
		return -1;
	}

	private int getNextItemSpan() {
		int m;
		if ((m = findNextSelectable()) != -1) {
			return items[m].position + items[m].getOuterSize();
		}
		return getHeight();
	}

	public final int findNextSelectable() {
		for (int i = selectedIndex + 1; i < items.length; i++) {
			if (this.items[i].isVisible()) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Sum of the non-null rows' outer sizes; 0 while hidden or without items.
	 */
	public final int getContentHeight() {
		if (visible == false) {
			return 0;
		}
		if (items == null) {
			return 0;
		} else {
			int totalHeight = 0;
			for (int i = 0; i < items.length; i++) {
				if (items[i] != null) {
					totalHeight += items[i].getOuterSize();

				}
			}
			return totalHeight;
		}
	}

	/**
	 * Losing focus shows the selected row's children through activateSelected.
	 */
	public void onBlur() {
		activateSelected();
	}

	public final boolean hasSelectable() {
		if (this.ready == false) {
			return false;
		} else {
			boolean found = false;
			int j = 0;
			if (items != null) {
				while (found == false && j < items.length) {
					if (items[j] != null && items[j].isVisible()) {
						found = true;
					}
					j++;
				}
			}
			return found;
		}
	}

	public void onFocus(int direction) {
		// The selected row keeps running like the others, which show() started.
		activateSelected();
	}

	public final void onTap(int x, int y) {
		if (items == null) {
			return;
		} else if (items.length == 0) {
			return;
		}
		int newSelection = -1;
		// y becomes relative to the list's content top, and row heights are subtracted until y
		// reaches 0 or less; the last row subtracted is the hit. With two rows 20 tall, a local y
		// of 25 picks row 1. A tap at or above the content top leaves -1, and one past the last
		// row gives items.length; both are ignored below.
		y = y - (top + getInnerBorder(16));
		while (y > 0) {
			newSelection++;
			if (newSelection >= items.length) {
				y = 0;
			} else {
				y = y - items[newSelection].getOuterSize();
			}
		}
		System.out.println("SELECTED: " + this.selectedIndex + ":"
				+ newSelection);
		// Tapping the already selected row activates its children.
		if (this.selectedIndex == newSelection) {
			this.items[this.selectedIndex].activateChildren();
		} else {
			if ((newSelection < items.length && newSelection >= 0)
					&& items[newSelection].isVisible()) {

				setSelectedIndex(newSelection);

			}
		}

	}

	/**
	 * Brings the row's top into view first; its bottom is considered only when the top is already
	 * visible.
	 */
	private void scrollToSelected() {
		int startY = top + items[selectedIndex].position;
		int endY = startY + items[selectedIndex].getOuterSize();
		if (startY < parent.getHeightTop()) {
			scrollIntoView(startY - parent.getHeightTop());
		} else if (endY > parent.getHeightBottom()) {
			scrollIntoView(endY - parent.getHeightBottom());
		}
	}

	public final void setItems(LayoutBox[] items) {
		this.items = items;
		attachItems();
		// Parents are attached before layout, since each row's layout reads this list.
		layoutItems();
		if (this.items != null && this.items.length > 0) {
			setSelectedIndex(0);
		}
		countSelectable();
	}

	private void countSelectable() {
		selectableCount = 0;
		if (items == null) {
			return;
		} else {
			for (int i = 0; i < items.length; i++) {
				if (items[i] != null && items[i].isVisible()) {
					selectableCount++;
				}
			}
		}
	}

	private void attachItems() {
		if (items != null && items.length > 0) {
			for (int i = 0; i < items.length; i++) {
				items[i].setParent(this);
			}
		}
	}

	public final LayoutBox getItem(int i) {
		if (this.items == null) {
			return null;
		}
		if (i < 0 || i >= items.length) {
			return null;
		}
		return items[i];
	}

	public final void layoutItems() {
		if (this.items == null) {
			return;
		} else if (items.length == 0) {
			return;
		}
		int[] rowOrder = collectRowKeys();
		// Without a parent, nothing is laid out and positions keep their old values.
		if (this.parent == null) {
			return;
		}
		rowSpans = new int[rowOrder.length][];
		int position = 0;
		for (int k = 0; k < items.length; k++) {
			for (int l = 0; l < rowOrder.length; l++) {
				if (items[k].weight == rowOrder[l]) {
					if (rowSpans[l] == null) {
						// Sized one more than the child count of the first item seen with this
						// key.
						rowSpans[l] = new int[items[k].children.length + 1];
					}
					items[k].layout(getWidth(), rowSpans[l]);
					break;
				}
			}
			// Running sum of outer sizes, so each row's offset from the list top.
			items[k].position = position;
			position += items[k].getOuterSize();
		}
	}

	// Distinct row keys of the items, in order of first appearance.
	private int[] collectRowKeys() {
		final int[] keys = new int[items.length];
		for (int i = 0; i < keys.length; i++) {
			// -1 fills unused slots, so an item whose weight is -1 matches it and is never
			// collected; layoutItems then positions that item without calling layout. Weights 2,
			// 5, 2, 7 give [2, 5, 7].
			keys[i] = -1;
		}

		int index, r = 0;

		for (int k = 0; k < items.length; k++) {
			int itemRow = items[k].weight;

			for (index = 0; index < keys.length; index++) {
				if (itemRow == keys[index]) {
					break;
				} else if (index >= r) {
					r = index + 1;
					keys[index] = itemRow;
					break;
				}
			}
		}

		final int[] result = new int[r];
		System.arraycopy(keys, 0, result, 0, r);

		return result;
	}

	public final void selectIfSelectable(int rowNumber) {
		if (items == null) {
			return;
		}
		// Out-of-range or invisible rows leave the selection unchanged.
		if (rowNumber >= 0 && rowNumber < items.length
				&& items[rowNumber].isVisible()) {
			setSelectedIndex(rowNumber);
			scrollToSelected();
			System.out.println("Row - " + rowNumber);
		}
	}

	public final int getItemCount() {
		if (items != null) {
			return items.length;
		} else {
			return 0;
		}
	}

	private void scrollIntoView(int scrollAmount) {
		if (scrollAmount >= 0) {
			// Steps smaller than 1.5 times viewportHeight scroll as asked, and larger ones scroll
			// one viewportHeight. With 20, a step of 25 scrolls 25, 45 scrolls 20, and -45 scrolls
			// -20.
			if (scrollAmount < ((this.viewportHeight * 150) / 100)) {
				this.parent.scrollBy(scrollAmount);
			} else {
				this.parent.scrollBy(this.viewportHeight);
			}
		} else {
			if (scrollAmount > -((this.viewportHeight * 150) / 100)) {
				this.parent.scrollBy(scrollAmount);
			} else {
				this.parent.scrollBy(-this.viewportHeight);
			}
		}
	}

	public final void onScrollPosition(int buttonNo, int scrollY) {
		// buttonNo is ignored.
		parent.openPopup(scrollY);
	}
}
