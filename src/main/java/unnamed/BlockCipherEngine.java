/*
 * Encrypts or decrypts single 16-byte blocks with AES-128. A static initializer builds the S-box
 * and its inverse once for the class. init expands the key into eleven round keys and fixes the
 * direction, and it must run before processBlock. processBlock copies the block into a working
 * state array and runs ten rounds of table substitution, row shifting, column mixing and key
 * addition. The state and spare arrays are instance fields that substituteAndShift swaps every
 * round, so one instance serves one caller at a time.
 */
package unnamed;

/**
 * AES-128 block cipher, both directions.
 */
public final class BlockCipherEngine {
	private static final int BLOCK_SIZE = 16;
	private static final int ROUNDS = 10;
	private static final int[] SBOX = new int[256];
	private static final int[] INVERSE_SBOX = new int[256];

	static {
		// walk the field by powers of 3, pairing each element with its inverse
		int p = 1;
		// p steps through the nonzero field elements by multiplying by 3 (p ^ 2p, reduced by
		// 0x1B), and q is updated to 1/p, so the loop visits all 255 nonzero bytes and stops when
		// p comes back to 1.
		int q = 1;
		do {
			p = (p ^ (p << 1) ^ ((p & 0x80) != 0 ? 0x1B : 0)) & 0xFF;
			q ^= q << 1;
			q ^= q << 2;
			q ^= q << 4;
			q &= 0xFF;
			if ((q & 0x80) != 0) {
				q ^= 0x09;
			}
			// affine transform: q xor its rotations by 1..4
			int x = q ^ (q << 1) ^ (q << 2) ^ (q << 3) ^ (q << 4);
			// x is up to 12 bits wide; folding its high bits back into the low byte turns the left
			// shifts into byte rotations.
			SBOX[p] = ((x ^ (x >>> 8)) & 0xFF) ^ 0x63;
		} while (p != 1);
		// Zero has no inverse and the walk never reaches it, so its entry is set separately.
		SBOX[0] = 0x63;
		for (int index = 0; index < 256; ++index) {
			// The S-box is a permutation, so reversing each pair fills every slot of the inverse
			// table.
			INVERSE_SBOX[SBOX[index]] = index;
		}
	}

	private int[] roundKeys = null;
	private int[] state = new int[BLOCK_SIZE];
	private int[] spare = new int[BLOCK_SIZE];
	private boolean encrypting;

	public static int getBlockSize() {
		return BLOCK_SIZE;
	}

	public final void init(boolean forEncryption, ByteBlock params) throws IllegalArgumentException {
		if (params == null || params.data == null || params.data.length != BLOCK_SIZE) {
			throw new IllegalArgumentException("AES-128 needs a 16 byte key");
		}
		this.encrypting = forEncryption;
		// Eleven 16-byte round keys, 176 bytes, one for the initial key addition and one for each
		// of the ten rounds.
		int[] keys = new int[BLOCK_SIZE * (ROUNDS + 1)];
		for (int index = 0; index < BLOCK_SIZE; ++index) {
			keys[index] = params.data[index] & 0xFF;
		}
		int rcon = 1;
		// Each new 4-byte word is the word 16 bytes back xored with the previous word. At the
		// first word of each round key, that previous word is rotated left by one byte,
		// substituted, and its first byte xored with rcon. rcon runs 1, 2, 4 … 0x80, 0x1B, 0x36.
		for (int index = BLOCK_SIZE; index < keys.length; index += 4) {
			int t0 = keys[index - 4];
			int t1 = keys[index - 3];
			int t2 = keys[index - 2];
			int t3 = keys[index - 1];
			if (index % BLOCK_SIZE == 0) {
				int first = t0;
				t0 = SBOX[t1] ^ rcon;
				t1 = SBOX[t2];
				t2 = SBOX[t3];
				t3 = SBOX[first];
				rcon = twice(rcon);
			}
			keys[index] = keys[index - BLOCK_SIZE] ^ t0;
			keys[index + 1] = keys[index - BLOCK_SIZE + 1] ^ t1;
			keys[index + 2] = keys[index - BLOCK_SIZE + 2] ^ t2;
			keys[index + 3] = keys[index - BLOCK_SIZE + 3] ^ t3;
		}
		this.roundKeys = keys;
	}

