/*
 * Converts bytes to uppercase hex, two digits per byte, and parses hex back into bytes, rejecting
 * odd lengths and non-hex characters.
 */
package com.google.tagmanager;

class HexCodec {
  public static String toHex(byte[] data) {
    StringBuilder hexData = new StringBuilder();
    for (byte b: data) {
      // A zero high nibble gets a leading 0: 0x0A becomes "0a", then "0A" after upper-casing. A
      // negative byte such as -1 is masked to 255, giving "ff".
      if ((b & 0xF0) == 0) {
        hexData.append("0");
      }
      hexData.append(Integer.toHexString(b & 0xFF));
    }
    return hexData.toString().toUpperCase();
  }

  public static byte[] fromHex(String hex) {
    final int n = hex.length();
    if (n % 2 != 0) {
      throw new IllegalArgumentException("purported base16 string has odd number of characters");
    }
    byte[] result = new byte[n / 2];
    for (int i = 0; i < n; i += 2) {
      int xDigit = Character.digit(hex.charAt(i), 16);
      int yDigit = Character.digit(hex.charAt(i + 1), 16);
      if (xDigit == -1 || yDigit == -1) {
        throw new IllegalArgumentException("purported base16 string has illegal char");
      }
      // For "1F", 1 << 4 plus 15 gives 31. Lowercase digits are accepted as well.
      result[i / 2] = (byte) ((xDigit << 4) + yDigit);
    }
    return result;
  }
}
