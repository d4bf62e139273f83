package com.cisco.pdm.pdmdata;

/**
 * This class implements MD5 Digest in pure Java.
 */
public class Md5Digest {

    Md5State state;
    Md5State finalState;

    /**
     * Reset the calculation.
     */
    public synchronized void reset() {
        state = new Md5State();
        finalState = null;
    }

    /**
     * Initialize a Digest object.
     */
    public Md5Digest() {
        reset();
    }

    public Md5Digest(Object obj) {
        this();
        update(obj.toString());
    }

    /**
     * Perform "left circular shift" bit manipulations on the value.
     *
     * @param value the value to shift.
     * @param bits the number of bits to shift.
     * @return shifted value.
     */
    private int rotateLeft(int value, int bits) {
        return ((value) << (bits)) | ((value) >>> (32 - bits));
    }

    /**
     * Do addition and clamp to 32 bits.
     *
     * @param x the value to add.
     * @param y the value to add.
     * @return the clamped sum.
     */
    private int addUnsigned(int x, int y) {
        long X = x & 0xffffffffL;
        long Y = y & 0xffffffffL;

        // add and mask out everything other than the low
        // 32 bits . . . Java doesn't do unsigneds.
        return (int) (X + Y) & 0xFFFFFFFF;
    }

    private int addUnsigned3(int x, int y, int z) {
        return addUnsigned(addUnsigned(x, y), z);
    }

    private int addUnsigned4(int x, int y, int z, int x2) {
        return addUnsigned(addUnsigned3(x, y, z), x2);
    }

    /**
     * MD5 Digest manipulation function F.
     */
    private int ff(int a, int b, int c, int d, int x, int s, int t) {
        return addUnsigned(rotateLeft(
            addUnsigned4(a, (b & c) | (~b & d), x, t),
            s), b);
    }

    /**
     * MD5 Digest manipulation function G.
     */
    private int gg(int a, int b, int c, int d, int x, int s, int t) {
        return addUnsigned(rotateLeft(
            addUnsigned4(a, (b & d) | (c & ~d), x, t),
            s), b);
    }

    /**
     * MD5 Digest manipulation function H.
     */
    private int hh(int a, int b, int c, int d, int x, int s, int t) {
        return addUnsigned(rotateLeft(
            addUnsigned4(a, b ^ c ^ d, x, t), s), b);
    }

    /**
     * MD5 Digest manipulation function I.
     */
    private int ii(int a, int b, int c, int d, int x, int s, int t) {
        return addUnsigned(rotateLeft(
            addUnsigned4(a, c ^ (b | ~d), x, t), s), b);
    }

    /**
     * Decode the byte array into a 16 element word array.
     *
     * @param input the input to decode.
     * @param len the number of bytes long the input is..
     * @param basePos where the offset into the input array is.
     * @return the word array.
     */
    private int[] decodeWords(byte[] input, int len, int basePos) {
        int[] foo = new int[16];
        int curpos = 0;
        for (int i = 0; i < len; i += 4) {
            // Every byte is masked to an unsigned value and
            // then slid into its position in the little-endian word.
            foo[curpos++] = (input[i + basePos] & 0x0FF)
                            | ((input[i + 1 + basePos] & 0x0FF) << 8)
                            | ((input[i + 2 + basePos] & 0x0FF) << 16)
                            | ((input[i + 3 + basePos] & 0x0FF) << 24);

        }
        return foo;
    }

