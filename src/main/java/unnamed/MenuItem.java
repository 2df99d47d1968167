/*
 * A menu entry drawn as text from a glyph strip image with an underline beneath it. Its pixel
 * width is measured once in the constructor from TextUtils.asciiWidths and stored for sizing the
 * underline.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MenuItem extends Drawable {
	public String text;
	private int textWidth;
	private byte fontStyle;
	private static short[] nonAsciiCharCodes = new short[0];

	public MenuItem(int id, String text, int x, int y, byte fontStyle) {
		super(id);
		this.id = id;
		this.text = text;
		this.textWidth = this.measureWidth(this.text);
		this.x = x;
		this.y = y;
		this.fontStyle = fontStyle;
		// width and height hold the font cell size passed to drawGlyphText, not the text extent;
		// textWidth covers that.
		this.width = TextUtils.fontWidth;
		this.height = TextUtils.fontHeight;
		super.kind = 1;
	}

	public final void paint(Graphics graphics, boolean selected, int scrollOffset, boolean active) {
		// The item is drawn only if it fits entirely inside the clip band after scrolling. For
		// example, y 100 with scrollOffset 40 draws at 60 when clipTop <= 60 <= clipBottom -
		// height.
		if (this.y - scrollOffset >= Drawable.clipTop && this.y - scrollOffset <= Drawable.clipBottom - this.height) {
			// The selected state uses the highlight glyph image and its own underline colour;
			// otherwise the plain image is used.
			if (selected) {
				graphics.setColor(16776960);
				graphics.drawLine(this.x, this.y + this.height - 4 - scrollOffset, this.x + this.textWidth, this.y + this.height - 4 - scrollOffset);
				graphics.setColor(16777215);
				TextUtils.drawGlyphText(graphics, ImageRegistry.menuTextOverImage, this.text, this.x, this.y - 3 + 1 - scrollOffset, this.width,
						this.height, 32, this.fontStyle, TextUtils.asciiWidths);
			} else {
				graphics.setColor(255);
				graphics.drawLine(this.x, this.y + this.height - 4 - scrollOffset, this.x + this.textWidth, this.y + this.height - 4 - scrollOffset);
				graphics.setColor(0);
				TextUtils.drawGlyphText(graphics, ImageRegistry.menuTextImage, this.text, this.x, this.y - 3 + 1 - scrollOffset, this.width,
						this.height, 32, this.fontStyle, TextUtils.asciiWidths);
			}

		}
	}

	/**
	 * Characters below 193 index the width table from space (32), and each adds its width minus
	 * one; for example, "AB" with widths 8 and 7 gives 13. Characters below 32 would index before
	 * the table.
	 */
	public final int measureWidth(String value) {
		int width = 0;

		for (int index = 0; index < value.length(); ++index) {
			if (value.charAt(index) < 193) {
				width += TextUtils.asciiWidths[value.charAt(index) - 32] - 1;
			} else {
				width += charWidth(value.charAt(index), TextUtils.asciiWidths);
			}
		}

		return width;
	}

	/**
	 * Widths for listed codes sit at the end of the table in list order; a code that is not listed
	 * adds 0.
	 */
	private static int charWidth(char character, byte[] widths) {
		for (int index = 0; index < nonAsciiCharCodes.length; ++index) {
			if (nonAsciiCharCodes[index] == character) {
				return widths[widths.length - nonAsciiCharCodes.length + index];
			}
		}

		return 0;
	}
}
