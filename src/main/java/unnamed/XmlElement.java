/*
 * An XML element, the same class serving as a recursive parser and a serializer. parse makes the
 * receiver the root. source, pos and line form a cursor kept only on that root, and every helper
 * moves it forward while counting newlines for error messages. Child elements are new instances
 * that only receive name, attributes and children. Text between tags is dropped. toString writes
 * the tree back out with attributes in insertion order.
 */
package unnamed;

import java.util.Vector;

/**
 * An XML element with attributes and child elements; parses the server's answers and writes requests
 */
public final class XmlElement {

	public String name = "";
	private Vector attributeNames = new Vector();
	private Vector attributeValues = new Vector();
	private Vector children = new Vector();
	private String source;
	private int pos;
	private int line;

	public final void setAttribute(final String key, final String value) {
		// A repeated key keeps its first position and takes the new value. Names and values stay
		// paired by index in the two parallel Vectors.
		int index = attributeNames.indexOf(key);
		if (index >= 0) {
			attributeValues.setElementAt(value, index);
		} else {
			attributeNames.addElement(key);
			attributeValues.addElement(value);
		}
	}

	public final void setAttribute(final String key, final int value) {
		setAttribute(key, String.valueOf(value));
	}

	/** The attribute's value, null when absent */
	public final String getAttribute(final String key) {
		int index = attributeNames.indexOf(key);
		return index >= 0 ? (String) attributeValues.elementAt(index) : null;
	}

	public final void addChild(final XmlElement child) {
		children.addElement(child);
	}

	/**
	 * Returns the element's own Vector, so changes made by the caller change this element.
	 */
	public final Vector getChildren() {
		return children;
	}

	/** Makes this element the root element of the document */
	public final void parse(final String document) {
		source = document;
		pos = 0;
		// Lines count from 1 for the numbers in XmlParseException.
		line = 1;
		skipProlog();
		parseElement(this);
		// After the root, only whitespace, comments and <?…?> blocks may follow; anything else
		// throws.
		skipProlog();
		if (pos < source.length()) {
			throw new XmlParseException(name, line, "content after the root element");
		}
	}

	private void skipProlog() {
		while (true) {
			skipSpace();
			if (source.startsWith("<?", pos)) {
				skipPast("?>");
			} else if (source.startsWith("<!--", pos)) {
				skipPast("-->");
			} else {
				return;
			}
		}
	}

	private void skipPast(final String end) {
		int index = source.indexOf(end, pos);
		if (index < 0) {
			throw new XmlParseException(null, line, "missing " + end);
		}
		// advance is used rather than setting pos directly, so newlines in the skipped text are
		// counted.
		advance(index + end.length());
	}

	private void advance(final int to) {
		for (; pos < to; pos++) {
			if (source.charAt(pos) == '\n') {
				line++;
			}
		}
	}

	private void skipSpace() {
		// Every character up to and including the space, control characters too, counts as
		// whitespace.
		while (pos < source.length() && source.charAt(pos) <= ' ') {
			advance(pos + 1);
		}
	}

	private String readName() {
		int start = pos;
		// A name ends at whitespace, '/', '>' or '='; other characters are accepted. Example:
		// "<a/>" gives the name "a".
		while (pos < source.length() && " \t\r\n/>=".indexOf(source.charAt(pos)) < 0) {
			pos++;
		}
		if (pos == start) {
			throw new XmlParseException(null, line, "name expected");
		}
		return source.substring(start, pos);
	}

	private void expect(final char c, final String tag) {
		if (pos >= source.length() || source.charAt(pos) != c) {
			throw new XmlParseException(tag, line, "'" + c + "' expected");
		}
		pos++;
	}

