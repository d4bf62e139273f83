/*
 * Computes a 16-byte digest by padding the input and splitting it into 64-byte blocks of sixteen
 * little-endian 32-bit words. Each block runs through three rounds of sixteen steps that mix four
 * chaining words. The chaining words and the word buffer are static fields shared by every call.
 * digest sets their starting values, calls processBlock once per block and zeroes them at the end,
 * so processBlock relies on digest having run its setup first.
 */
package com.cisco.pdm.pdmdata.crypto3;

// 16 byte MD4-style digest
public class Sha1Digest {
  /**
   * Chaining state carried from one block to the next; it holds meaningful values only while
   * digest runs.
   */
  private static int hashA, hashB, hashC, hashD;
  private static int words[] = new int[16];                  // one block

  //
  // 3 rounds of 16 steps each, yielding 48 steps
  //

  private static int choose(int b, int c, int d) {
    // Bitwise select: where b has a 1 the bit comes from c, otherwise it comes from d.
    return (b & c) | (~b & d);
  }

  private static int majority(int b, int c, int d) {
    // A bit is set when at least two of b, c and d have it set.
    return (b & c) | (b & d) | (c & d);
  }

  private static int parity(int b, int c, int d) {
    return b ^ c ^ d;
  }

  private static int rotateLeft(int word, int bits) {
    if(bits == 0) {
      return word;  // no rotation needed
    }
    // The arithmetic right shift copies the sign bit, so the mask 0x7FFFFFFF >> (31-bits) keeps
    // only the bits that wrapped around; for bits = 3 the mask is 0x7.
    return ((word << bits) & 0xFFFFFFFF) | ((word >> (32-bits)) & (0x7FFFFFFF >> (31-bits)));
  }

  private static int roundOne(int a, int b, int c, int d, int k, int s) {
    return rotateLeft(a + choose(b,c,d) + words[k], s);
  }

  private static int roundTwo(int a, int b, int c, int d, int k, int s) {
    return rotateLeft(a + majority(b,c,d) + words[k] + 0x5A827999, s);
  }

  private static int roundThree(int a, int b, int c, int d, int k, int s) {
    return rotateLeft(a + parity(b,c,d) + words[k] + 0x6ED9EBA1, s);
  }

  //
  // Process one block, 16 words = 64 bytes
  //

  public static void processBlock(int state[]) {
    //
    // got 512 bit block of data in state[] as 16 32-bit words
    //
    for(int i=0; i < 16; i++) {
      words[i] = state[i];
    }
    // The incoming chaining values are saved so they can be added back after the 48 steps.
    int A = hashA;
    int B = hashB;
    int C = hashC;
    int D = hashD;
    //
    // round 1:
    //
    hashA = roundOne(A, B, C, D, 0, 3);
    // Each step rewrites one chaining word in the order A, D, C, B and passes the others, rotated,
    // as b, c and d. Round one reads words 0 to 15 in order with shifts 3, 7, 11 and 19.
    hashD = roundOne(hashD, hashA, B, C, 1, 7);
    hashC = roundOne(hashC, hashD, hashA, B, 2, 11);
    hashB = roundOne(hashB, hashC, hashD, hashA, 3, 19);

    hashA = roundOne(hashA, hashB, hashC, hashD, 4, 3);
    hashD = roundOne(hashD, hashA, hashB, hashC, 5, 7);
    hashC = roundOne(hashC, hashD, hashA, hashB, 6, 11);
    hashB = roundOne(hashB, hashC, hashD, hashA, 7, 19);

    hashA = roundOne(hashA, hashB, hashC, hashD, 8, 3);
    hashD = roundOne(hashD, hashA, hashB, hashC, 9, 7);
    hashC = roundOne(hashC, hashD, hashA, hashB, 10, 11);
    hashB = roundOne(hashB, hashC, hashD, hashA, 11, 19);

    hashA = roundOne(hashA, hashB, hashC, hashD, 12, 3);
    hashD = roundOne(hashD, hashA, hashB, hashC, 13, 7);
    hashC = roundOne(hashC, hashD, hashA, hashB, 14, 11);
    hashB = roundOne(hashB, hashC, hashD, hashA, 15, 19);
    //
    // round 2:
    //
    hashA = roundTwo(hashA, hashB, hashC, hashD, 0, 3);
    // Round two reads the words by column (0, 4, 8, 12, then 1, 5, 9, 13 and so on) with shifts 3,
    // 5, 9 and 13.
    hashD = roundTwo(hashD, hashA, hashB, hashC, 4, 5);
    hashC = roundTwo(hashC, hashD, hashA, hashB, 8, 9);
    hashB = roundTwo(hashB, hashC, hashD, hashA, 12, 13);

    hashA = roundTwo(hashA, hashB, hashC, hashD, 1, 3);
    hashD = roundTwo(hashD, hashA, hashB, hashC, 5, 5);
    hashC = roundTwo(hashC, hashD, hashA, hashB, 9, 9);
    hashB = roundTwo(hashB, hashC, hashD, hashA, 13, 13);

    hashA = roundTwo(hashA, hashB, hashC, hashD, 2, 3);
    hashD = roundTwo(hashD, hashA, hashB, hashC, 6, 5);
    hashC = roundTwo(hashC, hashD, hashA, hashB, 10, 9);
    hashB = roundTwo(hashB, hashC, hashD, hashA, 14, 13);

    hashA = roundTwo(hashA, hashB, hashC, hashD, 3, 3);
    hashD = roundTwo(hashD, hashA, hashB, hashC, 7, 5);
    hashC = roundTwo(hashC, hashD, hashA, hashB, 11, 9);
    hashB = roundTwo(hashB, hashC, hashD, hashA, 15, 13);
    //
    // round 3:
    //
    hashA = roundThree(hashA, hashB, hashC, hashD, 0, 3);
    // Round three reads the words in the order 0, 8, 4, 12, 2, 10, 6, 14, 1, 9, 5, 13, 3, 11, 7,
    // 15 with shifts 3, 9, 11 and 15.
    hashD = roundThree(hashD, hashA, hashB, hashC, 8, 9);
    hashC = roundThree(hashC, hashD, hashA, hashB, 4, 11);
    hashB = roundThree(hashB, hashC, hashD, hashA, 12, 15);

    hashA = roundThree(hashA, hashB, hashC, hashD, 2, 3);
    hashD = roundThree(hashD, hashA, hashB, hashC, 10, 9);
    hashC = roundThree(hashC, hashD, hashA, hashB, 6, 11);
    hashB = roundThree(hashB, hashC, hashD, hashA, 14, 15);

    hashA = roundThree(hashA, hashB, hashC, hashD, 1, 3);
    hashD = roundThree(hashD, hashA, hashB, hashC, 9, 9);
    hashC = roundThree(hashC, hashD, hashA, hashB, 5, 11);
    hashB = roundThree(hashB, hashC, hashD, hashA, 13, 15);

    hashA = roundThree(hashA, hashB, hashC, hashD, 3, 3);
    hashD = roundThree(hashD, hashA, hashB, hashC, 11, 9);
    hashC = roundThree(hashC, hashD, hashA, hashB, 7, 11);
    hashB = roundThree(hashB, hashC, hashD, hashA, 15, 15);
    //
    // and update the hash for the next block
    //
    hashA = (hashA + A) & 0xFFFFFFFF;
    // Each chaining word gets its saved starting value added back, wrapping modulo 2^32, which
    // links this block to the next one.
    hashB = (hashB + B) & 0xFFFFFFFF;
    hashC = (hashC + C) & 0xFFFFFFFF;
    hashD = (hashD + D) & 0xFFFFFFFF;
  }

