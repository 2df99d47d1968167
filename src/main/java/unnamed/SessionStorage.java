package unnamed;

import javax.microedition.rms.RecordStore;

/**
 * Keeps the player's phone number in the phone's record store, named after the application
 */
public final class SessionStorage {

	public static String appName = "";
	private static RecordStore store;

	public static void initStorage() {
		try {
			store = RecordStore.openRecordStore(appName, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The stored phone number, "0" when none */
	public static String getUserPhone() {
		try {
			if (store.getNumRecords() > 0) {
				return new String(store.getRecord(1), "UTF-8");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "0";
	}

	public static void saveUserPhone(final String phone) {
		try {
			byte[] data = phone.getBytes("UTF-8");
			if (store.getNumRecords() > 0) {
				store.setRecord(1, data, 0, data.length);
			} else {
				store.addRecord(data, 0, data.length);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
