package unnamed;

import com.veltenia.midlet.GekkoMIDlet;

import java.util.Stack;

import javax.microedition.lcdui.Graphics;

/**
 * Static drawing helpers for the device screen: a stack of clip rectangles, shared by everything
 * that paints, and a few filled shapes.
 */
public final class Device {

	/** Saved clips, each an int[4] of x, y, width and height. */
	private static Stack clips = new Stack();

	/** Major software version of the platform, see getPlatformVersion. */
	private static int platformVersion = 4;

	/**
	 * Sets the device up: empties the clip stack and reads the platform version.
	 */
	public static void init() {
		reset();
		platformVersion = 4;
		if (GekkoMIDlet.isBlackBerry()) {
			// The platform string carries the version after a slash, e.g. "BLACKBERRY8100/4.2.0".
			// Without one, the device counts as an old one.
			platformVersion = 0;
			String platform = GekkoMIDlet.getPlatform();
			int i = platform.indexOf('/') + 1;
			if (i > 0) {
				int version = 0;
				while (i < platform.length() && platform.charAt(i) >= '0' && platform.charAt(i) <= '9') {
					version = version * 10 + (platform.charAt(i) - '0');
					i++;
				}
				platformVersion = version;
			}
		}
	}

	/**
	 * Returns the major software version of the platform. Only BlackBerry devices report one;
	 * all others give 4.
	 * @return The version.
	 */
	public static int getPlatformVersion() {
		return platformVersion;
	}

	/**
	 * Empties the clip stack, e.g. before a new paint pass.
	 */
	public static void reset() {
		synchronized (clips) {
			clips.removeAllElements();
		}
	}

	/**
	 * Saves the current clip and narrows it to the intersection with the given rectangle.
	 */
	public static void pushClip(Graphics g, int x, int y, int width, int height) {
		synchronized (clips) {
			clips.push(new int[] { g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight() });
		}
		g.clipRect(x, y, width, height);
	}

	/**
	 * Restores the clip saved by the last pushClip. With nothing saved, the clip becomes the
	 * whole screen.
	 */
	public static void popClip(Graphics g) {
		int[] clip = null;
		synchronized (clips) {
			if (!clips.isEmpty()) {
				clip = (int[]) clips.pop();
			}
		}
		if (clip == null) {
			g.setClip(0, 0, GekkoMIDlet.getWidth(), GekkoMIDlet.getHeight());
		} else {
			g.setClip(clip[0], clip[1], clip[2], clip[3]);
		}
	}

	/** Same as pushClip. */
	public static void setClip(Graphics g, int x, int y, int width, int height) {
		pushClip(g, x, y, width, height);
	}

	/** Same as pushClip. */
	public static void clip(Graphics g, int x, int y, int width, int height) {
		pushClip(g, x, y, width, height);
	}

	/**
	 * Same as pushClip.
	 * @param rect x, y, width and height.
	 */
	public static void clip(Graphics g, int[] rect) {
		pushClip(g, rect[0], rect[1], rect[2], rect[3]);
	}

	/** Same as popClip. */
	public static void resetClip(Graphics g) {
		popClip(g);
	}

	/** Same as popClip. */
	public static void restoreClip(Graphics g) {
		popClip(g);
	}

	/**
	 * Returns the colour a given part of the way from one colour to another. Alpha is dropped.
	 * @param part The part, from 0 (from) to total (to).
	 */
	private static int blend(int from, int to, int part, int total) {
		if (total <= 0) {
			return from & 0xffffff;
		}
		int r = ((from >> 16) & 0xff) + (((to >> 16) & 0xff) - ((from >> 16) & 0xff)) * part / total;
		int gr = ((from >> 8) & 0xff) + (((to >> 8) & 0xff) - ((from >> 8) & 0xff)) * part / total;
		int b = (from & 0xff) + ((to & 0xff) - (from & 0xff)) * part / total;
		return (r << 16) | (gr << 8) | b;
	}

	/**
	 * Fills a band with a vertical gradient, from the top colour on its first line to the bottom
	 * colour on its last.
	 */
	public static void fillBackground(Graphics g, int x, int y, int width, int height, int topColor, int bottomColor) {
		fillGradient(g, x, y, width, height, topColor, bottomColor, height);
	}

	/**
	 * Fills a rectangle with a vertical gradient made of a number of equal bands.
	 */
	private static void fillGradient(Graphics g, int x, int y, int width, int height, int topColor, int bottomColor, int steps) {
		if (width <= 0 || height <= 0) {
			return;
		}
		if ((topColor & 0xffffff) == (bottomColor & 0xffffff) || steps <= 1) {
			g.setColor(topColor);
			g.fillRect(x, y, width, height);
			return;
		}
		steps = Math.min(steps, height);
		for (int i = 0; i < steps; i++) {
			// Band i covers the lines from i*height/steps up to the next band's first line.
			int top = i * height / steps;
			int bottom = (i + 1) * height / steps;
			g.setColor(blend(topColor, bottomColor, i, steps - 1));
			g.fillRect(x, y + top, width, bottom - top);
		}
	}

	/**
	 * Paints a banner behind a row: a gradient box inset into the row, with a shadow, a frame and
	 * a line under it.
	 * @param inset Space left free around the banner.
	 * @param steps Number of bands of the gradient.
	 * @param topColor Colour of the gradient's first band.
	 * @param bottomColor Colour of the gradient's last band.
	 * @param frameColor Colour of the frame.
	 * @param shadowColor Colour of the shadow.
	 * @param lineColor Colour of the line under the banner.
	 * @param percent How much of the inset height the banner takes.
	 * @param shadowX Horizontal offset of the shadow.
	 * @param shadowY Vertical offset of the shadow.
	 */
	public static void drawBanner(Graphics g, int x, int y, int width, int height, int inset, int steps,
			int topColor, int bottomColor, int frameColor, int shadowColor, int lineColor, int percent,
			int shadowX, int shadowY) {
		int bx = x + inset;
		int by = y + inset;
		int bw = width - 2 * inset;
		int bh = (height - 2 * inset) * percent / 100;
		if (bw <= 0 || bh <= 0) {
			return;
		}
		g.setColor(shadowColor);
		g.fillRect(bx + shadowX, by + shadowY, bw, bh);
		fillGradient(g, bx, by, bw, bh, topColor, bottomColor, steps);
		g.setColor(frameColor);
		g.drawRect(bx, by, bw - 1, bh - 1);
		g.setColor(lineColor);
		g.drawLine(bx, by + bh, bx + bw - 1, by + bh);
	}

	/**
	 * Paints the inside of a text box white and clips to it, so the text drawn next stays inside.
	 * The colour is kept; resetClip ends the clip.
	 */
	public static void drawBox(Graphics g, int x, int y, int width, int height) {
		int color = g.getColor();
		pushClip(g, x + 1, y + 1, width, height - 1);
		g.setColor(0xffffff);
		g.fillRect(x + 1, y + 1, width, height - 1);
		g.setColor(color);
	}
}
