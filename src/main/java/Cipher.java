/**
 * The packet cipher, keyed by the eight key bytes of the client's handshake. Each byte is mixed
 * with a key byte and the low byte of its position, so one pass encrypts and the same pass
 * decrypts.
 */
public final class Cipher {
    private final byte[] key = new byte[8];

    public Cipher(long key) {
        for (int i = 0; i < 8; i++) {
            this.key[i] = (byte) (key >>> (56 - (i << 3)));
        }
    }

    public final byte[] encrypt(byte[] data) {
        byte[] result = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            result[i] = (byte) (data[i] ^ key[i & 7] ^ i);
        }
        return result;
    }

    public final byte[] decrypt(byte[] data) {
        return encrypt(data);
    }
}
