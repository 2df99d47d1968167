/*
 * Chains block-cipher calls in cipher block chaining style, where a feedback register holding the
 * previous ciphertext block is combined by XOR with each block. The register starts as a copy of
 * savedIv. init must run before process, because it sets the direction, reloads the register and
 * keys the engine. process then sends each block down the encrypting or the decrypting path.
 */
package unnamed;

public final class FeedbackCipherMode {
	private byte[] savedIv;
	private byte[] feedbackRegister;
	private byte[] tempBlock;
	private int blockSize;
	private BlockCipherEngine cipher = null;
	private boolean encrypting;

	public FeedbackCipherMode(BlockCipherEngine cipher) {
		this.cipher = cipher;
		this.blockSize = BlockCipherEngine.getBlockSize();
		this.savedIv = new byte[this.blockSize];
		this.feedbackRegister = new byte[this.blockSize];
		this.tempBlock = new byte[this.blockSize];
	}

	/**
	 * The register is reloaded before the engine is keyed, so every init starts a fresh chain.
	 */
	public final void init(boolean forEncryption, ByteBlock params) throws IllegalArgumentException {
		this.encrypting = forEncryption;
		this.resetFeedback();
		this.cipher.init(forEncryption, params);
	}

	public final int getBlockSize() {
		return BlockCipherEngine.getBlockSize();
	}

	public final int process(byte[] input, int inOff, byte[] output, int outOff)
			throws RuntimeException, IllegalStateException {
		return this.encrypting ? this.encryptBlock(input, inOff, output, outOff) : this.decryptBlock(input, inOff, output, outOff);
	}

	private void resetFeedback() {
		System.arraycopy(this.savedIv, 0, this.feedbackRegister, 0, this.savedIv.length);
		this.cipher.reset();
	}

	private int encryptBlock(byte[] input, int inOff, byte[] output, int outOff) throws RuntimeException, IllegalStateException {
		if (inOff + this.blockSize > input.length) {
			throw new RuntimeException("input buffer too short");
		} else {
			// The plaintext is folded into the register in place, so the engine encrypts plaintext
			// XOR previous ciphertext.
			for (int index = 0; index < this.blockSize; ++index) {
				this.feedbackRegister[index] ^= input[inOff + index];
			}

			int length = this.cipher.processBlock(this.feedbackRegister, 0, output, outOff);
			// the ciphertext block becomes the next feedback value
			System.arraycopy(output, outOff, this.feedbackRegister, 0, this.feedbackRegister.length);
			return length;
		}
	}

	private int decryptBlock(byte[] input, int inOff, byte[] output, int outOff) throws RuntimeException, IllegalStateException {
		if (inOff + this.blockSize > input.length) {
			throw new RuntimeException("input buffer too short");
		} else {
			// The ciphertext is copied first because the output buffer may be the input buffer,
			// and processBlock could overwrite it before it becomes the next feedback value.
			System.arraycopy(input, inOff, this.tempBlock, 0, this.blockSize);
			int length = this.cipher.processBlock(input, inOff, output, outOff);

			for (int index = 0; index < this.blockSize; ++index) {
				output[outOff + index] ^= this.feedbackRegister[index];
			}

			// Swapping the arrays makes the saved ciphertext the next feedback value without
			// allocating, and the old register becomes the scratch buffer.
			byte[] previous = this.feedbackRegister;
			this.feedbackRegister = this.tempBlock;
			this.tempBlock = previous;
			return length;
		}
	}
}
