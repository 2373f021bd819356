package unnamed;

import com.veltenia.brochure.MIDlet;
import com.veltenia.midlet.GekkoMIDlet;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * This class implements a carousel.
 *
 */
public final class Carousel extends Widget implements Animated {
	/** Keeps track of the direction we are moving */
	private int direction;
	// Index of the selected item
    private static int selectedIndex = 1;
	/**
	 * Timer of the 500 ms slide animation
	 */
	private Tween timer;
	
	/**
	 * Keeps the lateral move offset for the animations of sliding images
	 */
	private int slideOffset;

	 private int elapsed = 0;
	// Animation phase, reset when an animation starts
    private int scrollPhase = -1;

	/**
	 * True, if the scroll animation is running
	 */
	private boolean scrolling = false;
    
	private Image prevIcon;
	private int prevX, prevY;

    private Image centerPreview;
	private int centerX, centerY;

    private Image nextIcon;
	private int nextX, nextY;

	// Cache for images loaded by the carousel.
	private Hashtable imageCache = new Hashtable();
	
	private CarouselItem items[] = null; // carousel items
	
	// Icon and preview sizes in pixels
	private int iconSize = 0, previewSize = 0;
	/*Gap depending on the width of the phone*/
	private int gap = 0;
	
	/**
	 * Initializes animator 
	 */
	public Carousel() {
        timer = new Tween(1, 500);
	}

	public final void handleKey(int keyCode, int gameAction) {
		if ((gameAction != Canvas.RIGHT && gameAction != Canvas.LEFT) || !timer.isFinished()) {
			// Not a scroll key, or we are animating and cannot accept any new input yet
			super.handleKey(keyCode, gameAction);
            return;
		}
        // Check for left or right scroll animations depending on key pressed
		switch (gameAction) { 
                case Canvas.LEFT:
                    this.direction = Canvas.LEFT; // Store that we are moving that way
                    selectedIndex = (selectedIndex == 0) ? items.length - 1 : selectedIndex - 1;
                    centerPreview = (Image)imageCache.get(items[selectedIndex].previewKey);
					if (selectedIndex == 0) {
                    	prevIcon = (Image)imageCache.get(items[items.length - 1].iconKey);
                    } else {
                    	prevIcon = (Image)imageCache.get(items[(selectedIndex - 1)].iconKey);
                    	
					}
                    if (selectedIndex == items.length - 1) {
                		nextIcon = (Image)imageCache.get(items[0].iconKey);
					} else {
						nextIcon = (Image)imageCache.get(items[(selectedIndex + 1)].iconKey);
					}
                    
                    // Is the animation already running. Have to prevent multiple animations from happening at the same time
                    if(this.scrolling){
                    	GekkoMIDlet.getCurrentView().midlet.updateCurrent();
                    }else{ // Start the sliding animation code

                          startScroll();
                        
                          startAnimation(); // Stay awake until we are finished sliding
                    }
                    
		
				break;
			case Canvas.RIGHT:
				this.direction = Canvas.RIGHT; // Store that we are moving that way
				// Decide which item to center, wrapping around at the end
				this.selectedIndex = (this.selectedIndex + 1) % this.items.length;
				
				// finally get hold of the preview image to paint in the middle
				this.centerPreview = (Image)imageCache.get(this.items[this.selectedIndex].previewKey);
				
				// Decide what icons to show beside it
                if (selectedIndex == 0) {
                	prevIcon = (Image)imageCache.get(items[items.length - 1].iconKey);
                } else {
                	prevIcon = (Image)imageCache.get(items[(selectedIndex - 1)].iconKey);
				}
                if (selectedIndex == items.length - 1) {
            		nextIcon = (Image)imageCache.get(items[0].iconKey);
				} else {
					nextIcon = (Image)imageCache.get(items[(selectedIndex + 1)].iconKey);
				}

                // Is the animation already running. Have to prevent multiple animations from happening at the same time
                if(this.scrolling){
                	GekkoMIDlet.getCurrentView().midlet.updateCurrent();
                }else{ // Start the sliding Animation code                               
                	
                	startScroll();
                	
                    startAnimation(); // Stay awake until we are finished sliding
                	
                }

                break;
		}
	}
	
