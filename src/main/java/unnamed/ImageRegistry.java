/*
 * Static holder for the images the menus draw, each loaded from a resource path through
 * TextUtils.getImage. loadOpeningImages fills the small opening set and sets loaded. loadAllImages
 * loads the larger menu set later. releaseOpeningImages drops the opening set by nulling its
 * fields. Each group runs in one try block, so an exception logs a stack trace and leaves that
 * image and every later field in the group unassigned.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageRegistry {
	/**
	 * Each field stays null until its loader assigns it, so drawing code that reads it earlier
	 * gets null.
	 */
	public static Image openingImage;
	public static Image casinoOpeningImage;
	public static Image iconsImage;
	public static Image iconsShineImage;
	public static Image anyKeyImage;
	public static Image arrowRightImage;
	public static Image arrowLeftImage;
	public static Image arrowUpInactiveImage;
	public static Image arrowDownInactiveImage;
	public static Image spareImage;
	public static Image backgroundImage;
	public static Image loadingBarImage;
	public static Image vfImage;
	public static Image errorImage;
	public static Image textBoxLeftImage;
	public static Image textBoxRightImage;
	public static Image textBoxMiddleImage;
	public static Image textBoxMiddleActiveImage;
	public static Image textBoxLeftActiveImage;
	public static Image textBoxRightActiveImage;
	public static Image mediumButtonImage;
	public static Image menuTextImage;
	public static Image menuTextInactiveImage;
	public static Image menuTextOverImage;
	public static Image headlineTextImage;
	public static Image buttonTextImage;
	public static Image arrowUpImage;
	public static Image arrowDownImage;
	public static Image loadingImage;
	public static Image loadingCubeInactiveImage;
	public static Image loadingCubeImage;
	public static Image popupImage;
	public static Image cvcImage;
	public static Image newMessageImage;
	public static Image readMessageImage;
	/**
	 * Set true only after all five opening images load without an exception. Nothing shown resets
	 * it, not even releaseOpeningImages.
	 */
	public static boolean loaded = false;

	public static void loadOpeningImages() {
		try {
			// TextUtils.entryCount is set before any image is fetched, and it stays set even if a
			// later load fails.
			TextUtils.entryCount = 36;
			openingImage = TextUtils.getImage("/images/menu/opening.png");
			casinoOpeningImage = TextUtils.getImage("/images/casinoCenter_opening.png");
			iconsImage = TextUtils.getImage("/images/menu/icons.png");
			iconsShineImage = TextUtils.getImage("/images/menu/icons_shine.png");
			anyKeyImage = TextUtils.getImage("/images/anykey.png");
			loaded = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static void loadMenuImages() {
		try {
			backgroundImage = TextUtils.getImage("/images/menu/bg.png");
			loadingBarImage = TextUtils.getImage("/images/menu/loadingBar.png");
			arrowUpInactiveImage = TextUtils.getImage("/images/menu/ArrowUpNA.png");
			arrowDownInactiveImage = TextUtils.getImage("/images/menu/ArrowDownNA.png");
			arrowRightImage = TextUtils.getImage("/images/menu/ArrowMenuRight.png");
			arrowLeftImage = TextUtils.getImage("/images/menu/ArrowMenuLeft.png");
			textBoxLeftActiveImage = TextUtils.getImage("/images/menu/text-boxLeftActive.png");
			textBoxMiddleActiveImage = TextUtils.getImage("/images/menu/text-boxMiddleActive.png");
			textBoxRightActiveImage = TextUtils.getImage("/images/menu/text-boxRightActive.png");
			textBoxMiddleImage = TextUtils.getImage("/images/menu/text-boxMiddle.png");
			textBoxLeftImage = TextUtils.getImage("/images/menu/text-boxLeft.png");
			textBoxRightImage = TextUtils.getImage("/images/menu/text-boxRight.png");
			vfImage = TextUtils.getImage("/images/menu/VF.png");
			// These two results are not kept in any field here.
			TextUtils.getImage("/images/menu/nums.png");
			TextUtils.getImage("/images/menu/nums_Active.png");
			mediumButtonImage = TextUtils.getImage("/images/menu/medium_but.png");
			buttonTextImage = TextUtils.getImage("/images/menu/but_text.png");
			menuTextImage = TextUtils.getImage("/images/menu/menu_text.png");
			menuTextInactiveImage = TextUtils.getImage("/images/menu/menu_text_notactive.png");
			menuTextOverImage = TextUtils.getImage("/images/menu/menu_text_over.png");
			headlineTextImage = TextUtils.getImage("/images/menu/headline_text.png");
			arrowUpImage = TextUtils.getImage("/images/menu/ArrowUp.png");
			arrowDownImage = TextUtils.getImage("/images/menu/ArrowDown.png");
			loadingImage = TextUtils.getImage("/images/menu/loading.png");
			loadingCubeInactiveImage = TextUtils.getImage("/images/menu/loading_cube_inactive.png");
			loadingCubeImage = TextUtils.getImage("/images/menu/loading_cube.png");
			errorImage = TextUtils.getImage("/images/menu/error.png");
			popupImage = TextUtils.getImage("/images/menu/popup.png");
			cvcImage = TextUtils.getImage("/images/menu/cvc.png");
			newMessageImage = TextUtils.getImage("/images/menu/newMessage.png");
			readMessageImage = TextUtils.getImage("/images/menu/readMessage.png");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs outside the try, so the collection hint happens even after a failed load.
		System.gc();
	}

	/**
	 * loadMenuImages catches its own exceptions, so the surrounding handler only guards the extra
	 * System.gc call.
	 */
	public static void loadAllImages() {
		try {
			loadMenuImages();
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Only the five opening fields are cleared; menu images stay loaded, and loaded keeps its
	 * value.
	 */
	public static void releaseOpeningImages() {
		try {
			openingImage = null;
			casinoOpeningImage = null;
			iconsImage = null;
			iconsShineImage = null;
			anyKeyImage = null;
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
