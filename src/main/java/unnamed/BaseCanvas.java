/*
 * Full-screen canvas base that turns the backlight on at construction. It also provides a static
 * table that translates device key codes into the internal codes used by the screens.
 */
package unnamed;

import com.nokia.mid.ui.DeviceControl;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class BaseCanvas extends Canvas {

	public BaseCanvas() {
		this.setFullScreenMode(true);
		// Nokia UI call that sets light 0 to level 100.
		DeviceControl.setLights(0, 100);
	}

	public static boolean active = false;

	public void paint(final Graphics g) {
	}

	/** Переводит код клавиши во внутренний код; неизвестные коды возвращаются без изменений */
	public static int mapKey(int key) {
		switch (key) {
			// The negative device codes and their paired small positive values map to the same
			// internal code, e.g. both -1 and 1 give 21.
			case -1:
			case 1:
				key = 21;
				break;

			case -3:
			case 2:
				key = 22;

				break;

			case -2:
			case 6:
				key = 20;
				break;

			case -4:
			case 5:
				key = 23;
				break;

			case -5:
				key = 12;
				break;

			// The '*' key (42) becomes 41, and the '#' key (35) further down becomes 40.
			case 42:
				key = 41;
				break;

			case -6:
				key = 10;
				break;

			// The digit keys '0' to '9' (48 to 57) keep their own values.
			case 48:
				key = 48;
				break;

			case -7:
				key = 11;
				break;

			case 49:
				key = 49;
				break;

			case 50:
				key = 50;
				break;

			case 51:
				key = 51;
				break;

			case 52:
				key = 52;
				break;

			case 53:
				key = 53;
				break;

			case 54:
				key = 54;
				break;

			case 55:
				key = 55;
				break;

			case 56:
				key = 56;
				break;

			case 57:
				key = 57;
				break;

			case 35:
				key = 40;
				break;

			case -8:
				key = 35;
				break;

			case -10:
				key = 30;
				break;

			// Internal code 31 is the one GameCanvas.keyPressed treats as a request to exit.
			case -11:
				key = 31;
				break;
		}
		return key;
	}

}
