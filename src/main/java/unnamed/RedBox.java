/*
 * A box style that can fill a rectangle in red; getDefaultValue always returns zero.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class RedBox extends BoxStyle {
	public RedBox(BoxStyle bs) {
		super(bs);
	}

	public void fillRedRect(Graphics g, int x, int y, int w, int h) {
		g.setColor(0xffff0000);
		g.fillRect(x, y, w, h);
	}
	
	public static int getDefaultValue(){
		return 0;
		
	}
}
