package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Renderer that paints the glyphs of a loaded vector font. A glyph image is
 * made on first use and kept; it is 1.5 keys high with the baseline one key
 * below its top. Glyph advances are in 1/2048 of the key. Once a renderer is
 * set, every call goes to it instead.
 */
public final class CachedRenderer extends TextRenderer {

	private Loader owner;
	private RssReader font;
	private Hashtable glyphs = new Hashtable();
	private TextRenderer renderer;

	public CachedRenderer(Loader owner, RssReader font, int key, int source,
			int flags) {
		super(key, source, flags);
		this.owner = owner;
		this.font = font;
	}

	/** Hands all later calls to the given renderer and drops the glyphs. */
	public final void setRenderer(TextRenderer renderer) {
		this.renderer = renderer;
		glyphs.clear();
	}

	public final void drawText(Graphics g, String text, int x, int y, int align) {
		if (renderer != null) {
			renderer.drawText(g, text, x, y, align);
			return;
		}
		int left = x;
		int top = y;
		if ((align & Graphics.HCENTER) != 0) {
			left -= measureText(text) / 2;
		} else if ((align & Graphics.RIGHT) != 0) {
			left -= measureText(text);
		}
		if ((align & Graphics.VCENTER) != 0) {
			top -= key / 2;
		} else if ((align & Graphics.BASELINE) != 0) {
			top -= key;
		} else if ((align & Graphics.BOTTOM) != 0) {
			top -= key + key / 2;
		}
		try {
			for (int i = 0; i < text.length(); i++) {
				int index = IntSearch.indexOf(font.keys, text.charAt(i));
				if (index >= 0) {
					g.drawImage(getGlyph(index), left, top, Graphics.TOP | Graphics.LEFT);
				}
				left += advance(index);
			}
		} catch (OutOfMemoryError e) {
			// Out of memory: the owner switches every renderer to the system fonts.
			owner.releaseAll();
			if (renderer != null) {
				renderer.drawText(g, text, x, y, align);
			}
		}
	}

	public final int measureText(String str) {
		if (renderer != null) {
			return renderer.measureText(str);
		}
		int width = 0;
		for (int i = 0; i < str.length(); i++) {
			width += advance(IntSearch.indexOf(font.keys, str.charAt(i)));
		}
		return width;
	}

	private Image getGlyph(int index) {
		Integer id = new Integer(index);
		Image glyph = (Image) glyphs.get(id);
		if (glyph == null) {
			glyph = font.chunks[index].render(source, key);
			glyphs.put(id, glyph);
		}
		return glyph;
	}

	/** Advance of a glyph in pixels; a character the font lacks takes a third of a key. */
	private int advance(int index) {
		if (index < 0) {
			return key / 3;
		}
		return font.sizes[index] * key >> 11;
	}
}
