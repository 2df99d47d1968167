/*
 * Checks the client's key exchange and text encryption against JDK cryptography. A fresh 1024-bit
 * RSA pair plays the server's keys. SessionKeyStore wraps its AES session key under the public
 * half, and the JDK unwraps it and decrypts the hex ciphertext. saveAndUnwrap() yields the key,
 * decrypt() uses it for text, and unhex() turns hex into bytes for both. The last test runs the
 * other way, feeding JDK ciphertext to the engine classes.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Checks the session key exchange and text encryption against the JDK,
 * which is what the server uses to undo them.
 */
public class SessionKeyStoreTest {
	/**
	 * Shared by every test; only its private half is used here, to unwrap.
	 */
	private static KeyPair keyPair;

	@BeforeClass
	public static void generateKeyPair() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		keyPair = generator.generateKeyPair();
	}

	// the session key as the server recovers it from encryptedSessionKey()
	private static byte[] saveAndUnwrap() throws Exception {
		RSAPublicKey key = (RSAPublicKey) keyPair.getPublic();
		// The public key is passed as the hex modulus and the hex exponent, joined by a comma.
		SessionKeyStore.createSessionKey(key.getModulus().toString(16) + "," + key.getPublicExponent().toString(16));
		String wrapped = SessionKeyStore.encryptedSessionKey();
		// A 1024-bit modulus gives 128 bytes of RSA output, which is 256 hex digits.
		assertEquals(256, wrapped.length());
		assertEquals(wrapped.toLowerCase(), wrapped);
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
		return rsa.doFinal(unhex(wrapped));
	}

	// encrypt(text) as the server decrypts it, trailing zeros kept
	private static byte[] decrypt(byte[] key, String text) throws Exception {
		String hex = SessionKeyStore.encrypt(text);
		assertEquals(hex.toLowerCase(), hex);
		Cipher aes = Cipher.getInstance("AES/CBC/NoPadding");
		// The IV is 16 zero bytes, so this only matches if encrypt() chains from the same IV.
		// NoPadding leaves the last block's filler bytes in the output.
		aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
		return aes.doFinal(unhex(hex));
	}

	private static byte[] unhex(String hex) {
		// Two hex digits make one byte; with an odd length the last digit is dropped, so "a1f"
		// gives one byte.
		byte[] out = new byte[hex.length() / 2];
		for (int i = 0; i < out.length; i++) {
			// parseInt gives 0 to 255, and the cast folds 128 to 255 into negatives, so "ff"
			// becomes -1.
			out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return out;
	}

	@Test
	public void wrappedKeyUnwrapsWithJdkRsa() throws Exception {
		// unwrapping fails or yields another length if the padding is wrong
		assertEquals(16, saveAndUnwrap().length);
		// a second encryptedSessionKey() wraps the same key again with fresh padding
		String first = SessionKeyStore.encryptedSessionKey();
		String second = SessionKeyStore.encryptedSessionKey();
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
		assertArrayEquals(rsa.doFinal(unhex(first)), rsa.doFinal(unhex(second)));
		// PKCS#1 type 2 padding adds random bytes, so the same 16-byte key wraps to different hex
		// each time.
		assertEquals(false, first.equals(second));
	}

	@Test
	public void multiBlockTextWithPartialLastBlockDecryptsWithJdkAes() throws Exception {
		byte[] key = saveAndUnwrap();
		// Each Cyrillic letter takes two bytes in UTF-8, so the text is 47 bytes: 7 + 8 + 10 + 22.
		String text = "player=\u0418\u0432\u0430\u043d;password=s3cret-and-rather-long";
		byte[] plain = text.getBytes(StandardCharsets.UTF_8);
		// Rounds up to whole blocks filled with zeros: (47 + 15) / 16 * 16 = 48.
		byte[] expected = Arrays.copyOf(plain, (plain.length + 15) / 16 * 16);
		assertEquals(true, plain.length > 32 && plain.length % 16 != 0);
		assertArrayEquals(expected, decrypt(key, text));
	}

	@Test
	public void wholeBlocksGetNoExtraPadding() throws Exception {
		byte[] key = saveAndUnwrap();
		// identical blocks must still differ once chained
		String text = "0123456789abcdef0123456789abcdef";
		String hex = SessionKeyStore.encrypt(text);
		// Two blocks are 32 bytes, or 64 hex digits, so no third block of padding was added.
		assertEquals(64, hex.length());
		assertEquals(false, hex.substring(0, 32).equals(hex.substring(32)));
		assertArrayEquals(text.getBytes(StandardCharsets.UTF_8), decrypt(key, text));
	}

	@Test
	public void engineDecryptsWhatJdkAesEncrypts() throws Exception {
		byte[] key = saveAndUnwrap();
		byte[] plain = "three blocks of plain text to go through CBC back".getBytes(StandardCharsets.UTF_8);
		// The text is 49 bytes, and copyOf cuts it to 48, three whole blocks, as NoPadding
		// requires.
		plain = Arrays.copyOf(plain, 48);
		Cipher aes = Cipher.getInstance("AES/CBC/NoPadding");
		aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
		byte[] encrypted = aes.doFinal(plain);
		// The test expects this pairing, initialised with false and the raw key bytes, to undo the
		// JDK's CBC encryption from the zero IV.
		FeedbackCipherMode mode = new FeedbackCipherMode(new BlockCipherEngine());
		mode.init(false, new ByteBlock(key));
		byte[] out = new byte[48];
		// One 16-byte block per call at matching offsets. The chain carries over inside mode, so
		// the blocks must go in order.
		for (int offset = 0; offset < 48; offset += 16) {
			mode.process(encrypted, offset, out, offset);
		}
		assertArrayEquals(plain, out);
	}
}
