package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A widget that paints a visual item and forwards show and hide to it.
 */
public class AnimationHolder extends Widget {

    /**
     * This is the animation we want to paint upon 
     */
    public VisualItem animation;
    
    public final int getContentHeight() {
        if (animation != null) {
            return animation.getPreferredWidth();
        } else {
            return 0;
        }
    }
    public final int getContentWidth() {
        if (animation != null) {
            return animation.getPreferredHeight();
        } else {
            return 0;
        }
    }
	
	/**
	 * Paints the animation anchored at its top left corner.
	 */
	public void paintContent(Graphics g, int x, int y, int width, int height) {
		animation.paint(g, x, y, Graphics.TOP | Graphics.LEFT);
	}
	
	/**
	 * Starts the animation when the holder is shown.
	 */
	public final void show() {
		super.show();
		animation.onShow();
	}

	
	/**
	 * Stops the animation when the holder is hidden.
	 */
	public final void hide() {
		super.hide();
		animation.onHide();
	}
}
