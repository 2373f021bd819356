/*
 * A table cell that shows a feed item's image. It looks up the text list for its key, takes the
 * item at its index, and requests that item's image from the page. Nothing is cached, so each call
 * asks the page again.
 */
package unnamed;

import com.veltenia.midlet.GekkoMIDlet;

import javax.microedition.lcdui.Graphics;

public final class RssImageCell extends AnimationFrame {
    private PageScreen source;
    private String key;
    private int index;

    public RssImageCell(PageScreen source, String key, int index) {
        super(null);
        this.source = source;
        this.key = key;
        this.index = index;
    }

    public final VisualItem loadImage() {
        ItemList table;
        ChannelItem item;
        // No image request is made unless the list and the item exist, the item's image string is
        // longer than two characters, and the page is showing images.
        if ((table = this.source.requestText(this.key)) != null && (item = table.getItem(this.index)) != null && item.image != null && item.image.length() > 2 && this.source.showsImage()) {
            try {
                // Requests the image with the size argument 40 from the page.
                return this.source.requestImage(this.key, item.image, 40);
            }
            catch (Throwable throwable) {
                // Any failure in the request is logged with the key and treated as no image.
                GekkoMIDlet.log(new StringBuffer().append("RssImageCell.getImage : ").append(this.key).toString());
            }
        }
        return null;
    }

    /**
     * The thumbnail of the feed item, so the cell is sized by it; null until it has arrived.
     */
    public final VisualItem getCurrentItem() {
        return loadImage();
    }

    public final void paint(LayoutBox cell, Graphics graphics, boolean highlighted, int x, int areaWidth, int y, int areaHeight) {
        // loadImage runs once for the null check and again to paint, so each paint asks the page
        // twice.
        if (this.loadImage() == null) {
            return;
        }
        // Drawn with its top-left corner at the cell origin.
        this.loadImage().paint(graphics, x, y, Graphics.TOP | Graphics.LEFT);
    }

}
