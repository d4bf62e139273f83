/*
 * Computes an MD5 digest in pure Java and derives a 16-character password hash from it. Bytes fed
 * through the update methods go to processUpdate, which buffers them in the shared context state
 * and runs transform on each complete 64-byte block. digest pads a separate state built from
 * context, caches it in finalState, and returns the 16 state bytes; any later update clears that
 * cache. cryptPassword pads the password with NULs, hashes it, and maps 24 bits of each 4-byte
 * digest word onto a 64-character alphabet.
 */
package com.cisco.pdm.pdmdata;

public class Md5Hasher {
    /**
     * Starts a new hash with a fresh running state and no cached result; being synchronized like
     * digest, it cannot run while a digest is being finalized.
     */
    public synchronized void reset() {
        this.context = new Md5State();
        this.finalState = null;
    }

    public Md5Hasher() {
        reset();
        return;
    }

    /**
     * Seeds the hash with the object's toString, so a string can be hashed in one step with new
     * Md5Hasher(s).hexDigest(); a null argument throws NullPointerException.
     */
    public Md5Hasher(Object paramObject) {
        this();
        updateString(paramObject.toString());
        return;
    }

    /**
     * 32-bit left rotation: the unsigned right shift brings the high bits round to the bottom, so
     * rotating 0x80000001 by 1 gives 0x00000003.
     */
    private int rotateLeft(int paramInt1, int paramInt2) {
        return paramInt1 << paramInt2 | paramInt1 >>> 32 - paramInt2;
    }

    /**
     * Adds modulo 2^32 by widening both values to unsigned longs and masking the sum, so
     * 0xFFFFFFFF + 1 gives 0.
     */
    private int addUnsigned(int paramInt1, int paramInt2) {
        return (int) ((paramInt1 & 0xffffffffL) + (paramInt2 & 0xffffffffL) & 0xffffffffL);
    }

    private int addThree(int paramInt1, int paramInt2, int paramInt3) {
        return addUnsigned(addUnsigned(paramInt1, paramInt2), paramInt3);
    }

