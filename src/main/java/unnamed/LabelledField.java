/*
 * A text input that also draws a label. labelStyle sets where the label goes: before the field, as
 * placeholder text inside the empty field, or after it. paintContent, paintBackground and
 * paintForeground all use the same split: labelGap pixels go to the label and the rest to the
 * field. The text scrolls left by getOverflow so the cursor stays inside the field box.
 */
package unnamed;

import com.veltenia.midlet.GekkoMIDlet;

import javax.microedition.lcdui.Graphics;

public abstract class LabelledField extends TextInput {
    /** The label; empty for none. */
    public String labelText = "";
    /** Width kept for the label beside the field. */
    public int labelGap;
    /** 4 label before the field, 1 label shown inside the empty field, else label after it. */
    public int labelStyle;

    public final boolean hasLabel() {
        return labelText != null && labelText.length() > 0;
    }

    /**
     * Text anchor 6 is Graphics.LEFT | Graphics.VCENTER, so label and text are centred on bTop +
     * bHeight / 2.
     */
    public final void paintContent(Graphics graphics, int bLeft, int bTop, int bWidth, int bHeight) {
        int inset = 0;
        if (this.hasLabel()) {
            TextRenderer renderer = this.getTextStyle();
            if (labelStyle == 4) {
                // label first, field shifted right by the gap
                renderer.drawText(graphics, labelText, bLeft, bTop + bHeight / 2, 6);
                // The field box is narrowed by the gap the label now occupies.
                bLeft += labelGap;
                bWidth -= labelGap;
            } else if (labelStyle == 1) {
                // when label is rendered as input text, and field is empty, render label text
                if (this.getDisplayText().length() == 0) {
                    renderer.drawText(graphics, renderer.truncateText(labelText, bWidth, "..."), bLeft, bTop + bHeight / 2, 6);
                }
            } else {
                // other styles: label drawn after the field
                inset = bLeft + (this.getFieldWidth() - labelGap);
                renderer.drawText(graphics, labelText, inset, bTop + bHeight / 2, 6);
                bLeft = inset - (this.getFieldWidth() - labelGap);
                bWidth -= labelGap;
            }
        }
        // Overflow is how far the text before the cursor runs past the box. Example: prefix 120
        // wide in a 90-wide box gives 30, so text and cursor are drawn 30 pixels to the left.
        inset = this.getOverflow(bWidth);
        this.paintText(graphics, bLeft, bTop, bWidth, bHeight, inset);
        this.paintCursor(graphics, bLeft, bTop, bHeight, inset);
    }

    /**
     * Same geometry as paintContent. With style 1 or no label, the field uses the full box,
     * since the label sits inside it.
     */
    public void paintBackground(Graphics graphics, int x, int y, int width, int height, Bounds bounds) {
        if (labelStyle != 1 && this.hasLabel()) {
            if (labelStyle == 4) {
                super.paintBackground(graphics, x + this.labelGap, y, this.getFieldWidth() - this.labelGap, height, bounds);
                return;
            }
            super.paintBackground(graphics, x, y, this.getFieldWidth() - this.labelGap, height, bounds);
            return;
        }
        super.paintBackground(graphics, x, y, width, height, bounds);
    }

    public void paintForeground(Graphics graphics, int x, int y, int width, int height, Bounds bounds) {
        if (labelStyle != 1 && this.hasLabel()) {
            if (labelStyle == 4) {
                super.paintForeground(graphics, x + this.labelGap, y, this.getFieldWidth() - this.labelGap, height, bounds);
                return;
            }
            super.paintForeground(graphics, x, y, this.getFieldWidth() - this.labelGap, height, bounds);
            return;
        }
        super.paintForeground(graphics, x, y, width, height, bounds);
    }

    private void paintText(Graphics graphics, int x, int bTop, int width, int height, int overflow) {
        // The clip stops scrolled text from spilling over the label or the neighbouring cells; it
        // is reset after drawing.
        Device.clip(graphics, new int[] {x, bTop, width, height});
        TextRenderer renderer = this.getDefaultStyle().normalOrSelected(this.isFocused());
        renderer.drawText(graphics, this.getDisplayText(), x - overflow, bTop + height / 2, 6);
        Device.resetClip(graphics);
    }

    private void paintCursor(Graphics graphics, int x, int y, int height, int overflow) {
        if (this.cursorVisible) {
            // The cursor x is the width of the display text up to getCursorPosition. With a date
            // mask, that position already counts the mask characters.
            int cursorX = this.getDefaultStyle().normalOrSelected(this.isFocused()).measureText(this.getDisplayText().substring(0, this.getCursorPosition()));
            // The cursor line is as tall as the text height, centred on the box's middle.
            graphics.drawLine(x + cursorX - overflow, y + height / 2 - this.getTextHeight() / 2, x + cursorX - overflow, y + height / 2 + this.getTextHeight() / 2);
        }
    }

    public final int getOverflow(int width) {
        // The result is never negative, so text that fits is drawn unshifted.
        return Math.max(0, this.getDefaultStyle().normalOrSelected(this.isFocused()).measureText(this.getDisplayText().substring(0, this.getCursorPosition())) - width);
    }

    public final int getTextHeight() {
        return this.getDefaultStyle().normalOrSelected(this.isFocused()).key;
    }

    public final int getAvailableWidth() {
        // The screen width minus this item's left and right padding.
        return GekkoMIDlet.getWidth() - (this.getPadding(Graphics.LEFT) + this.getPadding(Graphics.RIGHT));
    }

    public int getPreferredWidth() {
        // Covers only the label text and the right padding.
        return this.getTextStyle().measureText(this.labelText) + this.getPadding(Graphics.RIGHT);
    }
}
