package unnamed;

public final class TextRecord {

    public String label = null;
    public String text = null;
    public boolean encoded;
    public Callback owner = null;

    public TextRecord(Callback owner, String label, String text,
                      boolean encoded) {
        this.owner = owner;
        this.label = label;
        this.encoded = encoded;
        this.text = text;
    }

    public final void decodeIfNeeded() {
        if (this.encoded) {
            this.text = SessionKeyStore.decode(this.text);
        }
    }
}