	private void parseElement(final XmlElement element) {
		expect('<', null);
		element.name = readName();
		while (true) {
			skipSpace();
			if (source.startsWith("/>", pos)) {
				pos += 2;
				return;
			}
			if (source.startsWith(">", pos)) {
				pos++;
				break;
			}
			String key = readName();
			skipSpace();
			expect('=', element.name);
			skipSpace();
			if (pos >= source.length()) {
				throw new XmlParseException(element.name, line, "attribute value expected");
			}
			char quote = source.charAt(pos);
			if (quote != '"' && quote != '\'') {
				throw new XmlParseException(element.name, line, "quoted attribute value expected");
			}
			// A value runs to the next matching quote, so that quote character can appear inside
			// it only as an entity.
			int end = source.indexOf(quote, pos + 1);
			if (end < 0) {
				throw new XmlParseException(element.name, line, "unterminated attribute value");
			}
			element.setAttribute(key, unescape(source.substring(pos + 1, end)));
			// advance rather than direct assignment, so newlines inside the value are counted.
			advance(end + 1);
		}
		while (true) {
			// Text up to the next '<' is skipped unread. Example: "<a>hi<b/></a>" gives a with
			// child b, and "hi" is dropped.
			int next = source.indexOf('<', pos);
			if (next < 0) {
				throw new XmlParseException(element.name, line, "missing end tag");
			}
			advance(next);
			if (source.startsWith("<!--", pos)) {
				skipPast("-->");
			} else if (source.startsWith("</", pos)) {
				pos += 2;
				if (!readName().equals(element.name)) {
					throw new XmlParseException(element.name, line, "mismatched end tag");
				}
				skipSpace();
				expect('>', element.name);
				return;
			} else {
				XmlElement child = new XmlElement();
				// The child is parsed with this root's cursor; the child instance only receives
				// its name, attributes and children.
				parseElement(child);
				element.children.addElement(child);
			}
		}
	}

	private String unescape(final String value) {
		StringBuffer out = new StringBuffer();
		int i = 0;
		int amp;
		while ((amp = value.indexOf('&', i)) >= 0) {
			int semi = value.indexOf(';', amp);
			if (semi < 0) {
				throw new XmlParseException(name, line, "unterminated entity");
			}
			out.append(value.substring(i, amp));
			String entity = value.substring(amp + 1, semi);
			if (entity.equals("amp")) {
				out.append('&');
			} else if (entity.equals("lt")) {
				out.append('<');
			} else if (entity.equals("gt")) {
				out.append('>');
			} else if (entity.equals("quot")) {
				out.append('"');
			} else if (entity.equals("apos")) {
				out.append('\'');
			} else if (entity.startsWith("#x")) {
				// Hex and decimal character references are cast to char. Bad digits raise
				// NumberFormatException from Integer.parseInt.
				out.append((char) Integer.parseInt(entity.substring(2), 16));
			} else if (entity.startsWith("#")) {
				out.append((char) Integer.parseInt(entity.substring(1)));
			} else {
				throw new XmlParseException(name, line, "unknown entity &" + entity + ";");
			}
			i = semi + 1;
		}
		return out.append(value.substring(i)).toString();
	}

	/**
	 * Values are always written between double quotes, so the apostrophe needs no escaping.
	 */
	private static String escape(final String value) {
		StringBuffer out = new StringBuffer();
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '&') {
				out.append("&amp;");
			} else if (c == '<') {
				out.append("&lt;");
			} else if (c == '>') {
				out.append("&gt;");
			} else if (c == '"') {
				out.append("&quot;");
			} else {
				out.append(c);
			}
		}
		return out.toString();
	}

	public final String toString() {
		StringBuffer out = new StringBuffer();
		out.append('<').append(name);
		for (int i = 0; i < attributeNames.size(); i++) {
			out.append(' ').append(attributeNames.elementAt(i)).append("=\"")
					.append(escape((String) attributeValues.elementAt(i))).append('"');
		}
		// An element without children is written as self-closing. No text or declaration is ever
		// written, and attribute names are written unescaped.
		if (children.isEmpty()) {
			return out.append("/>").toString();
		}
		out.append('>');
		for (int i = 0; i < children.size(); i++) {
			out.append(children.elementAt(i).toString());
		}
		return out.append("</").append(name).append('>').toString();
	}
}
