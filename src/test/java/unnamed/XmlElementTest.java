/*
 * Parses an answer that uses entities, both quote styles and a comment, then checks the tree and
 * its written form. It also requires each of six malformed texts to throw XmlParseException.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;

/** The XML that every request and answer goes through */
public class XmlElementTest {

	@Test
	public void answerParsesAndRequestWritesBackEscaped() {
		XmlElement root = new XmlElement();
		root.parse("<?xml version=\"1.0\"?>\n<Basket><Nachos>\n<Method Name=\"A&amp;B &lt;&#65;&gt;\"><Success Value='1'/>"
				+ "</Method><!-- note --></Nachos><MG/></Basket>");
		XmlElement method = (XmlElement) ((XmlElement) root.getChildren().elementAt(0)).getChildren().elementAt(0);
		// All four entities decode, with the numeric &#65; becoming A, and Value belongs to
		// Success, not to Method.
		assertEquals("A&B <A>", method.getAttribute("Name"));
		assertNull(method.getAttribute("Value"));
		assertEquals(2, root.getChildren().size());
		// The written form escapes &, < and > again, keeps the decoded A as plain text, and puts
		// the single-quoted Value in double quotes.
		assertEquals("<Method Name=\"A&amp;B &lt;A&gt;\"><Success Value=\"1\"/></Method>", method.toString());
	}

	@Test
	public void malformedAnswersAreRefused() {
		String[] bad = { "<Basket><Method></Basket>", "<Basket Value=\"1></Basket>", "<Basket Value=1/>",
				"<Basket/><Other/>", "<Basket Value=\"&nbsp;\"/>", "<Basket>" };
		for (String text : bad) {
			try {
				new XmlElement().parse(text);
				fail("accepted " + text);
			} catch (XmlParseException e) {
			}
		}
	}
}