	public final void onTap(int x, int y) {
		if (!this.timer.isFinished()) return; // Don't fire off pointer events during animations
		if (x >= this.prevX && x <= (this.prevX + this.prevIcon.getWidth()) &&
			y >= this.prevY && y <= (this.prevY + this.prevIcon.getHeight())) {
				this.handleKey(-5, Canvas.LEFT);
		}
		if (x >= this.nextX && x <= (this.nextX + this.nextIcon.getWidth()) &&
			y >= this.prevY && y <= (this.nextY + this.nextIcon.getHeight())) {
				this.handleKey(-5, Canvas.RIGHT);
		}
		if (x >= this.centerX && x <= (this.centerX + this.centerPreview.getWidth()) &&
			y >= this.centerY && y <= (this.centerY + this.centerPreview.getHeight())) {
				this.handleKey(-5, Canvas.FIRE);
		}
	} 

	private void startScroll() {
		timer.reset(1, 500, slideOffset, 0);
	}
	
	/**
	 * Draw the current carousel item horizontally centered, with the left and
	 * right items at the borders. The preview is drawn in the center only when
	 * no slide offset is active.
	 * 
	 * @param g
	 * @param x, x-coordinate upper left bound
	 * @param y,  y-coordinate upper left bound
	 * @param width, width of the area in pixels
	 * @param height, height of the area in pixels
	 * 
	 */
	public final void paintContent(Graphics g, int x, int y, int width, int height) {
		int indexM1 = 0, index0 = 0, indexP1 = 0;
		index0 = selectedIndex;
			 
		// Handle unlimited scrolling, endpoints here
		if (selectedIndex == 0) {
			indexM1 = items.length - 1;
			indexP1 = selectedIndex + 1;
		}
		if (selectedIndex == items.length - 1) {
			indexP1 = 0;
			indexM1 = selectedIndex - 1;
		}
		if (selectedIndex > 0 && selectedIndex < items.length - 1) {
			indexM1 = selectedIndex - 1;
			indexP1 = selectedIndex + 1;
		}
		
		
		if (items.length==1){

             selectedIndex = 0;
		}
		
		if (items.length==1) {
			index0 = 0;
			indexM1 = 0;
			indexP1 = 0;
		}
		
		Image imgM1 = ImageUtils.loadCachedImage(imageCache, "icon", items[indexM1].iconKey, iconSize, iconSize);
		prevIcon = imgM1;
		Image imgP1 = ImageUtils.loadCachedImage(imageCache, "icon", items[indexP1].iconKey, iconSize, iconSize);
		nextIcon = imgP1;
		Image img0 = ImageUtils.loadCachedImage(imageCache, "icon", items[index0].iconKey, iconSize, iconSize);
		Image preview = ImageUtils.loadCachedImage(imageCache, "preview", items[index0].previewKey, previewSize, previewSize);
		centerPreview = preview;
		
		int center = gap + iconSize + gap ;
		
		if (direction == Canvas.RIGHT) {
		
			// Draw items at various offsets to both side of center item
			g.drawImage(imgP1, gap + iconSize + gap + previewSize + gap, y + height / 2, Graphics.LEFT | Graphics.VCENTER);
			g.drawImage(imgM1, gap +  elapsed, y + height / 2, Graphics.LEFT | Graphics.VCENTER);
			if (center == (center + elapsed)) {
				// No offset left, the preview is shown in the center
				g.drawImage(preview, GekkoMIDlet.getWidth() / 2, y + height / 2, Graphics.HCENTER | Graphics.VCENTER);
			} else {
				// The center icon is actively sliding in
				g.drawImage(img0, center + (previewSize/2 - iconSize/2) + elapsed, y + height / 2, Graphics.LEFT | Graphics.VCENTER);
			}
		} else if (direction == Canvas.LEFT) {
			
			      g.drawImage(imgM1, gap, y + height / 2, Graphics.LEFT | Graphics.VCENTER);
				g.drawImage(imgP1, gap + iconSize + gap + previewSize + gap - elapsed, y + height / 2, Graphics.LEFT | Graphics.VCENTER);
			
			if (center == (center - elapsed)) {
				
				// No offset left, the preview is shown in the center
				g.drawImage(preview, GekkoMIDlet.getWidth() / 2, y + height / 2, Graphics.HCENTER | Graphics.VCENTER);
			} else {
					// The center icon is actively sliding in
				g.drawImage(img0, center + previewSize/2 - iconSize/2 - elapsed, y + height / 2, Graphics.LEFT | Graphics.VCENTER);
			}
		} else { // No direction yet
			g.drawImage(imgM1, gap , y + height / 2, Graphics.LEFT | Graphics.VCENTER);
			g.drawImage(imgP1, gap + iconSize + gap + previewSize + gap  - elapsed, y + height / 2, Graphics.LEFT | Graphics.VCENTER);
			g.drawImage(preview, GekkoMIDlet.getWidth() / 2, y + height / 2, Graphics.HCENTER | Graphics.VCENTER);
		}
		// Update position data for pointer handling
		prevX = gap;
		nextX = gap + iconSize + gap + previewSize + gap;
		centerX = GekkoMIDlet.getWidth()/2 - previewSize/2;
		
		prevY = y + height / 2 - imgM1.getHeight() / 2;
		nextY = prevY;
		centerY = y + height / 2 - preview.getHeight() / 2;
		
		g.setColor(MIDlet.headerStyle.getBackColor(false));
		
		// Paint the item label centered below the preview image
		String text = fitLabel(this.items[this.selectedIndex].label, g);
		int textWidth = measureLabel(g, text);

		
		TextPainter.drawText(g, text, (GekkoMIDlet.getWidth()/2) - (textWidth / 2),
				y + height / 2 + previewSize / 2   + 5,GameView.currentPage.getAvailableHeight(), 0, MIDlet.headerStyle, false);
	}
	
