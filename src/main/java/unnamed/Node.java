/*
 * An unsigned big integer stored as little-endian 32-bit limbs, built from hex or from big-endian
 * bytes and written back with toByteArray. modPow computes R² mod n by plain bitwise reduction,
 * where R is 2^(32·limbs), and uses it to put the base into Montgomery form. It then runs
 * left-to-right square-and-multiply with Montgomery products and leaves Montgomery form by
 * multiplying by 1. The private helpers work on raw limb arrays; reduce and montgomery return new
 * arrays, while subtractIfAbove changes its argument in place.
 */
package unnamed;

/**
 * Unsigned big integer with just what RSA public-key encryption needs.
 */
public final class Node {
	private static final long MASK = 0xFFFFFFFFL;

	// 32-bit limbs, least significant first
	private int[] limbs;

	private Node(int[] limbs) {
		this.limbs = limbs;
	}

	// big-endian hex digits, either case
	public Node(String hex) {
		int length = hex.length();
		// Eight hex digits fill a limb, so a 9-digit string takes 2 limbs. Counting from the
		// rightmost digit, digit i goes into limb i/8 at bit 4·(i%8). An empty string gives zero.
		this.limbs = new int[(length + 7) / 8];
		for (int index = 0; index < length; ++index) {
			int digit = Character.digit(hex.charAt(length - 1 - index), 16);
			if (digit < 0) {
				throw new IllegalArgumentException("bad hex digit");
			}
			this.limbs[index >>> 3] |= digit << ((index & 7) << 2);
		}
	}

	// big-endian unsigned bytes
	public Node(byte[] bytes) {
		int length = bytes.length;
		// Four bytes per limb, with bytes counted from the last one.
		this.limbs = new int[(length + 3) / 4];
		for (int index = 0; index < length; ++index) {
			this.limbs[index >>> 2] |= (bytes[length - 1 - index] & 0xFF) << ((index & 3) << 3);
		}
	}

	public final int byteLength() {
		return (bitLength(this.limbs) + 7) >>> 3;
	}

	// big-endian, left-padded with zeros to length bytes
	public final byte[] toByteArray(int length) {
		if (this.byteLength() > length) {
			throw new IllegalArgumentException("value too long");
		}
		byte[] out = new byte[length];
		// Leading zero limbs are allowed. The loop stops at the last limb, and the remaining high
		// bytes keep their zero padding.
		for (int index = 0; index < length && (index >>> 2) < this.limbs.length; ++index) {
			out[length - 1 - index] = (byte) (this.limbs[index >>> 2] >>> ((index & 3) << 3));
		}
		return out;
	}

	// this^exponent mod modulus, Montgomery form; the modulus must be odd (RSA)
	public final Node modPow(Node exponent, Node modulus) {
		// Sizing by bit length drops the modulus's leading zero limbs, and a zero modulus gives
		// size 0 and is refused.
		int size = (bitLength(modulus.limbs) + 31) >>> 5;
		if (size == 0 || (modulus.limbs[0] & 1) == 0) {
			throw new IllegalArgumentException("modulus must be odd");
		}
		int[] n = new int[size];
		System.arraycopy(modulus.limbs, 0, n, 0, size);
		// -n^-1 mod 2^32 by Newton iteration
		int inverse = n[0];
		// An odd n[0] is its own inverse mod 8, which gives 3 correct bits. Each Newton step
		// doubles them, so four steps give 48 bits, more than the 32 needed.
		for (int step = 0; step < 4; ++step) {
			inverse *= 2 - n[0] * inverse;
		}
		// The negation lets the product t + m·n end with a zero low limb, which the Montgomery
		// step then drops.
		inverse = -inverse;
		int[] power = new int[2 * size + 1];
		// 2^(64·size) reduced mod n gives R² mod n. Below, R mod n gives 1 in Montgomery form, the
		// starting value of result.
		power[2 * size] = 1;
		int[] rSquared = reduce(power, n);
		power = new int[size + 1];
		power[size] = 1;
		int[] result = reduce(power, n);
		// montgomery(x mod n, R²) = x·R mod n, the base in Montgomery form.
		int[] base = montgomery(reduce(this.limbs, n), rSquared, n, inverse);
		int[] e = exponent.limbs;
		// For each exponent bit from the top: square, then multiply by the base when the bit is
		// set. A zero exponent skips the loop and yields 1 mod n.
		for (int bit = bitLength(e) - 1; bit >= 0; --bit) {
			result = montgomery(result, result, n, inverse);
			if ((e[bit >>> 5] >>> (bit & 31) & 1) != 0) {
				result = montgomery(result, base, n, inverse);
			}
		}
		int[] one = new int[size];
		one[0] = 1;
		// A Montgomery product with plain 1 divides by R and gives an ordinary residue.
		return new Node(montgomery(result, one, n, inverse));
	}

