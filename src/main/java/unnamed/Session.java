package unnamed;

import game.GameMIDlet;

/**
 * Данный класс хранит переменные сессии игры
 */
public final class Session {

    public static int mode = -1;

    public static byte stage = 10;

    public static String sessionId = "";
    public static String guid = "00000000-0000-0000-0000-000000000000";
    public static long lastActivity = 0L;
    public static String playerId = "";
    public static String userName = "";
    public static String userEmail = "";
    public static String userPoints = "0";
    public static String gameSeed = "12345";
    public static String nickname = "";
    public static String mobilePhone = "";
    public static String mobilePhoneBackup = "";
    public static String affiliateId = "00000000-0000-0000-0000-000000000000";
    public static String gameId = "";
    public static String credit = "0";
    public static String partnerId = "00000000-0000-0000-0000-000000000000";
    public static String bonus = "0";
    public static String extraInfo = "";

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
    public static int timeSlotCount = 0;
    public static int[] slotTimes = new int[0];
    public static int[] slotValues = new int[0];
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

    /* Возвращает ближайший слот позже заданного времени: {время, значение}, или null */
    public static int[] findNextSlot(final int currentTime) {
	int slot = -1;
	int[] newObj = null;
	if (timeSlotCount > 0) {
	    for (int i = 0; i < timeSlotCount; i++) {
		if (slotTimes[i] > currentTime) {
		    if ((slot == -1) || (slotTimes[i] < slotTimes[slot])) {
			slot = i;
		    }
		}
	    }
	}
	if (slot >= 0) {
	    newObj = new int[2];
	    newObj[0] = slotTimes[slot];
	    newObj[1] = slotValues[slot];
	}
	return newObj;
    }

    public static void resetDefaults() {
	formatGuid("0");
	setBalance("0");
	formatCode("0");
    }


    private static void applyInfo(final String userName, final String email, final String seed, final String points, final String phone, final String playerId, final String affiliateId, final String guid, final String partnerId, final String bonus, final int mode){
        Session.userName = userName;
        Session.userEmail = email;
        Session.gameSeed = seed;
        Session.userPoints = points;
        mobilePhone = phone;
        mobilePhoneBackup = phone;
        Session.playerId = playerId;
        Session.affiliateId = affiliateId;
        gameId = guid;
        Session.mode = mode;
        Session.partnerId = partnerId;
        Session.bonus = bonus;
    }

    public static void applyInfoWithExtra(final String userName, final String email, final String seed, final String points, final String phone, final String playerId, final String affiliateId, final String guid, final String partnerId, final String bonus, final int mode, final String extraInfo){
        applyInfo(userName, email, seed, points, phone, playerId, affiliateId, guid, partnerId, bonus, mode);
        Session.extraInfo = extraInfo;
    }

    public static void setBalance(final String number) {
        balance = number;
        format3(padToThree(number)); // результат не используется
    }

    private static void formatGuid(final String code) {
        format3(padToThree(code)); // результат не используется
    }

    // Вставляет точку перед двумя последними символами
    private static String format3(final String code) {
        return code.substring(0, code.length() - 2) + "."
                + code.substring(code.length() - 2);
    }

    private static void formatCode(final String code) {
        format3(padToThree(code)); // результат не используется
    }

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

        if (phoneStored.equals("0")) {
            phoneStored = GameMIDlet.instance.getAppProperty("userPhone");

            if ((phoneStored != null) && !phoneStored.equals("")
                    && !phoneStored.equals("anonymous")) {
                SessionStorage.saveUserPhone(phoneStored);
                mobilePhone = phoneStored;
                return true;
            } else {
                return false;
            }
        } else {
            mobilePhone = SessionStorage.getUserPhone();
            return true;
        }
    }

}
