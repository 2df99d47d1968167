/*
 * Drawable that paints nothing, for places that need a layer with no content.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Пустой<br>слой
 */
public final class BlankLayer extends Drawable {

	public final void paint(final Graphics g, final boolean selected, final int scrollY, final boolean active) {
		
	}
}
