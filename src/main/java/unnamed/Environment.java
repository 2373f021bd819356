package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Loader of the device's system fonts. A key is a pixel height and gets the
 * system size nearest to it; a negative key names a size: -1 small, -2 medium,
 * -3 large. A renderer's own key is the height of its font.
 */
public final class Environment extends Loader {

	private static final int[] SIZES = { Font.SIZE_SMALL, Font.SIZE_MEDIUM,
			Font.SIZE_LARGE };

	public Environment() {
		super();
	}

	/**
	 * Picks the base font height for a screen: small below 160 pixels on the
	 * shorter side, large from 360, medium in between.
	 */
	public final int selectStyle(int width, int height) {
		int side = Math.min(width, height);
		int key = -2;
		if (side < 160) {
			key = -1;
		} else if (side >= 360) {
			key = -3;
		}
		return resolveKey(key);
	}

	/** The pixel height of the plain font for the given key. */
	public final int resolveKey(int key) {
		return getFont(key, Font.STYLE_PLAIN).getHeight();
	}

	public final TextRenderer getRenderer(int key, int source, int flags) {
		return new FontRenderer(getFont(key, flags & 7), source, flags);
	}

	private static Font getFont(int key, int style) {
		if (key < 0) {
			return Font.getFont(Font.FACE_SYSTEM, style,
					SIZES[Math.min(-key, SIZES.length) - 1]);
		}
		Font best = null;
		for (int i = 0; i < SIZES.length; i++) {
			Font font = Font.getFont(Font.FACE_SYSTEM, style, SIZES[i]);
			if (best == null
					|| Math.abs(font.getHeight() - key) < Math.abs(best.getHeight() - key)) {
				best = font;
			}
		}
		return best;
	}

	/** Renderer on a system font; source is the colour. */
	private static final class FontRenderer extends TextRenderer {
		private final Font font;

		FontRenderer(Font font, int source, int flags) {
			super(font.getHeight(), source, flags);
			this.font = font;
		}

		public void drawText(Graphics g, String text, int x, int y, int align) {
			// drawString takes no VCENTER: centre on y by moving the top up half a line.
			if ((align & Graphics.VCENTER) != 0) {
				y -= font.getHeight() / 2;
				align = (align & ~Graphics.VCENTER) | Graphics.TOP;
			}
			g.setColor(source);
			g.setFont(font);
			g.drawString(text, x, y, align);
		}

		public int measureText(String str) {
			return font.stringWidth(str);
		}
	}
}
