/*
 * Unchecked parse error whose message names the current tag, or the XML definition when the tag is
 * null, plus its line.
 */
package unnamed;

public final class XmlParseException extends RuntimeException {
	public XmlParseException(final String tagName, final int lineNo, final String additionalInfo) {
		super("XML Parse Exception during parsing of " + (tagName == null ? "the XML definition" : "a " + tagName + "-tag") + " at line " + lineNo + ": " + additionalInfo);
	}
}