	private static int bitLength(int[] value) {
		// Scans from the top limb. Example: {0, 5} gives 32 + 3 = 35; all zeros gives 0.
		for (int index = value.length - 1; index >= 0; --index) {
			int limb = value[index];
			if (limb != 0) {
				int bits = 0;
				while (limb != 0) {
					limb >>>= 1;
					++bits;
				}
				return (index << 5) + bits;
			}
		}
		return 0;
	}

	// value mod n, one bit at a time
	private static int[] reduce(int[] value, int[] n) {
		int size = n.length;
		int[] rest = new int[size + 1];
		for (int bit = bitLength(value) - 1; bit >= 0; --bit) {
			int carry = value[bit >>> 5] >>> (bit & 31) & 1;
			for (int index = 0; index <= size; ++index) {
				int limb = rest[index];
				rest[index] = limb << 1 | carry;
				carry = limb >>> 31;
			}
			subtractIfAbove(rest, n);
		}
		int[] out = new int[size];
		System.arraycopy(rest, 0, out, 0, size);
		return out;
	}

	// a * b / 2^(32 * size) mod n, a and b below n
	private static int[] montgomery(int[] a, int[] b, int[] n, int inverse) {
		int size = n.length;
		int[] t = new int[size + 2];
		for (int i = 0; i < size; ++i) {
			long carry = 0;
			long factor = b[i] & MASK;
			for (int j = 0; j < size; ++j) {
				carry += (t[j] & MASK) + (a[j] & MASK) * factor;
				t[j] = (int) carry;
				carry >>>= 32;
			}
			carry += t[size] & MASK;
			t[size] = (int) carry;
			t[size + 1] = (int) (carry >>> 32);
			long m = (t[0] * inverse) & MASK;
			// The low limb's sum is 0 mod 2^32 by the choice of m, so only its carry is kept.
			carry = ((t[0] & MASK) + m * (n[0] & MASK)) >>> 32;
			for (int j = 1; j < size; ++j) {
				carry += (t[j] & MASK) + m * (n[j] & MASK);
				t[j - 1] = (int) carry;
				carry >>>= 32;
			}
			carry += t[size] & MASK;
			t[size - 1] = (int) carry;
			t[size] = t[size + 1] + (int) (carry >>> 32);
		}
		subtractIfAbove(t, n);
		int[] out = new int[size];
		System.arraycopy(t, 0, out, 0, size);
		return out;
	}

	// value -= n when value >= n; value may have more limbs than n
	private static void subtractIfAbove(int[] value, int[] n) {
		int compare = 0;
		for (int index = value.length - 1; index >= 0 && compare == 0; --index) {
			long left = value[index] & MASK;
			long right = index < n.length ? n[index] & MASK : 0;
			compare = left < right ? -1 : (left > right ? 1 : 0);
		}
		if (compare < 0) {
			return;
		}
		long borrow = 0;
		for (int index = 0; index < value.length; ++index) {
			borrow = (value[index] & MASK) - (index < n.length ? n[index] & MASK : 0) + borrow;
			value[index] = (int) borrow;
			borrow >>= 32;
		}
	}
}
