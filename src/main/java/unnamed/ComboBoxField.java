/*
 * A labelled field that holds a list of named options and a selected index, and opens a shared
 * list panel to pick one. Key handling decides between moving focus and opening that panel.
 * createOptionRows builds the panel's rows from the current items. Choosing an index copies the
 * item's name into the field's text when NameKey reports no support.
 */
package unnamed;

import com.veltenia.midlet.GekkoMIDlet;

import javax.microedition.lcdui.Canvas;

public final class ComboBoxField extends LabelledField {
    /**
     * -1 means nothing selected; getSelectedItem returns null for it and for any index outside
     * items.
     */
    private int selectedIndex = -1;
    private BoxStyle cachedStyle = null;
    private NameKey[] items = new NameKey[0];

    public final void reset() {
        super.reset();
        items = new NameKey[0];
    }

    public final int getItemCount() {
        return items.length;
    }

    public final LayoutBox[] createOptionRows() {
        LayoutBox[] rows = new LayoutBox[items.length];
        // With no items, a single empty row is still returned, so the panel never gets an empty
        // row list.
        if (items.length > 0) {
            for (int i = 0; i < items.length; ++i) {
                rows[i] = new LayoutBox(new ContentItem[] {new ScrollingLabel(items[i].name)});
            }
        } else {
            rows = new LayoutBox[] {new LayoutBox(new ContentItem[] {new ScrollingLabel("")})};
        }
        return rows;
    }

    private NameKey getSelectedItem() {
        NameKey item = null;
        if (this.selectedIndex < this.items.length && this.selectedIndex >= 0) {
            item = items[this.selectedIndex];
        }
        return item;
    }

    private void registerListener() {
        // Passes this field to the panel, so the panel knows which field to update.
        GekkoMIDlet.getCurrentView().midlet.game.showPanelNoStack("comboBoxListPanel", this);
    }

    /**
     * Static: closes the panel of that name when it is current, whichever field opened it.
     */
    public static void unregisterListener() {
        GekkoMIDlet.getCurrentView().midlet.game.goBackTo("comboBoxListPanel");
    }

    public final void setSelectedIndex(int index) {
        // Out-of-range indexes are ignored, and the previous selection and text stay as they were.
        if (index < this.items.length && index >= 0) {
            this.selectedIndex = index;
            NameKey item;
            if ((item = getSelectedItem()) != null && !NameKey.isSupported()) {
                this.setText(item.name);
            }
        }
    }

    public final void onTap(int keyCode, int action) {
        // Taps become action 8, which is Canvas.FIRE with a key code that is not KEY_NUM5, so a
        // tap only opens the panel.
        this.handleKey(8, 8);
    }

    public final void handleKey(int keyCode, int action) {
        // Soft-key actions -7 and -6, and UP or DOWN that do not come from keys 2 or 8, go to the
        // superclass handler. Anything else opens the panel first.
        if (action == -7 || action == -6 || (action == Canvas.UP && keyCode != Canvas.KEY_NUM2) || (action == Canvas.DOWN && keyCode != Canvas.KEY_NUM8)) {
            super.handleKey(keyCode, action);
        } else {
            this.registerListener();
            // FIRE from a navigation key stops after opening the panel; other keys are also
            // forwarded to the current page.
            if (action == Canvas.FIRE && keyCode != Canvas.KEY_NUM5) {
                return;
            }
            GameView.currentPage.onKeyPressed(keyCode, action);
        }
    }

    public static String getDefaultLabel() {
        return "";
    }

    public static String getDefaultHint() {
        return "";
    }

    public final BoxStyle getPanelStyle() {
        // Falls back to the default style while nothing is cached.
        if (this.cachedStyle == null) {
            return getDefaultStyle();
        }
        return this.cachedStyle;
    }
}