	private String fitLabel(String label, Graphics g) {
            StringBuffer res = null;

            boolean bold = false;
            boolean italic = false;

            if (containsAny(label, "<i>" ,"<I>")) {
                italic = true;
                    label = replaceAll(label,"<i>", "");
                    label = replaceAll(label,"</i>", "");
                    label = replaceAll(label,"<I>", "");
                    label = replaceAll(label,"</I>", "");
            }

            if (containsAny(label, "<b>" ,"<B>")) {
                bold = true;
                    label = replaceAll(label,"<b>", "");
                    label = replaceAll(label,"</b>", "");
                    label = replaceAll(label,"<B>", "");
                    label = replaceAll(label,"</B>", "");
            }

            String textString = label;
            String dots = " ...";
            int dw = measureLabel(g, dots);
            int width = measureLabel(g, textString);
            
            int reserved = dw*3 + dw/2;
            
            if (width <= GameView.currentPage.getAvailableHeight() - reserved) {
            	res = new StringBuffer(textString);
            } else {
                while (width >= GameView.currentPage.getAvailableHeight() - reserved) {
                        textString = textString.substring(0, textString.length() - 1);
                        width = measureLabel(g, textString);
                }
                res = new StringBuffer(textString).append("...");
            }

            if (italic) {
                    res.insert(0, "<i>");
                    res.append("</i>");
            }
            if (bold) {
                    res.insert(0, "<b>");
                    res.append("</b>");
            }

            return res.toString();
    } 
	
	private int measureLabel(Graphics g, String label) {
		int measure = 0;

		if (containsAny(label, "<b>" ,"<B>")) measure++;
		if (containsAny(label, "<i>" ,"<I>")) measure++;
		if (containsAny(label, "<i>" ,"<I>") && containsAny(label, "<b>" ,"<B>")) measure++;

		label = replaceAll(label,"<b>", "");
		label = replaceAll(label,"</b>", "");
		label = replaceAll(label,"<B>", "");
		label = replaceAll(label,"</B>", "");
		label = replaceAll(label,"<i>", "");
		label = replaceAll(label,"</i>", "");
		label = replaceAll(label,"<I>", "");
		label = replaceAll(label,"</I>", "");
		
		measure += g.getFont().stringWidth(label);
		
		return measure;
	}
	
