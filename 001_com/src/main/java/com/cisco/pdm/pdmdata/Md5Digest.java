/*
 * Computes an MD5 digest incrementally. Each update feeds bytes into a running Md5State, which
 * transform processes in 64-byte blocks while a partial block waits in the state's buffer. digest
 * pads and finishes a separate Md5State built from the running one and caches it in finalState
 * until the next update clears it. hexDigest renders the 16 bytes as lowercase hex. toCryptString
 * hashes a NUL-padded string and re-encodes the digest as 16 characters from a 64-symbol alphabet.
 */
package com.cisco.pdm.pdmdata;

public class Md5Digest {
   /**
    * Running state that each public update feeds.
    */
   Md5State state;
   /**
    * Result cached by digest; null while further input may change it.
    */
   Md5State finalState;
   /**
    * Fed into the finishing state to bring the length to 56 modulo 64 before the 8 length bytes.
    */
   static byte[] PADDING = new byte[] {
    -128, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
      0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

   /**
    * Drops all input and the cached result; every constructor passes through here.
    */
   public synchronized void reset() {
      state = new Md5State();
      finalState = null;
   }

   public Md5Digest() {
      reset();
   }

   /**
    * Hashes message.toString() through update(String).
    */
   public Md5Digest(Object message) {
      this();
      update(message.toString());
   }

   /**
    * Rotates the 32-bit value left by n bits; >>> keeps the wrapped bits from being sign-filled.
    */
   private int rotateLeft(int x, int n) {
      return (x << n) | (x >>> (32 - n));
   }

   private int addUnsigned(int x, int y) {
      // Masking both operands into longs and the sum back to 32 bits gives addition modulo 2^32;
      // for example, 0xFFFFFFFF plus 1 gives 0.
      return (int) ((x & 0x00000000FFFFFFFFL) + (y & 0x00000000FFFFFFFFL) & 0x00000000FFFFFFFFL);
   }

   private int addThree(int x, int y, int z) {
      return addUnsigned(addUnsigned(x, y), z);
   }

   private int addFour(int x, int y, int z, int w) {
      return addUnsigned(addThree(x, y, z), w);
   }

   private int roundF(int a, int b, int c, int d, int x, int s, int ac) {
      // F step: takes bits of c where b is set and bits of d elsewhere, adds the word and
      // constant, rotates by s, then adds b.
      a = addFour(a, (b & c) | (~b & d), x, ac);
      return addUnsigned(rotateLeft(a, s), b);
   }

   private int roundG(int a, int b, int c, int d, int x, int s, int ac) {
      // G takes bits of b where d is set and bits of c elsewhere.
      a = addFour(a, (b & d) | (c & ~d), x, ac);
      return addUnsigned(rotateLeft(a, s), b);
   }

   private int roundH(int a, int b, int c, int d, int x, int s, int ac) {
      // H is the XOR of the three words.
      a = addFour(a, b ^ c ^ d, x, ac);
      return addUnsigned(rotateLeft(a, s), b);
   }

   private int roundI(int a, int b, int c, int d, int x, int s, int ac) {
      a = addFour(a, c ^ (b | ~d), x, ac);
      return addUnsigned(rotateLeft(a, s), b);
   }

   private int[] toWordArray(byte[] buf, int len, int offset) {
      // Reads len bytes from offset as little-endian 32-bit words, so bytes 01 02 03 04 become
      // 0x04030201. len must be a multiple of 4 and at most 64.
      int[] x = new int[16];
      int j = 0;

      for (int i = 0; i < len; i += 4) {
         x[j] = ((buf[i + offset] & 0xFF))
               | ((buf[i + 1 + offset] & 0xFF) << 8)
               | ((buf[i + 2 + offset] & 0xFF) << 16)
               | ((buf[i + 3 + offset] & 0xFF) << 24);
         j++;
      }
      return x;
   }

   private void transform(Md5State context, byte[] input, int offset) {
      // Rotation amounts for each step; each of the four rounds cycles through its own four.
      int S11 = 7, S12 = 12, S13 = 17, S14 = 22;
      int S21 = 5, S22 = 9, S23 = 14, S24 = 20;
      int S31 = 4, S32 = 11, S33 = 16, S34 = 23;
      int S41 = 6, S42 = 10, S43 = 15, S44 = 21;

      int a = context.state[0];
      int b = context.state[1];
      int c = context.state[2];
      int d = context.state[3];
      // The 64 bytes at offset become the 16 message words, which each round uses in a different
      // order.
      int[] x = toWordArray(input, 64, offset);

      a = roundF(a, b, c, d, x[0], S11, 0xd76aa478); /* 1 */
      d = roundF(d, a, b, c, x[1], S12, 0xe8c7b756); /* 2 */
      c = roundF(c, d, a, b, x[2], S13, 0x242070db); /* 3 */
      b = roundF(b, c, d, a, x[3], S14, 0xc1bdceee); /* 4 */
      a = roundF(a, b, c, d, x[4], S11, 0xf57c0faf); /* 5 */
      d = roundF(d, a, b, c, x[5], S12, 0x4787c62a); /* 6 */
      c = roundF(c, d, a, b, x[6], S13, 0xa8304613); /* 7 */
      b = roundF(b, c, d, a, x[7], S14, 0xfd469501); /* 8 */
      a = roundF(a, b, c, d, x[8], S11, 0x698098d8); /* 9 */
      d = roundF(d, a, b, c, x[9], S12, 0x8b44f7af); /* 10 */
      c = roundF(c, d, a, b, x[10], S13, 0xffff5bb1); /* 11 */
      b = roundF(b, c, d, a, x[11], S14, 0x895cd7be); /* 12 */
      a = roundF(a, b, c, d, x[12], S11, 0x6b901122); /* 13 */
      d = roundF(d, a, b, c, x[13], S12, 0xfd987193); /* 14 */
      c = roundF(c, d, a, b, x[14], S13, 0xa679438e); /* 15 */
      b = roundF(b, c, d, a, x[15], S14, 0x49b40821); /* 16 */

      a = roundG(a, b, c, d, x[1], S21, 0xf61e2562); /* 17 */
      d = roundG(d, a, b, c, x[6], S22, 0xc040b340); /* 18 */
      c = roundG(c, d, a, b, x[11], S23, 0x265e5a51); /* 19 */
      b = roundG(b, c, d, a, x[0], S24, 0xe9b6c7aa); /* 20 */
      a = roundG(a, b, c, d, x[5], S21, 0xd62f105d); /* 21 */
      d = roundG(d, a, b, c, x[10], S22, 0x2441453); /* 22 */
      c = roundG(c, d, a, b, x[15], S23, 0xd8a1e681); /* 23 */
      b = roundG(b, c, d, a, x[4], S24, 0xe7d3fbc8); /* 24 */
      a = roundG(a, b, c, d, x[9], S21, 0x21e1cde6); /* 25 */
      d = roundG(d, a, b, c, x[14], S22, 0xc33707d6); /* 26 */
      c = roundG(c, d, a, b, x[3], S23, 0xf4d50d87); /* 27 */
      b = roundG(b, c, d, a, x[8], S24, 0x455a14ed); /* 28 */
      a = roundG(a, b, c, d, x[13], S21, 0xa9e3e905); /* 29 */
      d = roundG(d, a, b, c, x[2], S22, 0xfcefa3f8); /* 30 */
      c = roundG(c, d, a, b, x[7], S23, 0x676f02d9); /* 31 */
      b = roundG(b, c, d, a, x[12], S24, 0x8d2a4c8a); /* 32 */

      a = roundH(a, b, c, d, x[5], S31, 0xfffa3942); /* 33 */
      d = roundH(d, a, b, c, x[8], S32, 0x8771f681); /* 34 */
      c = roundH(c, d, a, b, x[11], S33, 0x6d9d6122); /* 35 */
      b = roundH(b, c, d, a, x[14], S34, 0xfde5380c); /* 36 */
      a = roundH(a, b, c, d, x[1], S31, 0xa4beea44); /* 37 */
      d = roundH(d, a, b, c, x[4], S32, 0x4bdecfa9); /* 38 */
      c = roundH(c, d, a, b, x[7], S33, 0xf6bb4b60); /* 39 */
      b = roundH(b, c, d, a, x[10], S34, 0xbebfbc70); /* 40 */
      a = roundH(a, b, c, d, x[13], S31, 0x289b7ec6); /* 41 */
      d = roundH(d, a, b, c, x[0], S32, 0xeaa127fa); /* 42 */
      c = roundH(c, d, a, b, x[3], S33, 0xd4ef3085); /* 43 */
      b = roundH(b, c, d, a, x[6], S34, 0x4881d05); /* 44 */
      a = roundH(a, b, c, d, x[9], S31, 0xd9d4d039); /* 45 */
      d = roundH(d, a, b, c, x[12], S32, 0xe6db99e5); /* 46 */
      c = roundH(c, d, a, b, x[15], S33, 0x1fa27cf8); /* 47 */
      b = roundH(b, c, d, a, x[2], S34, 0xc4ac5665); /* 48 */

      a = roundI(a, b, c, d, x[0], S41, 0xf4292244); /* 49 */
      d = roundI(d, a, b, c, x[7], S42, 0x432aff97); /* 50 */
      c = roundI(c, d, a, b, x[14], S43, 0xab9423a7); /* 51 */
      b = roundI(b, c, d, a, x[5], S44, 0xfc93a039); /* 52 */
      a = roundI(a, b, c, d, x[12], S41, 0x655b59c3); /* 53 */
      d = roundI(d, a, b, c, x[3], S42, 0x8f0ccc92); /* 54 */
      c = roundI(c, d, a, b, x[10], S43, 0xffeff47d); /* 55 */
      b = roundI(b, c, d, a, x[1], S44, 0x85845dd1); /* 56 */
      a = roundI(a, b, c, d, x[8], S41, 0x6fa87e4f); /* 57 */
      d = roundI(d, a, b, c, x[15], S42, 0xfe2ce6e0); /* 58 */
      c = roundI(c, d, a, b, x[6], S43, 0xa3014314); /* 59 */
      b = roundI(b, c, d, a, x[13], S44, 0x4e0811a1); /* 60 */
      a = roundI(a, b, c, d, x[4], S41, 0xf7537e82); /* 61 */
      d = roundI(d, a, b, c, x[11], S42, 0xbd3af235); /* 62 */
      c = roundI(c, d, a, b, x[2], S43, 0x2ad7d2bb); /* 63 */
      b = roundI(b, c, d, a, x[9], S44, 0xeb86d391); /* 64 */

      // Adding the round results into the previous state chains the blocks together; int addition
      // wraps modulo 2^32 just like addUnsigned.
      context.state[0] += a;
      context.state[1] += b;
      context.state[2] += c;
      context.state[3] += d;
   }

   public void update(Md5State context, byte[] buf, int off, int len) {
      // A cached result is stale once more bytes arrive. digest relies on this and sets finalState
      // only after its own updates.
      finalState = null; // invalidate any final state values

      if ((len - off) > buf.length)
         len = (buf.length - off);

      // Compute number of bytes mod 64
      int index = (context.count[0] >>> 3) & 0x3F;

      // update the number of bits
      if ((context.count[0] += (len << 3)) < (len << 3))
         context.count[1]++;

      // Adds the high bits of len * 8 that do not fit in the low word.
      context.count[1] += (len >>> 29);

      // Transform as many times as possible
      int i;
      int partLen = 64 - index;

      // Example: index 0 and len 100 give partLen 64. The first 64 bytes fill the buffer and are
      // transformed. The block loop stops because 64 + 63 is not below 100. Bytes 64 to 99 are
      // left in buffer[0..35].
      if (len >= partLen) {
         // append a partial block to the buffer
         for (i = 0; i < partLen; i++)
            context.buffer[index + i] = buf[i + off];

         // transform the full buffer
         transform(context, context.buffer, 0);

         // Transform each full 64-byte block
         for (i = partLen; i + 63 < len; i += 64)
            transform(context, buf, i + off);

         index = 0;
      } else {
         // Too few bytes for a full block, so all of them go into the buffer after the bytes
         // already waiting there.
         i = 0;
      }

      // add any remaining bytes to the buffer
      if (i < len) {
         // Remaining bytes go after index, which is 0 once a block has been processed.
         int start = i;

         for (; i < len; i++)
            context.buffer[index + i - start] = buf[i + off];
      }
   }

   public void update(byte[] buf, int off, int len) {
      update(state, buf, off, len);
   }

   public void update(byte[] buf, int len) {
      update(state, buf, 0, len);
   }

   public void update(byte[] buf) {
      update(buf, 0, buf.length);
   }

   public void update(byte b) {
      byte[] buf = new byte[1];
      buf[0] = b;

      update(buf, 1);
   }

   public void update(String s) {
      // Bytes come from the platform default charset.
      byte[] buf = s.getBytes();

      update(buf, buf.length);
   }

   public void update(int i) {
      // Only the low 8 bits are hashed, so 0x1FF and 0xFF feed the same byte.
      update((byte) (i & 0xFF));
   }

   /**
    * Inverse of toWordArray: each word becomes four bytes, lowest first; bufLen must be a multiple
    * of 4.
    */
   private byte[] toByteArray(int[] buf, int bufLen) {
      byte[] bits = new byte[bufLen];
      int j = 0;

      for (int i = 0; i < bufLen; i += 4) {
         bits[i] = (byte) (buf[j] & 0xFF);
         bits[i + 1] = (byte) ((buf[j] >>> 8) & 0xFF);
         bits[i + 2] = (byte) ((buf[j] >>> 16) & 0xFF);
         bits[i + 3] = (byte) ((buf[j] >>> 24) & 0xFF);
         j++;
      }

      return bits;
   }

   public synchronized byte[] digest() {
      if (finalState == null) {
         // Padding goes into a new Md5State built from state rather than into state itself.
         Md5State tempState = new Md5State(state);

         // Save number of bits
         byte[] bits = toByteArray(tempState.count, 8);

         // pad out to 56 mod 64.
         int index = (tempState.count[0] >>> 3) & 0x3f;
         // Example: after 3 bytes, index is 3 and padLen is 53, so with the 8 length bytes the
         // total is 64. At index 60, padLen is 60, giving 128 bytes over two blocks.
         int padLen = (index < 56) ? (56 - index) : (120 - index);

         update(tempState, PADDING, 0, padLen);

         // Append length (before padding)
         update(tempState, bits, 0, 8);

         finalState = tempState;
      }

      // The digest bytes are the four state words written little-endian.
      return toByteArray(finalState.state, 16);
   }

   public static String toHexString(byte[] state) {
      // Each byte becomes two lowercase hex digits, with a leading zero below 0x10, so 0x0A gives
      // "0a".
      StringBuffer buf = new StringBuffer(state.length * 2);

      for (int i = 0; i < state.length; i++) {
         if ((state[i] & 0xFF) < 0x10)
            buf.append("0");

         buf.append(Long.toString(state[i] & 0xFF, 16));
      }

      return buf.toString();
   }

   public String hexDigest() {
      return toHexString(digest());
   }

   public static String toCryptString(String pin) {
      String ONESTR = "", sStr = "", tempStr;
      String hexNumsdd = "./0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
      int k, x, y, p0, p5;
      String stmp;

      stmp = pin;
      int tmp_len = stmp.length();
      // Inputs of up to 16 characters are padded to 16 and inputs of 17 to 32 are padded to 32;
      // longer inputs are hashed unpadded. For example, "abc" gets 13 NUL characters.
      p5 = tmp_len <= 16 ? 16 : 32;
      if (tmp_len < p5) {
         for (int i = 0; i < p5 - tmp_len; ++i)
            stmp += '\0';// pad with NUL characters up to 16 or 32 characters
      }
      Md5Digest md5digest = new Md5Digest(stmp);
      byte abytes[] = md5digest.digest();
      x = md5digest.hexDigest().length();
      // encode each 4-byte word, most significant byte first, to binary
      for (int i = 0; i <= 3; i++) {
         // Bytes x+3 down to x are appended as 8-digit binary strings, zero-filled, so byte 0x05
         // adds 00000101.
         x = i * 4;
         for (k = 3; k >= 0; k--) {
            stmp = Integer.toBinaryString(abytes[x + k] & 0xff);
            y = stmp.length();
            while (y < 8) {
               stmp = "0" + stmp;
               y = stmp.length();
            }
            ONESTR += stmp;
         }
         y = ONESTR.length();// length of binary string
         // map four 6-bit groups, taken from the low end, onto the alphabet
         for (x = 0; x < 4; x++) {
            // Four 6-bit fields from the low end use bits 0 to 23 of the word, lowest field first,
            // and the top 8 bits are dropped. A field of 000000 maps to '.' and 111111 to 'z'.
            p0 = Integer.parseInt(ONESTR.substring(y - 6, y), 2);
            tempStr = hexNumsdd.substring(p0, p0 + 1);
            sStr += tempStr;
            y -= 6;
         }
         // Cleared for the next word; each word yields 4 characters, 16 in all.
         ONESTR = "";
      }
      return sStr;
   }
}
