/*
 * Draws one character as a menu row that slides down into place. Each paint moves the drawn y by a
 * fixed step until it reaches the row's y. The shared static animate flag decides at construction
 * whether a new item starts above its row or appears there at once.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class CharItem extends Drawable
{
    private int slideStep; // Schrittweite der Animation pro Frame
    public char character;
    private byte charWidth;
    private int slideY; // y-Position für die Slide-Animation
    public static boolean animate; // false = keine Animation
    
    public CharItem(final int id, final char character, final int x, final int y, final byte charWidth, final byte kind, final boolean flag) {
        super(id);
        this.character = character;
        this.x = x;
        this.y = y;
        this.charWidth = charWidth;
        this.width = TextUtils.fontWidth;
        this.height = TextUtils.fontHeight;
        this.kind = kind;
        // Only items whose kind is not -1 get a slide start and step; for the others the step
        // stays 0.
        if (this.kind != -1) {
            this.slideY = 36; // Startposition
            this.slideStep = 17; // Schrittweite pro Frame
        }
        // This runs after the kind branch, so with animate off it overrides the start position for
        // every item.
        if (!CharItem.animate) {
            this.slideY = this.y; // Sofort an der Zielposition
        }
    }
    
    static {
        CharItem.animate = false;
    }
    
    public final void paint(final Graphics graphics, final boolean selected, final int scrollY, final boolean active) {
        // Example: with y 100, start 36 and step 17, the drawn y goes 53, 70, 87, then 104 clamped
        // to 100, so the slide ends on the fourth paint.
        this.slideY += this.slideStep;
        if (this.slideY >= this.y) {
            this.slideY = this.y; // Stop am Ziel
        }
        // Draws nothing unless the scrolled row lies wholly inside the clip band set through
        // Drawable.setClip.
        if (this.y - scrollY >= Drawable.clipTop && this.y - scrollY <= Drawable.clipBottom - this.height) {
            graphics.setColor(13546814);
            graphics.drawLine(this.x - 1, this.y + 16 - scrollY, 220, this.y + 16 - scrollY);
            // Kind 0 always uses the inactive glyphs at the sliding position, even when selected.
            if (this.kind == 0) {
                TextUtils.drawGlyphText(graphics, ImageRegistry.menuTextInactiveImage, new StringBuffer().append(this.character).append("").toString(), this.x, this.slideY - 3 + 1 - scrollY, this.width, this.height, 32, this.charWidth, TextUtils.asciiWidths);
            }
            else if (selected) {
                // A selected row uses the highlight glyphs 2 pixels above its row and ignores the
                // slide position.
                final int selectedY = this.y - 2;
                TextUtils.drawGlyphText(graphics, ImageRegistry.menuTextOverImage, new StringBuffer().append(this.character).append("").toString(), this.x, selectedY - 3 + 1 - scrollY, this.width, this.height, 32, this.charWidth, TextUtils.asciiWidths);
            }
            else {
                TextUtils.drawGlyphText(graphics, ImageRegistry.menuTextInactiveImage, new StringBuffer().append(this.character).append("").toString(), this.x, this.slideY - 3 + 1 - scrollY, this.width, this.height, 32, this.charWidth, TextUtils.asciiWidths);
            }
        }
    }
}
