/*
 * Draws a fixed image, anchored top-left, at its scrolled position without a clip check. Kind -1
 * keeps it out of MenuScreen's selectable list, and its zero size adds only its y to the content
 * height.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageItem extends Drawable
{
    private Image image;
    
    public ImageItem(final int id, final int x, final int y, final Image image) {
        super(id);
        this.x = x;
        this.y = y;
        this.width = 0;
        this.height = 0;
        this.image = image;
        this.kind = -1;
    }
    
    public final void paint(final Graphics graphics, final boolean selected, final int scrollY, final boolean active) {
        graphics.drawImage(this.image, this.x, this.y - scrollY, 20);
    }
}
