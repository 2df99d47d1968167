package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Пустой<br>слой
 */
public final class BlankLayer extends Drawable {

	public final void paint(final Graphics g, final boolean horizontal, final int selected, final boolean alternating) {
		
	}
}
