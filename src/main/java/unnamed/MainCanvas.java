/*
 * Runs a menu system for a 240x320 canvas that covers account, registration, payment, inbox and
 * help screens, and talks to a server through HttpConnectionService, with each reply coming back
 * into apply. Each screen has a byte id. setScreen records the old id in previousScreenId and
 * calls buildScreen, which lays out a fresh MenuScreen. draw paints that screen, and handleKey,
 * handlePress and handleRelease turn input into navigate actions: 1 confirms, 2 goes back and 3
 * opens the native input form for a field. The worker thread in run performs the startup request
 * chain, blocking in waitForResponse on the awaitingResponse flag that apply clears. apply parses
 * each reply into a Hashtable and dispatches on its name, filling lists such as cards, games,
 * inbox messages and countries before switching screens, so a list screen can only be built after
 * its reply has arrived.
 */
package unnamed;

import game.GameMIDlet;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class MainCanvas extends BaseCanvas2 implements Callback, Runnable, CommandListener {
	/**
	 * Kind of the last error passed to showError. navigate reads it on screen 5: with 101 the left
	 * soft key starts password recovery, 101 and 102 go back to errorReturnScreen, and 103 closes
	 * the application.
	 */
	private byte alertType;
	/**
	 * Id of the screen currentScreen was built for. setScreen copies the old value into
	 * previousScreenId unless it is told not to remember, and many back actions and softkey labels
	 * depend on that previous id.
	 */
	private byte currentScreenId = 0;
	private byte previousScreenId = 0;
	/**
	 * Sub-page of screen 12. buildScreen, handleRelease, handleKey and navigate each switch on it.
	 * Values 100 and 101 are message pages outside the numbered steps, and navigate's step 100
	 * returns to a step chosen from registrationPage.
	 */
	private byte registrationStep = 0;
	private static Font font;
	private static int fontHeight;
	private Display display;
	private ApiRequestBuilder requestBuilder = null;
	/**
	 * Handshake between the worker thread and the rest of the canvas. run and waitForResponse spin
	 * while it is true. apply clears it when a startup reply arrives, and navigate clears it when
	 * the splash screen is dismissed. waitForResponse sets it back to true after a wait succeeds,
	 * ready for the next request.
	 */
	public boolean awaitingResponse = true;
	/**
	 * Set by apply on error replies and once a final screen has been chosen, and by
	 * waitForResponse on timeout. run checks it after every wait and returns without sending the
	 * rest of its chain.
	 */
	public boolean stopStartup;
	/**
	 * True while run's startup player check is in flight. Then apply does not request the message
	 * of the day itself, because run sends that request after the wait.
	 */
	public boolean checkingUser;
	/**
	 * Set when a press turned a list page through its arrow. The matching release then only clears
	 * the flag, so the tap does not also select an item.
	 */
	private boolean pressHandled = false;
	private boolean alertShowing;
	private boolean gameOutdated;
	private boolean redirectToPayment;
	private String alertText;
	private String[] errorLines;
	private String[] loadingLines;
	/**
	 * choiceSpacing and choiceMargin are only given values when draw paints screen 13, and
	 * handleRelease uses the same values for its hit boxes there.
	 */
	private int choiceSpacing = 0;
	private int choiceMargin = 0;
	private String infoTitle;
	private String cardDescription;
	private String cardId;
	private String cardNumber;
	private String[] cardDescriptions;
	private String[] cardIds;
	private String[] premiumShortCodes;
	private String[] premiumAmounts;
	private String[] premiumKeywords;
	private String[] premiumFees;
	private boolean premiumSmsActive;
	private int selectedPremium;
	private int premiumCheckCount;
	private boolean premiumSmsSent;
	private long lastWaitTime;
	/**
	 * Amounts offered on screen 22, in whole units. Picking the last entry makes navigate set
	 * depositAmount to null, and screen 61 then asks for the amount in an editable field.
	 */
	private final String[] depositOptions = {"20", "50", "100", "200", "OTHER"};
	/**
	 * Deposit amount in whole units, as text. apply multiplies it by 100 when adding a successful
	 * deposit to the balance, which is kept in cents.
	 */
	private String depositAmount;
	private String cvv;
	private String ukashVoucher;
	private String netellerAccount;
	private String netellerSecureId;
	private String[] gameNames;
	private String[] gameIds;
	private String infoText;
	private String resultMessage;
	private String registrationMessage;
	private String errorSoftkeyLabel;
	private String downloadLink;
	/**
	 * Counts painted frames since the last setScreen. drawSplash uses it to blink the prompt
	 * image, which is visible in 9 of every 11 frames.
	 */
	private int frameCounter;
	/**
	 * Highlighted entry on screen 13, 0 for the upper line and 1 for the lower one. Keys 21 and 20
	 * set it, and a tap on either line sets it too.
	 */
	private int startChoice = 0;
	private int inboxCount;
	private String[] messageIds;
	private String[] messageSubjects;
	private String[] messageStatuses;
	private String messageDate;
	private String messageSender;
	private String messageBody;
	private String messageSubject;
	private int selectedMessage;
	private int itemX;
	private int itemIndent = 0;
	private int lineHeight;
	private int textLineHeight;
	private String[] texts;
	private String[] countryCodes;
	/**
	 * Placeholder screen. setScreen touches currentScreen.cursor before anything else, so the
	 * constructor's first setScreen call needs an existing object here.
	 */
	private MenuScreen currentScreen = new MenuScreen("", "", "", 0, 0);
	/**
	 * Created in the constructor but started only by draw, once the intro slide on screen 1 has
	 * finished.
	 */
	private Thread worker;
	/**
	 * Field texts saved by saveInputs, keyed by a caller key followed by the screen id (for
	 * example "2" plus 12 for registration step 2). restoreInputs uses an entry once and then
	 * removes it.
	 */
	private Hashtable savedInputs;
	private String messageOfTheDayCode = "";
	private String messageOfTheDayBody;
	private boolean hasMessageOfTheDay = false;
	/**
	 * Five flags from the keys method1 to method5 of the payment options reply. Screen 19 shows
	 * its entries 0 to 4 with flags 0, 1, 4, 2 and 3, so method5 governs entry 2.
	 */
	private boolean[] paymentMethods;
	private boolean extendedCardTypes = false;
	private String cardType = "";
	private int splitY;
	private int topImageY;
	private int bottomImageY;
	private int slideSpeed;
	/**
	 * Intro slide position in percent. drawIntro adds slideSpeed each frame, so with speed 10 the
	 * slide finishes after 10 frames.
	 */
	private int slideProgress = 0;
	private int animationFrame;
	private int splashY;
	private boolean startWorkerPending;
	private boolean slideFinished;
	/**
	 * Pair returned by Session.findNextPromotion for the entered amount. Screen 42 shows element 1
	 * and element 0 in its text, and accepting the offer makes element 0 the deposit amount.
	 */
	public int[] promotionOffer;
	/**
	 * Frames spent on screen 50 since the last handled key. Once it passes 4, draw confirms the
	 * focused letter once and then parks the timer at 200 until a key resets it.
	 */
	private int letterTimer = 0;
	/**
	 * Letter whose countries are listed on screen 50. The comma means no letter has been chosen
	 * yet, and the letter bar then starts at 'A'.
	 */
	private char selectedLetter = ',';
	private String phonePrefix;
	/**
	 * Forces navigate to rebuild the country list on screen 50 even when the focused letter equals
	 * selectedLetter.
	 */
	private boolean rebuildCountryList = false;
	private boolean existingPlayer = false;
	/**
	 * Page number shown in registration titles as "page/8". Forward steps add one and back steps
	 * subtract one, and step 100 uses it to pick the step to return to.
	 */
	private int registrationPage;
	private String registrationTitle = "";
	private String countryName = "";
	/**
	 * Set by an RC_ERROR reply that arrives before the player check succeeds. The main menu and
	 * screen 17 then build the entries that need the session with 0 in place of 1.
	 */
	private boolean sessionError = false;
	private boolean redeemCompsActive = true;
	private String zipCountries = "";
	private boolean zipLookupSupported = false;
	private int addressCount;
	public String[] addresses;
	public int letterBarY;
	public int letterSpacing;
	public int letterCount;
	public int firstLetter;
	public boolean playerChecked = false;
	/**
	 * Screen that a 101 or 102 error returns to when backed out of. showError and apply set it
	 * before showing the error.
	 */
	private byte errorReturnScreen = 4;
	/**
	 * Recovery mode from the server. With 2, screen 63 asks for one 4-character field. With 1, it
	 * asks for day, month and year. Any other value only shows recoveryText.
	 */
	private int recoveryMethod = 0;
	private String recoveryText = "";
	/**
	 * Screen 15 or 62, chosen by the main menu before login. After a successful Login reply, apply
	 * requests loyalty comps for 62 and payment options otherwise.
	 */
	private byte afterLoginScreen = 15;
	/**
	 * queueWaiting, queuedExternalId and queuedRequestName describe a deposit that the server
	 * queued. draw polls through pollQueue while queueWaiting is true, and apply clears all three
	 * when the real response or the poll limit arrives.
	 */
	private boolean queueWaiting = false;
	private String queuedExternalId = null;
	private String queuedRequestName = null;
	/**
	 * Time of the last queue poll. apply sets it 12 seconds in the future when a request is
	 * queued, which delays the first poll.
	 */
	private long lastQueuePoll;
	private int queuePollCount = 0;
	private String[] countryNames;
	private String[] countryIsoCodes;
	private String[] countryPrefixes;
	private int contentTop;
	/**
	 * Line height for wrapped text, 3 pixels below lineHeight: 18 with the constructor's
	 * lineHeight of 21. buildScreen resets textLineHeight to it on every call.
	 */
	private int compactLineHeight;
	/**
	 * Y position of the first country entry under the letter bar on screen 50.
	 */
	public int countryListTop;

	/**
	 * Sets layout constants for a 240x320 screen, loads the text tables (257 menu texts and 180
	 * country rows), measures the default font and builds screen 0. The worker thread is created
	 * here but started later by draw.
	 */
	public MainCanvas() {
		requestBuilder = new ApiRequestBuilder();
		letterCount = 13;
		itemX = 24;
		lineHeight = 21;
		slideSpeed = 10;
		splitY = 280;
		contentTop = 37;
		compactLineHeight = lineHeight - 3;
		countryListTop = 76;
		texts = TextUtils.loadTextTable("/MenuRealLimitedDemoText.txt", 257);
		countryCodes = TextUtils.loadTextTable("/countrycode.txt", 180);
		TextUtils.loadTextTable("/HelpTexts.txt", 3);
		font = Font.getFont(0, 0, 0);
		fontHeight = font.getHeight();
		// Building screen 0 only hits buildScreen's default case, so it does not touch
		// savedInputs, which is created after this call.
		setScreen((byte) 0);
		savedInputs = new Hashtable();
		worker = new Thread(this);
	}

	/**
	 * Replaces currentScreen with a new MenuScreen for the given id and places its items at fixed
	 * pixel positions. The layout depends on state read here: texts, registrationStep,
	 * previousScreenId, and the lists and flags filled by apply. Callers therefore set that state
	 * before calling setScreen. Entries built with key -1 are wrapped text lines. Entries numbered
	 * from 0 are the ones navigate tells apart by cursor or by getCursorKey.
	 */
	private void buildScreen(byte screenId) {
		int top = contentTop;
		textLineHeight = compactLineHeight;
		switch (screenId) {
		case 3:
			currentScreen = new MenuScreen(texts[6], "", texts[4], 3, lineHeight);
			return;
		case 4: {
			currentScreen = new MenuScreen(texts[27], texts[0], texts[4], 4, lineHeight);
			currentScreen.addItem(new MenuEntry(0, texts[31], itemX, top + 0 * lineHeight, (byte) 2,
					sessionError ? (byte) 0 : (byte) 1, true));
			currentScreen.addItem(new MenuEntry(1, texts[232], itemX, top + 1 * lineHeight, (byte) 2,
					sessionError ? (byte) 0 : redeemCompsActive ? (byte) 1 : (byte) 0, true));
			String inboxLabel = texts[170];
			// Shows the unread count in brackets, so 3 new messages add " (3)" to the label. With
			// 0 the label stays unchanged.
			if (Session.newMessages > 0) {
				inboxLabel = inboxLabel + " (" + Session.newMessages + ")";
			}
			currentScreen.addItem(new MenuEntry(2, inboxLabel, itemX, top + 2 * lineHeight, (byte) 2,
					sessionError ? (byte) 0 : (byte) 1, true));
			currentScreen.addItem(new MenuEntry(3, texts[256], itemX, top + 3 * lineHeight, (byte) 2,
					sessionError ? (byte) 0 : (byte) 1, true));
			currentScreen.addItem(new MenuEntry(4, texts[33], itemX, top + 4 * lineHeight, (byte) 2,
					sessionError ? (byte) 0 : (byte) 1, true));
			currentScreen.addItem(new MenuEntry(5, texts[34], itemX, top + 5 * lineHeight, (byte) 2, (byte) 1, true));
			currentScreen.addItem(new MenuEntry(6, texts[212], itemX, top + 6 * lineHeight, (byte) 2, (byte) 1, true));
			return;
		}
		case 5:
			// Only a type 101 error gets a left soft key, which navigate uses to start password
			// recovery. Other errors show errorSoftkeyLabel on the right soft key alone.
			if (alertType == 101) {
				currentScreen = new MenuScreen(texts[78], texts[11], texts[12], 5, lineHeight);
			} else {
				currentScreen = new MenuScreen(texts[78], "", errorSoftkeyLabel, 5, lineHeight);
			}
			// Centres the error image horizontally and vertically around y 100. Below it, the
			// lines prepared by showError start at y 170, one lineHeight apart.
			currentScreen.addItem(new ImageItem(-1, (240 - ImageRegistry.errorImage.getWidth()) / 2,
					100 - ImageRegistry.errorImage.getHeight() / 2, ImageRegistry.errorImage));
			for (int i = 0; i < errorLines.length; i++) {
				currentScreen.addItem(new MenuEntry(-1, errorLines[i], 120, 170 + i * lineHeight, (byte) 8, (byte) -1));
			}
			return;
		case 11: {
			currentScreen = new MenuScreen(texts[8], texts[79], "", 11, textLineHeight);
			String[] lines = TextUtils.wrapText(texts[117], 226, TextUtils.asciiWidths, 32);
			for (int i = 0; i < lines.length; i++) {
				currentScreen.addItem(new MenuEntry(-1, lines[i], 8, top + i * textLineHeight, (byte) 2, (byte) -1));
			}
			return;
		}
		case 12:
			// Builds registration step registrationStep. Every title shows registrationPage out of
			// 8, and steps with input fields call restoreInputs, so values typed before leaving
			// the step come back when it is built again.
			switch (registrationStep) {
			case 0: {
				currentScreen = new MenuScreen(texts[199] + " " + registrationPage + "/" + 8, texts[0], texts[1], 12,
						lineHeight);
				String[] lines = TextUtils.wrapText(texts[13], 226, TextUtils.asciiWidths, 32);
				for (int i = 0; i < lines.length; i++) {
					currentScreen.addItem(new MenuEntry(-1, lines[i], 8, top + i * lineHeight, (byte) 2, (byte) -1));
				}
				// Choices start one blank line below the wrapped text. With top 37, lineHeight 21
				// and 3 text lines, the first choice sits at 37 + 4*21 = 121.
				currentScreen.addItem(new MenuEntry(0, texts[14], itemX, top + (lines.length + 1) * lineHeight,
						(byte) 2, (byte) 1, true));
				currentScreen.addItem(new MenuEntry(1, texts[15], itemX, top + (lines.length + 2) * lineHeight,
						(byte) 2, (byte) 1, true));
				currentScreen.addItem(new MenuEntry(2, texts[16], itemX, top + (lines.length + 3) * lineHeight,
						(byte) 2, (byte) 1, true));
				break;
			}
			case 1: {
				currentScreen = new MenuScreen(texts[199] + " " + registrationPage + "/" + 8, texts[0], texts[1], 12,
						lineHeight);
				String[] lines = TextUtils.wrapText(texts[200] + ":", 226, TextUtils.asciiWidths, 32);
				for (int i = 0; i < lines.length; i++) {
					currentScreen.addItem(new MenuEntry(-1, lines[i], 8, top + i * lineHeight, (byte) 2, (byte) -1));
				}
				currentScreen.addItem(new MenuEntry(0, texts[201], itemX, top + (lines.length + 1) * lineHeight,
						(byte) 2, (byte) 1, true));
				currentScreen.addItem(new MenuEntry(1, texts[202], itemX, top + (lines.length + 2) * lineHeight,
						(byte) 2, (byte) 1, true));
				break;
			}
			case 2: {
				currentScreen = new MenuScreen(texts[199] + " " + registrationPage + "/" + 8, texts[5], texts[1],
						texts[2], 12, lineHeight);
				String[] lines = TextUtils.wrapText(texts[19] + ":", 226, TextUtils.asciiWidths, 32);
				for (int i = 0; i < lines.length; i++) {
					currentScreen.addItem(new MenuEntry(-1, lines[i], 8, top + i * lineHeight, (byte) 2, (byte) -1));
				}
				currentScreen.addItem(new InputField(0, texts[20], 8, top + (lines.length + 1) * lineHeight, 17, 17, 4,
						(byte) 1));
				// The second field is pushed down by one text-box height in addition to the line
				// step, so it does not overlap the first box.
				currentScreen.addItem(new InputField(1, texts[21], 8,
						top + (lines.length + 2) * lineHeight + ImageRegistry.textBoxLeftImage.getHeight(), 17, 17, 4,
						(byte) 1));
				restoreInputs(currentScreen, "" + registrationStep);
				break;
			}
			case 3: {
				// Three fields in one row at x 8, 50 and 92, holding 2, 2 and 4 characters.
				// navigate reads them in this order as day, month and year.
				int[] columns = new int[3];
				columns[0] = 8;
				columns[1] = 50;
				columns[2] = 92;
				currentScreen = new MenuScreen(texts[199] + " " + registrationPage + "/" + 8, texts[5], texts[1],
						texts[2], 12, textLineHeight);
				String[] lines = TextUtils.wrapText(texts[153], 226, TextUtils.asciiWidths, 32);
				for (int i = 0; i < lines.length; i++) {
					currentScreen.addItem(new MenuEntry(-1, lines[i], 8, top + i * textLineHeight, (byte) 2, (byte) -1));
				}
				currentScreen.addItem(new InputField(0, "", columns[0], top + (lines.length + 1) * textLineHeight, 2, 2,
						1, (byte) 1));
				currentScreen.addItem(new InputField(1, "", columns[1], top + (lines.length + 1) * textLineHeight, 2, 2,
						1, (byte) 1));
				currentScreen.addItem(new InputField(2, "", columns[2], top + (lines.length + 1) * textLineHeight, 4, 4,
						1, (byte) 1));
				restoreInputs(currentScreen, "" + registrationStep);
				break;
			}
			case 4: {
				int[] rows = new int[1];
				rows[0] = 60;
				currentScreen = new MenuScreen(texts[199] + " " + registrationPage + "/" + 8, texts[3], texts[1],
						texts[2], 12, textLineHeight);
				// Single field that navigate sends as the post code in a ZipLookup request. This
				// step is reached only when zipLookupSupported is set.
				currentScreen.addItem(new InputField(0, texts[155], 8, rows[0], 20, 10, 0, (byte) 1));
				restoreInputs(currentScreen, "" + registrationStep);
				break;
			}
			case 5: {
				int[] rows = new int[2];
				rows[0] = 60;
				rows[1] = 105;
				currentScreen = new MenuScreen(texts[199] + " " + registrationPage + "/" + 8, texts[5], texts[1],
						texts[2], 12, lineHeight);
				// Manual address entry, used when zip lookup is unsupported or returned nothing.
				// Field 0 holds up to 70 characters of address and field 1 the post code.
				currentScreen.addItem(new InputField(0, texts[154], 8, rows[0], 70, 17, 0, (byte) 1));
				currentScreen.addItem(new InputField(1, texts[155], 8, rows[1], 20, 10, 0, (byte) 1));
				restoreInputs(currentScreen, "" + registrationStep);
				break;
			}
			case 6: {
				currentScreen = new MenuScreen(texts[199] + " " + registrationPage + "/" + 8, texts[0], texts[1], 12,
						lineHeight);
				currentScreen.addItem(new MenuEntry(-1, texts[210] + ":", 8, 40, (byte) 2, (byte) -1));
				// One entry per address returned by ZipLookup. The cursor index selects the
				// element of addresses that navigate copies into Session.address.
				for (int i = 0; i < addressCount; i++) {
					currentScreen.addItem(new MenuEntry(i, addresses[i], itemX - itemIndent, 58 + i * lineHeight,
							(byte) 2, (byte) 1, null, MenuEntry.getRightEdge() - (itemX - itemIndent)));
				}
				break;
			}
			case 7: {
				currentScreen = new MenuScreen(texts[199] + " " + registrationPage + "/" + 8, texts[79], texts[1], 12,
						lineHeight);
				String[] lines = TextUtils.wrapText(texts[209], 226, TextUtils.asciiWidths, 32);
				for (int i = 0; i < lines.length; i++) {
					currentScreen.addItem(new MenuEntry(-1, lines[i], 8, 42 + i * textLineHeight, (byte) 2, (byte) -1));
				}
				break;
			}
			case 8: {
				currentScreen = new MenuScreen(texts[199] + " " + registrationPage + "/" + 8, texts[5], texts[1],
						texts[2], 12, lineHeight);
				String[] lines = TextUtils.wrapText(texts[23] + ":", 226, TextUtils.asciiWidths, 32);
				for (int i = 0; i < lines.length; i++) {
					currentScreen.addItem(new MenuEntry(-1, lines[i], 8, top + i * lineHeight, (byte) 2, (byte) -1));
				}
				currentScreen.addItem(new InputField(0, texts[24], 8, top + (lines.length + 1) * lineHeight, 5, 5, 1,
						(byte) 1));
				currentScreen.addItem(new InputField(1, texts[25], 8,
						top + (lines.length + 2) * lineHeight + ImageRegistry.textBoxLeftImage.getHeight(), 5, 5, 1,
						(byte) 1));
				restoreInputs(currentScreen, "" + registrationStep);
				break;
			}
			case 9: {
				textLineHeight = lineHeight - 2;
				textLineHeight = lineHeight - 1;
				currentScreen = new MenuScreen(texts[199] + " " + registrationPage + "/" + 8, texts[0], texts[1], 12,
						textLineHeight);
				String[] lines = TextUtils.wrapText(texts[18], 226, TextUtils.asciiWidths, 32);
				for (int i = 0; i < lines.length; i++) {
					currentScreen.addItem(new MenuEntry(-1, lines[i], 8, top + i * textLineHeight, (byte) 2, (byte) -1));
				}
				currentScreen.addItem(new MenuEntry(0, texts[97], itemX, top + lines.length * textLineHeight + 3,
						(byte) 2, (byte) 1, true));
				currentScreen.addItem(new MenuEntry(1, texts[98], itemX,
						top + (lines.length + 1) * textLineHeight + 3, (byte) 2, (byte) 1, true));
				currentScreen.addItem(new MenuEntry(2, texts[96], itemX,
						top + (lines.length + 2) * textLineHeight + 3, (byte) 2, (byte) 1, true));
				break;
			}
			case 10: {
				currentScreen = new MenuScreen(texts[199] + " " + registrationPage + "/" + 8, texts[11], texts[12], 12,
						lineHeight);
				String[] lines = TextUtils.wrapText(texts[211] + " " + Session.address + ".", 226,
						TextUtils.asciiWidths, 32);
				for (int i = 0; i < lines.length; i++) {
					currentScreen.addItem(new MenuEntry(-1, lines[i], 8, top + i * lineHeight, (byte) 2, (byte) -1));
				}
				break;
			}
			case 12: {
				// The phone-number step always shows page 1, whatever page came before.
				registrationPage = 1;
				int[] lefts = new int[1];
				lefts[0] = 8;
				int[] columns = new int[3];
				int[] rows = new int[2];
				columns[0] = 8;
				columns[1] = 50;
				columns[2] = 92;
				rows[0] = 60;
				rows[1] = 105;
				currentScreen = new MenuScreen(texts[199] + " " + registrationPage + "/" + 8, texts[5], texts[1],
						texts[2], 12, textLineHeight);
				// The prefix field shows phonePrefix padded on the left to four characters and is
				// built with 0 in place of 1. Only the number field beside it gets 1.
				InputField prefixField = new InputField(0, texts[60], lefts[0], rows[0], 4, 4, 1, (byte) 0);
				prefixField.text = padLeft(phonePrefix);
				currentScreen.addItem(prefixField);
				// The number field starts right of a four-cell text box, plus margins and the
				// width of one glyph taken from asciiWidths, so it sits on the same row as the
				// prefix.
				currentScreen.addItem(new InputField(1, "",
						ImageRegistry.textBoxLeftImage.getWidth() + ImageRegistry.textBoxMiddleImage.getWidth() * 4
								+ ImageRegistry.textBoxRightImage.getWidth() + lefts[0] + 4 + TextUtils.asciiWidths[13] + 5,
						rows[0], 11, 11, 1, (byte) 1));
				break;
			}
			case 100: {
				currentScreen = new MenuScreen(texts[199] + " " + registrationPage + "/" + 8, texts[4], texts[1], 12,
						textLineHeight);
				String[] lines = TextUtils.wrapText(registrationMessage, 226, TextUtils.asciiWidths, 32);
				for (int i = 0; i < lines.length; i++) {
					currentScreen.addItem(new MenuEntry(-1, lines[i], 8, top + i * lineHeight, (byte) 2, (byte) -1));
				}
				break;
			}
			case 101: {
				currentScreen = new MenuScreen(texts[199] + " " + registrationPage + "/" + 8, "", texts[1], 12,
						textLineHeight);
				String[] lines = TextUtils.wrapText(texts[17], 226, TextUtils.asciiWidths, 32);
				for (int i = 0; i < lines.length; i++) {
					currentScreen.addItem(new MenuEntry(-1, lines[i], 8, top + i * textLineHeight, (byte) 2, (byte) -1));
				}
				break;
			}
			default:
				break;
			}
			return;
		case 14: {
			textLineHeight = lineHeight - 1;
			currentScreen = new MenuScreen(texts[22], texts[3], texts[1], texts[2], 14, textLineHeight);
			String[] lines = TextUtils.wrapText(texts[35] + ":", 226, TextUtils.asciiWidths, 32);
			for (int i = 0; i < lines.length; i++) {
				currentScreen.addItem(new MenuEntry(-1, lines[i], 120, 66 + i * textLineHeight, (byte) 8, (byte) -1));
			}
			// Centres a five-cell box: x = (240 - 5 middle widths - left width - right width) / 2.
			currentScreen.addItem(new InputField(0, "",
					(240 - 5 * ImageRegistry.textBoxMiddleImage.getWidth() - ImageRegistry.textBoxLeftImage.getWidth()
							- ImageRegistry.textBoxRightImage.getWidth()) / 2,
					66 + lines.length * textLineHeight, 5, 5, 2, (byte) 1));
			// Item 1 below the box is a MenuItem. When the PIN field is not full and this item is
			// confirmed, navigate requests the password recovery method.
			currentScreen.addItem(new MenuItem(1, texts[239], 8,
					66 + (lines.length + 1) * textLineHeight + ImageRegistry.textBoxLeftImage.getHeight() + 2, (byte) 2));
			return;
		}
		case 15:
			currentScreen = new MenuScreen(texts[36], texts[0], texts[1], 15, lineHeight);
			currentScreen.addItem(new MenuEntry(0, texts[37], itemX, top + 0 * lineHeight, (byte) 2, (byte) 1, true));
			currentScreen.addItem(new MenuEntry(1, texts[38], itemX, top + 1 * lineHeight, (byte) 2, (byte) 1, true));
			return;
		case 16: {
			int[] lefts = new int[1];
			lefts[0] = 8;
			currentScreen = new MenuScreen(texts[41], texts[3], texts[1], texts[2], 16, textLineHeight);
			String[] lines = TextUtils.wrapText(texts[42], 226, TextUtils.asciiWidths, 32);
			for (int i = 0; i < lines.length; i++) {
				currentScreen.addItem(new MenuEntry(-1, lines[i], 8, top + i * textLineHeight, (byte) 2, (byte) -1));
			}
			// Two fields on the row after the text: a 4-character field at x 8 and an 11-character
			// field after a four-cell box. navigate sends their texts joined together.
			currentScreen.addItem(new InputField(0, "", lefts[0], top + lines.length * textLineHeight - 1, 4, 4, 1,
					(byte) 1));
			currentScreen.addItem(new InputField(1, "",
					ImageRegistry.textBoxLeftImage.getWidth() + ImageRegistry.textBoxMiddleImage.getWidth() * 4
							+ ImageRegistry.textBoxRightImage.getWidth() + lefts[0] + 4,
					top + lines.length * textLineHeight - 1, 11, 11, 1, (byte) 1));
			currentScreen.addItem(new MenuEntry(-1, texts[85], 8,
					top + lines.length * textLineHeight + ImageRegistry.textBoxLeftImage.getHeight(), (byte) 2, (byte) -1));
			return;
		}
		case 17: {
			currentScreen = new MenuScreen(texts[43], texts[0], texts[1], 17, lineHeight);
			currentScreen.addItem(new MenuEntry(0, texts[49], itemX, top + 0 * lineHeight, (byte) 2,
					sessionError ? (byte) 0 : (byte) 1, true));
			currentScreen.addItem(new MenuEntry(1, texts[50], itemX, top + 1 * lineHeight, (byte) 2, (byte) 1, true));
			currentScreen.addItem(new MenuEntry(2, texts[72], itemX, top + 2 * lineHeight, (byte) 2, (byte) 1, true));
			if (hasMessageOfTheDay) {
				currentScreen.addItem(new MenuEntry(3, texts[73], itemX, top + 3 * lineHeight, (byte) 2,
						hasMessageOfTheDay ? (byte) 1 : (byte) 0, true));
			}
			// Entries after the optional message-of-the-day entry shift down one key when it is
			// present. With it, the keys are 0 to 5. Without it, they are 0 to 4, and navigate's
			// case 17 handles keys 3 and 4 differently in each layout.
			int index;
			if (hasMessageOfTheDay) {
				index = 4;
			} else {
				index = 3;
			}
			currentScreen.addItem(new MenuEntry(index, texts[215], itemX, top + index * lineHeight, (byte) 2, (byte) 1,
					true));
			currentScreen.addItem(new MenuEntry(index + 1, texts[162], itemX, top + (index + 1) * lineHeight, (byte) 2,
					(byte) 1, true));
			return;
		}
		case 18: {
			currentScreen = new MenuScreen(texts[39], texts[0], texts[1], 18, lineHeight);
			currentScreen.addItem(new MenuEntry(-1, texts[40] + ":", 8, 40, (byte) 2, (byte) -1));
			for (int i = 0; i < gameNames.length; i++) {
				currentScreen.addItem(new MenuEntry(i, gameNames[i], itemX - itemIndent, 58 + i * lineHeight, (byte) 2,
						(byte) 1, true));
			}
			return;
		}
		case 19: {
			currentScreen = new MenuScreen(texts[51], texts[0], texts[1], 19, lineHeight);
			String[] lines = TextUtils.wrapText(texts[52] + ":", 226, TextUtils.asciiWidths, 32);
			int row;
			for (row = 0; row < lines.length; row++) {
				currentScreen.addItem(new MenuEntry(-1, lines[row], 8, top + row * (lineHeight - 1), (byte) 2,
						(byte) -1));
			}
			// row continues from the last wrapped line, so each payment entry sits one lineHeight
			// below the previous one, directly under the text.
			currentScreen.addItem(new MenuEntry(0, texts[53], itemX, top + row++ * lineHeight, (byte) 2,
					paymentMethods[0] ? (byte) 1 : (byte) 0, true));
			currentScreen.addItem(new MenuEntry(1, texts[54], itemX, top + row++ * lineHeight, (byte) 2,
					paymentMethods[1] ? (byte) 1 : (byte) 0, true));
			currentScreen.addItem(new MenuEntry(2, texts[219], itemX, top + row++ * lineHeight, (byte) 2,
					paymentMethods[4] ? (byte) 1 : (byte) 0, true));
			currentScreen.addItem(new MenuEntry(3, texts[176], itemX, top + row++ * lineHeight, (byte) 2,
					paymentMethods[2] ? (byte) 1 : (byte) 0, true));
			currentScreen.addItem(new MenuEntry(4, texts[180], itemX, top + row * lineHeight, (byte) 2,
					paymentMethods[3] ? (byte) 1 : (byte) 0, true));
			return;
		}
		case 20: {
			currentScreen = new MenuScreen(texts[56], texts[0], texts[1], 20, lineHeight);
			currentScreen.addItem(new MenuEntry(-1, texts[57] + ":", 8, top, (byte) 2, (byte) -1));
			currentScreen.addItem(new MenuEntry(0, texts[58], itemX, 60 + 0 * lineHeight, (byte) 2, (byte) 1, true));
			currentScreen.addItem(new MenuEntry(1, texts[59], itemX, 60 + 1 * lineHeight, (byte) 2, (byte) 1, true));
			currentScreen.addItem(new MenuEntry(2, texts[60], itemX, 60 + 2 * lineHeight, (byte) 2, (byte) 1, true));
			return;
		}
		case 21:
		case 26: {
			currentScreen = new MenuScreen(texts[51], texts[0], texts[1], 21, lineHeight);
			currentScreen.addItem(new MenuEntry(-1, texts[61] + ":", 8, top, (byte) 2, (byte) -1));
			// One entry per saved card, then one extra entry whose key equals the card count.
			// navigate treats that extra entry as adding a new card.
			for (int i = 0; i < cardDescriptions.length; i++) {
				currentScreen.addItem(new MenuEntry(i, cardDescriptions[i], itemX, 70 + i * lineHeight, (byte) 2,
						(byte) 1, true));
			}
			// Screens 21 and 26 share this layout. navigate tells them apart only by the
			// extendedCardTypes value it sets when the extra entry is chosen.
			currentScreen.addItem(new MenuEntry(cardDescriptions.length, texts[62], itemX,
					70 + cardDescriptions.length * lineHeight, (byte) 2, (byte) 1, true));
			return;
		}
		case 22: {
			currentScreen = new MenuScreen(texts[51], texts[3], texts[1], texts[2], 22, lineHeight);
			currentScreen.addItem(new MenuEntry(-1, texts[220] + ":", 8, top + 0 * lineHeight, (byte) 2, (byte) -1));
			int length = depositOptions.length;
			for (int i = 0; i < length; i++) {
				currentScreen.addItem(new MenuEntry(i, depositOptions[i], itemX, top + (i + 1) * lineHeight, (byte) 2,
						(byte) 1, true));
			}
			return;
		}
		case 23: {
			currentScreen = new MenuScreen(texts[51], texts[0], texts[1], 23, lineHeight);
			currentScreen.addItem(new MenuEntry(-1, texts[66] + ":", 8, top, (byte) 2, (byte) -1));
			// The card type list has two entries unless extendedCardTypes is set, in which case it
			// has five. navigate stores the chosen label in cardType.
			if (!extendedCardTypes) {
				currentScreen.addItem(new MenuEntry(0, texts[67], itemX, 60 + 0 * lineHeight, (byte) 2, (byte) 1, true));
				currentScreen.addItem(new MenuEntry(1, texts[68], itemX, 60 + 1 * lineHeight, (byte) 2, (byte) 1, true));
				return;
			}
			currentScreen.addItem(new MenuEntry(0, texts[147], itemX, 60 + 0 * lineHeight, (byte) 2, (byte) 1, true));
			currentScreen.addItem(new MenuEntry(1, texts[148], itemX, 60 + 1 * lineHeight, (byte) 2, (byte) 1, true));
			currentScreen.addItem(new MenuEntry(2, texts[149], itemX, 60 + 2 * lineHeight, (byte) 2, (byte) 1, true));
			currentScreen.addItem(new MenuEntry(3, texts[150], itemX, 60 + 3 * lineHeight, (byte) 2, (byte) 1, true));
			currentScreen.addItem(new MenuEntry(4, texts[151], itemX, 60 + 4 * lineHeight, (byte) 2, (byte) 1, true));
			return;
		}
		case 24: {
			int[] xs = new int[5];
			int[] ys = new int[3];
			xs[0] = 5;
			xs[1] = 59;
			xs[2] = 113;
			xs[3] = 167;
			xs[4] = 40;
			ys[0] = 58;
			ys[1] = 108;
			ys[2] = 158;
			currentScreen = new MenuScreen(texts[51], texts[3], texts[1], texts[2], 24, lineHeight);
			// With extended card types the number field takes 19 digits and shows 18. Otherwise it
			// takes and shows 16, the same minimum navigate checks for.
			int maxLength = 19;
			int displayLength = 18;
			if (!extendedCardTypes) {
				maxLength = 16;
				displayLength = 16;
			}
			// Fields in navigate's reading order: card number, expiry month, two-digit expiry year
			// (on the same row at x 40), and card holder.
			currentScreen.addItem(new InputField(0, texts[69], xs[0], ys[0], maxLength, displayLength, 1, (byte) 1));
			currentScreen.addItem(new InputField(1, texts[70], xs[0], ys[1], 2, 2, 1, (byte) 1));
			currentScreen.addItem(new InputField(2, "", xs[4], ys[1], 2, 2, 1, (byte) 1));
			currentScreen.addItem(new InputField(3, texts[71], xs[0], ys[2], 30, 18, 4, (byte) 1));
			return;
		}
		case 25: {
			textLineHeight = lineHeight - 3;
			textLineHeight = lineHeight - 1;
			currentScreen = new MenuScreen(texts[51], texts[3], texts[1], texts[2], 25, textLineHeight);
			String[] lines = TextUtils.wrapText(texts[73] + ":", 226, TextUtils.asciiWidths, 32);
			for (int i = 0; i < lines.length; i++) {
				currentScreen.addItem(new MenuEntry(-1, lines[i], 120, 66 + i * textLineHeight, (byte) 8, (byte) -1));
			}
			currentScreen.addItem(new InputField(0, "",
					(240 - 5 * ImageRegistry.textBoxMiddleImage.getWidth() - ImageRegistry.textBoxLeftImage.getWidth()
							- ImageRegistry.textBoxRightImage.getWidth()) / 2,
					66 + lines.length * textLineHeight, 5, 5, 1, (byte) 1));
			return;
		}
		case 27: {
			currentScreen = new MenuScreen(infoTitle, "", texts[1], 27, textLineHeight);
			String[] lines = TextUtils.wrapText(infoText, 232, TextUtils.asciiWidths, 32);
			for (int i = 0; i < lines.length; i++) {
				currentScreen.addItem(new MenuEntry(-1, lines[i], 8, top + i * textLineHeight, (byte) 2, (byte) -1));
			}
			return;
		}
		case 28: {
			int[] ys = new int[3];
			ys[0] = 58;
			ys[1] = 103;
			ys[2] = 148;
			currentScreen = new MenuScreen(texts[74], texts[3], texts[1], texts[2], 28, lineHeight);
			currentScreen.addItem(new InputField(0, texts[75], 8, ys[0], 5, 5, 2, (byte) 1));
			currentScreen.addItem(new InputField(1, texts[76], 8, ys[1], 5, 5, 2, (byte) 1));
			currentScreen.addItem(new InputField(2, texts[77], 8, ys[2], 5, 5, 2, (byte) 1));
			return;
		}
		case 29: {
			// Softkey labels depend on where the result came from: screens 62 and 63 get
			// texts[79], screen 30 gets a left key only, and screens 16 and 28 get texts[5] in
			// place of texts[11].
			if (previousScreenId != 63 && previousScreenId != 62) {
				if (previousScreenId == 30) {
					currentScreen = new MenuScreen(texts[121], texts[5], "", 29, textLineHeight);
				} else {
					currentScreen = new MenuScreen(texts[121],
							previousScreenId != 16 && previousScreenId != 28 ? texts[11] : texts[5], texts[1], 29,
							textLineHeight);
				}
			} else {
				currentScreen = new MenuScreen(texts[121], texts[79], texts[1], 29, textLineHeight);
			}
			String[] lines = TextUtils.wrapText(resultMessage, 232, TextUtils.asciiWidths, 32);
			for (int i = 0; i < lines.length; i++) {
				currentScreen.addItem(new MenuEntry(-1, lines[i], 6, top + i * textLineHeight, (byte) 2, (byte) -1));
			}
			return;
		}
		case 30: {
			currentScreen = new MenuScreen(texts[122], texts[79], texts[1], 30, textLineHeight);
			String[] lines = TextUtils.wrapText(texts[119], 228, TextUtils.asciiWidths, 32);
			for (int i = 0; i < lines.length; i++) {
				currentScreen.addItem(new MenuEntry(-1, lines[i], 6, top + i * textLineHeight, (byte) 2, (byte) -1));
			}
			return;
		}
		case 31: {
			currentScreen = new MenuScreen(texts[39], texts[5], texts[1], 31, textLineHeight);
			String[] lines = TextUtils.wrapText(resultMessage, 228, TextUtils.asciiWidths, 32);
			for (int i = 0; i < lines.length; i++) {
				currentScreen.addItem(new MenuEntry(-1, lines[i], 6, top + i * textLineHeight, (byte) 2, (byte) -1));
			}
			return;
		}
		case 34: {
			int x = (240 - ImageRegistry.cvcImage.getWidth()) / 2;
			currentScreen = new MenuScreen(texts[65], "", texts[1], 34, lineHeight);
			currentScreen.addItem(new ImageItem(0, x, 55, ImageRegistry.cvcImage));
			return;
		}
		case 35: {
			if (previousScreenId == 17) {
				currentScreen = new MenuScreen(texts[135], "", texts[1], 35, textLineHeight);
			} else {
				currentScreen = new MenuScreen(texts[135], texts[79], "", 35, textLineHeight);
			}
			String[] lines = TextUtils.wrapText(messageOfTheDayBody, 232, TextUtils.asciiWidths, 32);
			for (int i = 0; i < lines.length; i++) {
				currentScreen.addItem(new MenuEntry(-1, lines[i], 8, top + i * textLineHeight, (byte) 2, (byte) -1));
			}
			return;
		}
		case 41: {
			currentScreen = new MenuScreen(texts[121], texts[79], "", 41, textLineHeight);
			String[] lines = TextUtils.wrapText(resultMessage, 232, TextUtils.asciiWidths, 32);
			for (int i = 0; i < lines.length; i++) {
				currentScreen.addItem(new MenuEntry(-1, lines[i], 6, top + i * textLineHeight, (byte) 2, (byte) -1));
			}
			return;
		}
		case 42: {
			currentScreen = new MenuScreen(texts[164], texts[11], texts[12], 42, textLineHeight);
			// The promotion text puts promotionOffer[1] before promotionOffer[0]. The " ; " pieces
			// are passed to wrapText along with the rest of the string.
			String[] lines = TextUtils.wrapText(texts[165] + " " + promotionOffer[1] + " " + texts[166] + " "
					+ promotionOffer[0] + " ; " + texts[167], 232, TextUtils.asciiWidths, 32);
			for (int i = 0; i < lines.length; i++) {
				currentScreen.addItem(new MenuEntry(-1, lines[i], 8, top + i * textLineHeight, (byte) 2, (byte) -1));
			}
			return;
		}
		case 43: {
			textLineHeight = lineHeight + 8;
			currentScreen = new MenuScreen(texts[4], texts[79], texts[1], 43, lineHeight);
			String[] lines = TextUtils.wrapText(texts[168], 232, TextUtils.asciiWidths, 32);
			for (int i = 0; i < lines.length; i++) {
				currentScreen.addItem(new MenuEntry(-1, lines[i], 120, 100 + i * textLineHeight, (byte) 8, (byte) -1));
			}
			return;
		}
		case 44: {
			// With an empty inbox the left soft key label is blank and a wrapped notice replaces
			// the list. Otherwise each subject gets the new-message icon when its status is "0"
			// and the read icon for any other status.
			currentScreen = new MenuScreen(texts[170], inboxCount == 0 ? "" : texts[0], texts[1], 44, lineHeight);
			if (inboxCount > 0) {
				for (int i = 0; i < messageIds.length; i++) {
					currentScreen.addItem(new MenuEntry(i, messageSubjects[i], itemX - itemIndent, top + i * lineHeight,
							(byte) 2, (byte) 1, messageStatuses[i].equals("0") ? ImageRegistry.newMessageImage : ImageRegistry.readMessageImage,
							MenuEntry.getRightEdge() - (itemX - itemIndent)));
				}
				return;
			}
			String[] lines = TextUtils.wrapText(texts[175], 232, TextUtils.asciiWidths, 32);
			for (int i = 0; i < lines.length; i++) {
				currentScreen.addItem(new MenuEntry(-1, lines[i], 6, top + i * lineHeight, (byte) 2, (byte) -1));
			}
			return;
		}
		case 45: {
			currentScreen = new MenuScreen(texts[135], texts[1], texts[171], 45, textLineHeight);
			String[] lines = TextUtils.wrapText(texts[172] + ": " + messageSender + " ; " + texts[173] + ": "
					+ messageDate + " ; " + messageSubject + " ; ; " + messageBody, 232, TextUtils.asciiWidths, 32);
			for (int i = 0; i < lines.length; i++) {
				currentScreen.addItem(new MenuEntry(-1, lines[i], 6, top + i * textLineHeight, (byte) 2, (byte) -1));
			}
			return;
		}
		case 46: {
			textLineHeight = lineHeight + 8;
			currentScreen = new MenuScreen(texts[171], texts[79], texts[133], 46, lineHeight);
			String[] lines = TextUtils.wrapText(texts[174], 232, TextUtils.asciiWidths, 32);
			for (int i = 0; i < lines.length; i++) {
				currentScreen.addItem(new MenuEntry(-1, lines[i], 120, 100 + i * textLineHeight, (byte) 8, (byte) -1));
			}
			return;
		}
		case 47: {
			int[] ys = new int[3];
			ys[0] = 55;
			ys[1] = 100;
			ys[2] = 145;
			currentScreen = new MenuScreen(texts[180], texts[3], texts[1], texts[2], 47, lineHeight);
			currentScreen.addItem(new InputField(0, texts[182], 8, ys[0], 12, 12, 1, (byte) 1));
			currentScreen.addItem(new InputField(1, texts[183], 8, ys[1], 6, 6, 1, (byte) 1));
			currentScreen.addItem(new InputField(2, texts[184], 8, ys[2], 5, 5, 1, (byte) 1));
			return;
		}
		case 48: {
			int[] ys = new int[2];
			ys[0] = 90;
			ys[1] = 125;
			ys[0] = 105;
			ys[1] = 150;
			currentScreen = new MenuScreen(texts[176], texts[3], texts[1], texts[2], 48, lineHeight);
			currentScreen.addItem(new MenuEntry(-1, texts[177] + ":", 2, top, (byte) 2, (byte) -1));
			currentScreen.addItem(new InputField(0, texts[178], 2, ys[0], 19, 19, 1, (byte) 1));
			currentScreen.addItem(new InputField(1, texts[179], 2, ys[1], 5, 5, 1, (byte) 1));
			return;
		}
		case 49:
			currentScreen = new MenuScreen(texts[190], texts[193], texts[133], 49, lineHeight);
			currentScreen.addItem(new MenuEntry(0, texts[192], itemX, top + 0 * lineHeight, (byte) 2, (byte) 1, true));
			currentScreen.addItem(new MenuEntry(1, texts[191], itemX, top + 1 * lineHeight, (byte) 2, (byte) 1, true));
			return;
		case 50:
			letterBarY = 58;
			letterSpacing = 15;
			currentScreen = new MenuScreen(registrationTitle, texts[193], texts[1], 50, lineHeight);
			currentScreen.addItem(new MenuEntry(-1, texts[195] + ":", 8, top, (byte) 2, (byte) -1));
			// Letter bar starts at the chosen letter, but never runs past 'Z'
			firstLetter = selectedLetter == ',' ? 65 : (int) selectedLetter;
			// Worked example: for selectedLetter 'T' (84), only 90 - 84 + 1 = 7 letters remain,
			// fewer than 13, so firstLetter becomes 90 - 13 + 1 = 78 and the bar shows 'N' to 'Z'.
			if (90 - firstLetter + 1 < letterCount) {
				firstLetter = 90 - letterCount + 1;
			}
			for (int i = 0; i < letterCount; i++) {
				currentScreen.addItem(new CharItem(i, (char) (firstLetter + i), itemX + i * letterSpacing, letterBarY,
						(byte) 2, (byte) 1, false));
			}
			// Restarts the pause that makes draw confirm the focused letter automatically.
			letterTimer = 0;
			return;
		case 51: {
			int[] lefts = new int[1];
			lefts[0] = 8;
			currentScreen = new MenuScreen(texts[90], texts[3], texts[1], texts[2], 51, textLineHeight);
			String[] lines = TextUtils.wrapText(texts[196], 226, TextUtils.asciiWidths, 32);
			for (int i = 0; i < lines.length; i++) {
				currentScreen.addItem(new MenuEntry(-1, lines[i], 8, top + i * textLineHeight, (byte) 2, (byte) -1));
			}
			// Same two-box phone layout as registration step 12, with the padded prefix field
			// built with 0 and the number field after it.
			InputField prefixField = new InputField(0, "", lefts[0], top + lines.length * textLineHeight - 1, 4, 4, 1,
					(byte) 0);
			prefixField.text = padLeft(phonePrefix);
			currentScreen.addItem(prefixField);
			currentScreen.addItem(new InputField(1, "",
					ImageRegistry.textBoxLeftImage.getWidth() + ImageRegistry.textBoxMiddleImage.getWidth() * 4
							+ ImageRegistry.textBoxRightImage.getWidth() + lefts[0] + 4 + TextUtils.asciiWidths[13] + 5,
					top + lines.length * textLineHeight - 1, 11, 11, 1, (byte) 1));
			currentScreen.addItem(new MenuEntry(-1, texts[85], 8,
					top + lines.length * textLineHeight + ImageRegistry.textBoxLeftImage.getHeight(), (byte) 2, (byte) -1));
			return;
		}
		case 52: {
			currentScreen = new MenuScreen(texts[9], texts[0], texts[133], 52, lineHeight);
			String[] lines = TextUtils.wrapText(texts[197], 226, TextUtils.asciiWidths, 32);
			for (int i = 0; i < lines.length; i++) {
				currentScreen.addItem(new MenuEntry(-1, lines[i], 8, top + i * textLineHeight, (byte) 2, (byte) -1));
			}
			currentScreen.addItem(new MenuEntry(0, texts[198], itemX, top + (lines.length + 1) * lineHeight, (byte) 2,
					(byte) 1, true));
			currentScreen.addItem(new MenuEntry(1, texts[192], itemX, top + (lines.length + 2) * lineHeight, (byte) 2,
					(byte) 1, true));
			return;
		}
		case 53: {
			currentScreen = new MenuScreen(registrationTitle, texts[11], texts[12], 53, lineHeight);
			String[] lines = TextUtils.wrapText(texts[203] + " " + countryName + ". " + texts[204], 226,
					TextUtils.asciiWidths, 32);
			for (int i = 0; i < lines.length; i++) {
				currentScreen.addItem(new MenuEntry(-1, lines[i], 8, top + i * lineHeight, (byte) 2, (byte) -1));
			}
			return;
		}
		case 54: {
			currentScreen = new MenuScreen(registrationTitle, texts[0], texts[1], 54, lineHeight);
			int length = countryNames.length;
			for (int i = 0; i < length; i++) {
				currentScreen.addItem(new MenuEntry(i, countryNames[i], itemX, top + i * lineHeight, (byte) 2, (byte) 1,
						true));
			}
			return;
		}
		case 55: {
			currentScreen = new MenuScreen(texts[219], texts[3], texts[1], 55, lineHeight);
			currentScreen.addItem(new MenuEntry(-1, texts[220] + ":", 8, top, (byte) 2, (byte) -1));
			int length = premiumAmounts.length;
			for (int i = 0; i < length; i++) {
				currentScreen.addItem(new MenuEntry(i, premiumAmounts[i], itemX, 70 + i * lineHeight, (byte) 2,
						(byte) 1, true));
			}
			return;
		}
		case 56: {
			if (!premiumSmsSent) {
				currentScreen = new MenuScreen(texts[121], "", texts[1], 56, textLineHeight);
			} else {
				currentScreen = new MenuScreen(texts[121], texts[79], "", 56, textLineHeight);
			}
			String[] lines = TextUtils.wrapText(resultMessage, 232, TextUtils.asciiWidths, 32);
			for (int i = 0; i < lines.length; i++) {
				currentScreen.addItem(new MenuEntry(-1, lines[i], 6, top + i * textLineHeight, (byte) 2, (byte) -1));
			}
			return;
		}
		case 57: {
			textLineHeight = lineHeight + 8;
			currentScreen = new MenuScreen(texts[9], texts[11], texts[12], 57, lineHeight);
			String[] lines = TextUtils.wrapText(texts[224], 232, TextUtils.asciiWidths, 32);
			for (int i = 0; i < lines.length; i++) {
				currentScreen.addItem(new MenuEntry(-1, lines[i], 120, 100 + i * textLineHeight, (byte) 8, (byte) -1));
			}
			return;
		}
		case 58: {
			textLineHeight = lineHeight + 8;
			currentScreen = new MenuScreen(texts[51], "", texts[1], 58, lineHeight);
			String[] lines = TextUtils.wrapText(texts[223], 232, TextUtils.asciiWidths, 32);
			for (int i = 0; i < lines.length; i++) {
				currentScreen.addItem(new MenuEntry(-1, lines[i], 120, 100 + i * textLineHeight, (byte) 8, (byte) -1));
			}
			return;
		}
		case 59: {
			int y = top + 6;
			textLineHeight = lineHeight + 4;
			currentScreen = new MenuScreen(texts[51], texts[79], texts[1], 59, lineHeight);
			currentScreen.addItem(new MenuEntry(-1, texts[225] + ": " + premiumAmounts[selectedPremium] + ".", 8,
					y + 0 * textLineHeight, (byte) 2, (byte) -1));
			String[] lines = TextUtils.wrapText(texts[252] + " " + premiumFees[selectedPremium] + " " + texts[253],
					232, TextUtils.asciiWidths, 32);
			for (int i = 0; i < lines.length; i++) {
				currentScreen.addItem(new MenuEntry(-1, lines[i], 8, y + (1 + i) * textLineHeight, (byte) 2, (byte) -1));
			}
			break;
		}
		case 60: {
			textLineHeight = lineHeight + 8;
			currentScreen = new MenuScreen(texts[51], "", "", 60, lineHeight);
			String[] lines = TextUtils.wrapText(texts[226], 232, TextUtils.asciiWidths, 32);
			for (int i = 0; i < lines.length; i++) {
				currentScreen.addItem(new MenuEntry(-1, lines[i], 120, 100 + i * textLineHeight, (byte) 8, (byte) -1));
			}
			return;
		}
		case 61: {
			int[] ys = new int[2];
			ys[0] = 120;
			ys[1] = 170;
			currentScreen = new MenuScreen(texts[51], texts[3], texts[1], texts[2], 22, lineHeight);
			currentScreen.addItem(new MenuEntry(-1, texts[63] + ":", 8, top + 0 * lineHeight, (byte) 2, (byte) -1));
			currentScreen.addItem(new MenuEntry(-1, cardDescription, 8, top + 1 * lineHeight, (byte) 2, (byte) -1));
			// When the amount came from screen 22, the amount field is prefilled and built with 0
			// in place of 1. For the other-amount choice, depositAmount is null and the field is
			// empty and built with 1.
			if (depositAmount != null && depositAmount.length() != 0) {
				InputField amountField = new InputField(0, texts[64], 10, ys[0], 5, 5, 1, (byte) 0);
				amountField.text = depositAmount;
				currentScreen.addItem(amountField);
			} else {
				currentScreen.addItem(new InputField(0, texts[64], 10, ys[0], 5, 5, 1, (byte) 1));
			}
			currentScreen.addItem(new InputField(1, texts[65], 10, ys[1], 4, 4, 1, (byte) 1));
			currentScreen.addItem(new MenuItem(2, texts[134], 75, ys[1], (byte) 2));
			// Key "" matches the key navigate uses when it saves these fields before showing the
			// CVV help image, so returning from screen 34 refills them.
			restoreInputs(currentScreen, "");
			return;
		}
		case 62: {
			currentScreen = new MenuScreen(texts[232], texts[245], texts[1], 62, textLineHeight);
			// Two wrapped blocks. The first is left aligned. The second, with the comp amount, is
			// drawn at x 120 with a blank row in between. With 2 and 3 lines, the blank is row 2
			// and the comp lines are rows 3, 4 and 5.
			String[] lines = TextUtils.wrapText(texts[250] + " ; " + texts[251], 226, TextUtils.asciiWidths, 32);
			String[] compLines = TextUtils.wrapText(texts[233] + ": " + Session.loyaltyComps + " ; " + texts[234], 226,
					TextUtils.asciiWidths, 32);
			int length = lines.length;
			for (int i = 0; i < length; i++) {
				currentScreen.addItem(new MenuEntry(-1, lines[i], 8, top + i * textLineHeight, (byte) 2, (byte) -1));
			}
			currentScreen.addItem(new MenuEntry(-1, "", 8, top + length * textLineHeight, (byte) 2, (byte) -1));
			for (int i = length; i < length + compLines.length; i++) {
				currentScreen.addItem(new MenuEntry(-1, compLines[i - length], 120, top + (i + 1) * textLineHeight,
						(byte) 8, (byte) -1));
			}
			return;
		}
		case 63: {
			int[] columns = new int[3];
			columns[0] = 8;
			columns[1] = 50;
			columns[2] = 92;
			// The layout follows recoveryMethod as set by apply. Method 2 has one 4-character
			// field. Method 1 has day, month and year fields at x 8, 50 and 92. Any other value
			// shows only the text.
			if (recoveryMethod == 2) {
				currentScreen = new MenuScreen(texts[249], texts[3], texts[1], texts[2], 63, lineHeight);
				String[] lines = TextUtils.wrapText(recoveryText, 232, TextUtils.asciiWidths, 32);
				for (int i = 0; i < lines.length; i++) {
					currentScreen.addItem(new MenuEntry(-1, lines[i], 8, top + i * textLineHeight, (byte) 2, (byte) -1));
				}
				currentScreen.addItem(new InputField(0, "", columns[0], top + (lines.length + 1) * textLineHeight, 4, 4,
						1, (byte) 1));
				return;
			}
			if (recoveryMethod == 1) {
				currentScreen = new MenuScreen(texts[249], texts[3], texts[1], texts[2], 63, lineHeight);
				String[] lines = TextUtils.wrapText(recoveryText, 232, TextUtils.asciiWidths, 32);
				for (int i = 0; i < lines.length; i++) {
					currentScreen.addItem(new MenuEntry(-1, lines[i], 8, top + i * textLineHeight, (byte) 2, (byte) -1));
				}
				currentScreen.addItem(new InputField(0, "", columns[0], top + (lines.length + 1) * textLineHeight, 2, 2,
						1, (byte) 1));
				currentScreen.addItem(new InputField(1, "", columns[1], top + (lines.length + 1) * textLineHeight, 2, 2,
						1, (byte) 1));
				currentScreen.addItem(new InputField(2, "", columns[2], top + (lines.length + 1) * textLineHeight, 4, 4,
						1, (byte) 1));
				return;
			}
			currentScreen = new MenuScreen(texts[249], "", texts[1], 60, lineHeight);
			String[] lines = TextUtils.wrapText(recoveryText, 232, TextUtils.asciiWidths, 32);
			for (int i = 0; i < lines.length; i++) {
				currentScreen.addItem(new MenuEntry(-1, lines[i], 8, top + i * textLineHeight, (byte) 2, (byte) -1));
			}
			return;
		}
		default:
			currentScreen = new MenuScreen("", "", "", 0, lineHeight);
			break;
		}
	}

	// Polls the server every 10 seconds for the result of a queued request
	private void pollQueue() {
		long now = System.currentTimeMillis();
		// lastQueuePoll starts 12 seconds in the future when a request is queued. The first poll
		// therefore goes out about 22 seconds after queuing, and later polls go out every 10
		// seconds while queueWaiting stays set.
		if (now - lastQueuePoll > 10000L) {
			lastQueuePoll = System.currentTimeMillis();
			HttpConnectionService.send(new TextRecord(this, "GetQueuedResponse",
					requestBuilder.buildGetQueuedResponseRequest(queuedExternalId), true), true);
		}
	}

	/**
	 * Paints the current screen and advances its animations. It also polls a queued request and
	 * overlays the alert. Any exception ends the frame silently.
	 */
	public final void draw(Graphics graphics) {
		try {
			frameCounter++;
			if (queueWaiting) {
				HttpConnectionService.waiting = true;
				pollQueue();
			}
			switch (currentScreenId) {
			case 0:
				graphics.setFont(font);
				// Screen 0 shows outlined text on black until TextUtils reports 2000 ms have
				// passed. It then moves to screen 13 when StartupConfig.askChoice is set, or to
				// screen 1 otherwise.
				if (!TextUtils.hasTimedOut(2000)) {
					graphics.setColor(0);
					graphics.fillRect(0, 0, 240, 320);
					TextUtils.drawOutlinedText(graphics, "www.studio.example", 120, 160, 16777215, 0, (byte) 0, 8);
					break;
				}
				if (StartupConfig.askChoice) {
					setScreen((byte) 13);
					break;
				}
				setScreen((byte) 1);
				break;
			case 1:
				// The first frames only load the opening images. Once they are loaded, the intro
				// slides, and the worker thread starts three frames after the slide ends. Clearing
				// startWorkerPending keeps start from being called twice.
				if (ImageRegistry.loaded) {
					drawIntro(graphics);
					if (startWorkerPending && slideFinished) {
						if (animationFrame < 3) {
							animationFrame++;
							break;
						}
						startWorkerPending = false;
						worker.start();
					}
					break;
				}
				ImageRegistry.loadOpeningImages();
				break;
			case 2:
				drawSplash(graphics);
				break;
			case 3:
				currentScreen.paint(graphics, HttpConnectionService.waiting);
				// The loading bar image is a strip of 8 frames. The clip shows one eighth of its
				// width centred on x 120, and the image shifts left by one frame width per
				// animationFrame. With a 320-pixel strip the clip is x 100 to 140, and frame 2 is
				// drawn at x 20.
				graphics.setClip(120 - ImageRegistry.loadingBarImage.getWidth() / 16,
						130 - ImageRegistry.loadingBarImage.getHeight() / 2, ImageRegistry.loadingBarImage.getWidth() / 8,
						ImageRegistry.loadingBarImage.getHeight());
				graphics.drawImage(ImageRegistry.loadingBarImage,
						120 - ImageRegistry.loadingBarImage.getWidth() / 16
								- ImageRegistry.loadingBarImage.getWidth() / 8 * (animationFrame % 8),
						130 - ImageRegistry.loadingBarImage.getHeight() / 2, 20);
				graphics.setClip(0, 0, 240, 320);
				animationFrame++;
				for (int i = 0; i < loadingLines.length; i++) {
					TextUtils.drawGlyphText(graphics, ImageRegistry.menuTextImage, loadingLines[i], 120,
							200 + i * lineHeight - 3, TextUtils.fontWidth, TextUtils.fontHeight, 32, 8,
							TextUtils.asciiWidths);
				}
				break;
			case 11:
			case 27:
			case 29:
			case 30:
			case 31:
			case 35:
			case 41:
			case 42:
			case 43:
			case 45:
			case 46:
			case 57:
			case 58:
			case 59:
			case 62:
			case 63:
				// Scrollable text screens scroll by the key last stored in keyCode and then fall
				// through to the shared paint.
				currentScreen.scroll(super.keyCode);
			case 4:
			case 5:
			case 12:
			case 14:
			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:
			case 26:
			case 28:
			case 34:
			case 44:
			case 47:
			case 48:
			case 49:
			case 51:
			case 52:
			case 53:
			case 54:
			case 55:
			case 61:
				currentScreen.paint(graphics, HttpConnectionService.waiting);
				break;
			case 13: {
				choiceSpacing = 35;
				choiceMargin = 30;
				graphics.setFont(font);
				graphics.setColor(0);
				graphics.fillRect(0, 0, 240, 320);
				TextUtils.drawOutlinedText(graphics, texts[47], 120, 160 - choiceSpacing, 16777215, 0, (byte) 0, 8);
				TextUtils.drawOutlinedText(graphics, texts[48], 120, 160, 16777215, 0, (byte) 0, 8);
				graphics.setColor(11535621);
				// The highlight bar spans the screen minus choiceMargin on each side, at the row
				// of startChoice. The selected text is then redrawn over it.
				graphics.fillRect(choiceMargin, 160 - choiceSpacing - 1 + startChoice * choiceSpacing,
						240 - choiceMargin * 2, fontHeight + 2);
				TextUtils.drawOutlinedText(graphics, startChoice == 0 ? texts[47] : texts[48], 120,
						160 - choiceSpacing + startChoice * choiceSpacing, 16777215, 0, (byte) 0, 8);
				break;
			}
			case 50:
				// After a short pause on the letter bar, jump to the countries of the selected letter
				if (letterTimer++ > 4 && letterTimer <= 100) {
					// Parking the timer at 200 stops the check above until handleKey resets it to
					// 0. The confirm therefore fires once per pause, and only while the cursor is
					// on a letter.
					letterTimer = 200;
					try {
						if (currentScreen.getCurrentItem() instanceof CharItem) {
							handleKey(10);
						}
					} catch (Exception e) {
					}
				}
				currentScreen.paint(graphics, HttpConnectionService.waiting);
				graphics.drawImage(ImageRegistry.arrowLeftImage, 0, letterBarY, 20);
				graphics.drawImage(ImageRegistry.arrowRightImage, 240, letterBarY, 24);
				break;
			case 56:
				currentScreen.scroll(super.keyCode);
				// The premium SMS screens pass Popup.showing as the waiting state, and screen 60
				// also counts the network wait.
				currentScreen.paint(graphics, Popup.showing);
				break;
			case 60:
				currentScreen.paint(graphics, Popup.showing || HttpConnectionService.waiting);
				break;
			default:
				break;
			}
			if (alertShowing) {
				drawAlert(graphics);
			}
			return;
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * Both images start hidden at the split line and slide out of it, the top one upward and the
	 * bottom one downward. Each moves by slideProgress percent of its height. With splitY 280, an
	 * image 200 high and progress 50, the top image's upper edge is at 279 - 100 = 179 and the
	 * bottom image's lower edge is at 380.
	 */
	private void drawIntro(Graphics graphics) {
		graphics.drawImage(ImageRegistry.openingImage, 0, 0, 20);
		graphics.setClip(0, 0, 240, splitY);
		topImageY = splitY - 1 - slideProgress * ImageRegistry.iconsImage.getHeight() / 100;
		graphics.drawImage(ImageRegistry.iconsImage, 0, topImageY, 20);
		graphics.setClip(0, splitY + 1, 240, 320 - splitY);
		bottomImageY = splitY + slideProgress * ImageRegistry.iconsShineImage.getHeight() / 100;
		graphics.drawImage(ImageRegistry.iconsShineImage, 0, bottomImageY, 36);
		graphics.setClip(0, 0, 240, 320);
		// When the slide reaches 100 it is clamped there, and startWorkerPending is raised for
		// draw to start the worker.
		if (!slideFinished) {
			slideProgress += slideSpeed;
			if (slideProgress >= 100) {
				slideFinished = true;
				startWorkerPending = true;
				slideProgress = 100;
				animationFrame = 0;
			}
		}
		graphics.setColor(15722076);
		// The bar at the foot of the screen fills in proportion to TextUtils.imageCount over
		// entryCount minus 3, scaled to 240 pixels.
		graphics.fillRect(0, 312, TextUtils.imageCount * 240 / (TextUtils.entryCount - 3), 8);
	}

	private void drawSplash(Graphics graphics) {
		splashY = 150;
		graphics.drawImage(ImageRegistry.openingImage, 0, 0, 20);
		graphics.drawImage(ImageRegistry.iconsImage, 0, topImageY, 20);
		graphics.drawImage(ImageRegistry.iconsShineImage, 0, bottomImageY, 36);
		graphics.drawImage(ImageRegistry.casinoOpeningImage, 0, splashY, 20);
		// The prompt is hidden in the first 2 frames of every 11, which makes it blink.
		if (frameCounter % 11 >= 2) {
			graphics.drawImage(ImageRegistry.anyKeyImage, 0, 320, 36);
		}
	}

	/**
	 * Shows alertText in the popup until TextUtils reports 2500 ms. After that it hides the alert
	 * and resets the shared timer. A tap or key also dismisses it, through the input handlers.
	 */
	private void drawAlert(Graphics graphics) {
		try {
			if (!TextUtils.hasTimedOut(2500)) {
				errorLines = TextUtils.wrapText(alertText, 170, TextUtils.asciiWidths, 32);
				graphics.drawImage(ImageRegistry.popupImage, (240 - ImageRegistry.popupImage.getWidth()) / 2,
						(320 - ImageRegistry.popupImage.getHeight()) / 2, 20);
				int length = errorLines.length;
				// Centres the block of lines vertically on y 155. Three lines with a font height
				// of 16 start at 155 - 24 = 131.
				int y = 155 - length * TextUtils.fontHeight / 2;
				graphics.setColor(0);
				for (int i = 0; i < length; i++) {
					TextUtils.drawGlyphText(graphics, ImageRegistry.menuTextImage, errorLines[i], 120,
							y + TextUtils.fontHeight * i, TextUtils.fontWidth, TextUtils.fontHeight, 32, 8,
							TextUtils.asciiWidths);
				}
			} else {
				alertShowing = false;
				TextUtils.resetTimer();
			}
			return;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	/**
	 * Switches to error screen 5 and records the error type that screen 5's actions use. It also
	 * clears the network wait, so input works again.
	 */
	public final void showError(String message, byte type) {
		alertType = type;
		// Type 101 appends texts[239] to the message and always returns to the PIN screen 14.
		if (alertType == 101) {
			errorLines = TextUtils.wrapText(message + " ; " + texts[239], 232, TextUtils.asciiWidths, 32);
			HttpConnectionService.waiting = false;
			if (Session.stage == 11) {
				Session.stage = 12;
			}
			errorReturnScreen = 14;
			setScreen((byte) 5);
		} else {
			errorSoftkeyLabel = texts[79];
			// Type 103 relabels the soft key and resumes HttpConnectionService through its paused
			// flag. On screen 5, backing out of this type quits the application.
			if (alertType == 103) {
				errorSoftkeyLabel = texts[4];
				HttpConnectionService.paused = false;
			}
			errorLines = TextUtils.wrapText(message, 232, TextUtils.asciiWidths, 32);
			HttpConnectionService.waiting = false;
			if (Session.stage == 11) {
				Session.stage = 12;
			}
			setScreen((byte) 5);
		}
		// Without a stored phone number, Session.stage goes to 10. navigate reads stage 10 as
		// needing registration before account entries can be used.
		if (!Session.loadUserPhone()) {
			Session.stage = 10;
		}
	}

	/**
	 * Handles the touch-down half of a tap. Page arrows are handled on press and flagged in
	 * pressHandled. On scrolling screens, the arrow under the finger is stored as keyCode, so draw
	 * keeps scrolling until the release clears it.
	 */
	public final void handlePress(int x, int y) {
		// Any touch first dismisses a showing alert and does nothing more. All input is also
		// ignored while a request is in flight.
		if (alertShowing) {
			alertShowing = false;
			TextUtils.resetTimer();
			return;
		}
		if (HttpConnectionService.waiting) {
			return;
		}
		switch (currentScreenId) {
		case 4:
		case 17:
		case 18:
		case 44:
		case 50:
		case 54:
			pressHandled = currentScreen.handlePageArrowClick(x, y);
			break;
		case 11:
		case 27:
		case 29:
		case 30:
		case 31:
		case 35:
		case 41:
		case 42:
		case 43:
		case 45:
		case 46:
		case 56:
		case 57:
		case 58:
		case 59:
			super.keyCode = currentScreen.arrowAt(x, y);
			return;
		case 12:
			if (registrationStep == 7) {
				pressHandled = currentScreen.handlePageArrowClick(x, y);
				return;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Handles the release half of a tap. It maps soft key and item hits to navigate actions 1
	 * (left soft key or item), 2 (right soft key) and 3 (tap on an input field).
	 */
	public final void handleRelease(int x, int y) {
		if (alertShowing) {
			alertShowing = false;
			TextUtils.resetTimer();
			return;
		}
		if (HttpConnectionService.waiting) {
			return;
		}
		// Clearing keyCode stops the scrolling started by handlePress.
		super.keyCode = 0;
		if (pressHandled) {
			pressHandled = false;
			return;
		}
		switch (currentScreenId) {
		case 2:
			navigate(3);
			return;
		case 3:
			if (currentScreen.isRightSoftkeyHit(x, y)) {
				navigate(2);
				return;
			}
			break;
		case 4:
		case 15:
		case 17:
		case 18:
		case 19:
		case 20:
		case 21:
		case 22:
		case 23:
		case 26:
		case 44:
		case 49:
		case 52:
		case 54:
		case 55:
			// On list screens, a tap on an item or on the left soft key confirms the selection,
			// and the right soft key goes back.
			if (!currentScreen.selectAt(x, y) && !currentScreen.isLeftSoftkeyHit(x, y)) {
				if (currentScreen.isRightSoftkeyHit(x, y)) {
					navigate(2);
					return;
				}
				break;
			}
			navigate(1);
			return;
		case 5:
		case 29:
		case 30:
		case 31:
		case 35:
		case 42:
		case 43:
		case 45:
		case 46:
		case 53:
		case 57:
		case 59:
		case 62:
			if (currentScreen.isLeftSoftkeyHit(x, y)) {
				super.keyCode = 10; // as the left soft key, which screen 42 tells from fire
				navigate(1);
				return;
			}
			if (currentScreen.isRightSoftkeyHit(x, y)) {
				navigate(2);
				return;
			}
			break;
		case 11:
		case 41:
			if (currentScreen.isLeftSoftkeyHit(x, y)) {
				navigate(1);
				return;
			}
			break;
		case 12:
			switch (registrationStep) {
			case 0:
			case 1:
			case 6:
			case 9:
				if (!currentScreen.selectAt(x, y) && !currentScreen.isLeftSoftkeyHit(x, y)) {
					if (currentScreen.isRightSoftkeyHit(x, y)) {
						navigate(2);
					}
					break;
				}
				navigate(1);
				break;
			case 2:
			case 3:
			case 4:
			case 5:
			case 8:
			case 12:
				if (currentScreen.selectAt(x, y)) {
					if (currentScreen.getItem(currentScreen.cursor) instanceof InputField) {
						navigate(3);
					}
					break;
				}
				if (currentScreen.isLeftSoftkeyHit(x, y)) {
					navigate(1);
					break;
				}
				// The right soft key goes back only if the screen does not consume key 11 itself
				// through handleKeyPress.
				if (currentScreen.isRightSoftkeyHit(x, y) && !currentScreen.handleKeyPress(11)) {
					navigate(2);
				}
				break;
			case 7:
			case 10:
			case 100:
				if (currentScreen.isLeftSoftkeyHit(x, y)) {
					navigate(1);
					break;
				}
				if (currentScreen.isRightSoftkeyHit(x, y)) {
					navigate(2);
				}
				break;
			case 101:
				if (currentScreen.isRightSoftkeyHit(x, y)) {
					navigate(2);
				}
				break;
			default:
				break;
			}
			return;
		case 13:
			// Hit boxes follow draw's layout with choiceSpacing 35. With a font height of 16, the
			// upper line spans y 122 to 142 and the lower line y 159 to 182, within choiceMargin
			// of both screen edges.
			if (x >= choiceMargin && x <= 240 - choiceMargin) {
				if (y >= 160 - choiceSpacing - 3 && y <= 160 - choiceSpacing - 1 + fontHeight + 2) {
					startChoice = 0;
					navigate(3);
					return;
				}
				if (y >= 159 && y <= 160 + fontHeight + 6) {
					startChoice = 1;
					navigate(3);
					return;
				}
			}
			break;
		case 14:
		case 16:
		case 24:
		case 25:
		case 28:
		case 47:
		case 48:
		case 51:
		case 61:
		case 63:
			if (currentScreen.selectAt(x, y)) {
				if (currentScreen.getItem(currentScreen.cursor) instanceof InputField) {
					navigate(3);
				}
				// Tapping a MenuItem sets keyCode to 12 so that navigate treats it like fire.
				// Screen 61 relies on this to open the CVV help.
				if (currentScreen.getItem(currentScreen.cursor) instanceof MenuItem) {
					super.keyCode = 12; // a tapped item is chosen as by fire
					navigate(1);
					return;
				}
				break;
			}
			if (currentScreen.isLeftSoftkeyHit(x, y)) {
				navigate(1);
				return;
			}
			if (currentScreen.isRightSoftkeyHit(x, y) && !currentScreen.handleKeyPress(11)) {
				navigate(2);
			}
			break;
		case 27:
		case 34:
		case 58:
			if (currentScreen.isRightSoftkeyHit(x, y)) {
				navigate(2);
				return;
			}
			break;
		case 50:
			// Taps on the letter bar row within itemX of either edge act as the arrows. With a
			// letter focused, the tap moves the cursor and then lists that letter's countries at
			// once.
			if (y >= letterBarY - ImageRegistry.arrowLeftImage.getHeight() / 2
					&& y <= letterBarY + ImageRegistry.arrowLeftImage.getHeight()) {
				if (x >= 0 && x <= itemX) {
					if (currentScreen.getCurrentItem() instanceof CharItem) {
						handleKey(22);
						navigate(1);
						return;
					}
					handleKey(22);
					return;
				}
				if (x <= 240 && x >= 240 - itemX) {
					if (currentScreen.getCurrentItem() instanceof CharItem) {
						currentScreen.handleKeyPress(23);
						navigate(1);
						return;
					}
					handleKey(23);
					return;
				}
				break;
			}
			if (!currentScreen.selectAt(x, y) && !currentScreen.isLeftSoftkeyHit(x, y)) {
				if (currentScreen.isRightSoftkeyHit(x, y)) {
					navigate(2);
					return;
				}
				break;
			}
			navigate(1);
			return;
		case 56:
			if (premiumSmsSent) {
				if (currentScreen.isLeftSoftkeyHit(x, y)) {
					navigate(1);
					return;
				}
				break;
			}
			if (currentScreen.isRightSoftkeyHit(x, y)) {
				navigate(2);
				return;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Handles a key code. The current MenuScreen gets the key first through handleKeyPress. Only
	 * keys it does not consume become navigate actions: 10 and 12 confirm, 11 goes back.
	 */
	public final void handleKey(int key) {
		if (alertShowing) {
			alertShowing = false;
			TextUtils.resetTimer();
			return;
		}
		if (HttpConnectionService.waiting) {
			return;
		}
		// On the letter bar, key 20 first confirms the focused letter, so its countries are
		// listed, and then acts on the rebuilt screen.
		if (currentScreenId == 50 && key == 20 && currentScreen.getCurrentItem() instanceof CharItem) {
			handleKey(10);
		}
		// An arrow pressed inside the country list moves the cursor back to previousCursor,
		// replays the arrow there and confirms. The letter therefore changes and the list is
		// rebuilt without returning to the bar first. The replayed call does not come back here,
		// because the cursor is then on a letter.
		if (currentScreenId == 50 && (key == 22 || key == 23) && currentScreen.getCurrentItem() instanceof MenuEntry) {
			try {
				currentScreen.cursor = currentScreen.previousCursor;
				handleKey(key);
				handleKey(10);
				return;
			} catch (Exception e) {
				return;
			}
		}
		super.keyCode = key;
		// Any consumed key restarts letterTimer, so the automatic letter confirm waits for a new
		// pause.
		if (currentScreen.handleKeyPress(key)) {
			letterTimer = 0;
			return;
		}
		switch (currentScreenId) {
		case 2:
			navigate(3);
			return;
		case 3:
			if (key == 11) {
				navigate(2);
				return;
			}
			break;
		case 4:
		case 5:
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
		case 19:
		case 20:
		case 21:
		case 22:
		case 23:
		case 24:
		case 25:
		case 26:
		case 28:
		case 29:
		case 30:
		case 31:
		case 35:
		case 42:
		case 43:
		case 44:
		case 47:
		case 48:
		case 49:
		case 50:
		case 51:
		case 52:
		case 53:
		case 54:
		case 55:
		case 56:
		case 57:
		case 59:
		case 61:
		case 62:
		case 63:
			switch (key) {
			case 10:
			case 12:
				navigate(1);
				break;
			case 11:
				navigate(2);
				break;
			default:
				break;
			}
			return;
		case 11:
		case 41:
			switch (key) {
			case 10:
			case 12:
				navigate(1);
				break;
			default:
				break;
			}
			return;
		case 12:
			switch (registrationStep) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 12:
			case 100:
				switch (key) {
				case 10:
				case 12:
					navigate(1);
					return;
				case 11:
					navigate(2);
					return;
				default:
					return;
				}
			case 101:
				if (key == 11) {
					navigate(2);
				}
				break;
			default:
				break;
			}
			return;
		case 13:
			switch (key) {
			case 10:
			case 11:
			case 12:
				navigate(3);
				break;
			case 20:
				startChoice = 1;
				break;
			case 21:
				startChoice = 0;
				break;
			default:
				break;
			}
			return;
		case 27:
		case 34:
			switch (key) {
			case 11:
				navigate(2);
				break;
			default:
				break;
			}
			return;
		case 45:
		case 46:
			switch (key) {
			case 10:
				navigate(1);
				break;
			case 11:
				navigate(2);
				break;
			default:
				break;
			}
			return;
		case 58:
			if (key != 10 && key != 12 && key != 11) {
				break;
			}
			navigate(2);
			break;
		default:
			break;
		}
	}

	public final void setScreen(byte screenId) {
		setScreen(screenId, true);
	}

	/**
	 * Builds screen screenId. With remember false, previousScreenId keeps its value, so the new
	 * screen's back action skips over the screen being left, for example the waiting screen 60.
	 */
	private void setScreen(byte screenId, boolean remember) {
		// After a login started from screen 57, the first request for screen 15 goes to the
		// payment screen 19 instead, and the flag is cleared.
		if (redirectToPayment && screenId == 15) {
			redirectToPayment = false;
			screenId = 19;
		}
		frameCounter = 0;
		currentScreen.cursor = 0;
		if (remember) {
			previousScreenId = currentScreenId;
		}
		currentScreenId = screenId;
		buildScreen(screenId);
	}

	/**
	 * Receives each server reply sent with this canvas as callback, plus the RC_ERROR marker. The
	 * reply is parsed into a Hashtable and its name key chooses the branch. A success value of "0"
	 * sends any reply to showError. Branches then fill fields and switch screens, and the startup
	 * replies also clear awaitingResponse for the worker.
	 */
	public final void apply(String response, String requestName) throws Exception {
		String name = "";
		// A transport error ends startup. Before the player check has succeeded, it also marks
		// sessionError, which disables most main menu entries.
		if (requestName.equals("RC_ERROR")) {
			stopStartup = true;
			awaitingResponse = false;
			if (!playerChecked) {
				sessionError = true;
			}
			errorReturnScreen = 4;
			showError(texts[127], (byte) 102);
			return;
		}
		System.out.println("requestIn = " + requestName);
		Hashtable values = requestBuilder.parseResponse(response);
		if (values.containsKey("name")) {
			name = values.get("name").toString();
		}
		// A queued request either is still pending or carries the real response of the original request
		if (values.containsKey("name") && values.get("name").equals("GetQueuedResponse")) {
			// A reply without QueueStatus carries the queued request's real response. It is
			// renamed to queuedRequestName, so the deposit-result branch below handles it as if it
			// had answered directly.
			if (!values.containsKey("QueueStatus")) {
				values.remove("name");
				values.put("name", queuedRequestName);
				name = queuedRequestName;
				queuedExternalId = null;
				queueWaiting = false;
				queuedRequestName = null;
				queuePollCount = 0;
			} else {
				// A still-pending reply shows a wait alert. The 14th one stops polling and shows a
				// 102 error, which with 10-second polls comes at least two minutes after queuing.
				queuePollCount++;
				if (queuePollCount < 14) {
					alertText = texts[160];
					alertShowing = true;
				} else {
					queuedExternalId = null;
					queueWaiting = false;
					queuedRequestName = null;
					queuePollCount = 0;
					showError(texts[127], (byte) 102);
				}
			}
		}
		// Runs under the canvas monitor, the same one waitMillis waits on. The 20-second wait in
		// the premium SMS branch therefore releases the monitor while it sleeps.
		synchronized (this) {
			if (values.containsKey("newMessages")) {
				Session.newMessages = Integer.parseInt((String) values.get("newMessages"));
			}
			if (values.get("success").equals("0")) {
				if (name.equals("AddPlayerQuick")) {
					int errorType = 102;
					if (Session.loadUserPhone()) {
						errorType = 103;
					}
					errorReturnScreen = 49;
					showError(values.get("errorMsg").toString() + " Code: " + values.get("errorCode").toString(),
							(byte) errorType);
				} else if (!name.equals("GetZipLookupCountries") && !name.equals("ZipLookup")) {
					errorReturnScreen = 4;
					// During startup at stage 10, a failed player check or the lack of a stored
					// phone gives a 103 error, whose back action quits. Other failures give 102,
					// which returns to the main menu.
					showError(values.get("errorMsg").toString() + " Code: " + values.get("errorCode").toString(),
							Session.stage == 10 && (!Session.loadUserPhone() || name.equals("CheckPlayerAndGameStatus"))
									? (byte) 103
									: (byte) 102);
				} else {
					errorReturnScreen = 49;
					showError(values.get("errorMsg").toString() + " Code: " + values.get("errorCode").toString(),
							(byte) 102);
				}
				stopStartup = true;
				awaitingResponse = false;
			} else if (name.equals("CreateSession")) {
				// Stores the session guid and builds the session key from pkey. The server date
				// arrives as day-month-year split at '-', and the birth-date check in navigate
				// compares against it.
				Session.guid = (String) values.get("nachosSession");
				SessionKeyStore.createSessionKey((String) values.get("pkey"));
				if (values.containsKey("serverDate")) {
					String[] date = TextUtils.splitByChar((String) values.get("serverDate"), '-', 3);
					TextUtils.currentDay = Integer.parseInt(date[0]);
					TextUtils.currentMonth = Integer.parseInt(date[1]);
					TextUtils.currentYear = Integer.parseInt(date[2]);
				}
				Session.lastActivity = System.currentTimeMillis();
				awaitingResponse = false;
			} else if (name.equals("SetSessionKey")) {
				awaitingResponse = false;
			} else if (name.equals("CheckPlayerAndGameStatus")) {
				// The player check decides the first real screen. Unknown status -1 or -2 starts
				// registration, or shows screen 52 for someone who said they already have an
				// account. Otherwise it shows the update screen 11, or the main menu when no
				// message of the day is waiting.
				playerChecked = true;
				if (!values.get("gameStatus").equals("1")) {
					gameOutdated = true;
				}
				if (values.containsKey("MessageOfTheDay") && !values.get("MessageOfTheDay").equals("0")) {
					messageOfTheDayCode = (String) values.get("MessageOfTheDay");
					hasMessageOfTheDay = true;
				}
				if (values.get("playerStatus").equals("-1")) {
					if (existingPlayer) {
						setScreen((byte) 52);
					} else {
						registrationPage = 2;
						registrationStep = 0;
						Session.mobilePhoneBackup = Session.mobilePhone;
						Session.mobilePhone = "";
						setScreen((byte) 12);
						stopStartup = true;
						checkingUser = false;
					}
				} else if (values.get("playerStatus").equals("-2")) {
					if (existingPlayer) {
						setScreen((byte) 52);
					} else {
						registrationPage = 2;
						registrationStep = 0;
						Session.mobilePhoneBackup = Session.mobilePhone;
						Session.mobilePhone = "";
						setScreen((byte) 12);
						stopStartup = true;
						checkingUser = false;
					}
				} else {
					// The phone is written to storage only when the stored value is "0".
					if (SessionStorage.getUserPhone().equals("0")) {
						SessionStorage.saveUserPhone(Session.mobilePhone);
					}
					if (values.get("redeemCompsActive").equals("0")) {
						redeemCompsActive = false;
					}
					if (gameOutdated) {
						setScreen((byte) 11);
						stopStartup = true;
					} else if (!hasMessageOfTheDay) {
						setScreen((byte) 4);
						stopStartup = true;
					}
					// Outside startup the message of the day is requested here. During startup run
					// sends that request itself after its wait.
					if (!gameOutdated && !checkingUser && hasMessageOfTheDay) {
						HttpConnectionService.send(new TextRecord(this, "getMesssage",
								requestBuilder.buildGetMessageRequest(messageOfTheDayCode), false), true);
					}
					Session.stage = 12;
				}
				awaitingResponse = false;
			} else if (name.equals("GetMessage")) {
				messageOfTheDayBody = (String) values.get("MessageBody");
				setScreen((byte) 35);
				awaitingResponse = false;
			} else if (name.equals("AddPlayerQuick")) {
				if (gameOutdated) {
					setScreen((byte) 11);
				} else {
					setScreen((byte) 57);
					Session.mobilePhone = Session.mobilePhoneBackup;
					SessionStorage.saveUserPhone(Session.mobilePhone);
					Session.stage = 12;
				}
			} else if (name.equals("GetBalance")) {
				Session.setBalance(values.get("balanceValue").toString());
				setScreen((byte) 15);
			} else if (name.equals("GetPlayerInfo")) {
				Session.setBalance(values.get("balanceValue").toString());
				// A balance reply that arrives while screen 62 is showing ends a comp redemption,
				// so the result text goes to screen 29 in place of the payment menu.
				if (currentScreenId == 62) {
					setScreen((byte) 29);
				} else {
					setScreen((byte) 15);
				}
			} else if (name.equals("SendMessage")) {
				resultMessage = texts[118];
				setScreen((byte) 29);
			} else if (name.equals("CallBack")) {
				resultMessage = texts[120];
				setScreen((byte) 29);
			} else if (!name.equals("AddPlayerRealDeposit") && !values.get("name").equals("AddPlayerUKashDeposit")
					&& !values.get("name").equals("AddPlayerNetellerDeposit")) {
				// A GetQueuedResponse reply that is still pending keeps the network wait set,
				// which blocks input until polling ends.
				if (name.equals("GetQueuedResponse")) {
					HttpConnectionService.waiting = true;
				} else if (name.equals("QueueAddPlayerRealDeposit")) {
					// The deposit was queued: polling starts through draw, the first poll comes
					// after 22 seconds, and the answer will be renamed to AddPlayerRealDeposit.
					lastQueuePoll = System.currentTimeMillis() + 12000L;
					queuedRequestName = "AddPlayerRealDeposit";
					queuedExternalId = values.get("ExternalId").toString();
					queueWaiting = true;
					HttpConnectionService.waiting = true;
				} else if (name.equals("ChangePlayerPIN")) {
					if (values.get("changePinStatus").equals("1")) {
						// On success the stored PIN becomes the text of the second field of the
						// PIN-change screen, the field navigate compared with the third one.
						Session.pin = ((InputField) currentScreen.getItem(1)).getText();
						resultMessage = texts[106];
					} else {
						resultMessage = texts[128];
					}
					setScreen((byte) 29);
				} else if (name.equals("AddCreditCard")) {
					if (values.containsKey("newCardNumber") && values.get("newCardNumber") != null) {
						cardId = (String) values.get("newCardId");
						cardDescription = (String) values.get("newCardNumber");
						cardNumber = cardDescription;
						setScreen((byte) 22);
					} else {
						setScreen((byte) 19);
					}
				} else if (name.equals("DownloadGame")) {
					downloadLink = values.get("downloadLink").toString();
					// From the update screen 11, the download link is opened at once and the
					// application is closed with platformRequest's result. From the game list, the
					// link waits on screen 31.
					if (currentScreenId == 11) {
						try {
							GameMIDlet.instance.destroyApp(GameMIDlet.instance.platformRequest(downloadLink));
							return;
						} catch (Exception e) {
							e.printStackTrace();
							return;
						}
					}
					resultMessage = texts[124];
					setScreen((byte) 31);
				} else if (name.equals("GetCardList")) {
					int count = Integer.parseInt((String) values.get("Cards"));
					cardDescriptions = new String[count];
					cardIds = new String[count];
					for (int i = 0; i < count; i++) {
						cardDescriptions[i] = (String) values.get("CardDescription" + i);
						cardIds[i] = (String) values.get("CardId" + i);
					}
					// Screen 19 is still current here. Its entry 0 leads to card list 21 and any
					// other entry to card list 26, which enables extended card types when a card
					// is added.
					if (currentScreen.cursor == 0) {
						setScreen((byte) 21);
					} else {
						setScreen((byte) 26);
					}
				} else if (name.equals("GetGameList")) {
					int count = Integer.parseInt((String) values.get("NumOfGames"));
					gameNames = new String[count];
					gameIds = new String[count];
					for (int i = 0; i < count; i++) {
						gameNames[i] = (String) values.get("GameName" + i);
						gameIds[i] = (String) values.get("GameId" + i);
					}
					setScreen((byte) 18);
				} else if (name.equals("GetPaymentOptions")) {
					paymentMethods = new boolean[5];
					// Flag i - 1 is set when the key "method" + i is present. A reply with method1
					// and method3 enables flags 0 and 2.
					for (int i = 1; i <= paymentMethods.length; i++) {
						if (values.containsKey("method" + i)) {
							paymentMethods[i - 1] = true;
						} else {
							paymentMethods[i - 1] = false;
						}
					}
					if (values.containsKey("premiumAmounts")) {
						String amounts = values.get("premiumAmounts").toString();
						// The premium lists are comma separated and split to the same count. For
						// example, "5,10,20" has 2 commas, so count is 3.
						int count = TextUtils.countChar(amounts, ',') + 1;
						premiumAmounts = TextUtils.splitByChar(amounts, ',', count);
						premiumKeywords = TextUtils.splitByChar(values.get("premiumKeyWords").toString(), ',', count);
						premiumShortCodes = TextUtils.splitByChar(values.get("premiumShortCode").toString(), ',', count);
						premiumSmsActive = values.get("premiumStatus").toString().equals("1");
						premiumFees = TextUtils.splitByChar(values.get("premiumFees").toString(), ',', count);
					}
					setScreen((byte) 15);
				} else if (name.equals("GetPremiumSmsInterval")) {
					// A premium SMS is accepted when the interval is between 0 and 60 and not -1.
					// Otherwise the first reply waits 20 seconds and asks again. If the second
					// reply still fails, the failure text is shown on screen 56 without
					// remembering, and premiumSmsSent is cleared. For example, 90 then 90 gives
					// one retry and then the failure text.
					int interval = Integer.parseInt(values.get("premiumInterval").toString());
					premiumCheckCount++;
					if (interval <= 60 && interval != -1 || premiumCheckCount >= 2) {
						if (interval <= 60 && interval != -1 || premiumCheckCount != 2) {
							premiumCheckCount = 0;
							Popup.showing = false;
							HttpConnectionService.waiting = false;
							setScreen((byte) 56);
						} else {
							premiumCheckCount = 0;
							premiumSmsSent = false;
							resultMessage = texts[255];
							Popup.showing = false;
							setScreen((byte) 56, false);
						}
					} else {
						waitMillis(20000L);
						HttpConnectionService.send(new TextRecord(this, "GetPremiumSmsInterval",
								requestBuilder.buildGetPremiumSmsIntervalRequest(), false), true);
					}
				} else if (name.equals("GetInboxMessages")) {
					inboxCount = Integer.parseInt((String) values.get("inboxMessages"));
					// A nobody value of "0" means the reply carries one message body, shown on
					// screen 45. Otherwise the reply lists inboxCount messages by external id,
					// subject and status for screen 44.
					if (((String) values.get("nobody")).equals("0")) {
						messageBody = (String) values.get("inboxBody");
						messageSender = (String) values.get("inboxSender");
						messageDate = (String) values.get("inboxDate");
						setScreen((byte) 45);
					} else {
						messageIds = new String[inboxCount];
						messageSubjects = new String[inboxCount];
						messageStatuses = new String[inboxCount];
						for (int i = 0; i < inboxCount; i++) {
							messageIds[i] = (String) values.get("inboxExternalId" + i);
							messageSubjects[i] = (String) values.get("inboxSubject" + i);
							messageStatuses[i] = (String) values.get("inboxStatus" + i);
						}
						setScreen((byte) 44);
					}
				} else if (!name.equals("SetInboxMessageStatus")) {
					if (name.equals("SelectCountry")) {
						int count = Integer.parseInt(values.get("NumOfCountries").toString());
						// The country list gets one extra last entry, texts[217]. navigate treats
						// that entry as opening the alphabetical letter list. Phone prefixes are
						// trimmed.
						countryNames = new String[count + 1];
						countryIsoCodes = new String[count];
						countryPrefixes = new String[count];
						for (int i = 0; i < count; i++) {
							countryNames[i] = values.get("CountryName" + i).toString();
							countryIsoCodes[i] = values.get("ISO2Code" + i).toString();
							countryPrefixes[i] = values.get("InternationalPhonePrefix" + i).toString().trim();
						}
						countryNames[count] = texts[217];
						setScreen((byte) 54);
					} else {
						if (name.equals("GetZipLookupCountries")) {
							zipCountries = (String) values.get("zipCountries");
							String[] countries = TextUtils.splitByChar(zipCountries, ';',
									TextUtils.countChar(zipCountries, ';') + 1);
							// Zip lookup is offered only when Session.countryCode appears in the
							// ';' separated list, so "GB;IE" enables it for code "GB".
							// Registration then continues at the phone step on page 1.
							zipLookupSupported = false;
							for (int i = 0; i < countries.length; i++) {
								if (Session.countryCode.equals(countries[i])) {
									zipLookupSupported = true;
									break;
								}
							}
							registrationPage = 1;
							registrationStep = 12;
							setScreen((byte) 12);
							return;
						}
						if (name.equals("ZipLookup")) {
							addressCount = Integer.parseInt(values.get("addresses").toString());
							addresses = new String[addressCount];
							for (int i = 0; i < addressCount; i++) {
								addresses[i] = values.get("address" + i).toString();
							}
							// With no addresses found, registration goes to step 7 and then to
							// manual entry. Otherwise the user picks one of the addresses on step
							// 6.
							if (addressCount > 0) {
								registrationStep = 6;
							} else {
								registrationStep = 7;
							}
							setScreen((byte) 12);
						} else if (name.equals("GetPlayerLoyaltyComps")) {
							Session.loyaltyComps = Integer.parseInt(values.get("compsAmount").toString());
							Session.minRedeemAmount = Integer.parseInt(values.get("minRedeemAmount").toString());
							setScreen((byte) 62);
						} else if (name.equals("RedeemLoyaltyComps")) {
							// Redeeming 0 shows a message. A nonzero amount asks for the new
							// balance, whose reply shows resultMessage, and sets loyaltyComps to
							// -1 so the main menu fetches the comps again next time.
							if (values.get("redeemAmount").equals("0")) {
								resultMessage = texts[246] + " ; " + texts[87];
								setScreen((byte) 29);
							} else {
								resultMessage = texts[235] + " "
										+ TextUtils.formatCents(values.get("redeemAmount").toString()) + " "
										+ texts[236];
								HttpConnectionService.send(new TextRecord(this, "GetBalance",
										requestBuilder.buildGetPlayerInfoRequest(), true), true);
								Session.loyaltyComps = -1;
							}
						} else if (name.equals("GetPasswordRecoveryMethod")) {
							recoveryMethod = Integer.parseInt(values.get("recoveryVerificationMethod").toString());
							// Method 2 and method 1 each get their own prompt. Any other method
							// gets a text that screen 63 shows without input fields.
							if (recoveryMethod == 2) {
								recoveryText = texts[240];
							} else if (recoveryMethod == 1) {
								recoveryText = texts[241];
							} else {
								recoveryText = texts[248] + " ; " + texts[87];
							}
							setScreen((byte) 63);
						} else if (name.equals("PasswordRecovery")) {
							// Status "0" only shows an alert and stays on the screen. Status "2"
							// switches screen 63 to the text-only layout. Any other status reports
							// success on screen 29.
							if (values.get("recoveryStatus").equals("0")) {
								alertText = texts[243];
								alertShowing = true;
							} else if (values.get("recoveryStatus").equals("2")) {
								recoveryText = texts[244] + " ; " + texts[87];
								recoveryMethod = 0;
								setScreen((byte) 63);
							} else {
								resultMessage = texts[242];
								setScreen((byte) 29);
							}
						} else if (values.containsKey("verb")) {
							String verb = values.get("verb").toString();
							if (verb.equals("Error")) {
								// Server errors with mgServerCode "100" use type 101, which offers
								// password recovery. Other codes use type 102.
								if (values.get("mgServerCode").equals("100")) {
									showError(values.get("ErrorText").toString(), (byte) 101);
								} else {
									showError(values.get("ErrorText").toString(), (byte) 102);
								}
							} else if (verb.equals("Login")) {
								// After login, stage 11 means logged in, the entered PIN becomes
								// the session PIN and is cleared, and the next request depends on
								// afterLoginScreen.
								Session.stage = 11;
								Session.sessionId = (String) values.get("sessionid");
								Session.userType = Integer.parseInt((String) values.get("UserType"));
								Session.setBalance((String) values.get("PlayerInfoBalance"));
								Session.pin = Session.enteredPin;
								Session.enteredPin = "";
								Session.lastActivity = System.currentTimeMillis();
								if (afterLoginScreen == 62) {
									HttpConnectionService.send(new TextRecord(this, "GetPlayerLoyaltyComps",
											requestBuilder.buildGetPlayerLoyaltyCompsRequest(), true), true);
								} else {
									HttpConnectionService.send(new TextRecord(this, "PaymentMethod",
											requestBuilder.buildGetPaymentOptionsRequest(), true), true);
								}
							}
						} else {
							// A reply with no recognised name or verb is treated as fatal, with
							// type 103.
							showError(texts[127], (byte) 103);
						}
					}
				}
			} else {
				// Deposit results from any of the three deposit requests end here. On success, a
				// balance of 1500 cents plus a deposit of "20" becomes 1500 + 2000 = 3500.
				if (values.get("addCreditStatus").equals("1")) {
					resultMessage = texts[83];
					// Balance is kept in cents
					int newBalance = Integer.parseInt(Session.getBalance()) + Integer.parseInt(depositAmount) * 100;
					Session.setBalance("" + newBalance);
					setScreen((byte) 41);
				} else {
					StringBuffer buffer = new StringBuffer();
					buffer.append(texts[105]);
					if (premiumSmsActive) {
						buffer.append(" ").append(texts[227]);
					} else {
						buffer.append(" ").append(texts[228]);
					}
					resultMessage = buffer.toString();
					// Not remembering keeps previousScreenId on the screen before the waiting
					// screen, so screen 29's back action returns there and not to the waiting
					// screen.
					setScreen((byte) 29, false);
				}
				// Every deposit result, success or failure, clears the network wait.
				HttpConnectionService.waiting = false;
			}
			return;
		}
	}

	/**
	 * Picks a game id from the MIDlet-Name property by substring and passes it to
	 * Session.applyInfoWithExtra. Names that contain other listed names are tested first, because
	 * indexOf matches either. An unmatched name leaves the id empty, and any exception, such as a
	 * missing property, returns false.
	 */
	private static boolean registerGame() {
		String gameId = "";
		try {
			String appName = GameMIDlet.instance.getAppProperty("MIDlet-Name");
			if (appName.indexOf("3CardPoker") != -1) {
				gameId = "216";
			} else if (appName.indexOf("MajorMillions") != -1) {
				gameId = "30";
			} else if (appName.indexOf("TreasureNile") != -1) {
				gameId = "31";
			} else if (appName.indexOf("FruitFiesta3Reel") != -1) {
				gameId = "1000";
			} else if (appName.indexOf("FruitFiesta") != -1) {
				gameId = "32";
			} else if (appName.indexOf("PubFruity") != -1) {
				gameId = "1002";
			} else if (appName.indexOf("BlackJack") != -1) {
				gameId = "122";
			} else if (appName.indexOf("ScratchCard") != -1) {
				gameId = "123";
			} else if (appName.indexOf("Mermaids") != -1) {
				gameId = "124";
			} else if (appName.indexOf("Keno") != -1) {
				gameId = "125";
			} else if (appName.indexOf("Roulette") != -1) {
				gameId = "126";
			} else if (appName.indexOf("Fantastic7s") != -1) {
				gameId = "127";
			} else if (appName.indexOf("VideoPoker") != -1) {
				gameId = "128";
			} else if (appName.indexOf("Baccarat") != -1) {
				gameId = "213";
			} else if (appName.indexOf("CasinoCenter") != -1) {
				gameId = "236";
			}
			Session.applyInfoWithExtra("", "", "", "", "", "", "YOUR-APP-ID", gameId, "YOUR-PARTNER-ID", "0", 2, "GB");
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Worker thread body. It loads all images, shows splash screen 2 and waits for a key, then
	 * shows the loading screen 3 and runs createSession, setSessionKey and, when a phone is
	 * stored, the player check and message of the day, waiting for each reply in turn. Without a
	 * stored phone it shows screen 49. Any exception ends in a 103 error.
	 */
	public final void run() {
		try {
			ImageRegistry.loadAllImages();
			setScreen((byte) 2);
			// The splash wait has no timeout. It ends only when navigate clears the flag after a
			// key or tap on screen 2.
			awaitingResponse = true;
			while (awaitingResponse) {
				Thread.sleep(100L);
			}
			// The spin loop above does not reset the flag the way waitForResponse does, so it is
			// set again here for the first request.
			awaitingResponse = true;
			setScreen((byte) 3);
			animationFrame = 0;
			ImageRegistry.releaseOpeningImages();
			loadingLines = TextUtils.wrapText(texts[92], 100, TextUtils.asciiWidths, 32);
			// Without a game registered, startup stops at a 103 error before any request is sent.
			if (!registerGame()) {
				showError(texts[94], (byte) 103);
				return;
			}
			HttpConnectionService.send(new TextRecord(this, "createSession",
					requestBuilder.buildCreateSessionRequest(), false), false);
			waitForResponse();
			if (stopStartup) {
				return;
			}
			loadingLines = TextUtils.wrapText(texts[93], 100, TextUtils.asciiWidths, 32);
			HttpConnectionService.send(new TextRecord(this, "setSessionKey",
					requestBuilder.buildSetSessionKeyRequest(SessionKeyStore.encryptedSessionKey()), false), false);
			waitForResponse();
			if (stopStartup) {
				return;
			}
			if (Session.loadUserPhone()) {
				loadingLines = TextUtils.wrapText(texts[95], 100, TextUtils.asciiWidths, 32);
				GameMIDlet.instance.getAppProperty("MIDlet-Version");
				HttpConnectionService.send(new TextRecord(this, "checkUser", requestBuilder.buildCheckPlayerAndGameStatusRequest(
						GameCanvas.instance.getWidth(), GameCanvas.instance.getHeight()), true),
						false);
				checkingUser = true;
				waitForResponse();
				if (stopStartup) {
					return;
				}
				// apply may have found a message of the day during the player check. Because
				// checkingUser is set, apply leaves that request to this point.
				if (hasMessageOfTheDay) {
					HttpConnectionService.send(new TextRecord(this, "getMesssage",
							requestBuilder.buildGetMessageRequest(messageOfTheDayCode), false), false);
					waitForResponse();
					if (stopStartup) {
						return;
					}
				}
				animationFrame = 0;
			} else {
				// No stored phone: the choice screen 49 is shown and the startup chain ends.
				setScreen((byte) 49);
			}
			return;
		} catch (Exception e) {
			showError(texts[94], (byte) 103);
			return;
		}
	}

	/**
	 * Blocks until apply clears awaitingResponse, checking every 100 ms. After 30 seconds it sets
	 * stopStartup and shows a 103 error, so run stops after this call.
	 */
	private void waitForResponse() {
		long start = System.currentTimeMillis();
		while (awaitingResponse) {
			try {
				Thread.sleep(100L);
				if (System.currentTimeMillis() - start <= 30000L) {
					continue;
				}
				stopStartup = true;
				showError(texts[125], (byte) 103);
				return;
			} catch (InterruptedException e) {
			}
		}
		// Re-arms the flag for the next request in run's chain.
		awaitingResponse = true;
	}

	/**
	 * Makes sure at least millis have passed since lastWaitTime and waits only for the rest. With
	 * the last wait 4 seconds ago and millis 10000, it waits 6000 ms unless woken earlier. If
	 * enough time has passed, it returns at once without touching lastWaitTime.
	 */
	private void waitMillis(long millis) {
		long elapsed = System.currentTimeMillis() - lastWaitTime;
		if (elapsed < millis) {
			try {
				synchronized (this) {
					wait(millis - elapsed);
					lastWaitTime = System.currentTimeMillis();
				}
				return;
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	// Remembers the texts of the screen's input fields as a list separated by '|', which no field takes
	private void saveInputs(MenuScreen screen, String key) {
		// The first save for a key wins. Later saves are skipped until restoreInputs removes the
		// entry.
		if (!savedInputs.containsKey(key + screen.id)) {
			Vector items = screen.selectableItems;
			String values = "";
			int size = items.size();
			for (int i = 0; i < size; i++) {
				if (items.elementAt(i) instanceof InputField) {
					String text;
					// Empty fields and non-input items are stored as one space, so the positions
					// still line up. Fields "Ann" and "" followed by a MenuItem give "Ann| | ".
					if (!(text = ((InputField) items.elementAt(i)).getText()).equals("")) {
						values = values + text;
					} else {
						values = values + " ";
					}
				} else {
					values = values + " ";
				}
				if (i < items.size() - 1) {
					values = values + "|";
				}
			}
			savedInputs.put("" + key + screen.id, values);
		}
	}

	private void restoreInputs(MenuScreen screen, String key) {
		if (!savedInputs.isEmpty() && savedInputs.get(key + screen.id) != null) {
			// Splits into as many values as the screen has selectable items and writes each
			// non-empty value back into the item at that index. The entry is then removed, so a
			// save is restored once.
			String[] values = TextUtils.splitByChar((String) savedInputs.get(key + screen.id), '|', screen.selectableItems.size());
			for (int i = 0; i < values.length; i++) {
				if (!values[i].equals("")) {
					((InputField) screen.getItem(i)).text = values[i];
				}
			}
			screen.updateSoftkeys();
			savedInputs.remove(key + screen.id);
		}
	}

	// Rebuilds the country screen keeping only the letter bar
	private void rebuildLetterBar() {
		int top = contentTop;
		Vector items = currentScreen.selectableItems;
		// Keeps the existing letter items and the cursor position, so the focused letter survives
		// while the country entries are dropped.
		int cursor = currentScreen.cursor;
		currentScreen = new MenuScreen(registrationTitle, texts[193], texts[1], 50, lineHeight);
		currentScreen.addItem(new MenuEntry(-1, texts[195] + ":", 8, top, (byte) 2, (byte) -1));
		int size = items.size();
		for (int i = 0; i < size; i++) {
			if (items.elementAt(i) instanceof CharItem) {
				CharItem letter = (CharItem) items.elementAt(i);
				currentScreen.addItem(letter);
				currentScreen.cursor = cursor;
			}
		}
	}

	/**
	 * Each countryCodes row is split at commas into prefix, ISO code and name. The row is matched
	 * on its name when byName is true and on its ISO code otherwise, and the first match's prefix
	 * is returned. With no match it returns "".
	 */
	private String lookupCountryPrefix(String value, boolean byName) {
		for (int i = 0; i < countryCodes.length; i++) {
			String[] parts;
			if ((parts = TextUtils.splitByChar(countryCodes[i], ',', 3))[byName ? 2 : 1].equals(value)) {
				return parts[0];
			}
		}
		return "";
	}

	/**
	 * Left-pads to four characters with spaces, so "12" becomes "  12". Longer text is returned
	 * unchanged.
	 */
	private static String padLeft(String text) {
		while (text.length() < 4) {
			text = " " + text;
		}
		return text;
	}

	/**
	 * Removes a leading copy of prefix from number. Prefix "12" and number "12345" give "345". A
	 * number equal to the prefix gives "". A shorter or non-matching number is returned unchanged.
	 */
	private static String stripPrefix(String prefix, String number) {
		String result = number;
		if (number.length() > prefix.length()) {
			if (prefix.equals(result.substring(0, prefix.length()))) {
				result = result.substring(prefix.length());
			}
		} else if (result.length() == prefix.length() && result.equals(prefix)) {
			result = "";
		}
		return result;
	}

	/**
	 * Listener for the native input form opened by navigate action 3. When the screen accepts the
	 * command, the game canvas is shown again. Otherwise an alert with texts[218] replaces the
	 * form, and display is the one navigate stored before showing the form.
	 */
	public final void commandAction(Command command, Displayable displayable) {
		if (currentScreen.handleCommand(command)) {
			display.setCurrent(GameCanvas.instance);
			return;
		}
		Alert alert = new Alert("Alert", texts[218], null, null);
		display.setCurrent(alert);
	}

	/**
	 * Carries out action 1 (confirm), 2 (back) or 3 (edit the focused field in the native form) on
	 * the current screen. It validates fields and shows a message through alertText and
	 * alertShowing when they fail. Otherwise it sends the request whose reply apply turns into the
	 * next screen, or switches screens directly.
	 */
	private void navigate(int action) {
		switch (currentScreenId) {
		// Dismissing the splash releases the worker thread waiting in run.
		case 2:
			if (action == 3) {
				awaitingResponse = false;
				return;
			}
			break;
		case 3:
			if (action == 2) {
				GameMIDlet.instance.destroyApp(true);
				return;
			}
			break;
		case 4:
			if (action == 1) {
				// Main menu entries are chosen by entry key. Logged-in players (stage 11 with
				// userType 0) go straight to the request. Stage 10 starts registration, or the
				// choice screen 49 when no phone is stored. Anyone else logs in first on screen
				// 14, with afterLoginScreen recording where to go next.
				switch (currentScreen.getCursorKey()) {
				case 0:
					if (Session.stage == 11 && Session.userType == 0) {
						HttpConnectionService.send(new TextRecord(this, "PaymentMethod",
								requestBuilder.buildGetPaymentOptionsRequest(), true), true);
						break;
					}
					if (Session.stage == 10) {
						if (!Session.loadUserPhone()) {
							setScreen((byte) 49);
							break;
						}
						// Registration starts at page 2, step 0. The current phone is kept in
						// mobilePhoneBackup, and mobilePhone is blanked until registration sets
						// it.
						registrationPage = 2;
						registrationStep = 0;
						Session.mobilePhoneBackup = Session.mobilePhone;
						Session.mobilePhone = "";
						setScreen((byte) 12);
						break;
					}
					GameCanvas.instance.loginFromMenu = true;
					afterLoginScreen = 15;
					setScreen((byte) 14);
					break;
				case 1:
					if (Session.stage == 11 && Session.userType == 0) {
						// Comps already fetched (loyaltyComps above -1) open screen 62 without a
						// request.
						if (Session.loyaltyComps > -1) {
							setScreen((byte) 62);
							break;
						}
						HttpConnectionService.send(new TextRecord(this, "GetPlayerLoyaltyComps",
								requestBuilder.buildGetPlayerLoyaltyCompsRequest(), true), true);
						break;
					}
					if (Session.stage == 10) {
						if (!Session.loadUserPhone()) {
							setScreen((byte) 49);
							break;
						}
						registrationPage = 2;
						registrationStep = 0;
						Session.mobilePhoneBackup = Session.mobilePhone;
						Session.mobilePhone = "";
						setScreen((byte) 12);
						break;
					}
					GameCanvas.instance.loginFromMenu = true;
					afterLoginScreen = 62;
					setScreen((byte) 14);
					break;
				case 2:
					if (Session.stage == 10) {
						if (!Session.loadUserPhone()) {
							setScreen((byte) 49);
							break;
						}
						registrationPage = 2;
						registrationStep = 0;
						Session.mobilePhoneBackup = Session.mobilePhone;
						Session.mobilePhone = "";
						setScreen((byte) 12);
						break;
					}
					HttpConnectionService.send(new TextRecord(this, "GetInboxMessages",
							requestBuilder.buildGetInboxMessagesRequest(null, 1), true), true);
					break;
				case 3:
					if (Session.stage == 10) {
						if (!Session.loadUserPhone()) {
							setScreen((byte) 49);
							break;
						}
						registrationPage = 2;
						registrationStep = 0;
						Session.mobilePhoneBackup = Session.mobilePhone;
						Session.mobilePhone = "";
						setScreen((byte) 12);
						break;
					}
					HttpConnectionService.send(new TextRecord(this, "MoreGames",
							requestBuilder.buildGetGameListRequest(), true), true);
					break;
				case 4:
					if (Session.stage == 10) {
						if (!Session.loadUserPhone()) {
							setScreen((byte) 49);
							break;
						}
						registrationPage = 2;
						registrationStep = 0;
						Session.mobilePhoneBackup = Session.mobilePhone;
						Session.mobilePhone = "";
						setScreen((byte) 12);
						break;
					}
					setScreen((byte) 16);
					break;
				case 5:
					setScreen((byte) 17);
					break;
				case 6:
					infoTitle = texts[213];
					infoText = texts[214];
					setScreen((byte) 27);
					break;
				default:
					break;
				}
				return;
			}
			if (action == 2) {
				setScreen((byte) 43);
				return;
			}
			break;
		case 5:
			if (action == 1) {
				if (alertType == 101) {
					HttpConnectionService.send(new TextRecord(this, "GetPasswordRecoveryMethod",
							requestBuilder.buildGetPasswordRecoveryMethodRequest(), true), true);
					return;
				}
				break;
			}
			if (action == 2) {
				// Backing out of a 101 or 102 error returns to errorReturnScreen, and a 103 error
				// closes the application.
				if (alertType != 102 && alertType != 101) {
					if (alertType == 103) {
						GameMIDlet.instance.destroyApp(true);
						return;
					}
					break;
				}
				setScreen(errorReturnScreen);
				return;
			}
			break;
		case 11:
			// Confirming on the update screen asks for the download link of this game. apply then
			// opens the link and exits.
			if (action == 1) {
				HttpConnectionService.send(new TextRecord(this, "downloadGame",
						requestBuilder.buildDownloadGameRequest(Session.gameId, 8), true), true);
				return;
			}
			break;
		case 12:
			switch (registrationStep) {
			case 0:
				if (action == 1) {
					// The three choices go to step 1, to a message page (step 100, whose back
					// action returns to step 0 since the page is still 2), or to help page 101.
					if (currentScreen.cursor == 0) {
						registrationPage++;
						registrationStep = 1;
						setScreen((byte) 12);
						break;
					}
					if (currentScreen.cursor == 1) {
						registrationMessage = texts[99];
						registrationStep = 100;
						setScreen((byte) 12);
						break;
					}
					if (currentScreen.cursor == 2) {
						registrationStep = 101;
						setScreen((byte) 12);
					}
					break;
				}
				if (action == 2) {
					setScreen((byte) 4);
				}
				break;
			case 1:
				if (action == 1) {
					if (currentScreen.cursor == 0) {
						Session.gender = "M";
					} else if (currentScreen.cursor == 1) {
						Session.gender = "F";
					}
					registrationPage++;
					registrationStep = 2;
					setScreen((byte) 12);
					break;
				}
				if (action == 2) {
					registrationPage--;
					registrationStep = 0;
					setScreen((byte) 12);
				}
				break;
			case 2:
				if (action == 3) {
					// Action 3 hands the focused field to the shared native input form.
					// commandAction brings the canvas back when editing ends.
					if (currentScreen.activateCurrent()) {
						BaseCanvas2.inputForm.setCommandListener(this);
						display = Display.getDisplay(GameMIDlet.instance);
						display.setCurrent(BaseCanvas2.inputForm);
					}
					break;
				}
				if (action == 1) {
					if (((InputField) currentScreen.getItem(0)).isEmpty()) {
						alertText = texts[100];
						alertShowing = true;
						break;
					}
					if (((InputField) currentScreen.getItem(1)).isEmpty()) {
						alertText = texts[101];
						alertShowing = true;
						break;
					}
					saveInputs(currentScreen, "" + registrationStep);
					Session.firstName = ((InputField) currentScreen.getItem(0)).getText();
					Session.lastName = ((InputField) currentScreen.getItem(1)).getText();
					registrationPage++;
					registrationStep = 3;
					setScreen((byte) 12);
					break;
				}
				if (action == 2) {
					registrationPage--;
					registrationStep = 1;
					setScreen((byte) 12);
				}
				break;
			case 3:
				if (action == 3) {
					if (currentScreen.activateCurrent()) {
						BaseCanvas2.inputForm.setCommandListener(this);
						display = Display.getDisplay(GameMIDlet.instance);
						display.setCurrent(BaseCanvas2.inputForm);
					}
					break;
				}
				if (action == 1) {
					String day = ((InputField) currentScreen.getItem(0)).getText();
					String month = ((InputField) currentScreen.getItem(1)).getText();
					String year = ((InputField) currentScreen.getItem(2)).getText();
					// All three fields must be full, otherwise texts[156]. A full date outside the
					// allowed range gives texts[159], and an underage date goes to message step
					// 100.
					if (((InputField) currentScreen.getItem(0)).isFull() && ((InputField) currentScreen.getItem(1)).isFull()
							&& ((InputField) currentScreen.getItem(2)).isFull()) {
						int dayValue = Integer.parseInt(day);
						int monthValue = Integer.parseInt(month);
						int yearValue = Integer.parseInt(year);
						// The birth date must be a real date not after the server's date
						if (dayValue != 0 && dayValue <= 31 && monthValue != 0 && monthValue <= 12 && yearValue != 0
								&& yearValue >= 1890 && yearValue <= TextUtils.currentYear
								&& (yearValue != TextUtils.currentYear || monthValue <= TextUtils.currentMonth)
								&& (yearValue != TextUtils.currentYear || monthValue != TextUtils.currentMonth
										|| dayValue <= TextUtils.currentDay)) {
							// This step is reached at page 5 (steps 0 to 3 add one page each from
							// page 2), so step 100's back action returns here to step 3.
							if (TextUtils.isUnderAge(year, month, day)) {
								registrationMessage = texts[26];
								registrationStep = 100;
								setScreen((byte) 12);
								break;
							}
							saveInputs(currentScreen, "" + registrationStep);
							Session.birthDay = day;
							Session.birthMonth = month;
							Session.birthYear = year;
							registrationPage++;
							// The address step depends on the server's zip list. Step 4 is a
							// post-code lookup and step 5 is manual entry.
							if (zipLookupSupported) {
								registrationStep = 4;
							} else {
								registrationStep = 5;
							}
							setScreen((byte) 12);
							break;
						}
						alertText = texts[159];
						alertShowing = true;
						break;
					}
					alertText = texts[156];
					alertShowing = true;
					break;
				}
				if (action == 2) {
					registrationPage--;
					registrationStep = 2;
					setScreen((byte) 12);
				}
				break;
			case 4:
				if (action == 3) {
					if (currentScreen.activateCurrent()) {
						BaseCanvas2.inputForm.setCommandListener(this);
						display = Display.getDisplay(GameMIDlet.instance);
						display.setCurrent(BaseCanvas2.inputForm);
					}
					break;
				}
				if (action == 1) {
					if (((InputField) currentScreen.getItem(0)).isEmpty()) {
						alertText = texts[158];
						alertShowing = true;
						break;
					}
					saveInputs(currentScreen, "" + registrationStep);
					Session.postCode = ((InputField) currentScreen.getItem(0)).getText();
					// The post code is sent for lookup. apply chooses step 6 or 7 from the number
					// of addresses returned.
					HttpConnectionService.send(new TextRecord(this, "ZipLookup",
							requestBuilder.buildZipLookupRequest(), true), true);
					break;
				}
				if (action == 2) {
					registrationPage--;
					registrationStep = 3;
					setScreen((byte) 12);
				}
				break;
			case 5:
				if (action == 3) {
					if (currentScreen.activateCurrent()) {
						BaseCanvas2.inputForm.setCommandListener(this);
						display = Display.getDisplay(GameMIDlet.instance);
						display.setCurrent(BaseCanvas2.inputForm);
					}
					break;
				}
				if (action == 1) {
					if (((InputField) currentScreen.getItem(0)).isEmpty()) {
						alertText = texts[157];
						alertShowing = true;
						break;
					}
					if (((InputField) currentScreen.getItem(1)).isEmpty()) {
						alertText = texts[158];
						alertShowing = true;
						break;
					}
					saveInputs(currentScreen, "" + registrationStep);
					Session.address = ((InputField) currentScreen.getItem(0)).getText();
					Session.postCode = ((InputField) currentScreen.getItem(1)).getText();
					registrationPage++;
					registrationStep = 8;
					setScreen((byte) 12);
					break;
				}
				if (action == 2) {
					registrationPage--;
					registrationStep = 3;
					setScreen((byte) 12);
				}
				break;
			case 6:
				if (action == 1) {
					Session.address = addresses[currentScreen.cursor];
					registrationStep = 8;
					registrationPage++;
					setScreen((byte) 12);
					break;
				}
				if (action == 2) {
					registrationStep = 4;
					setScreen((byte) 12);
				}
				break;
			case 7:
				if (action == 1) {
					// The post code typed for the lookup is copied into the manual entry screen's
					// post-code field after it is built.
					registrationStep = 5;
					setScreen((byte) 12);
					((InputField) currentScreen.getItem(1)).text = Session.postCode;
					break;
				}
				if (action == 2) {
					registrationStep = 4;
					setScreen((byte) 12);
				}
				break;
			case 8:
				if (action == 3) {
					if (currentScreen.activateCurrent()) {
						BaseCanvas2.inputForm.setCommandListener(this);
						display = Display.getDisplay(GameMIDlet.instance);
						display.setCurrent(BaseCanvas2.inputForm);
					}
					break;
				}
				if (action == 1) {
					if (!((InputField) currentScreen.getItem(0)).isFull()) {
						alertText = texts[102];
						alertShowing = true;
						break;
					}
					if (!((InputField) currentScreen.getItem(1)).isFull()) {
						alertText = texts[103];
						alertShowing = true;
						break;
					}
					if (!((InputField) currentScreen.getItem(0)).getText()
							.equals(((InputField) currentScreen.getItem(1)).getText())) {
						alertText = texts[104];
						alertShowing = true;
						break;
					}
					saveInputs(currentScreen, "" + registrationStep);
					Session.pin = ((InputField) currentScreen.getItem(0)).getText();
					registrationStep = 9;
					registrationPage++;
					setScreen((byte) 12);
					break;
				}
				if (action == 2) {
					// Back from the PIN step returns to the address list only when a lookup found
					// addresses. Otherwise it returns to manual entry.
					if (zipLookupSupported && addressCount > 0) {
						registrationStep = 6;
					} else {
						registrationStep = 5;
					}
					registrationPage--;
					setScreen((byte) 12);
				}
				break;
			case 9:
				if (action == 1) {
					if (currentScreen.cursor == 0) {
						// Each cursor position sends a fixed bonus code: "9", "26" or "0".
						Session.bonus = "9";
					} else if (currentScreen.cursor == 1) {
						Session.bonus = "26";
					} else if (currentScreen.cursor == 2) {
						Session.bonus = "0";
					}
					saveInputs(currentScreen, "" + registrationStep);
					HttpConnectionService.send(new TextRecord(this, "AddPlayerQuick",
							requestBuilder.buildAddPlayerQuickRequest(), true), true);
					break;
				}
				if (action == 2) {
					registrationStep = 8;
					registrationPage--;
					setScreen((byte) 12);
				}
				break;
			case 10:
				if (action == 1) {
					registrationStep = 8;
					registrationPage++;
					setScreen((byte) 12);
					break;
				}
				if (action == 2) {
					registrationStep = 6;
					setScreen((byte) 12);
				}
				break;
			case 12:
				if (action == 3) {
					if (currentScreen.activateCurrent()) {
						BaseCanvas2.inputForm.setCommandListener(this);
						display = Display.getDisplay(GameMIDlet.instance);
						display.setCurrent(BaseCanvas2.inputForm);
					}
					break;
				}
				if (action == 1) {
					if (((InputField) currentScreen.getItem(0)).isEmpty()) {
						alertText = texts[107];
						alertShowing = true;
						break;
					}
					saveInputs(currentScreen, "" + registrationStep);
					// Parsing drops leading zeros, and at least 100000 is required. "0012345"
					// becomes 12345 and is rejected. With prefix "12", "12345678" becomes "12" +
					// "345678".
					long number = Long.parseLong(((InputField) currentScreen.getItem(0)).getText());
					if (number != 0L && number >= 100000L) {
						Session.mobilePhone = phonePrefix + stripPrefix(phonePrefix, "" + number);
						Session.mobilePhoneBackup = Session.mobilePhone;
						Session.mobilePhoneNumber = phonePrefix + stripPrefix(phonePrefix, "" + number);
						GameMIDlet.instance.getAppProperty("MIDlet-Version");
						HttpConnectionService.send(new TextRecord(this, "checkUser",
								requestBuilder.buildCheckPlayerAndGameStatusRequest(GameCanvas.instance.getWidth(),
										GameCanvas.instance.getHeight()), true), true);
						break;
					}
					alertText = texts[107];
					alertShowing = true;
					break;
				}
				if (action == 2) {
					setScreen((byte) 4);
				}
				break;
			case 100:
				if (action == 1) {
					GameMIDlet.instance.destroyApp(true);
					break;
				}
				if (action == 2) {
					// Returns to the step that led to the message: page 2 means step 0, page 5
					// means the birth-date step 3.
					if (registrationPage == 2) {
						registrationStep = 0;
					} else if (registrationPage == 5) {
						registrationStep = 3;
					}
					setScreen((byte) 12);
				}
				break;
			case 101:
				if (action == 2) {
					registrationStep = 0;
					setScreen((byte) 12);
				}
				break;
			default:
				break;
			}
			return;
		case 13:
			if (action == 3) {
				setScreen((byte) 1);
				return;
			}
			break;
		case 14:
			if (action == 3) {
				if (currentScreen.activateCurrent()) {
					BaseCanvas2.inputForm.setCommandListener(this);
					display = Display.getDisplay(GameMIDlet.instance);
					display.setCurrent(BaseCanvas2.inputForm);
					return;
				}
				break;
			}
			if (action == 1) {
				// An incomplete PIN with item 1 focused starts password recovery. Any other
				// incomplete PIN is rejected.
				if (!((InputField) currentScreen.getItem(0)).isFull() && currentScreen.getCursorKey() == 1) {
					HttpConnectionService.send(new TextRecord(this, "GetPasswordRecoveryMethod",
							requestBuilder.buildGetPasswordRecoveryMethodRequest(), true), true);
					return;
				}
				if (!((InputField) currentScreen.getItem(0)).isFull()) {
					alertText = texts[102];
					alertShowing = true;
					return;
				}
				String phone = Session.mobilePhone;
				Session.enteredPin = ((InputField) currentScreen.getItem(0)).getText();
				Callback receiver;
				// The login reply goes to this canvas for logins started from the menu, and to
				// GameCanvas otherwise.
				if (GameCanvas.instance.loginFromMenu) {
					receiver = this;
				} else {
					receiver = GameCanvas.instance;
				}
				Session.lastActivity = System.currentTimeMillis();
				HttpConnectionService.send(new TextRecord(receiver, texts[22],
						requestBuilder.buildLoginRequest(phone, Session.enteredPin), true), true);
				return;
			}
			if (action == 2) {
				GameCanvas.instance.loginFromMenu = false;
				setScreen((byte) 4);
				return;
			}
			break;
		case 15:
			if (action == 1) {
				switch (currentScreen.cursor) {
				case 0:
					setScreen((byte) 19);
					break;
				case 1:
					setScreen((byte) 20);
					break;
				default:
					break;
				}
				return;
			}
			if (action == 2) {
				setScreen((byte) 4);
				return;
			}
			break;
		case 16:
			if (action == 3) {
				if (currentScreen.activateCurrent()) {
					BaseCanvas2.inputForm.setCommandListener(this);
					display = Display.getDisplay(GameMIDlet.instance);
					display.setCurrent(BaseCanvas2.inputForm);
					return;
				}
				break;
			}
			if (action == 1) {
				if (((InputField) currentScreen.getItem(1)).isEmpty()) {
					alertText = texts[107];
					alertShowing = true;
					return;
				}
				// The number is parsed so its leading zeros are dropped, then appended to the
				// 4-character field's text.
				long number = Long.parseLong(((InputField) currentScreen.getItem(1)).getText());
				HttpConnectionService.send(new TextRecord(this, "ReferAFriend", requestBuilder.buildSendMessageRequest(
						((InputField) currentScreen.getItem(0)).getText() + number, "", 4, 2), true), true);
				return;
			}
			if (action == 2) {
				setScreen((byte) 4);
				return;
			}
			break;
		case 17:
			if (action == 1) {
				// With a message of the day present, key 3 opens that message, key 4 the help text
				// and key 5 the version info. Without it, key 3 is help and key 4 is version info.
				switch (currentScreen.getCursorKey()) {
				case 0:
					if (Session.stage == 10) {
						if (!Session.loadUserPhone()) {
							setScreen((byte) 49);
							break;
						}
						registrationPage = 2;
						registrationStep = 0;
						Session.mobilePhoneBackup = Session.mobilePhone;
						Session.mobilePhone = "";
						setScreen((byte) 12);
						break;
					}
					setScreen((byte) 28);
					break;
				case 1:
					infoTitle = texts[86];
					infoText = texts[87];
					setScreen((byte) 27);
					break;
				case 2:
					infoTitle = texts[80];
					infoText = texts[152];
					setScreen((byte) 27);
					break;
				case 3:
					// A cached message body is shown at once. Otherwise it is requested, and apply
					// shows screen 35 when it arrives.
					if (hasMessageOfTheDay) {
						if (Session.stage == 10) {
							if (!Session.loadUserPhone()) {
								setScreen((byte) 49);
								break;
							}
							registrationPage = 2;
							registrationStep = 0;
							Session.mobilePhoneBackup = Session.mobilePhone;
							Session.mobilePhone = "";
							setScreen((byte) 12);
							break;
						}
						if (messageOfTheDayBody != null && messageOfTheDayBody.length() != 0) {
							setScreen((byte) 35);
							break;
						}
						HttpConnectionService.send(new TextRecord(this, "getMesssage",
								requestBuilder.buildGetMessageRequest(messageOfTheDayCode), false), true);
						break;
					}
					infoTitle = texts[215];
					infoText = texts[216];
					setScreen((byte) 27);
					break;
				case 4: {
					if (hasMessageOfTheDay) {
						infoTitle = texts[215];
						infoText = texts[216];
						setScreen((byte) 27);
						break;
					}
					// Version info lists the game ids with ';' replaced by '/'.
					String ids = Session.gameId.replace(';', '/');
					infoTitle = texts[162];
					infoText = texts[162] + ": " + GameMIDlet.instance.getAppProperty("MIDlet-Version")
							+ " ; " + texts[163] + ": " + ids;
					setScreen((byte) 27);
					break;
				}
				case 5: {
					String ids = Session.gameId.replace(';', '/');
					infoTitle = texts[162];
					infoText = texts[162] + ": " + GameMIDlet.instance.getAppProperty("MIDlet-Version")
							+ " ; " + texts[163] + ": " + ids;
					setScreen((byte) 27);
					break;
				}
				default:
					break;
				}
				return;
			}
			if (action == 2) {
				setScreen((byte) 4);
				return;
			}
			break;
		case 18:
			if (action == 1) {
				HttpConnectionService.send(new TextRecord(this, "downloadGame",
						requestBuilder.buildDownloadGameRequest(gameIds[currentScreen.cursor], 8), true), true);
				return;
			}
			if (action == 2) {
				setScreen((byte) 4);
				return;
			}
			break;
		case 19:
			if (action == 1) {
				// Keys 0 and 1 send the same request. apply tells them apart by the cursor still
				// on this screen when the reply arrives.
				switch (currentScreen.getCursorKey()) {
				case 0:
					HttpConnectionService.send(new TextRecord(this, "GetCardList",
							requestBuilder.buildGetCardListRequest(), true), true);
					break;
				case 1:
					HttpConnectionService.send(new TextRecord(this, "GetCardList",
							requestBuilder.buildGetCardListRequest(), true), true);
					break;
				case 2:
					if (!premiumSmsActive) {
						setScreen((byte) 58);
						break;
					}
					setScreen((byte) 55);
					break;
				case 3:
					setScreen((byte) 48);
					break;
				case 4:
					setScreen((byte) 47);
					break;
				default:
					break;
				}
				return;
			}
			if (action == 2) {
				setScreen((byte) 15);
				return;
			}
			break;
		case 20:
			if (action == 1) {
				switch (currentScreen.cursor) {
				case 0:
					setScreen((byte) 30);
					break;
				case 1:
					infoTitle = texts[88];
					infoText = texts[89];
					setScreen((byte) 27);
					break;
				case 2:
					infoTitle = texts[90];
					infoText = texts[91];
					setScreen((byte) 27);
					break;
				default:
					break;
				}
				return;
			}
			if (action == 2) {
				setScreen((byte) 15);
				return;
			}
			break;
		case 21:
			if (action == 1) {
				// Indices below the card count pick a saved card, and the index equal to the count
				// adds a new card.
				if (currentScreen.cursor >= 0 && currentScreen.cursor < cardDescriptions.length) {
					cardDescription = cardDescriptions[currentScreen.cursor];
					cardId = cardIds[currentScreen.cursor];
					cardNumber = cardDescriptions[currentScreen.cursor];
					setScreen((byte) 22);
					return;
				}
				if (currentScreen.cursor == cardDescriptions.length) {
					extendedCardTypes = false;
					setScreen((byte) 23);
					return;
				}
				if (currentScreen.cursor == cardDescriptions.length + 1) {
					setScreen((byte) 19);
					return;
				}
				break;
			}
			if (action == 2) {
				setScreen((byte) 19);
				return;
			}
			break;
		case 22:
			if (action == 1) {
				switch (currentScreen.cursor) {
				case 0:
					depositAmount = "20";
					break;
				case 1:
					depositAmount = "50";
					break;
				case 2:
					depositAmount = "100";
					break;
				case 3:
					depositAmount = "200";
					break;
				case 4:
					// A null amount makes screen 61 ask for the amount.
					depositAmount = null;
					break;
				default:
					break;
				}
				setScreen((byte) 61);
				return;
			}
			if (action == 2) {
				setScreen((byte) 19);
				return;
			}
			break;
		case 23:
			if (action == 1) {
				if (!extendedCardTypes) {
					switch (currentScreen.cursor) {
					case 0:
						cardType = texts[67];
						setScreen((byte) 24);
						break;
					case 1:
						cardType = texts[68];
						setScreen((byte) 24);
						break;
					default:
						break;
					}
					return;
				}
				switch (currentScreen.cursor) {
				case 0:
					cardType = texts[147];
					setScreen((byte) 24);
					break;
				case 1:
					cardType = texts[148];
					setScreen((byte) 24);
					break;
				case 2:
					cardType = texts[149];
					setScreen((byte) 24);
					break;
				case 3:
					cardType = texts[150];
					setScreen((byte) 24);
					break;
				case 4:
					cardType = texts[151];
					setScreen((byte) 24);
					break;
				default:
					break;
				}
				return;
			}
			if (action == 2) {
				if (extendedCardTypes) {
					setScreen((byte) 26);
					return;
				}
				setScreen((byte) 21);
				return;
			}
			break;
		case 24:
			if (action == 3) {
				if (currentScreen.activateCurrent()) {
					BaseCanvas2.inputForm.setCommandListener(this);
					display = Display.getDisplay(GameMIDlet.instance);
					display.setCurrent(BaseCanvas2.inputForm);
					return;
				}
				break;
			}
			if (action == 1) {
				// Checks run in order: at least 16 digits in the number, both expiry fields full,
				// a month from 1 to 12, then a holder name.
				if (((InputField) currentScreen.getItem(0)).getText().length() < 16) {
					alertText = texts[114];
					alertShowing = true;
					return;
				}
				if (((InputField) currentScreen.getItem(1)).isFull() && ((InputField) currentScreen.getItem(2)).isFull()) {
					if (Integer.parseInt(((InputField) currentScreen.getItem(1)).getText()) >= 1
							&& Integer.parseInt(((InputField) currentScreen.getItem(1)).getText()) <= 12) {
						if (((InputField) currentScreen.getItem(3)).isEmpty()) {
							alertText = texts[116];
							alertShowing = true;
							return;
						}
						String number = ((InputField) currentScreen.getItem(0)).getText();
						String expiryMonth = ((InputField) currentScreen.getItem(1)).getText();
						// The two-digit year xy is sent as 20xy. The second argument is "1" for
						// the extended card type list and "0" otherwise.
						String expiryYear = "20" + ((InputField) currentScreen.getItem(2)).getText();
						String holder = ((InputField) currentScreen.getItem(3)).getText();
						if (extendedCardTypes) {
							HttpConnectionService.send(new TextRecord(this, "AddCreditCard", requestBuilder
									.buildAddCreditCardRequest(cardType, "1", number, expiryMonth, expiryYear, holder),
									true), true);
						} else {
							HttpConnectionService.send(new TextRecord(this, "AddCreditCard", requestBuilder
									.buildAddCreditCardRequest(cardType, "0", number, expiryMonth, expiryYear, holder),
									true), true);
						}
						return;
					}
					alertText = texts[129];
					alertShowing = true;
					return;
				}
				alertText = texts[115];
				alertShowing = true;
				return;
			}
			if (action == 2) {
				setScreen((byte) 23);
				return;
			}
			break;
		case 25:
			if (action == 3) {
				if (currentScreen.activateCurrent()) {
					BaseCanvas2.inputForm.setCommandListener(this);
					display = Display.getDisplay(GameMIDlet.instance);
					display.setCurrent(BaseCanvas2.inputForm);
					return;
				}
				break;
			}
			if (action == 1) {
				if (!((InputField) currentScreen.getItem(0)).isFull()) {
					alertText = texts[113];
					alertShowing = true;
					return;
				}
				depositAmount = ((InputField) currentScreen.getItem(0)).getText();
				((InputField) currentScreen.getItem(1)).getText();
				setScreen((byte) 4);
				return;
			}
			if (action == 2) {
				setScreen((byte) 19);
				return;
			}
			break;
		case 26:
			if (action == 1) {
				if (currentScreen.cursor >= 0 && currentScreen.cursor < cardDescriptions.length) {
					cardDescription = cardDescriptions[currentScreen.cursor];
					cardId = cardIds[currentScreen.cursor];
					cardNumber = cardDescriptions[currentScreen.cursor];
					setScreen((byte) 22);
					return;
				}
				if (currentScreen.cursor == cardDescriptions.length) {
					extendedCardTypes = true;
					setScreen((byte) 23);
					return;
				}
				if (currentScreen.cursor == cardDescriptions.length + 1) {
					setScreen((byte) 19);
					return;
				}
				break;
			}
			if (action == 2) {
				setScreen((byte) 19);
				return;
			}
			break;
		case 27:
			if (action == 2) {
				setScreen(previousScreenId);
				return;
			}
			break;
		case 28:
			if (action == 3) {
				if (currentScreen.activateCurrent()) {
					BaseCanvas2.inputForm.setCommandListener(this);
					display = Display.getDisplay(GameMIDlet.instance);
					display.setCurrent(BaseCanvas2.inputForm);
					return;
				}
				break;
			}
			if (action == 1) {
				if (!((InputField) currentScreen.getItem(0)).isFull()) {
					alertText = texts[108];
					alertShowing = true;
					return;
				}
				if (!((InputField) currentScreen.getItem(1)).isFull()) {
					alertText = texts[109];
					alertShowing = true;
					return;
				}
				if (!((InputField) currentScreen.getItem(2)).isFull()) {
					alertText = texts[110];
					alertShowing = true;
					return;
				}
				if (!((InputField) currentScreen.getItem(1)).getText()
						.equals(((InputField) currentScreen.getItem(2)).getText())) {
					alertText = texts[104];
					alertShowing = true;
					return;
				}
				HttpConnectionService.send(new TextRecord(this, "changePlayerPIN", requestBuilder.buildChangePlayerPinRequest(
						((InputField) currentScreen.getItem(0)).getText(), ((InputField) currentScreen.getItem(1)).getText()),
						true), true);
				return;
			}
			if (action == 2) {
				setScreen((byte) 17);
				return;
			}
			break;
		case 29:
			if (action == 1) {
				int target = 19;
				// Confirm on a result screen: after screens 16, 62 or 63 it goes to the main menu,
				// after 28 to screen 17, after 30 to screen 15, and otherwise to the premium list
				// when premium SMS is active, or to the payment screen 19.
				if (previousScreenId != 16 && previousScreenId != 62 && previousScreenId != 63) {
					if (previousScreenId == 28) {
						target = 17;
					} else if (previousScreenId == 30) {
						target = 15;
					} else if (premiumSmsActive) {
						target = 55;
					}
				} else {
					target = 4;
				}
				setScreen((byte) target);
				return;
			}
			if (action == 2) {
				// Back on a result screen depends on its source: after 41 it goes to amount
				// selection, after 62 it fetches comps again, after 63 it goes to the PIN screen,
				// and after 30 it does nothing.
				if (previousScreenId == 41) {
					setScreen((byte) 22);
					return;
				}
				if (previousScreenId == 62) {
					HttpConnectionService.send(new TextRecord(this, "GetPlayerLoyaltyComps",
							requestBuilder.buildGetPlayerLoyaltyCompsRequest(), true), true);
					return;
				}
				if (previousScreenId == 63) {
					setScreen((byte) 14);
					return;
				}
				if (previousScreenId == 30) {
					return;
				}
				setScreen(previousScreenId);
				return;
			}
			break;
		case 30:
			if (action == 1) {
				HttpConnectionService.send(new TextRecord(this, "callBack", requestBuilder.buildCallBackRequest(), true),
						true);
				return;
			}
			if (action == 2) {
				setScreen((byte) 20);
				return;
			}
			break;
		case 31:
			if (action == 1) {
				try {
					// platformRequest returns true when MIDP needs the application to exit before
					// handling the link, and that result is passed to destroyApp.
					GameMIDlet.instance.destroyApp(GameMIDlet.instance.platformRequest(downloadLink));
					return;
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
			}
			if (action == 2 && previousScreenId != 11) {
				setScreen(previousScreenId);
				return;
			}
			break;
		case 34:
			if (action == 2) {
				setScreen((byte) 61);
				// Returning from the CVV help focuses item 1, and buildScreen has already restored
				// the saved fields.
				currentScreen.cursor = 1;
				return;
			}
			break;
		case 35:
			if (action == 1) {
				if (previousScreenId != 17) {
					setScreen((byte) 4);
					return;
				}
				break;
			}
			if (action == 2 && previousScreenId == 17) {
				setScreen((byte) 17);
				return;
			}
			break;
		case 41:
			if (action == 1) {
				// After a successful deposit, the saved deposit fields are cleared so the next
				// deposit starts empty.
				savedInputs.clear();
				setScreen((byte) 4);
				return;
			}
			break;
		case 42:
			if (action != 1 && action != 2) {
				break;
			}
			setScreen((byte) 60, false);
			// keyCode 10 means the left soft key accepted the offer, and the amount becomes
			// promotionOffer[0]. Fire or back keeps the entered amount. Either way the deposit is
			// sent.
			if (super.keyCode == 10) {
				depositAmount = "" + promotionOffer[0];
			}
			HttpConnectionService.send(new TextRecord(this, "makeDeposite",
					requestBuilder.buildAddPlayerRealDepositRequest(cardNumber, depositAmount, cardId, cvv), true), true);
			return;
		case 43:
			if (action == 1) {
				GameMIDlet.instance.destroyApp(true);
				return;
			}
			if (action == 2) {
				setScreen((byte) 4);
				return;
			}
			break;
		case 44:
			if (action == 1) {
				// Opening a message requests its body by external id, and selectedMessage
				// remembers its row for screens 45 and 46.
				if (inboxCount > 0) {
					messageSubject = messageSubjects[currentScreen.cursor];
					selectedMessage = currentScreen.cursor;
					HttpConnectionService.send(new TextRecord(this, "GetInboxMessages",
							requestBuilder.buildGetInboxMessagesRequest(messageIds[currentScreen.cursor], 0), true),
							true);
					return;
				}
				break;
			}
			if (action == 2) {
				setScreen((byte) 4);
				return;
			}
			break;
		case 45:
			if (action == 1) {
				// A message is marked read once, both locally and on the server, when leaving it.
				if (!messageStatuses[selectedMessage].equals("1")) {
					messageStatuses[selectedMessage] = "1";
					HttpConnectionService.send(new TextRecord(this, "SetInboxMessagesStatus",
							requestBuilder.buildSetInboxMessageStatusRequest(messageIds[selectedMessage], 1), true),
							false);
				}
				setScreen((byte) 44);
				return;
			}
			if (action == 2) {
				setScreen((byte) 46);
				return;
			}
			break;
		case 46:
			if (action == 1) {
				// Sets the message status to 2 and then reloads the inbox list.
				HttpConnectionService.send(new TextRecord(this, "SetInboxMessagesStatus",
						requestBuilder.buildSetInboxMessageStatusRequest(messageIds[selectedMessage], 2), true), true);
				HttpConnectionService.send(new TextRecord(this, "GetInboxMessages",
						requestBuilder.buildGetInboxMessagesRequest(null, 1), true), true);
				return;
			}
			if (action == 2) {
				setScreen((byte) 45);
				return;
			}
			break;
		case 47:
			if (action == 3) {
				if (currentScreen.activateCurrent()) {
					BaseCanvas2.inputForm.setCommandListener(this);
					display = Display.getDisplay(GameMIDlet.instance);
					display.setCurrent(BaseCanvas2.inputForm);
					return;
				}
				break;
			}
			if (action == 1) {
				if (((InputField) currentScreen.getItem(0)).getText().length() < 12) {
					alertText = texts[187];
					alertShowing = true;
					return;
				}
				if (((InputField) currentScreen.getItem(1)).getText().length() < 6) {
					alertText = texts[188];
					alertShowing = true;
					return;
				}
				if (((InputField) currentScreen.getItem(2)).isEmpty()) {
					alertText = texts[189];
					alertShowing = true;
					return;
				}
				// Account and secure id need 12 and 6 characters. Parsing them as long drops any
				// leading zeros before sending.
				netellerAccount = "" + Long.parseLong(((InputField) currentScreen.getItem(0)).getText());
				netellerSecureId = "" + Long.parseLong(((InputField) currentScreen.getItem(1)).getText());
				depositAmount = "" + Long.parseLong(((InputField) currentScreen.getItem(2)).getText());
				HttpConnectionService.send(new TextRecord(this, "AddPlayerNetellerDeposit",
						requestBuilder.buildAddPlayerNetellerDepositRequest(netellerAccount, netellerSecureId, depositAmount),
						true), true);
				setScreen((byte) 60);
				return;
			}
			if (action == 2) {
				setScreen((byte) 19);
				return;
			}
			break;
		case 48:
			if (action == 3) {
				if (currentScreen.activateCurrent()) {
					BaseCanvas2.inputForm.setCommandListener(this);
					display = Display.getDisplay(GameMIDlet.instance);
					display.setCurrent(BaseCanvas2.inputForm);
					return;
				}
				break;
			}
			if (action == 1) {
				if (((InputField) currentScreen.getItem(0)).getText().length() < 19) {
					alertText = texts[185];
					alertShowing = true;
					return;
				}
				if (((InputField) currentScreen.getItem(1)).isEmpty()) {
					alertText = texts[186];
					alertShowing = true;
					return;
				}
				// The voucher needs 19 characters and is parsed to drop leading zeros. The amount
				// is sent as typed.
				ukashVoucher = "" + Long.parseLong(((InputField) currentScreen.getItem(0)).getText());
				depositAmount = ((InputField) currentScreen.getItem(1)).getText();
				HttpConnectionService.send(new TextRecord(this, "AddPlayerUKashDeposit",
						requestBuilder.buildAddPlayerUKashDepositRequest(ukashVoucher, depositAmount), true), true);
				setScreen((byte) 60);
				return;
			}
			if (action == 2) {
				setScreen((byte) 19);
				return;
			}
			break;
		case 49:
			if (action == 1) {
				switch (currentScreen.cursor) {
				case 0: {
					existingPlayer = false;
					registrationPage = 1;
					registrationTitle = texts[199] + " " + registrationPage + "/" + 8;
					String country;
					// With a known country code, the matching countryCodes row fills phonePrefix
					// and countryName once, and the country confirmation screen 53 follows.
					// Without one, the alphabetical letter list is built from scratch.
					if ((country = Session.countryCode) != null && !country.equals("")) {
						if (countryName.equals("")) {
							for (int i = 0; i < countryCodes.length; i++) {
								String[] parts;
								if ((parts = TextUtils.splitByChar(countryCodes[i], ',', 3))[1].equals(country)) {
									phonePrefix = parts[0];
									countryName = parts[2];
									Session.countryCode = parts[1];
									i = countryCodes.length;
								}
							}
						}
						setScreen((byte) 53);
						break;
					}
					rebuildCountryList = true;
					setScreen((byte) 50);
					break;
				}
				case 1: {
					registrationTitle = texts[194];
					existingPlayer = true;
					String country;
					if ((country = Session.countryCode) != null && !country.equals("")) {
						if (countryName.equals("")) {
							for (int i = 0; i < countryCodes.length; i++) {
								String[] parts;
								if ((parts = TextUtils.splitByChar(countryCodes[i], ',', 3))[1].equals(country)) {
									phonePrefix = parts[0];
									countryName = parts[2];
									Session.countryCode = parts[1];
									i = countryCodes.length;
								}
							}
						}
						setScreen((byte) 53);
						break;
					}
					rebuildCountryList = true;
					setScreen((byte) 50);
					break;
				}
				default:
					break;
				}
				return;
			}
			if (action == 2) {
				setScreen((byte) 4);
				return;
			}
			break;
		case 50:
			if (action == 1) {
				try {
					CharItem letter;
					// List the countries starting with the chosen letter below the letter bar
					if ((letter = (CharItem) currentScreen.getItem(currentScreen.cursor)).character != selectedLetter
							|| rebuildCountryList) {
						// Rebuilding keeps only the letter bar. Each country whose upper-cased
						// name starts with the letter is added below it, numbered after the
						// existing items and placed lineHeight apart from countryListTop.
						selectedLetter = letter.character;
						rebuildLetterBar();
						rebuildCountryList = false;
						int added = 0;
						int size = currentScreen.selectableItems.size();
						for (int i = 0; i < countryCodes.length; i++) {
							String[] parts;
							if ((parts = TextUtils.splitByChar(countryCodes[i], ',', 3))[2].toUpperCase()
									.startsWith(letter.character + "")) {
								currentScreen.addItem(new MenuEntry(size + added, parts[2], itemX,
										countryListTop + added++ * lineHeight, (byte) 2, (byte) 1, false));
							}
						}
					}
				} catch (Exception e) {
				}
				// Once the cursor is on a country entry, its name gives the phone prefix, stored
				// name and ISO code, and the confirmation screen follows.
				if (currentScreen.getItem(currentScreen.cursor) instanceof MenuEntry) {
					phonePrefix = lookupCountryPrefix(((MenuEntry) currentScreen.getItem(currentScreen.cursor)).label,
							true);
					String selectedName = ((MenuEntry) currentScreen.getItem(currentScreen.cursor)).label;
					for (int i = 0; i < countryCodes.length; i++) {
						String[] parts;
						if ((parts = TextUtils.splitByChar(countryCodes[i], ',', 3))[2].equals(selectedName)) {
							countryName = parts[2];
							Session.countryCode = parts[1];
							i = countryCodes.length;
						}
					}
					setScreen((byte) 53);
					return;
				}
				break;
			}
			if (action == 2) {
				setScreen((byte) 49);
				return;
			}
			break;
		case 51:
			if (action == 3) {
				if (currentScreen.activateCurrent()) {
					BaseCanvas2.inputForm.setCommandListener(this);
					display = Display.getDisplay(GameMIDlet.instance);
					display.setCurrent(BaseCanvas2.inputForm);
					return;
				}
				break;
			}
			if (action == 1) {
				if (((InputField) currentScreen.getItem(currentScreen.cursor)).isEmpty()) {
					alertText = texts[107];
					alertShowing = true;
					return;
				}
				long number = Long.parseLong(((InputField) currentScreen.getItem(currentScreen.cursor)).getText());
				if (number != 0L && number >= 100000L) {
					Session.mobilePhone = phonePrefix + stripPrefix(phonePrefix, "" + number);
					Session.mobilePhoneNumber = phonePrefix + stripPrefix(phonePrefix, "" + number);
					GameMIDlet.instance.getAppProperty("MIDlet-Version");
					HttpConnectionService.send(new TextRecord(this, "checkUser", requestBuilder.buildCheckPlayerAndGameStatusRequest(
							GameCanvas.instance.getWidth(), GameCanvas.instance.getHeight()),
							true), true);
				} else {
					alertText = texts[107];
					alertShowing = true;
				}
				return;
			}
			if (action == 2) {
				Session.mobilePhone = "";
				// Back returns to the short country list when one was fetched, and to the
				// confirmation screen otherwise.
				if (countryNames == null) {
					setScreen((byte) 53);
					return;
				}
				setScreen((byte) 54);
				return;
			}
			break;
		case 52:
			if (action == 1) {
				switch (currentScreen.cursor) {
				case 0:
					setScreen((byte) 51);
					break;
				case 1:
					existingPlayer = false;
					registrationPage = 2;
					registrationStep = 0;
					Session.mobilePhoneBackup = Session.mobilePhone;
					Session.mobilePhone = "";
					setScreen((byte) 12);
					break;
				default:
					break;
				}
				return;
			}
			if (action == 2) {
				setScreen((byte) 4);
				Session.mobilePhone = "";
				return;
			}
			break;
		case 53:
			if (action == 1) {
				// A confirmed country leads existing players to phone entry. New players first
				// fetch the zip-lookup country list, whose reply continues registration.
				if (existingPlayer) {
					setScreen((byte) 51);
					return;
				}
				HttpConnectionService.send(new TextRecord(this, "GetZipLookupCountries",
						requestBuilder.buildGetZipLookupCountriesRequest(), true), true);
				return;
			}
			if (action == 2) {
				// Back returns to the letter list if that is where the country came from.
				// Otherwise it returns to the short server list, fetching it first if needed.
				if (previousScreenId == 50) {
					rebuildCountryList = true;
					setScreen((byte) 50);
					return;
				}
				if (countryNames == null) {
					HttpConnectionService.send(new TextRecord(this, "createGetFavoritCountry",
							requestBuilder.buildSelectCountryRequest(), false), true);
					return;
				}
				setScreen((byte) 54);
				return;
			}
			break;
		case 54:
			if (action == 1) {
				// The last entry opens the full alphabetical country list
				if (currentScreen.cursor == countryNames.length - 1) {
					rebuildCountryList = true;
					setScreen((byte) 50);
					return;
				}
				// The three arrays filled by apply share indices, so the cursor picks the prefix,
				// name and ISO code of the same country.
				phonePrefix = countryPrefixes[currentScreen.cursor];
				countryName = countryNames[currentScreen.cursor];
				Session.countryCode = countryIsoCodes[currentScreen.cursor];
				setScreen((byte) 53);
				return;
			}
			if (action == 2) {
				setScreen((byte) 4);
				return;
			}
			break;
		case 55:
			if (action == 1) {
				selectedPremium = currentScreen.cursor;
				setScreen((byte) 59);
				return;
			}
			if (action == 2) {
				setScreen((byte) 19);
				return;
			}
			break;
		case 56:
			if (action == 1) {
				setScreen((byte) 4);
				savedInputs.clear();
				return;
			}
			if (action == 2 && !premiumSmsSent) {
				setScreen((byte) 19);
				return;
			}
			break;
		case 57:
			if (action == 1) {
				GameCanvas.instance.loginFromMenu = true;
				Session.lastActivity = System.currentTimeMillis();
				HttpConnectionService.send(new TextRecord(this, texts[22],
						requestBuilder.buildLoginRequest(Session.mobilePhone, Session.pin), true), true);
				redirectToPayment = true;
				return;
			}
			if (action == 2) {
				GameMIDlet.instance.getAppProperty("MIDlet-Version");
				HttpConnectionService.send(new TextRecord(this, "checkUser", requestBuilder.buildCheckPlayerAndGameStatusRequest(
						GameCanvas.instance.getWidth(), GameCanvas.instance.getHeight()), true),
						true);
				return;
			}
			break;
		case 58:
			if (action == 2) {
				setScreen((byte) 19);
				return;
			}
			break;
		case 59:
			if (action == 1) {
				// Premium messages are spaced at least 90 seconds apart. waitMillis blocks the
				// caller for the rest of that time.
				if (System.currentTimeMillis() - lastWaitTime < 90000L) {
					waitMillis(90000L);
				}
				setScreen((byte) 60); // before the send: a send that fails at once sets the result screen
				// The popup sends the keyword to the short code of the chosen amount and reports
				// back through onSmsResult.
				Popup sms = new Popup(this, premiumShortCodes[selectedPremium], premiumKeywords[selectedPremium], true);
				sms.send();
				lastWaitTime = System.currentTimeMillis();
				return;
			}
			if (action == 2) {
				setScreen((byte) 19);
			}
			break;
		case 61:
			if (action == 3) {
				if (currentScreen.activateCurrent()) {
					BaseCanvas2.inputForm.setCommandListener(this);
					display = Display.getDisplay(GameMIDlet.instance);
					display.setCurrent(BaseCanvas2.inputForm);
					return;
				}
				break;
			}
			if (action == 1) {
				// Fire on item 2 saves the typed fields under key "" and shows the CVV help image.
				// Returning rebuilds this screen with them restored.
				if (super.keyCode == 12 && currentScreen.getCursorKey() == 2) {
					saveInputs(currentScreen, "");
					setScreen((byte) 34);
					return;
				}
				if (depositAmount != null) {
					if (((InputField) currentScreen.getItem(0)).isEmpty()) {
						alertText = texts[112];
						alertShowing = true;
						return;
					}
					cvv = ((InputField) currentScreen.getItem(0)).getText();
				} else {
					if (((InputField) currentScreen.getItem(0)).isEmpty()) {
						alertText = texts[111];
						alertShowing = true;
						return;
					}
					if (((InputField) currentScreen.getItem(1)).isEmpty()) {
						alertText = texts[112];
						alertShowing = true;
						return;
					}
					depositAmount = "" + Long.parseLong(((InputField) currentScreen.getItem(0)).getText());
					cvv = ((InputField) currentScreen.getItem(1)).getText();
				}
				// When there is a promotion for this amount, offer screen 42 is shown first.
				// Otherwise the waiting screen appears and the card deposit is sent at once.
				promotionOffer = Session.findNextPromotion(Integer.parseInt(depositAmount));
				if (promotionOffer == null) {
					setScreen((byte) 60);
					HttpConnectionService.send(new TextRecord(this, "makeDeposite",
							requestBuilder.buildAddPlayerRealDepositRequest(cardNumber, depositAmount, cardId, cvv), true), true);
					return;
				}
				setScreen((byte) 42);
				return;
			}
			if (action == 2) {
				if (currentScreen.cursor != 2) {
					setScreen((byte) 22);
					return;
				}
				handleKey(22);
				return;
			}
			break;
		case 62:
			if (action == 1) {
				// Redeeming requires at least the server's minimum. Otherwise an alert states that
				// minimum.
				if (Session.loyaltyComps >= Session.minRedeemAmount) {
					HttpConnectionService.send(new TextRecord(this, "RedeemLoyaltyComps",
							requestBuilder.buildRedeemLoyaltyCompsRequest(), true), true);
					return;
				}
				alertText = texts[237] + " " + Session.minRedeemAmount + " " + texts[238];
				alertShowing = true;
				return;
			}
			if (action == 2) {
				setScreen((byte) 4);
				return;
			}
			break;
		case 63:
			if (action == 3) {
				if (currentScreen.activateCurrent()) {
					BaseCanvas2.inputForm.setCommandListener(this);
					display = Display.getDisplay(GameMIDlet.instance);
					display.setCurrent(BaseCanvas2.inputForm);
					return;
				}
				break;
			}
			if (action == 1) {
				// Method 2 needs its single field full. Method 1 needs a full day, month and year
				// with day 1 to 31, month 1 to 12 and year 1890 or later. The text-only layout has
				// no confirm action.
				if (recoveryMethod == 2) {
					if (!((InputField) currentScreen.getItem(0)).isFull()) {
						alertText = texts[247];
						alertShowing = true;
						return;
					}
					HttpConnectionService.send(new TextRecord(this, "PasswordRecovery", requestBuilder
							.buildPasswordRecoveryRequest(recoveryMethod, ((InputField) currentScreen.getItem(0)).getText()),
							true), true);
					return;
				}
				if (recoveryMethod == 1) {
					if (((InputField) currentScreen.getItem(0)).isFull() && ((InputField) currentScreen.getItem(1)).isFull()
							&& ((InputField) currentScreen.getItem(2)).isFull()) {
						if (Integer.parseInt(((InputField) currentScreen.getItem(0)).getText()) != 0
								&& Integer.parseInt(((InputField) currentScreen.getItem(0)).getText()) <= 31
								&& Integer.parseInt(((InputField) currentScreen.getItem(1)).getText()) != 0
								&& Integer.parseInt(((InputField) currentScreen.getItem(1)).getText()) <= 12
								&& Integer.parseInt(((InputField) currentScreen.getItem(2)).getText()) != 0
								&& Integer.parseInt(((InputField) currentScreen.getItem(2)).getText()) >= 1890) {
							HttpConnectionService.send(new TextRecord(this, "PasswordRecovery",
									requestBuilder.buildPasswordRecoveryByBirthRequest(recoveryMethod,
											((InputField) currentScreen.getItem(0)).getText(),
											((InputField) currentScreen.getItem(1)).getText(),
											((InputField) currentScreen.getItem(2)).getText()),
									true), true);
							return;
						}
						alertText = texts[159];
						alertShowing = true;
						return;
					}
					alertText = texts[156];
					alertShowing = true;
					return;
				}
				break;
			}
			if (action == 2) {
				setScreen((byte) 4);
				return;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Called with the outcome of the premium SMS started on screen 59.
	 */
	public final void onSmsResult(boolean sent) throws Exception {
		premiumSmsSent = sent;
		// After a send, it waits until 10 seconds have passed since lastWaitTime and then asks for
		// the SMS interval. apply's interval branch decides success, retry or failure.
		if (sent) {
			resultMessage = texts[221];
			waitMillis(10000L);
			HttpConnectionService.send(new TextRecord(this, "GetPremiumSmsInterval",
					requestBuilder.buildGetPremiumSmsIntervalRequest(), false), true);
			return;
		}
		// A failed send shows its message on screen 56 and clears both the popup and the network
		// wait, so input works again.
		resultMessage = texts[222];
		Popup.showing = false;
		HttpConnectionService.waiting = false;
		setScreen((byte) 56);
	}
}
