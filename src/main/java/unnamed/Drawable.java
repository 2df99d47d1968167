package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * An item of a menu screen: position, size and kind (1 selectable, 0 shown inactive, -1 label or picture)
 */
public abstract class Drawable {

	public int id;
	public int x;
	public int y;
	public int width;
	public int height;
	public int kind;

	public static int clipTop;
	public static int clipBottom;

	public Drawable() {
	}

	public Drawable(final int id) {
		this.id = id;
	}

	/** The vertical band in which scrolled content is drawn */
	public static void setClip(final int x, final int top, final int width, final int bottom) {
		clipTop = top;
		clipBottom = bottom;
	}

	public abstract void paint(Graphics g, boolean selected, int scrollY, boolean active);

	public boolean handleKey(final int key) {
		return false;
	}
}
