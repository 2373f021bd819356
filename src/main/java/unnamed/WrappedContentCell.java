/*
 * A text input that lives inside a ComboBoxPanel and stands in for the panel's selected field.
 * While a field is selected, it takes that field's width, height and painting. Every key, and
 * every setText while this input has the panel's focus, copies its text back to that field. Its
 * refresh calls the field's onTextChanged instead of the normal refresh.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class WrappedContentCell extends TextInput {
    public final int getContentWidth() {
        // Without a parent or a selected field, the widget's own sizing is used.
        if(super.parent != null && ((ComboBoxPanel)super.parent).selectedItem!=null){
            return ((ComboBoxPanel)super.parent).selectedItem.labelGap;
        }
        return super.getContentWidth();
    }

    public final void setText(String text) {
        super.setText(text);
        // Only when this input holds the panel's focus does its text go to the selected field,
        // after which the panel's options are rebuilt from that field.
        if(((ComboBoxPanel)super.parent).selectedItem != null && ((ComboBoxPanel)super.parent).focusedComponent == this) {
            ((ComboBoxPanel)super.parent).selectedItem.setText(this.getText());
            ((ComboBoxPanel)super.parent).setOptions(((ComboBoxPanel)super.parent).selectedItem.createOptionRows());
        }
    }
    public final void onTap(int keyCode, int action) {
        // Taps are turned into action 8 with key code 8, as in ComboBoxField.
        this.handleKey(8, 8);
    }
    public final void handleKey(int keyCode, int action) {
        super.handleKey(keyCode, action);
        // After each key, the selected field receives the edited text.
        if(super.parent instanceof ComboBoxPanel && ((ComboBoxPanel) super.parent).selectedItem != null){
            ((ComboBoxPanel)super.parent).selectedItem.setText(this.getText());
        }
    }

    public final void paintForeground(Graphics graphics, int bLeft, int bTop, int bWidth, int bHeight, Bounds bounds) {
        // Draws the selected field's foreground in place of this input's own.
        if(((ComboBoxPanel)super.parent).selectedItem != null) {
            ((ComboBoxPanel)super.parent).selectedItem.paintForeground(graphics, bLeft, bTop, bWidth, bHeight, bounds);
        }
    }

    public final void paintBackground(Graphics graphics, int bLeft, int bTop, int bWidth, int bHeight, Bounds bounds) {
        // Draws the selected field's background in place of this input's own.
        if(((ComboBoxPanel)super.parent).selectedItem != null){
            ((ComboBoxPanel)super.parent).selectedItem.paintBackground(graphics, bLeft, bTop, bWidth, bHeight, bounds);
        }
    }

    public final int getContentHeight() {
        if(super.parent != null && ((ComboBoxPanel)super.parent).selectedItem!=null){
            return ((ComboBoxPanel)super.parent).selectedItem.getContentHeight();
        }
        return super.getContentHeight();
    }

    public final int getFieldWidth() {
        if(super.parent != null && ((ComboBoxPanel)super.parent).selectedItem!=null){
            return ((ComboBoxPanel)super.parent).selectedItem.getFieldWidth();
        }
        return super.getFieldWidth();
    }

    public final void refresh() {
        // Called from TextInput after each edit, so every insert, delete or setText notifies the
        // selected field.
        if(super.parent instanceof ComboBoxPanel && ((ComboBoxPanel)super.parent).selectedItem != null) {
            ((ComboBoxPanel)super.parent).selectedItem.onTextChanged();
        }
    }
}
