/*
 * Draws one menu row each frame through paint, which the three constructors prepare and initLayout
 * finishes with fixed offsets. Rows of kind -1 are plain black labels, and kind 0 rows are drawn
 * grey. Other kinds slide down from y 36 to their own y and, when selected, draw a highlight image
 * and may run a marquee. The static baseX is shared by every entry and rewritten by each non -1
 * entry constructed, so getRightEdge reflects the last one built. Marquee progress is kept per
 * instance and advances once per paint call, so the repaint rate sets the scroll speed.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuEntry extends Drawable {

    public String label;
    private int maxWidth;
    private int textWidth;

    private boolean compact;
    private boolean scrolls;
    private boolean wasSelected = false;
    private byte alignment;

    private Image icon;
    /**
     * Second copy of the label that trails the scrolling one; an empty string means no copy is on
     * screen, and paint uses that as its state flag.
     */
    private String overflowText = "";
    /**
     * Pixel offsets from x of the trailing copy and of the main label; both drop by scrollStep on
     * every selected paint.
     */
    private int overflowOffset;
    private int scrollOffset;
    private int scrollStep;
    /**
     * x minus 2 of the last non -1 entry built; the highlight image is drawn here for whichever
     * entry is selected.
     */
    private static int baseX;

    private int wrapWidth;
    public int clipWidth;
    public int textYOffset;
    public int iconX;
    public int iconYOffset;
    /**
     * Drawn y during the slide-in: it starts at 36 and grows by slideSpeed each paint until
     * clamped to y. For example, y 100 gives 53, 70, 87, then 100.
     */
    private int slidePos;
    private int slideSpeed;

    public MenuEntry(int id, String labelText, int x, int y,
            byte align, byte entryType) {
        super(id);
        this.label = labelText;
        this.x = x;
        this.y = y;
        this.alignment = align;
        this.width = TextUtils.fontWidth;
        this.height = TextUtils.fontHeight;
        this.kind = entryType;
        this.compact = false;
        this.icon = null;
        this.scrolls = false;
        if (this.kind != -1) {
            this.slidePos = 36;
            this.slideSpeed = 17;
            baseX = this.x - 2;
        }
        initLayout();
    }

    public MenuEntry(int id, String labelText, int x, int y,
            byte align, byte entryType, boolean compact) {
        super(id);
        this.label = labelText;
        this.x = x;
        this.y = y;
        this.alignment = align;
        this.width = TextUtils.fontWidth;
        this.height = TextUtils.fontHeight;
        this.kind = entryType;
        this.compact = compact;
        // Compact rows ignore the given x; it is overridden before baseX and initLayout read it,
        // so both use 8.
        if (this.compact) {
            this.x = 8;
        }
        this.icon = null;
        this.scrolls = false;
        if (this.kind != -1) {
            this.slidePos = 36;
            this.slideSpeed = 17;
            baseX = this.x - 2;
        }
        initLayout();
    }

    public MenuEntry(int id, String labelText, int x, int y,
            byte align, byte entryType, Image iconImg, int maxW) {
        super(id);
        this.label = labelText;
        this.x = x;
        this.y = y;
        this.alignment = align;
        this.width = TextUtils.fontWidth;
        this.height = TextUtils.fontHeight;
        this.kind = entryType;
        this.compact = false;
        this.icon = iconImg;
        // Without an icon the text moves to x 8; this is done before initLayout so iconX follows
        // the final x.
        if (this.icon == null) {
            this.x = 8;
        }
        this.scrolls = true;
        // Measured once; paint compares it with maxWidth to decide whether the marquee runs.
        this.textWidth = TextUtils.measureText(labelText);
        this.maxWidth = maxW;
        this.scrollOffset = 0;
        // The trailing copy starts at the right edge of the clip width.
        this.overflowOffset = this.maxWidth;
        if (this.kind != -1) {
            this.slidePos = 36;
            this.slideSpeed = 17;
            this.scrollStep = 5;
            baseX = this.x - 2;
        }
        initLayout();
    }

    /**
     * Fixed layout constants; iconX depends on x, so the constructors call this only after any
     * override of x.
     */
    private void initLayout() {
        this.wrapWidth = 40;
        this.clipWidth = 206;
        this.textYOffset = -2;
        this.iconX = this.x - 19;
        this.iconYOffset = -1;
    }

    public final void paint(Graphics g, boolean selected,
            int scrollY, boolean active) {
        // Losing selection rewinds the marquee, so the label starts from its left end the next
        // time it is selected.
        if (this.wasSelected && !selected) {
            this.scrollOffset = 0;
            this.overflowOffset = this.maxWidth;
            this.overflowText = "";
        }
        this.wasSelected = selected;

        // Kind -1 rows skip the slide-in and are drawn three pixels above y; any drawing exception
        // is printed and the frame goes on.
        if (this.kind == -1) {
            try {
                if (this.y - scrollY >= clipTop &&
                        this.y - scrollY <=
                        clipBottom - this.height) {
                    g.setColor(0);
                    TextUtils.drawGlyphText(
                            g,
                            ImageRegistry.menuTextImage,
                            this.label,
                            this.x, this.y - 3 - scrollY,
                            this.width, this.height,
                            32, this.alignment,
                            TextUtils.asciiWidths);
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }

        // The slide advances even when the row is off screen, so rows scrolled out of view still
        // finish arriving.
        this.slidePos += this.slideSpeed;
        if (this.slidePos >= this.y) {
            this.slidePos = this.y;
        }

        // The row is visible only if its top, after the scroll offset, lies between clipTop and
        // clipBottom minus its height.
        if (this.y - scrollY < clipTop ||
                this.y - scrollY > clipBottom - this.height) {
            return;
        }

        if (this.kind == 0) {
            g.setColor(192, 192, 192);
            TextUtils.drawGlyphText(
                    g,
                    ImageRegistry.menuTextInactiveImage,
                    this.label, this.x,
                    this.slidePos + this.textYOffset - scrollY,
                    this.width, this.height, 32,
                    this.alignment,
                    TextUtils.asciiWidths);
            if (this.icon != null) {
                g.drawImage(this.icon, this.iconX,
                        this.slidePos + this.iconYOffset - scrollY, 20);
            }
            return;
        }

        if (selected) {
            g.setColor(16777215);
            // The highlight appears only once the slide-in has reached y.
            if (this.slidePos == this.y) {
                g.drawImage(
                        ImageRegistry.vfImage,
                        baseX, this.y - 2 - scrollY, 20);
            }

            // Marquee: scroll a too-long label and wrap it around with a trailing copy
            if (this.scrolls && this.textWidth >= this.maxWidth) {
                // Spawn the trailing copy once the label's right end plus the wrapWidth gap has
                // passed maxWidth. With maxWidth 100, textWidth 150 and step 5, this happens at
                // offset -95, where the copy starts at 100, so the copies sit 195 pixels apart.
                if (this.textWidth + this.scrollOffset +
                        this.wrapWidth < this.maxWidth &&
                        this.overflowText.equals("")) {
                    this.overflowText = this.label;
                    this.overflowOffset = this.maxWidth;
                }
                // Once the main label has scrolled fully out (offset -155 in the example), the
                // trailing copy becomes the main label at its current offset, 40, and the copy
                // slot is freed.
                if (-1 * this.scrollOffset > this.textWidth) {
                    this.label = this.overflowText;
                    this.overflowText = "";
                    this.scrollOffset = this.overflowOffset;
                }
                // Marquee text is positioned at y rather than slidePos.
                TextUtils.drawClippedGlyphsMixed(
                        g,
                        ImageRegistry.menuTextOverImage,
                        this.label,
                        this.x + this.scrollOffset,
                        this.y + this.textYOffset - scrollY,
                        this.width, this.height, 32,
                        this.alignment,
                        TextUtils.asciiWidths,
                        this.x,
                        this.y + this.textYOffset - scrollY,
                        this.maxWidth,
                        ImageRegistry.menuTextOverImage.getHeight() * 5);
                this.scrollOffset -= this.scrollStep;
                if (!this.overflowText.equals("")) {
                    TextUtils.drawClippedGlyphs(
                            g,
                            ImageRegistry.menuTextOverImage,
                            this.overflowText,
                            this.x + this.overflowOffset,
                            this.y + this.textYOffset - scrollY,
                            this.width, this.height, 32,
                            this.alignment,
                            TextUtils.asciiWidths,
                            this.x,
                            this.y + this.textYOffset - scrollY,
                            this.maxWidth,
                            ImageRegistry.menuTextOverImage.getHeight() * 5);
                    this.overflowOffset -= this.scrollStep;
                }
            } else {
                // Labels that fit, and non-scrolling entries, are cut to clipWidth with an
                // ellipsis instead.
                TextUtils.drawGlyphText(
                        g,
                        ImageRegistry.menuTextImage,
                        TextUtils.truncateText(
                                this.label, this.clipWidth, "...",
                                TextUtils.asciiWidths, 32),
                        this.x,
                        this.slidePos + this.textYOffset - scrollY,
                        this.width, this.height, 32,
                        this.alignment,
                        TextUtils.asciiWidths);
            }
            if (this.icon != null) {
                g.drawImage(this.icon, this.iconX,
                        this.slidePos + this.iconYOffset - scrollY, 20);
            }
        } else {
            // Unselected rows are drawn in black with the same truncation.
            g.setColor(0);
            TextUtils.drawGlyphText(
                    g,
                    ImageRegistry.menuTextImage,
                    TextUtils.truncateText(
                            this.label, this.clipWidth, "...",
                            TextUtils.asciiWidths, 32),
                    this.x,
                    this.slidePos + this.textYOffset - scrollY,
                    this.width, this.height, 32,
                    this.alignment,
                    TextUtils.asciiWidths);
            if (this.icon != null) {
                g.drawImage(this.icon, this.iconX,
                        this.slidePos + this.iconYOffset - scrollY, 20);
            }
        }
    }

    /**
     * Where the shared highlight image ends, less two pixels, measured from the static baseX.
     */
    public static int getRightEdge() {
        return baseX +
                ImageRegistry.vfImage.getWidth() - 2;
    }
}