	public final void reset() {
		// no state is kept between blocks
	}

	public final int processBlock(byte[] input, int inOff, byte[] output, int outOff)
			throws RuntimeException, IllegalStateException {
		if (this.roundKeys == null) {
			throw new IllegalStateException("cipher not initialised");
		}
		if (inOff + BLOCK_SIZE > input.length || outOff + BLOCK_SIZE > output.length) {
			throw new RuntimeException("buffer too short");
		}
		int[] s = this.state;
		for (int index = 0; index < BLOCK_SIZE; ++index) {
			s[index] = input[inOff + index] & 0xFF;
		}
		if (this.encrypting) {
			this.addRoundKey(0);
			for (int round = 1; round <= ROUNDS; ++round) {
				this.substituteAndShift(SBOX, 1);
				if (round < ROUNDS) {
					this.mixColumns(false);
				}
				this.addRoundKey(round);
			}
		} else {
			// Decryption runs the encryption steps backwards with the inverse tables: InvShiftRows
			// and InvSubBytes, then the key, then InvMixColumns, except after round 0.
			this.addRoundKey(ROUNDS);
			for (int round = ROUNDS - 1; round >= 0; --round) {
				this.substituteAndShift(INVERSE_SBOX, 3);
				this.addRoundKey(round);
				if (round > 0) {
					this.mixColumns(true);
				}
			}
		}
		// substituteAndShift swaps the state and spare arrays, so s from above may now point at
		// the spare array and has to be read again.
		s = this.state;
		for (int index = 0; index < BLOCK_SIZE; ++index) {
			output[outOff + index] = (byte) s[index];
		}
		return BLOCK_SIZE;
	}

	private static int twice(int value) {
		// Multiplies by 2 in GF(2^8): shift left, and fold the lost top bit back in as 0x1B.
		// Example: 0x80 gives 0x100 ^ 0x1B, masked to 0x1B.
		return ((value << 1) ^ ((value & 0x80) != 0 ? 0x1B : 0)) & 0xFF;
	}

	private void addRoundKey(int round) {
		int base = round * BLOCK_SIZE;
		for (int index = 0; index < BLOCK_SIZE; ++index) {
			this.state[index] ^= this.roundKeys[base + index];
		}
	}

	// (Inv)SubBytes and (Inv)ShiftRows: row r moves left by r (shift 1) or right by r (shift 3)
	private void substituteAndShift(int[] box, int shift) {
		int[] from = this.state;
		int[] to = this.spare;
		for (int column = 0; column < 4; ++column) {
			for (int row = 0; row < 4; ++row) {
				// The state is column-major: byte (row, column) sits at row + 4 * column. With
				// shift 1, row 1 of column 0 takes the byte from column 1. A shift of 3 is -1 mod
				// 4, so it moves each row right instead.
				to[row + 4 * column] = box[from[row + 4 * ((column + shift * row) & 3)]];
			}
		}
		this.state = to;
		this.spare = from;
	}

	// MixColumns; the inverse is a pre-step followed by MixColumns
	private void mixColumns(boolean inverse) {
		int[] s = this.state;
		for (int base = 0; base < BLOCK_SIZE; base += 4) {
			int a0 = s[base];
			int a1 = s[base + 1];
			int a2 = s[base + 2];
			int a3 = s[base + 3];
			if (inverse) {
				// Xoring 4·(a0 ^ a2) and 4·(a1 ^ a3) into the column turns the forward mix that
				// follows into InvMixColumns.
				int u = twice(twice(a0 ^ a2));
				int v = twice(twice(a1 ^ a3));
				a0 ^= u;
				a1 ^= v;
				a2 ^= u;
				a3 ^= v;
			}
			int all = a0 ^ a1 ^ a2 ^ a3;
			// a0 ^ all ^ 2(a0 ^ a1) expands to 2·a0 ^ 3·a1 ^ a2 ^ a3, the MixColumns row; the
			// other three bytes rotate the same pattern.
			s[base] = a0 ^ all ^ twice(a0 ^ a1);
			s[base + 1] = a1 ^ all ^ twice(a1 ^ a2);
			s[base + 2] = a2 ^ all ^ twice(a2 ^ a3);
			s[base + 3] = a3 ^ all ^ twice(a3 ^ a0);
		}
	}
}