    private int addFour(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {
        return addUnsigned(addThree(paramInt1, paramInt2, paramInt3), paramInt4);
    }

    /**
     * First-round step: chooses c or d bit by bit according to b, adds a, the message word and the
     * constant ti, rotates by s, then adds b.
     */
    private int roundF(int a, int b, int c, int d, int wgi32, int s, int ti)   //1
    {
        return addUnsigned(this.rotateLeft(this.addFour(a, (b & c) | (d & (~ b)), wgi32, ti), s), b);
    }

    /**
     * Second-round step: chooses b or c bit by bit according to d, then adds, rotates and adds b
     * as in roundF.
     */
    private int roundG(int a, int b, int c, int d, int wgi32, int s, int ti)   //2
    {
        return addUnsigned(this.rotateLeft(this.addFour(a, (b & d) | (c & (~ d)), wgi32, ti), s), b);
    }

    /**
     * Third-round step: mixes b, c and d with XOR.
     */
    private int roundH(int a, int b, int c, int d, int wgi32, int s, int ti)  //3
    {
        return addUnsigned(this.rotateLeft(this.addFour(a, b ^ c ^ d, wgi32, ti), s), b);
    }

    /**
     * Fourth-round step: mixes with c XOR (b OR NOT d).
     */
    private int roundI(int a, int b, int c, int d, int wgi32, int s, int ti)  //4
    {
        return addUnsigned(this.rotateLeft(this.addFour(a, c ^ (b | (~ d)), wgi32, ti), s), b);
    }

    /**
     * Packs paramInt1 bytes starting at offset paramInt2 into little-endian 32-bit words, so bytes
     * 01 02 03 04 become 0x04030201. Callers pass 64, which fills all 16 words, so the offset plus
     * 64 must lie within the array.
     */
    private int[] toWords(byte[] paramArrayOfByte, int paramInt1, int paramInt2) {
        int[] arrayOfInt = new int[16];
        int i = 0;
        int j = 0;
        while (i < paramInt1) {
            arrayOfInt[j] = (paramArrayOfByte[(i + paramInt2)] & 0xFF) | ((paramArrayOfByte[(i + 1 + paramInt2)] & 0xFF) << 8) | ((paramArrayOfByte[(i + 2 + paramInt2)] & 0xFF) << 16) | ((paramArrayOfByte[(i + 3 + paramInt2)] & 0xFF) << 24);

            i += 4;
            j++;
        }
        return arrayOfInt;
    }

    /**
     * Compresses one 64-byte block at offset paramInt into the state. It runs four rounds of
     * sixteen steps; each step rotates which of a, b, c, d it updates and reads message words in
     * its round's order.
     */
    private void transform(Md5State paramMd5State, byte[] paramArrayOfByte, int paramInt) {
        int a = paramMd5State.state[0];
        int b = paramMd5State.state[1];
        int c = paramMd5State.state[2];
        int d = paramMd5State.state[3];

        int[] wgi32Array = this.toWords(paramArrayOfByte, 64, paramInt);
        a = roundF(a, b, c, d, wgi32Array[0], 7, -680876936);
        d = roundF(d, a, b, c, wgi32Array[1], 12, -389564586);
        c = roundF(c, d, a, b, wgi32Array[2], 17, 606105819);
        b = roundF(b, c, d, a, wgi32Array[3], 22, -1044525330);
        a = roundF(a, b, c, d, wgi32Array[4], 7, -176418897);
        d = roundF(d, a, b, c, wgi32Array[5], 12, 1200080426);
        c = roundF(c, d, a, b, wgi32Array[6], 17, -1473231341);
        b = roundF(b, c, d, a, wgi32Array[7], 22, -45705983);
        a = roundF(a, b, c, d, wgi32Array[8], 7, 1770035416);
        d = roundF(d, a, b, c, wgi32Array[9], 12, -1958414417);
        c = roundF(c, d, a, b, wgi32Array[10], 17, -42063);
        b = roundF(b, c, d, a, wgi32Array[11], 22, -1990404162);
        a = roundF(a, b, c, d, wgi32Array[12], 7, 1804603682);
        d = roundF(d, a, b, c, wgi32Array[13], 12, -40341101);
        c = roundF(c, d, a, b, wgi32Array[14], 17, -1502002290);
        b = roundF(b, c, d, a, wgi32Array[15], 22, 1236535329);


        a = roundG(a, b, c, d, wgi32Array[1], 5, -165796510);
        d = roundG(d, a, b, c, wgi32Array[6], 9, -1069501632);
        c = roundG(c, d, a, b, wgi32Array[11], 14, 643717713);
        b = roundG(b, c, d, a, wgi32Array[0], 20, -373897302);
        a = roundG(a, b, c, d, wgi32Array[5], 5, -701558691);
        d = roundG(d, a, b, c, wgi32Array[10], 9, 38016083);
        c = roundG(c, d, a, b, wgi32Array[15], 14, -660478335);
        b = roundG(b, c, d, a, wgi32Array[4], 20, -405537848);
        a = roundG(a, b, c, d, wgi32Array[9], 5, 568446438);
        d = roundG(d, a, b, c, wgi32Array[14], 9, -1019803690);
        c = roundG(c, d, a, b, wgi32Array[3], 14, -187363961);
        b = roundG(b, c, d, a, wgi32Array[8], 20, 1163531501);
        a = roundG(a, b, c, d, wgi32Array[13], 5, -1444681467);
        d = roundG(d, a, b, c, wgi32Array[2], 9, -51403784);
        c = roundG(c, d, a, b, wgi32Array[7], 14, 1735328473);
        b = roundG(b, c, d, a, wgi32Array[12], 20, -1926607734);


        a = roundH(a, b, c, d, wgi32Array[5], 4, -378558);
        d = roundH(d, a, b, c, wgi32Array[8], 11, -2022574463);
        c = roundH(c, d, a, b, wgi32Array[11], 16, 1839030562);
        b = roundH(b, c, d, a, wgi32Array[14], 23, -35309556);
        a = roundH(a, b, c, d, wgi32Array[1], 4, -1530992060);
        d = roundH(d, a, b, c, wgi32Array[4], 11, 1272893353);
        c = roundH(c, d, a, b, wgi32Array[7], 16, -155497632);
        b = roundH(b, c, d, a, wgi32Array[10], 23, -1094730640);
        a = roundH(a, b, c, d, wgi32Array[13], 4, 681279174);
        d = roundH(d, a, b, c, wgi32Array[0], 11, -358537222);
        c = roundH(c, d, a, b, wgi32Array[3], 16, -722521979);
        b = roundH(b, c, d, a, wgi32Array[6], 23, 76029189);
        a = roundH(a, b, c, d, wgi32Array[9], 4, -640364487);
        d = roundH(d, a, b, c, wgi32Array[12], 11, -421815835);
        c = roundH(c, d, a, b, wgi32Array[15], 16, 530742520);
        b = roundH(b, c, d, a, wgi32Array[2], 23, -995338651);


        a = roundI(a, b, c, d, wgi32Array[0], 6, -198630844);
        d = roundI(d, a, b, c, wgi32Array[7], 10, 1126891415);
        c = roundI(c, d, a, b, wgi32Array[14], 15, -1416354905);
        b = roundI(b, c, d, a, wgi32Array[5], 21, -57434055);
        a = roundI(a, b, c, d, wgi32Array[12], 6, 1700485571);
        d = roundI(d, a, b, c, wgi32Array[3], 10, -1894986606);
        c = roundI(c, d, a, b, wgi32Array[10], 15, -1051523);
        b = roundI(b, c, d, a, wgi32Array[1], 21, -2054922799);
        a = roundI(a, b, c, d, wgi32Array[8], 6, 1873313359);
        d = roundI(d, a, b, c, wgi32Array[15], 10, -30611744);
        c = roundI(c, d, a, b, wgi32Array[6], 15, -1560198380);
        b = roundI(b, c, d, a, wgi32Array[13], 21, 1309151649);
        a = roundI(a, b, c, d, wgi32Array[4], 6, -145523070);
        d = roundI(d, a, b, c, wgi32Array[11], 10, -1120210379);
        c = roundI(c, d, a, b, wgi32Array[2], 15, 718787259);
        b = roundI(b, c, d, a, wgi32Array[9], 21, -343485551);


        // Adding the round result to the previous state chains each block to the ones before it;
        // Java int addition wraps modulo 2^32, the same as addUnsigned.
        paramMd5State.state[0] += a;
        paramMd5State.state[1] += b;
        paramMd5State.state[2] += c;
        paramMd5State.state[3] += d;
    }


    /**
     * Appends paramInt2 bytes, starting at paramInt1, to the given state; digest also calls this
     * on a local state to add the padding and the length.
     */
    public void processUpdate(Md5State paramMd5State, byte[] paramArrayOfByte, int paramInt1, int paramInt2) {
        // Any new input invalidates a cached digest.
        this.finalState = null;
        if ((paramInt2 - paramInt1) > paramArrayOfByte.length) {
            paramInt2 = paramArrayOfByte.length - paramInt1;
        }

        // count holds the message length in bits as a low word and a high word, so shifting right
        // by 3 and keeping 6 bits gives the number of bytes already waiting in the buffer.
        int i = paramMd5State.count[0] >>> 3 & 0x3F;

        if ((paramMd5State.count[0] += paramInt2 << 3) < paramInt2 << 3) {
            paramMd5State.count[1] += 1;
        }
        // Bits of the byte count pushed out by the shift-by-3 above are carried into the high
        // word.
        paramMd5State.count[1] += (paramInt2 >>> 29);

        // j bytes are needed to complete the buffer. Example with 10 bytes buffered and 100 new:
        // the first 54 fill the buffer, which is transformed; k stays 54 because 54+63 is not
        // below 100; the remaining 46 bytes are copied to buffer positions 0 to 45.
        int j = 64 - i;
        int k;
        if (paramInt2 >= j) {
            for (int m = 0; m < j; m++) {
                paramMd5State.buffer[(m + i)] = paramArrayOfByte[(m + paramInt1)];
            }

            transform(paramMd5State, paramMd5State.buffer, 0);

            // Full 64-byte blocks are transformed straight from the input without being copied.
            for (k = j; k + 63 < paramInt2; k += 64) {
                transform(paramMd5State, paramArrayOfByte, k + paramInt1);
            }

            // Leftover bytes now start at the beginning of the buffer.
            i = 0;
        } else {
            // With too few bytes to fill a block, all of them are appended after the i bytes
            // already buffered.
            k = 0;
        }


        int m = 0;
        while (m < paramInt2 - k) {
            paramMd5State.buffer[(i + m)] = paramArrayOfByte[(m + k + paramInt1)];

            m++;
        }
    }

    public void update(byte[] paramArrayOfByte, int paramInt1, int paramInt2) {
        this.processUpdate(this.context, paramArrayOfByte, paramInt1, paramInt2);
    }

    public void update(byte[] paramArrayOfByte, int paramInt) {
        this.processUpdate(this.context, paramArrayOfByte, 0, paramInt);
    }

    public void update(byte[] paramArrayOfByte) {
        this.update(paramArrayOfByte, 0, paramArrayOfByte.length);
    }

    public void updateByte(byte paramByte) {
        byte[] arrayOfByte = new byte[1];
        arrayOfByte[0] = paramByte;
        this.update(arrayOfByte, 1);
    }

    /**
     * The string is encoded with the platform default charset before hashing.
     */
    public void updateString(String paramString) {
        byte[] arrayOfByte = paramString.getBytes();
        this.update(arrayOfByte, arrayOfByte.length);
    }

    /**
     * Only the low 8 bits are hashed, so 0x1234 contributes the single byte 0x34.
     */
    public void updateInt(int paramInt) {
        this.updateByte((byte) (paramInt & 0xFF));
    }

    /**
     * Little-endian inverse of toWords; paramInt must be a multiple of 4 and no larger than four
     * times the array length.
     */
    private byte[] toBytes(int[] paramArrayOfInt, int paramInt) {
        byte[] arrayOfByte = new byte[paramInt];
        int i = 0;
        int j = 0;
        while (j < paramInt) {
            arrayOfByte[j] = ((byte) (paramArrayOfInt[i] & 0xFF));
            arrayOfByte[j + 1] = ((byte) (paramArrayOfInt[i] >>> 8 & 0xFF));
            arrayOfByte[j + 2] = ((byte) (paramArrayOfInt[i] >>> 16 & 0xFF));
            arrayOfByte[j + 3] = ((byte) (paramArrayOfInt[i] >>> 24 & 0xFF));

            j += 4;
            i++;
        }

        return arrayOfByte;
    }


    public synchronized byte[] digest() {
        if (this.finalState == null) {
            Md5State localMd5State = new Md5State(this.context);
            // The bit length is captured before padding, because padding through processUpdate
            // also increases count.
            byte[] bits = this.toBytes(localMd5State.count, 8);


            int index = localMd5State.count[0] >>> 3 & 0x3f;

            // Pads the buffered length up to 56 mod 64, leaving 8 bytes for the length. Index 60
            // gives 60 pad bytes, and 60 + 60 = 120 = 56 + 64. Index 56 gives the maximum pad of
            // 64.
            int padLen = (index < 56) ? 56 - index : 120 - index;

            this.processUpdate(localMd5State, PADDING, 0, padLen);
            this.processUpdate(localMd5State, bits, 0, 8);

            // Cached, so repeated digest calls skip finalization until an update or reset clears
            // it.
            this.finalState = localMd5State;
        }

        // Returns the four state words as 16 little-endian bytes.
        return this.toBytes(this.finalState.state, 16);
    }

    /**
     * Writes two lowercase hex digits per byte; the explicit leading zero keeps small bytes two
     * characters wide, so 10 gives 0a and -1 (255) gives ff.
     */
    public static String toHex(byte[] paramArrayOfByte) {
        StringBuffer localStringBuffer = new StringBuffer(paramArrayOfByte.length * 2);

        for (int i = 0; i < paramArrayOfByte.length; i++) {
            if ((paramArrayOfByte[i] & 0xFF) < 16) {
                localStringBuffer.append("0");
            }

            localStringBuffer.append(Long.toString(paramArrayOfByte[i] & 0xFF, 16));
        }

        return localStringBuffer.toString();
    }

    public String hexDigest() {
        return toHex(this.digest());
    }

    /**
     * Running state fed by every update; reset replaces it.
     */
    Md5State context;
    /**
     * Padded state from the last digest, or null when it must be recomputed.
     */
    Md5State finalState;
    /**
     * A leading one bit followed by zeros; 64 bytes covers the longest pad that digest asks for.
     */
    static byte[] PADDING =
            {-128, 0, 0, 0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0, 0, 0, 0};


    /**
     * Hashes a password into 16 characters: it pads with NULs, takes the MD5 digest, then produces
     * 4 characters per 4-byte digest word.
     */
    public static String cryptPassword(String password) {
        String pad = "";
        String pad1 = "";
        String pad2 = "";

        int padCount = 0;
        int padCount1 = 0;
        int outerCount = 0;
        int outerCount1 = 0;
        int outerCount2 = 0;
        int temp1 = 0;

        final char osat[] = {'.', '/', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U',
                'V', 'W', 'X', 'Y', 'Z', 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p',
                'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z'};

        String osat2 = new String(osat);


        String cryptPass = password;

        // pad the password with NUL characters to 16 or 32 characters
        int pwdLen = cryptPass.length();
        // Passwords of up to 16 characters are padded to 16 and those of 17 to 32 are padded to
        // 32, so length 5 gets 11 NULs. Longer passwords are hashed unpadded, since padding only
        // happens below the target.
        int initialPadCount = (pwdLen <= 16) ? 16 : 32;

        if (pwdLen < initialPadCount) {
            padCount = initialPadCount - pwdLen;
            for (int i = 0; i < padCount; i++) {
                cryptPass = cryptPass + '\0';
            }
        }

        Md5Hasher m = new Md5Hasher(cryptPass);
        byte[] buf = m.digest(); // Thumb print calculation
        int len = m.hexDigest().length();  // output thumb print length equal 32

        String s = new String();

        // each 4-byte word of the digest yields 4 characters of 6 bits each
        for (int i = 0; i <= 3; i++) {
            int index = i * 4;
            // Bytes are read from index+3 down to index, so s holds the word as a big-endian
            // binary string with buf[index] in its lowest 8 bits.
            for (int j = 3; j >= 0; j--) {
                int temp = (buf[index + j] & 0xFF);
                String tempStr = Integer.toBinaryString(temp);

                int tempStrLen = tempStr.length();
                // Integer.toBinaryString drops leading zeros; prefixing zeros restores 8 digits
                // per byte.
                for (int k = 0; tempStrLen < 8; k++) {
                    tempStr = "0" + tempStr;
                    tempStrLen = tempStr.length();
                }
                s = s + tempStr;
            }

            int sLen = s.length();
            int tempInt = sLen;
            // Takes four 6-bit groups from the right end of s, so only the low 24 bits are used
            // and buf[index+3] is ignored. For example, buf[index] = 65 has low six bits 000001,
            // which gives osat[1], '/'.
            for (int l = 0; l < 4; l++) {
                int tempVal = sLen - 6;
                String tempString = s.substring(tempVal, sLen);
                tempInt = Integer.parseInt(tempString, 2);
                pad = pad + osat2.substring(tempInt, tempInt + 1);
                sLen = sLen - 6;
            }
            // Cleared so that each word is decoded on its own.
            s = "";
        }

        return pad;
    }


}
