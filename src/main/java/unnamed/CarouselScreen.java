package unnamed;

import com.veltenia.midlet.GekkoMIDlet;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Image gallery: the selected item's picture over a strip of the items' icons. LEFT and RIGHT
 * change the selection, wrapping round at the ends; FIRE hands the selected item to the page.
 */
public class CarouselScreen extends Widget {
    /** Height of the icon strip, in percent of the screen height. */
    public int heightPercent;
    public CarouselItem[] items;
    public int selected;
    private Hashtable imageCache = new Hashtable();

    public void handleKey(int key, int action) {
        if (items == null || items.length == 0) {
            super.handleKey(key, action);
        } else if (action == Canvas.LEFT) {
            selected = (selected == 0) ? items.length - 1 : selected - 1;
        } else if (action == Canvas.RIGHT) {
            selected = (selected + 1) % items.length;
        } else if (action == Canvas.FIRE && key != 53) {
            ((PageScreen) parent).onCarouselSelected(items[selected]);
        } else {
            super.handleKey(key, action);
        }
    }

    /** The gallery fills the page's visible height. */
    public int getContentHeight() {
        if (parent == null) {
            return 0;
        }
        return parent.getVisibleHeight() - (getMargin(Graphics.TOP) + getMargin(Graphics.BOTTOM)
                + getPadding(Graphics.TOP) + getPadding(Graphics.BOTTOM));
    }

    /**
     * The picture is scaled to the width and centred above the strip; the strip shows as many
     * square icons as fit, from the one that keeps the selection in view, the selected one framed.
     */
    public void paintContent(Graphics g, int x, int y, int width, int height) {
        if (items == null || items.length == 0) {
            return;
        }
        if (selected >= items.length) {
            selected = 0;
        }
        int strip = GekkoMIDlet.getHeight() * heightPercent / 100;
        int pictureHeight = height - strip;
        Image picture = ImageUtils.loadCachedImage(imageCache, "image", items[selected].imagePath, width, 0);
        if (picture != null) {
            g.drawImage(picture, x + width / 2, y + pictureHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
        if (strip <= 0) {
            return;
        }
        int count = Math.max(1, width / strip);
        int first = (selected >= count) ? selected - count + 1 : 0;
        for (int i = first; i < items.length && i < first + count; i++) {
            int iconX = x + (i - first) * strip;
            Image icon = ImageUtils.loadCachedImage(imageCache, "icon", items[i].iconKey, strip, strip);
            if (icon != null) {
                g.drawImage(icon, iconX, y + pictureHeight, Graphics.TOP | Graphics.LEFT);
            }
            if (i == selected) {
                g.setColor(getDefaultStyle().getBorderColor(true));
                g.drawRect(iconX, y + pictureHeight, strip - 1, strip - 1);
            }
        }
    }
}
