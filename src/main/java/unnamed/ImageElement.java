package unnamed;

import com.veltenia.brochure.MIDlet;
import com.veltenia.midlet.GekkoMIDlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageElement extends ComponentContainer {

	private class ImageOverlay extends AnimationHolder {
		public final void paintBackground(Graphics g, int x, int y, int width,
				int height, Bounds clip) {
		}

		public final void paintForeground(Graphics g, int x, int y, int width,
				int height, Bounds clip) {
		}

		public final void paintContent(Graphics g, int x, int y, int width,
				int height) {
			// Paint the image centered on the screen
			int screenWidth = GekkoMIDlet.getWidth();
			int screenHeight = GekkoMIDlet.getHeight();
			overlay.animation.paint(g, screenWidth / 2,
					(screenHeight) / 2, Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	private AnimationHolder overlay;

	private String imagePath = "";

	public ScaledImage preview = new ScaledImage();

	public final void paintBody(Graphics g, int px, int py, int pw, int ph) {
		// Intentionally not painted. The panel will not paint the body.
	}

	public final void setStateReady() {
		super.setStateReady();

		setMargins(0, 0, 0, 0);
		setPadding(0, 0, 0, 0);
		// Centred, as the image is painted: bottom-aligned, the clip would cut off a small image.
		alignToPageValue = 2;

		focusComponent(overlay);
	}

	public final void drawHeader(Graphics g, int px, int py) {
		// Intentionally not painted. The panel will not paint the body.
	}

	public ImageElement(MIDlet midlet) {
		super(midlet);
		setPanelNames(new String[] { "Image" }, new String[] { "img" });
		hint = Labels.back;

		overlay = new ImageOverlay();
		overlay = (AnimationHolder) addComponent(overlay);
	}

	public final void open(String caption, Object iconKey, Object previewKey) {
		super.open(caption, iconKey, previewKey);

		imagePath = (String) previewKey;

		Image img = GekkoMIDlet
				.loadImage(imagePath);

		int width = GekkoMIDlet.getWidth();
		getBodyHeight();
		img.getHeight();

		preview = new ScaledImage(img);

		if (img.getWidth() > width || img.getWidth() >= 240) {
			// Scale to currently available width
			preview = preview.scaleTo(width, 0, 1);
		}

		overlay.animation = preview;

	}
	
	public final int getTotalHeight() {
		return getBodyHeight();
	}
}