    /**
     * Transform the state for one 64 byte block of data.
     *
     * @param state the state to transform.
     * @param block the 64 byte block data to transform with.
     * @param position at which position to begin reading the data from block.
     */
    private void transformBlock(Md5State state, byte[] block, int position) {
        int a, b, c, d;
        int[] words;

        a = state.state[0];
        b = state.state[1];
        c = state.state[2];
        d = state.state[3];

        words = decodeWords(block, 64, position);


        /* Round 1 */
        a = ff(a, b, c, d, words[0], 7, 0xd76aa478);
        d = ff(d, a, b, c, words[1], 12, 0xe8c7b756);
        c = ff(c, d, a, b, words[2], 17, 0x242070db);
        b = ff(b, c, d, a, words[3], 22, 0xc1bdceee);
        a = ff(a, b, c, d, words[4], 7, 0xf57c0faf);
        d = ff(d, a, b, c, words[5], 12, 0x4787c62a);
        c = ff(c, d, a, b, words[6], 17, 0xa8304613);
        b = ff(b, c, d, a, words[7], 22, 0xfd469501);
        a = ff(a, b, c, d, words[8], 7, 0x698098d8);
        d = ff(d, a, b, c, words[9], 12, 0x8b44f7af);
        c = ff(c, d, a, b, words[10], 17, 0xffff5bb1);
        b = ff(b, c, d, a, words[11], 22, 0x895cd7be);
        a = ff(a, b, c, d, words[12], 7, 0x6b901122);
        d = ff(d, a, b, c, words[13], 12, 0xfd987193);
        c = ff(c, d, a, b, words[14], 17, 0xa679438e);
        b = ff(b, c, d, a, words[15], 22, 0x49b40821);

        /* Round 2 */
        a = gg(a, b, c, d, words[1], 5, 0xf61e2562);
        d = gg(d, a, b, c, words[6], 9, 0xc040b340);
        c = gg(c, d, a, b, words[11], 14, 0x265e5a51);
        b = gg(b, c, d, a, words[0], 20, 0xe9b6c7aa);
        a = gg(a, b, c, d, words[5], 5, 0xd62f105d);
        d = gg(d, a, b, c, words[10], 9, 0x02441453);
        c = gg(c, d, a, b, words[15], 14, 0xd8a1e681);
        b = gg(b, c, d, a, words[4], 20, 0xe7d3fbc8);
        a = gg(a, b, c, d, words[9], 5, 0x21e1cde6);
        d = gg(d, a, b, c, words[14], 9, 0xc33707d6);
        c = gg(c, d, a, b, words[3], 14, 0xf4d50d87);
        b = gg(b, c, d, a, words[8], 20, 0x455a14ed);
        a = gg(a, b, c, d, words[13], 5, 0xa9e3e905);
        d = gg(d, a, b, c, words[2], 9, 0xfcefa3f8);
        c = gg(c, d, a, b, words[7], 14, 0x676f02d9);
        b = gg(b, c, d, a, words[12], 20, 0x8d2a4c8a);

        /* Round 3 */
        a = hh(a, b, c, d, words[5], 4, 0xfffa3942);
        d = hh(d, a, b, c, words[8], 11, 0x8771f681);
        c = hh(c, d, a, b, words[11], 16, 0x6d9d6122);
        b = hh(b, c, d, a, words[14], 23, 0xfde5380c);
        a = hh(a, b, c, d, words[1], 4, 0xa4beea44);
        d = hh(d, a, b, c, words[4], 11, 0x4bdecfa9);
        c = hh(c, d, a, b, words[7], 16, 0xf6bb4b60);
        b = hh(b, c, d, a, words[10], 23, 0xbebfbc70);
        a = hh(a, b, c, d, words[13], 4, 0x289b7ec6);
        d = hh(d, a, b, c, words[0], 11, 0xeaa127fa);
        c = hh(c, d, a, b, words[3], 16, 0xd4ef3085);
        b = hh(b, c, d, a, words[6], 23, 0x04881d05);

        a = hh(a, b, c, d, words[9], 4, 0xd9d4d039);
        d = hh(d, a, b, c, words[12], 11, 0xe6db99e5);

        c = hh(c, d, a, b, words[15], 16, 0x1fa27cf8);
        b = hh(b, c, d, a, words[2], 23, 0xc4ac5665);

        /* Round 4 */
        a = ii(a, b, c, d, words[0], 6, 0xf4292244);
        d = ii(d, a, b, c, words[7], 10, 0x432aff97);
        c = ii(c, d, a, b, words[14], 15, 0xab9423a7);
        b = ii(b, c, d, a, words[5], 21, 0xfc93a039);
        a = ii(a, b, c, d, words[12], 6, 0x655b59c3);
        d = ii(d, a, b, c, words[3], 10, 0x8f0ccc92);
        c = ii(c, d, a, b, words[10], 15, 0xffeff47d);
        b = ii(b, c, d, a, words[1], 21, 0x85845dd1);
        a = ii(a, b, c, d, words[8], 6, 0x6fa87e4f);
        d = ii(d, a, b, c, words[15], 10, 0xfe2ce6e0);
        c = ii(c, d, a, b, words[6], 15, 0xa3014314);
        b = ii(b, c, d, a, words[13], 21, 0x4e0811a1);

        a = ii(a, b, c, d, words[4], 6, 0xf7537e82);
        d = ii(d, a, b, c, words[11], 10, 0xbd3af235);
        c = ii(c, d, a, b, words[2], 15, 0x2ad7d2bb);
        b = ii(b, c, d, a, words[9], 21, 0xeb86d391);

        state.state[0] = state.state[0] + a;
        state.state[1] = state.state[1] + b;
        state.state[2] = state.state[2] + c;
        state.state[3] = state.state[3] + d;
    }


