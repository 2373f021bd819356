/*
 * A square check box item that flips its state when activated and paints a check mark whose side
 * equals the default style's text height.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class CheckBox extends ContentItem {
    private boolean checked;
    private int width = 0;

    public CheckBox(boolean checked) {
        this.checked = checked;
    }

    public int computeWidth() {
        // The side length is the selected renderer's key, the same value LabelledField uses as
        // text height; paint and getHeight read this cached width, so they see 0 until
        // computeWidth has run.
        this.width = ComponentContainer.defaultLayout.normalOrSelected(true).key;
        return this.width;
    }

    public void onActivate() {
        this.checked = !this.checked;
    }

    public void paint(LayoutBox cell, Graphics graphics, boolean highlight, int x, int areaWidth, int y, int areaHeight) {
        int centerX = x + this.width / 2;
        // Checked passes mode 1 and unchecked passes mode 4 to drawCheck.
        Painter.drawCheck(graphics, cell.getStyle().getTextColor(highlight), centerX, y, this.width, this.checked ? 1 : 4);
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return getWidth();
    }
}
