package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Delegates to the owner's selected item. The owner must be a ComboBoxPanel, because several
 * methods cast it without checking.
 */
public final class WrappedContentCell extends TextInput {
    public final int getContentWidth() {
        if(super.owner != null && ((ComboBoxPanel)super.owner).selectedItem!=null){
            return ((ComboBoxPanel)super.owner).selectedItem.labelGap;
        }
        return super.getContentWidth();
    }

    public final void setText(String text) {
        super.setText(text);
        // Text is pushed back to the combo only while this cell has focus. The options are then
        // rebuilt from the updated item.
        if(((ComboBoxPanel)super.owner).selectedItem != null && ((ComboBoxPanel)super.owner).focusedComponent == this) {
            ((ComboBoxPanel)super.owner).selectedItem.setText(this.getText());
            ((ComboBoxPanel)super.owner).setOptions(((ComboBoxPanel)super.owner).selectedItem.createOptionRows());
        }
    }
    public final void onSelect(int keyCode, int action) {
        // Same routing as ComboBoxField: selection arrives as key 8 / action 8.
        this.handleKey(8, 8);
    }
    public final void handleKey(int keyCode, int action) {
        super.handleKey(keyCode, action);
        // After every key, the edited text is copied back to the selected combo item.
        if(super.owner instanceof ComboBoxPanel && ((ComboBoxPanel) super.owner).selectedItem != null){
            ((ComboBoxPanel)super.owner).selectedItem.setText(this.getText());
        }
    }

    public final void paintHighlighted(Graphics graphics, int bLeft, int bTop, int bWidth, int bHeight, Bounds bounds) {
        if(((ComboBoxPanel)super.owner).selectedItem != null) {
            ((ComboBoxPanel)super.owner).selectedItem.paintEdge(graphics, bLeft, bTop, bWidth, bHeight, bounds);
        }
    }

    public final void paintContent(Graphics graphics, int bLeft, int bTop, int bWidth, int bHeight, Bounds bounds) {
        if(((ComboBoxPanel)super.owner).selectedItem != null){
            ((ComboBoxPanel)super.owner).selectedItem.paintField(graphics, bLeft, bTop, bWidth, bHeight, bounds);
        }
    }

    public final int getContentHeight() {
        if(super.owner != null && ((ComboBoxPanel)super.owner).selectedItem!=null){
            return ((ComboBoxPanel)super.owner).selectedItem.getContentHeight();
        }
        return super.getContentHeight();
    }

    public final int getContentLineHeight() {
        if(super.owner != null && ((ComboBoxPanel)super.owner).selectedItem!=null){
            // Returns the selected item's getFieldWidth as written.
            return ((ComboBoxPanel)super.owner).selectedItem.getFieldWidth();
        }
        return super.getContentLineHeight();
    }

    public final void refresh() {
        // Lets the selected item react to text edits committed in this cell.
        if(super.owner instanceof ComboBoxPanel && ((ComboBoxPanel)super.owner).selectedItem != null) {
            ((ComboBoxPanel)super.owner).selectedItem.onTextChanged();
        }
    }
}
