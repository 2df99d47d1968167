package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;

/**
 * The screen that GameCanvas draws and hands input to
 */
public abstract class BaseCanvas2 {

	/** The text entry form that an InputField fills */
	public static TextBox inputForm;

	/** The held key that text screens scroll by */
	public int keyCode;

	public abstract void draw(Graphics graphics);

	public abstract void handlePress(int x, int y);

	public abstract void handleRelease(int x, int y);

	/**
	 * Key codes are the phone's: negative for the soft, fire and arrow keys, the character code
	 * for digits.
	 */
	public abstract void handleKey(int key);

	public abstract void showError(String message, byte type);

	public abstract void setScreen(byte screenId);
}
