/*
 * Holds either a private copy of a byte array or, through the three-argument constructor, a
 * modulus and exponent pair with linked set true; that constructor ignores its boolean and leaves
 * data null.
 */
package unnamed;

public final class ByteBlock {

    public byte[] data;
    public Node modulus;
    public Node exponent;
    public boolean linked = false;

    public ByteBlock(byte[] src) {
        this(src, 0, src.length);
    }

    private ByteBlock(byte[] src, int offset, int length) {
        this.data = new byte[length];
        System.arraycopy(src, offset, this.data, 0, length);
    }

    public ByteBlock(boolean flag, Node modulus, Node exponent) {
        this.modulus = modulus;
        this.exponent = exponent;
        this.linked = true;
    }
}