  //
  // Read 16 words from bytes at offset
  //
  private static void readWords(int state[], byte data[], int offset) {
    for(int i=0; i < 16; i++) {
      // Little-endian: the bytes 01 02 03 04 at a word's offset give 0x04030201.
      state[i] =  ((data[offset + i*4 + 3] << 24) & 0xFF000000) |  // msb
                  ((data[offset + i*4 + 2] << 16) & 0x00FF0000) |
                  ((data[offset + i*4 + 1] << 8) & 0x0000FF00) |
                  (data[offset + i*4 + 0] & 0x000000FF);  // lsb
    }
  }

  private static void readFirstBlock(int state[], byte data[]) {
    readWords(state, data, 0);
  }

  private static void writeInt(byte data[], int offset, int dword) {
    data[offset + 0] = (byte)(dword & 0xFF);
    data[offset + 1] = (byte)((dword >> 8) & 0xFF);
    data[offset + 2] = (byte)((dword >> 16) & 0xFF);
    data[offset + 3] = (byte)((dword >> 24) & 0xFF);
  }

  public static byte[] digest(byte array[]) {
    byte dest[] = new byte[16];
    //
    // room for two blocks
    //
    byte data[] = new byte[128];
    //
    // copy the tail and append the padding
    //
    int state[] = new int[16];
    int bitLength = array.length * 8;
    int remaining = array.length;
    hashA = 0x67452301;
    hashB = 0xEFCDAB89;
    hashC = 0x98BADCFE;
    hashD = 0x10325476;
    int offset = 0;
    // Only full blocks are consumed here, and because the test is strictly greater than 64, at
    // least one padding block always follows. For example, 100 bytes process one block and leave
    // 36, while an empty array skips the loop.
    while(remaining > 64) {
      readWords(state, array, offset);
      processBlock(state);
      offset += 64;
      remaining -= 64;
    }
    //
    // handle last block ...
    // If the remaining length is in [56,64], we need two more blocks.
    //
    for(int i=0; i < data.length; i++) {
      data[i] = ((i+offset) < array.length) ? array[offset + i] : 0;
    }
    data[remaining] = (byte)0x80; // append 1-byte
    // For example, a 36-byte tail of a 100-byte input gets 0x80 at index 36 and the bit length 800
    // at bytes 56..59, so one block runs. A 60-byte input leaves no room before byte 56, so its
    // length 480 goes at byte 120 and two blocks run.
    if(remaining > 55) {
      writeInt(data, 120, bitLength);
      readFirstBlock(state, data);
      processBlock(state);
      readWords(state, data, 64);
      processBlock(state);
    }
    else {
      writeInt(data, 56, bitLength);
      readFirstBlock(state, data);
      processBlock(state);
    }

    // wipe the sensitive stuff
    for(int i=0; i < data.length; i++) {
      data[i] = 0;
    }
    // Reading the zeroed buffer also clears the local state array.
    readFirstBlock(state, data);
    //
    //  Store the hash to the output, in little-endian order:
    //
    writeInt(dest, 0, hashA);
    writeInt(dest, 4, hashB);
    writeInt(dest, 8, hashC);
    writeInt(dest, 12, hashD);
    // The shared static chaining words are zeroed so that nothing from this input stays in them.
    hashD = hashC = hashB = hashA = 0;  // reset the state
    return dest;
  }
}