	/**
	 * @param s String to eval
	 * @param o1 first string to look for
	 * @param o2 second string to look for
	 * @return true if any string is found else false
	 */
	private static boolean containsAny(String s, String o1, String o2) {
		if(s.indexOf(o1) != -1 || s.indexOf(o2) != -1) return true;
		else return false;

	}
	

	/**
	 * Replaces old String in orig with newString.
	 * @param orig original complete string
	 * @param old sub string to replace 
	 * @param newString replacement string
	 * @return new String
	 */
	private static String replaceAll(String orig, String old, String newString) {
		StringBuffer strbuff = new StringBuffer();
		int pos, start;
		// retrive start supString
		start = 0 ;
		pos = orig.indexOf(old) ;
		int oldLength = old.length() ;
		while( pos != -1 ) {
			strbuff.append(orig.substring(start, pos)).append(newString) ;
			start = pos + oldLength ;
			pos = orig.indexOf(old, start) ;
		}
	    // pick up end
		strbuff.append(orig.substring(start, orig.length())) ;
		return strbuff.toString();
	}	
	
	public final long nextDelay() {
		final long targetTime = System.currentTimeMillis();

		elapsed = timer.current();

		if(timer.isFinished()) stopAnimation();
		GekkoMIDlet.getCurrentView().midlet.updateCurrent();
				
		// Call again in 50 ms
		return (targetTime + 50L);
	}

        
	private void startAnimation() {
		if (scrollPhase > -2) {
            scrollPhase = 0;
        }
		timer.start();
		GekkoMIDlet.getCurrentView().addRefresher(this);
	}

	private void stopAnimation() {
		GekkoMIDlet.getCurrentView().removeRefresher(this);
	}

        
	/**
	 * Stops the animation when the carousel is hidden.
	 */
	public final void hide() {
		super.hide();

		this.stopAnimation();
	}


	public static int getSelectedIndex(){
		return selectedIndex;
	}

	public final int getContentHeight(){
		
		int screenHeight = GekkoMIDlet.getHeight();
		screenHeight -= MIDlet.menuHeight + MIDlet.bottomBarHeight;
		
		iconSize = (GekkoMIDlet.getWidth()*59)/240;
		
		previewSize = (GekkoMIDlet.getWidth()*98)/240;
	
		gap = GekkoMIDlet.getWidth() - ((iconSize * 2) + previewSize);
		
		gap = gap/4;

		// Distance an item slides during one animation
		slideOffset = (previewSize/2) + (iconSize/2) + gap;
		screenHeight =  screenHeight - (parent.getInnerBorder(16) 
				+ parent.getInnerBorder(32) + parent.getOuterBorder(16) 
				+ parent.getOuterBorder(32) + getInnerBorder(16)
				 + getInnerBorder(32) + getOuterBorder(16) 
				+ getOuterBorder(32));
		return screenHeight;
	
		 
	}
	
	   public final void paintBackground(Graphics g, int x,
	            int y, int width, int height, Bounds clip) {
	    }

	    public final void paintForeground(Graphics g, int x, int y,
	            int width, int height, Bounds clip) {
	    }



		public final void setItems(CarouselItem[] items) {
                  this.items = items;
                  // A selection left by a longer carousel starts again at the first item.
                  if (selectedIndex >= items.length) {
                      selectedIndex = 0;
                  }
                  // Sizes the icon and the preview before they are loaded into the cache.
                  getContentHeight();
                  
                  for (int i = 0; i < this.items.length; i++) {
                	  ImageUtils.loadCachedImage(imageCache, "icon", items[i].iconKey, iconSize, iconSize);
                	  ImageUtils.loadCachedImage(imageCache, "preview", items[i].previewKey, previewSize, previewSize);
				  
				}
                  
		}
}
