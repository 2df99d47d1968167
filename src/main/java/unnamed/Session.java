/*
 * Static, app-wide session state that every class reads and writes directly. GameCanvas relies on
 * stage, mode, sessionId and lastActivity to decide on session refreshes, pings and logout. The
 * profile is filled in through applyInfoWithExtra, and findNextPromotion searches the parallel
 * promotion arrays. setBalance keeps the raw string, and its padding and decimal-point formatting
 * produces a value that is then dropped. loadUserPhone prefers the phone in storage and otherwise
 * falls back to the application property.
 */
package unnamed;

import game.GameMIDlet;

/**
 * Данный класс хранит переменные сессии игры
 */
public final class Session {

    /**
     * Set by applyInfo. GameCanvas pings only when this is 2.
     */
    public static int mode = -1;

    /**
     * 11 enables session refresh and idle logout, and logout sets it to 12.
     */
    public static byte stage = 10;

    public static String sessionId = "";
    public static String guid = "00000000-0000-0000-0000-000000000000";
    /**
     * Starts at 0, so the idle checks in GameCanvas pass as soon as their other conditions hold.
     */
    public static long lastActivity = 0L;
    public static String playerId = "";
    public static String firstName = "";
    public static String lastName = "";
    public static String currency = "0";
    public static String pin = "12345";
    public static String nickname = "";
    public static String mobilePhone = "";
    public static String mobilePhoneBackup = "";
    public static String affiliateId = "00000000-0000-0000-0000-000000000000";
    public static String gameId = "";
    public static String pfpStatus = "0";
    public static String partnerId = "00000000-0000-0000-0000-000000000000";
    public static String bonus = "0";
    public static String countryCode = "";

    public static String country = "";
    public static String address = "";
    public static String street = "";
    public static String postCode = "";
    public static String birthDate = "";
    public static String avatar = "";
    public static String gender = "M";
    public static String title = "";

    public static int maxItems = 1000;
    public static int selectedIndex = -1;

    private static String balance = "";
    public static int promotionCount = 0;
    /**
     * Parallel arrays read up to promotionCount, so each must hold at least that many entries.
     */
    public static int[] promotionDeposits = new int[0];
    public static int[] promotionBonuses = new int[0];
    public static int newMessages;
    public static String mobilePhoneNumber = "";
    public static String enteredPin = "";
    public static int userType;
    public static int loyaltyComps = -1;
    public static int minRedeemAmount;
    public static String birthDay = "";
    public static String birthMonth = "";
    public static String birthYear = "";
    public static String emailAddress = "";

    /* Возвращает ближайшую акцию выше заданной суммы депозита: {депозит, бонус}, или null */
    public static int[] findNextPromotion(final int amount) {
	// Keeps the smallest deposit strictly above the amount. Example: with deposits {50, 100, 200},
	// amount 60 gives 100, amount 100 gives 200, and amount 200 gives null. On equal deposits the
	// first index wins.
	int slot = -1;
	int[] offer = null;
	if (promotionCount > 0) {
	    for (int i = 0; i < promotionCount; i++) {
		if (promotionDeposits[i] > amount) {
		    if ((slot == -1) || (promotionDeposits[i] < promotionDeposits[slot])) {
			slot = i;
		    }
		}
	    }
	}
	if (slot >= 0) {
	    offer = new int[2];
	    offer[0] = promotionDeposits[slot];
	    offer[1] = promotionBonuses[slot];
	}
	return offer;
    }

    /**
     * Of the three calls, only setBalance stores anything, leaving the balance at "0".
     */
    public static void resetDefaults() {
	formatGuid("0");
	setBalance("0");
	formatCode("0");
    }


    /**
     * The phone is copied to both mobilePhone and mobilePhoneBackup.
     */
    private static void applyInfo(final String firstName, final String lastName, final String pin, final String currency, final String phone, final String playerId, final String affiliateId, final String gameId, final String partnerId, final String bonus, final int mode){
        Session.firstName = firstName;
        Session.lastName = lastName;
        Session.pin = pin;
        Session.currency = currency;
        mobilePhone = phone;
        mobilePhoneBackup = phone;
        Session.playerId = playerId;
        Session.affiliateId = affiliateId;
        Session.gameId = gameId;
        Session.mode = mode;
        Session.partnerId = partnerId;
        Session.bonus = bonus;
    }

    public static void applyInfoWithExtra(final String firstName, final String lastName, final String pin, final String currency, final String phone, final String playerId, final String affiliateId, final String gameId, final String partnerId, final String bonus, final int mode, final String countryCode){
        applyInfo(firstName, lastName, pin, currency, phone, playerId, affiliateId, gameId, partnerId, bonus, mode);
        Session.countryCode = countryCode;
    }

    public static void setBalance(final String number) {
        balance = number;
        insertDecimalPoint(padToThree(number)); // результат не используется
    }

    private static void formatGuid(final String code) {
        insertDecimalPoint(padToThree(code)); // результат не используется
    }

    // Вставляет точку перед двумя последними символами
    private static String insertDecimalPoint(final String code) {
        // Example: "005" becomes "0.05" and "1234" becomes "12.34". The input needs at least two
        // characters, which padToThree guarantees.
        return code.substring(0, code.length() - 2) + "."
                + code.substring(code.length() - 2);
    }

    private static void formatCode(final String code) {
        insertDecimalPoint(padToThree(code)); // результат не используется
    }

    /**
     * Left-pads to three characters: "5" becomes "005", "42" becomes "042" and "123" is unchanged.
     * An empty string becomes "00".
     */
    private static String padToThree(final String num) {
        final int len;

        len = num.length();

        if (len > 2) {
            return num;
        } else {
            if (len > 1) {
                return "0" + num;
            } else {
                return "00" + num;
            }
        }
    }

    public static String getBalance() {
        return balance;
    }

    /* Загружает телефон из хранилища, иначе из свойства джада userPhone */
    public static boolean loadUserPhone() {
        String phoneStored = SessionStorage.getUserPhone();

        // A stored "0" means that no phone has been saved yet.
        if (phoneStored.equals("0")) {
            phoneStored = GameMIDlet.instance.getAppProperty("userPhone");

            // A null, empty or "anonymous" property returns false and leaves mobilePhone
            // unchanged. A valid one is saved to storage first.
            if ((phoneStored != null) && !phoneStored.equals("")
                    && !phoneStored.equals("anonymous")) {
                SessionStorage.saveUserPhone(phoneStored);
                mobilePhone = phoneStored;
                return true;
            } else {
                return false;
            }
        } else {
            // Reads storage again instead of reusing phoneStored.
            mobilePhone = SessionStorage.getUserPhone();
            return true;
        }
    }

}
