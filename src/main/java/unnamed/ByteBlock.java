package unnamed;

public final class ByteBlock {

    public byte[] data;
    public Node first;
    public Node second;
    public boolean linked = false;

    public ByteBlock(byte[] src) {
        this(src, 0, src.length);
    }

    private ByteBlock(byte[] src, int offset, int length) {
        this.data = new byte[length];
        System.arraycopy(src, offset, this.data, 0, length);
    }

    public ByteBlock(boolean flag, Node node1, Node node2) {
        this.first = node1;
        this.second = node2;
        this.linked = true;
    }
}
