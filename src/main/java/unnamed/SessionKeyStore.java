package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Random;

/**
 * Holds the server's RSA public key and the AES session key of this session.
 */
public final class SessionKeyStore {
	private static final int KEY_SIZE = 16;
	private static final char[] HEX = "0123456789abcdef".toCharArray();

	private static ByteBlock publicKey = null;
	private static ByteBlock sessionKey = null;
	private static Random random = null;

	// pkey is "<modulus hex>,<public exponent hex>"; draws a new session key
	public static void createSessionKey(String pkey) {
		// A missing comma, or one at the start, leaves no modulus, so the key is refused.
		int comma = pkey == null ? -1 : pkey.indexOf(',');
		if (comma <= 0) {
			throw new IllegalArgumentException("bad public key");
		}
		publicKey = new ByteBlock(true, new Node(pkey.substring(0, comma).trim()),
				new Node(pkey.substring(comma + 1).trim()));
		// Both the session key and the padding bytes below come from this time-seeded generator.
		random = new Random(System.currentTimeMillis());
		byte[] key = new byte[KEY_SIZE];
		for (int index = 0; index < KEY_SIZE; ++index) {
			key[index] = (byte) random.nextInt(256);
		}
		sessionKey = new ByteBlock(key);
	}

	// session key under the public key, PKCS#1 v1.5 type 2, hex of the modulus-length block
	public static String encryptedSessionKey() {
		if (publicKey == null) {
			throw new IllegalStateException("no public key");
		}
		Node modulus = publicKey.modulus;
		int length = modulus.byteLength();
		// Type 2 padding needs 11 bytes besides the key. With a 128-byte modulus, 128 - 16 - 3 =
		// 109 random bytes go between 0x02 and the zero separator.
		if (length < KEY_SIZE + 11) {
			throw new IllegalStateException("modulus too short");
		}
		// 0x00 0x02 <nonzero random bytes> 0x00 <key>
		byte[] block = new byte[length];
		block[1] = 2;
		// Padding bytes run 1..255, because a zero would end the padding early when the block is
		// unpadded.
		for (int index = 2; index < length - KEY_SIZE - 1; ++index) {
			block[index] = (byte) (1 + random.nextInt(255));
		}
		System.arraycopy(sessionKey.data, 0, block, length - KEY_SIZE, KEY_SIZE);
		return toHex(new Node(block).modPow(publicKey.exponent, modulus).toByteArray(length));
	}

	// text as UTF-8, zero-padded to whole blocks, AES-CBC with zero IV, in hex
	public static String encrypt(String text) {
		if (sessionKey == null) {
			throw new IllegalStateException("no session key");
		}
		byte[] bytes;
		try {
			bytes = text.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			bytes = text.getBytes();
		}
		int blockSize = BlockCipherEngine.getBlockSize();
		// Rounds up to whole blocks. With 16-byte blocks, 20 bytes of text become 32, the last 12
		// zero. Empty text gives an empty string.
		byte[] data = new byte[(bytes.length + blockSize - 1) / blockSize * blockSize];
		System.arraycopy(bytes, 0, data, 0, bytes.length);
		FeedbackCipherMode cipher = new FeedbackCipherMode(new BlockCipherEngine());
		cipher.init(true, sessionKey);
		byte[] out = new byte[data.length];
		for (int offset = 0; offset < data.length; offset += blockSize) {
			// Blocks must go in order, because each CBC block depends on the one before.
			cipher.process(data, offset, out, offset);
		}
		return toHex(out);
	}

	private static String toHex(byte[] bytes) {
		char[] chars = new char[bytes.length * 2];
		for (int index = 0; index < bytes.length; ++index) {
			// A byte sign-extends even under >>>, so the mask keeps only the high nibble: 0xA5
			// gives "a" then "5".
			chars[2 * index] = HEX[(bytes[index] >>> 4) & 0x0F];
			chars[2 * index + 1] = HEX[bytes[index] & 0x0F];
		}
		return new String(chars);
	}
}
