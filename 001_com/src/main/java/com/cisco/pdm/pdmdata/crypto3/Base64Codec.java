/*
 * Converts between bytes and standard Base64 text with '=' padding. A static initializer fills the
 * 64-character alphabet and a 128-entry reverse table before either direction runs. The string
 * helpers go through the platform default charset.
 */
package com.cisco.pdm.pdmdata.crypto3;

public class Base64Codec {
  private static char[] alphabet = new char[64];
  private static byte[] decodeTable;

  static {
    int i = 0;
    for(char c = 'A'; c <= 'Z'; c++) {
      alphabet[i++] = c;
    }
    for(char c = 'a'; c <= 'z'; c++) {
      alphabet[i++] = c;
    }
    for(char c = '0'; c <= '9'; c++) {
      alphabet[i++] = c;
    }
    alphabet[i++] = '+';
    alphabet[i++] = '/';

    // Create the decode table
    decodeTable = new byte[128];
    for(i = 0; i < decodeTable.length; i++) {
      decodeTable[i] = -1;
    }
    for(i = 0; i < 64; i++) {
      decodeTable[alphabet[i]] = (byte) i;
    }
  }

  //
  // Encode a string.
  //
  public static String encodeString(String string) {
    return new String(encodeToChars(string.getBytes()));
  }

  public static char[] encodeToChars(byte[] binaryData) {

    return encodeBytes(binaryData, binaryData.length);

  }

  public static char[] encodeBytes(byte[] binaryData, int length) {

    // This is the count of significant output characters: 1 input byte gives (4+2)/3 = 2 and 2
    // bytes give 3, and the rest of the final 4-character group becomes '='.
    int encodedLength = (length * 4 + 2) / 3;

    char[] encodedData = new char[(length + 2) / 3 * 4];
    int pos = 0;
    int i = 0;
    while(i < length) {

      // Each pass packs up to three bytes into four 6-bit indices, and missing bytes count as
      // zero.
      int a = binaryData[i++] & 0xff;
      int b = i < length ? binaryData[i++] & 0xff : 0;
      int c = i < length ? binaryData[i++] & 0xff : 0;

      int d1 = a >>> 2;
      int d2 = ((a & 3) << 4) | (b >>> 4);
      int d3 = ((b & 0xf) << 2) | (c >>> 6);
      int d4 = c & 0x3f;

      encodedData[pos++] = alphabet[d1];
      encodedData[pos++] = alphabet[d2];
      encodedData[pos] = pos < encodedLength ? alphabet[d3] : '=';
      pos++;
      encodedData[pos] = pos < encodedLength ? alphabet[d4] : '=';
      pos++;

    }
    return encodedData;

  }

  public static String decodeString(String string) {
    return new String(decodeChars(string.toCharArray()));
  }

  public static byte[] decodeChars(final char[] data) {

    int length = data.length;
    // Trailing '=' is dropped next and decodedLength follows from what is left: "QQ==" keeps 2
    // characters, giving 2*3/4 = 1 byte.
    if (length % 4 != 0) {
      throw new IllegalArgumentException(
          "Length of Base64 encoded input string is not a multiple of 4.");
    }

    while ((length > 0) && (data[length - 1] == '=')) {
      length--;
    }

    int decodedLength = (length * 3) / 4;
    byte[] outData = new byte[decodedLength];
    int pos = 0;
    int i = 0;
    while(i < length) {

      char c1 = data[i++];
      char c2 = data[i++];
      // A missing third or fourth character becomes 'A', which decodes to zero, and only bytes
      // within decodedLength are written.
      char c3 = i < length ? data[i++] : 'A';
      char c4 = i < length ? data[i++] : 'A';

      // Characters above 127 are rejected before they can index past the 128-entry table.
      if (c1 > 127 || c2 > 127 || c3 > 127 || c4 > 127)
        throw new IllegalArgumentException(
          "Illegal character in Base64 encoded data.");

      byte b1 = decodeTable[c1];
      byte b2 = decodeTable[c2];
      byte b3 = decodeTable[c3];
      byte b4 = decodeTable[c4];

      if (b1 < 0 || b2 < 0 || b3 < 0 || b4 < 0)
        throw new IllegalArgumentException(
          "Illegal character in Base64 encoded data.");

      int o1 = b1 << 2 | b2 >>> 4;
      int o2 = ((b2 & 0xf) << 4) | b3 >>> 2;
      int o3 = ((b3 & 3) << 6) | b4;

      outData[pos++] = (byte) o1;
      if (pos < decodedLength) outData[pos++] = (byte) o2;
      if (pos < decodedLength) outData[pos++] = (byte) o3;

    }
    return outData;
  }
}
