/*
 * Checks both ways of picking a country for an existing player. The server's favourites on screen
 * 54 set the country code and phone prefix. "Other countries" opens the letter bar 50, where a
 * letter lists the countries of countrycode.txt beginning with it, in file order, and a tap
 * selects the last one.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.Test;

public class CountryChoiceTest {

	@Test
	public void countryComesFromTheServersFavouritesOrTheLetterBar() throws Exception {
		Account.toCountry(1);
		Host.key(-7);
		Account.on(54);
		// Three server favourites followed by text 217, the entry that leads to the letter bar.
		assertArrayEquals(new String[] { "United Kingdom", "Ireland", "Germany", Host.text(217) },
				(String[]) Host.get(Host.screen(), "countryNames"));
		Host.key(-2);
		Host.key(-5);
		Account.on(53);
		assertEquals("Ireland", Host.get(Host.screen(), "countryName"));
		assertEquals("IE", Account.session("countryCode"));
		Host.key(-6);
		Account.on(51);
		Host.digits("871234567");
		Host.key(-6);
		Account.on(52);
		// Prefix 353 of Ireland plus 871234567 gives 353871234567.
		assertEquals("353871234567", Account.session("mobilePhone"));

		// "Other countries" opens the letter bar; a letter lists the countries of countrycode.txt it begins
		Host.key(-6);
		Account.on(51);
		Host.key(-7);
		Account.on(54);
		for (int i = 0; i < 3; i++) {
			Host.key(-2);
		}
		Host.key(-5);
		Account.on(50);
		// Six moves along the bar from A reach G.
		for (int i = 0; i < 6; i++) {
			Host.key(-4);
		}
		Host.key(-5);
		List<String> listed = new ArrayList<>();
		// Only MenuEntry items count; other items of the list are left out.
		for (Object item : (Vector<?>) Host.get(Host.get(Host.screen(), "currentScreen"), "selectableItems")) {
			if (item.getClass().getSimpleName().equals("MenuEntry")) {
				listed.add((String) Host.get(item, "label"));
			}
		}
		List<String[]> countries = new ArrayList<>();
		for (String line : Files.readAllLines(Paths.get("src/main/resources/countrycode.txt"))) {
			// After ": " each line ends one character early and splits by commas into prefix, code
			// and name.
			String[] parts = line.substring(line.indexOf(':') + 2, line.length() - 1).split(",");
			if (parts[2].startsWith("G")) {
				countries.add(parts);
			}
		}
		assertEquals(countries.size(), listed.size());
		for (int i = 0; i < listed.size(); i++) {
			assertEquals(countries.get(i)[2], listed.get(i));
		}
		// down to the last, the list scrolls; a tap below it, just above the soft keys, picks nothing; a tap on it picks it
		for (int i = 0; i < listed.size(); i++) {
			Host.key(-2);
		}
		Object list = Host.get(Host.screen(), "currentScreen");
		int last = (Integer) Host.get(list, "cursor");
		// y 284 lies below the list and above the soft keys: the cursor and screen stay as they
		// were.
		Host.tap(100, 284);
		assertEquals(last, Host.get(list, "cursor"));
		assertEquals(50, Host.screenId());
		// The item's y minus scrollOffset times rowSpacing gives its top on screen; adding 5 lands
		// inside that row.
		Host.tap(100, Host.type("unnamed.Drawable").getField("y").getInt(Host.call(list, "getItem", last))
				- (Integer) Host.get(list, "scrollOffset") * (Integer) Host.get(list, "rowSpacing") + 5);
		Account.on(53);
		String[] country = countries.get(countries.size() - 1);
		assertEquals(country[2], Host.get(Host.screen(), "countryName"));
		assertEquals(country[0], Host.get(Host.screen(), "phonePrefix"));
		assertEquals(country[1], Account.session("countryCode"));
	}
}
