/*
 * Bundles an owner callback, a label and a text; encryptIfNeeded replaces text with
 * SessionKeyStore.encrypt of it when encrypt is set, so each further call encrypts the result
 * again.
 */
package unnamed;

public final class TextRecord {

    public String label = null;
    public String text = null;
    public boolean encrypt;
    public Callback owner = null;

    public TextRecord(Callback owner, String label, String text,
                      boolean encrypt) {
        this.owner = owner;
        this.label = label;
        this.encrypt = encrypt;
        this.text = text;
    }

    public final void encryptIfNeeded() {
        if (this.encrypt) {
            this.text = SessionKeyStore.encrypt(this.text);
        }
    }
}