    /**
     * Update the Digest with the data from input.
     *
     * @param state the MD5 state to update.
     * @param input the input data to use for update.
     * @param offset where the data starts in the input array.
     * @param inputLength how long the input is.
     */
    public void updateState(Md5State state, byte[] input, int offset,
                            int inputLength) {

        finalState = null;
        if ((inputLength - offset) > input.length) {
            inputLength = input.length - offset;
        }

        int index;
        int partLen;
        int i;

        /* Compute number of bytes mod 64 */
        index = (state.count[0] >>> 3) & 0x3f;

        if ((state.count[0] += (inputLength << 3)) < (inputLength << 3)) {
            state.count[1]++;
        }
        state.count[1] += (inputLength >>> 29);

        partLen = 64 - index;

        /* Transform as many times as possible. */
        if (inputLength >= partLen) {
            for (i = 0; i < partLen; i++) {
                state.buffer[i + index] = input[i + offset];
            }
            transformBlock(state, state.buffer, 0);
            for (i = partLen; i + 63 < inputLength; i += 64) {
                transformBlock(state, input, i + offset);
            }
            index = 0;
        } else {
            i = 0;
        }

        /* Buffer remaining input */
        if (i < inputLength) {
            int start = i;
            for (; i < inputLength; i++) {
                state.buffer[index + i - start] = input[i + offset];
            }
        }
    }

    /**
     * Add the entire byte array array contents to the digest.
     *
     * @param message the byte array to add to digest.
     * @param offset the offset of which to start.
     * @param length the length of the array to digest.
     */
    public void update(byte[] message, int offset, int length) {
        updateState(state, message, offset, length);
    }

    /**
     * Add the entire byte array array contents to the digest.
     *
     * @param message the byte array to add to digest.
     * @param length the length of the array to digest.
     */
    public void update(byte[] message, int length) {
        updateState(state, message, 0, length);
    }

    /**
     * Add the entire byte array array contents to the digest.
     *
     * @param message the byte array to add to digest.
     */
    public void update(byte[] message) {
        update(message, 0, message.length);
    }

    /**
     * Add one byte to the digest.
     *
     * @param message the byte to add.
     */
    public void update(byte message) {
        byte[] b = new byte[1];
        b[0] = message;
        update(b, 1);
    }

    /**
     * Add a string to the digest.
     *
     * @param str the string.
     */
    public void update(String str) {
        byte[] buffer = new byte[str.length()];
        str.getBytes(0, str.length(), buffer, 0);
        update(buffer, buffer.length);
    }

