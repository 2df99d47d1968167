/*
 * Shows one text field of a menu screen: its label, a frame built from left, repeated middle and
 * right images, and the tail of its text. Keypad digits and clear keys edit the text directly
 * through handleKey. activate opens a phone TextBox in BaseCanvas2.inputForm, and handleCommand
 * later reads that TextBox back into text. Width and height come from ImageRegistry's text box
 * images, so those images must be loaded before a field is built.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.TextBox;

/**
 * A text box of a menu screen with its label above it; mode 1 digits, 2 digits shown as '*', 0 and 4 free text
 */
public final class InputField extends Drawable {

	public String text = "";
	private String label;
	private int maxLength;
	private int displayLength;
	private int mode;

	public InputField(final int id, final String label, final int x, final int y, final int maxLength,
			final int displayLength, final int mode, final byte kind) {
		super(id);
		this.label = label;
		this.x = x;
		this.y = y;
		this.maxLength = maxLength;
		this.displayLength = displayLength;
		this.mode = mode;
		this.kind = kind;
		// Width is the left cap, displayLength middle pieces and the right cap.
		this.width = getWidth();
		this.height = ImageRegistry.textBoxLeftImage.getHeight();
	}

	public final String getText() {
		return text;
	}

	public final boolean isEmpty() {
		return text.length() == 0;
	}

	public final boolean isFull() {
		return text.length() == maxLength;
	}

	public final int getWidth() {
		return ImageRegistry.textBoxLeftImage.getWidth() + displayLength * ImageRegistry.textBoxMiddleImage.getWidth()
				+ ImageRegistry.textBoxRightImage.getWidth();
	}

	/** Digits append while the field is not full, the clear keys delete the last character */
	public final boolean handleKey(final int key) {
		// 48 to 57 are the character codes of '0' to '9', so the key code itself is appended as a
		// character.
		if (key >= 48 && key <= 57 && !isFull()) {
			text = text + (char) key;
			return true;
		}
		// Key 35, the '#' character code, or key 11 removes the last character; on an empty field
		// the key is left unhandled.
		if ((key == 35 || key == 11) && !isEmpty()) {
			text = text.substring(0, text.length() - 1);
			return true;
		}
		return false;
	}

	/** Opens the phone's own text entry for this field in BaseCanvas2.inputForm */
	public final void activate() {
		// Any mode other than 1 or 2 allows free text.
		int constraints = TextField.ANY;
		if (mode == 1) {
			constraints = TextField.NUMERIC;
		} else if (mode == 2) {
			constraints = TextField.NUMERIC | TextField.PASSWORD;
		}
		// The TextBox starts with the current text and is capped at maxLength characters.
		BaseCanvas2.inputForm = new TextBox(label, text, maxLength, constraints);
		BaseCanvas2.inputForm.addCommand(new Command("OK", Command.OK, 1));
		BaseCanvas2.inputForm.addCommand(new Command("Back", Command.BACK, 1));
	}

	/** OK takes the typed text when every character can be drawn; false refuses it */
	public final boolean handleCommand(final Command command) {
		// Commands other than OK, such as Back, return true and leave text unchanged.
		if (command.getCommandType() == Command.OK) {
			String typed = BaseCanvas2.inputForm.getString();
			for (int i = 0; i < typed.length(); i++) {
				// A single character that TextUtils.isCharInSet rejects refuses the whole entry,
				// and text keeps its previous value.
				if (!TextUtils.isCharInSet(typed.charAt(i), ' ')) {
					return false;
				}
			}
			text = typed;
		}
		return true;
	}

	public final void paint(final Graphics g, final boolean selected, final int scrollY, final boolean active) {
		int top = y - scrollY;
		// The field is drawn only when it fits entirely between clipTop and clipBottom. Example:
		// with height 20 and clipBottom 200, top values up to 180 are drawn.
		if (top < clipTop || top > clipBottom - height) {
			return;
		}
		g.setColor(0);
		if (label.length() > 0) {
			TextUtils.drawGlyphText(g, ImageRegistry.menuTextImage, label, x, top - TextUtils.fontHeight + 2,
					TextUtils.fontWidth, TextUtils.fontHeight, 32, 2, TextUtils.asciiWidths);
		}
		Image left = selected ? ImageRegistry.textBoxLeftActiveImage : ImageRegistry.textBoxLeftImage;
		Image middle = selected ? ImageRegistry.textBoxMiddleActiveImage : ImageRegistry.textBoxMiddleImage;
		Image right = selected ? ImageRegistry.textBoxRightActiveImage : ImageRegistry.textBoxRightImage;
		// Anchor 20 is Graphics.TOP | Graphics.LEFT.
		g.drawImage(left, x, top, 20);
		int boxX = x + left.getWidth();
		for (int i = 0; i < displayLength; i++) {
			g.drawImage(middle, boxX + i * middle.getWidth(), top, 20);
		}
		g.drawImage(right, boxX + displayLength * middle.getWidth(), top, 20);
		// Only the last displayLength characters are shown, so long text scrolls left. Example:
		// displayLength 5 and "1234567" show "34567".
		String shown = text.length() > displayLength ? text.substring(text.length() - displayLength) : text;
		if (mode == 2) {
			// The mask has 16 asterisks, so this needs displayLength of at most 16.
			shown = "****************".substring(0, shown.length());
		}
		TextUtils.drawGlyphText(g, ImageRegistry.menuTextImage, shown, boxX + 1, top + 2, TextUtils.fontWidth,
				TextUtils.fontHeight, 32, 2, TextUtils.asciiWidths);
	}
}
