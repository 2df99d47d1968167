/*
 * Walks registration for one country from the country list through phone, terms, gender, names and
 * birth date. It checks each page's refusals and that going back refills the fields. The birth
 * dates are built from the client's own date fields, so the edge cases hold whatever day the test
 * runs.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;

public class RegistrationRulesTest {

	@Test
	public void termsNamesAndBirthDateAreCheckedAndEntriesSurviveGoingBack() throws Exception {
		// a country whose postcodes the server cannot look up: the address page follows the birth date
		Account.toCountry(0);
		Host.key(-7);
		Account.on(54);
		Host.key(-2);
		Host.key(-2);
		Host.key(-5);
		Account.on(53);
		Host.key(-6);
		Account.step(12);
		assertEquals(false, Host.get(Host.screen(), "zipLookupSupported"));
		Host.digits("1511234567");
		Host.key(-6);
		Account.step(0);
		// The stored phone is the typed 1511234567 with 49 in front, the prefix that comes with
		// the chosen country.
		assertEquals("491511234567", Account.session("mobilePhoneBackup"));
		// declining the terms and reading them lead back to the terms
		Host.key(-2);
		Host.key(-5);
		Account.step(100);
		assertEquals(Host.text(99), Host.get(Host.screen(), "registrationMessage"));
		Host.key(-7);
		Account.step(0);
		Host.key(-2);
		Host.key(-2);
		Host.key(-5);
		Account.step(101);
		Host.key(-7);
		Account.step(0);
		Host.key(-5);
		Account.step(1);
		Host.key(-2);
		Host.key(-5);
		Account.step(2);
		assertEquals("F", Account.session("gender"));
		Host.key(-6);
		assertEquals(Host.text(100), Account.alert());
		Host.fill(0, "Jane");
		Host.key(-6);
		assertEquals(Host.text(101), Account.alert());
		Host.fill(1, "Doe");
		Host.key(-6);
		Account.step(3);
		Host.key(-7);
		Account.step(2);
		assertEquals("Jane Doe", Account.field(0) + " " + Account.field(1));
		Host.key(-6);
		Account.step(3);

		// the birth date: whole, real, not after the server's date, 18 or over
		Host.key(-6);
		assertEquals(Host.text(156), Account.alert());
		// Today is taken from the client's TextUtils fields rather than the machine clock, so the
		// limits match the date the client checks against.
		LocalDate today = LocalDate.of((Integer) Host.get("unnamed.TextUtils", "currentYear"),
				(Integer) Host.get("unnamed.TextUtils", "currentMonth"), (Integer) Host.get("unnamed.TextUtils", "currentDay"));
		DateTimeFormatter ddMMyyyy = DateTimeFormatter.ofPattern("ddMMyyyy");
		String tomorrow = today.plusDays(1).format(ddMMyyyy);
		// The ddMM of tomorrow alone is an incomplete date and gets the same alert as an empty
		// one. Adding the year then makes a whole date after today.
		Host.digits(tomorrow.substring(0, 4));
		Host.key(-6);
		assertEquals(Host.text(156), Account.alert());
		Host.digits(tomorrow.substring(4));
		Host.key(-6);
		assertEquals(Host.text(159), Account.alert());
		// Eight presses of key -8 take back the eight typed digits.
		for (int i = 0; i < 8; i++) {
			Host.key(-8);
		}
		// A date one day short of 18 years passes the format checks but is refused on message step
		// 100 with text 26. Exactly 18 years back, tried next, is accepted.
		Host.digits(today.minusYears(18).plusDays(1).format(ddMMyyyy));
		Host.key(-6);
		Account.step(100);
		assertEquals(Host.text(26), Host.get(Host.screen(), "registrationMessage"));
		Host.key(-7);
		Account.step(3);
		String eighteenToday = today.minusYears(18).format(ddMMyyyy);
		Host.digits(eighteenToday);
		Host.key(-6);
		assertNull(Account.alert());
		Account.step(5);
		Host.key(-7);
		Account.step(3);
		assertEquals(eighteenToday, Account.field(0) + Account.field(1) + Account.field(2));
	}
}