    /**
     * Add the low byte of an integer to the Digest calculation.
     */

    public void update(int i) {
        update((byte) (i & 0xFF));
    }

    /**
     * Encode the word array into a byte array.
     */
    private byte[] encodeWords(int[] input, int len) {
        byte[] output = new byte[len];
        int jindex = 0;
        for (int i = 0; i < len; i += 4) {
            output[i] = (byte) (input[jindex] & 0xff);
            output[i + 1] = (byte) ((input[jindex] >>> 8) & 0xff);
            output[i + 2] = (byte) ((input[jindex] >>> 16) & 0xff);
            output[i + 3] = (byte) ((input[jindex] >>> 24) & 0xff);
            jindex++;
        }
        return output;
    }


    static byte[] PADDING = {
        (byte) 0x80, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0
    };

    /**
     * Calculate the final digest.
     *
     * @return the digest byte array.
     */
    public synchronized byte[] digest() {
        if (finalState == null) {
            Md5State tstate = new Md5State(state);
            byte[] bits = encodeWords(tstate.count, 8);
            int index = (int) ((tstate.count[0] >>> 3) & 0x3f);
            int padLen = (index < 56) ? (56 - index) : (120 - index);

            updateState(tstate, PADDING, 0, padLen);
            updateState(tstate, bits, 0, 8);
            finalState = tstate;
        }
        return encodeWords(finalState.state, 16);
    }

    /**
     * Convert byte array to hex string.
     *
     * @param bytes the buffer to convert.
     * @return the hex string made from bytes.
     */
    public static String toHex(byte[] bytes) {

        StringBuffer ret =
            new StringBuffer(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            if ((bytes[i] & 0xff) < 0x10) {
                ret.append("0");
            }

            // Each byte is masked to its unsigned value before conversion.
            ret.append(Long.toString((int) (bytes[i] & 0xff), 16));
        }
        return ret.toString();
    }


    /**
     * Get the digest as a hex string instead of a byte array.
     *
     * @return the digest as a hex string.
     */
    public String hexDigest() {
        return toHex(digest());
    }

    /**
     * Encodes the MD5 digest of the key, padded with NUL characters to
     * 16 characters, as 16 characters of the crypt alphabet.
     */
    public static String crypt(String key) {
 
        String seed = "";
        String translated = "";
        String sixexamine = "";
        String encrypted = "";

        int i = 0;
        int char6 = 0;
        int ind6 = 0;
        int x = 0;
        int t = 0;
        int temp = 0;

        String tab = "./0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

        int keylen = 16;
        String rawmat = key;

        int length = rawmat.length();
        if (length < keylen) {
            int padlen = keylen - length;
            for (i = 0; i < padlen; i++) {
                rawmat = rawmat + "\0";
            }
        }


        Md5Digest md5Digest = new Md5Digest(rawmat);
        byte[] x2 = md5Digest.digest();
        String s = md5Digest.hexDigest();
        int xlen = s.length();
        // Translate each group of four digest bytes to binary.

        for (int j = 0; j <= 3; j++) {

            for (i = 3; i >= 0; i--) {
                t = (j * 4) + i;
                seed = Integer.toBinaryString(x2[t] & 0xff);
                while (seed.length() < 8) {
                    seed = "0" + seed;
                }
                translated = translated + seed;
            }
            xlen = translated.length();

            // Map 6 bit chunks of the binary string to characters of tab.

            for (i = 0; i < 4; i++) {

                ind6 = translated.length();
                sixexamine = translated.substring((ind6 - 6), ind6);
                char6 = Integer.parseInt(sixexamine, 2);

                encrypted =
                    encrypted + tab.substring(char6, char6 + 1);
                translated =
                    translated.substring(0, (ind6 - 6));

            }

            translated = "";

        }
            return encrypted;
    }

}
