/*
 * Plays a looping sequence of scaled frames. onShow registers it with the current view as a
 * refresher that calls nextDelay, and onHide removes it. Painting and the preferred sizes all use
 * the frame at frameIndex, and a null frame paints nothing and measures zero.
 */
package unnamed;

import com.veltenia.midlet.GekkoMIDlet;

import javax.microedition.lcdui.Graphics;

public final class FrameAnimation extends VisualItem implements Animated
{
    /**
     * The frames of the animation.
     */
    private ScaledImage[] frames = null;
    /**The index of the currently displayed frame*/
    private int frameIndex = 0;
    /*The delay in milliseconds after each frame.*/
    private int[] delays;
    
    public FrameAnimation(ScaledImage[] frames, int[] delays)
    {
        super();
        frameIndex = 0;
        this.frames = frames;
        this.delays = delays;
    }
    
    private ScaledImage currentFrame(){
      return frames[frameIndex];
    }

    public final void paint(Graphics g, int x, int y, int anchor) {    	
        if(currentFrame() == null) { return; }
        currentFrame().paint(g, x, y, anchor);
    }
    
    public final long nextDelay() {
        final long now = System.currentTimeMillis();

        // Wraps to the first frame after the last, so with three frames the index runs 0, 1, 2, 0.
        frameIndex++;
        frameIndex = (frameIndex % frames.length);
        PageInfo.midlet.updateCurrent();
        // Returns an absolute time, not a wait length. The delay used belongs to the frame just
        // made current, so delays needs an entry for every frame.
        return (now + delays[frameIndex]);
    }
    
    public final void onShow() {
    	GekkoMIDlet.getCurrentView().addRefresher(this);
    }

    public final void onHide() {
    	GekkoMIDlet.getCurrentView().removeRefresher(this);
    }
    
    public final int getPreferredHeight() {
    	return currentFrame() != null ? currentFrame().getPreferredHeight() : 0;
    }
    
    public final int getPreferredWidth() {
    	return currentFrame() != null ? currentFrame().getPreferredWidth() : 0;
    }
}
