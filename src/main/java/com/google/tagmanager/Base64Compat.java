/*
 * Base64 encoding and decoding that uses android.util.Base64 from SDK level 8 upward and the
 * package's own Base64 class below that, translating the two flag bits for each path.
 * getSdkVersion is a separate method so tests can change the level.
 */
package com.google.tagmanager;

import android.os.Build;

import com.google.android.gms.common.util.VisibleForTesting;

/* package */ class Base64Compat {
  @VisibleForTesting
  static int getSdkVersion() {
    return Build.VERSION.SDK_INT;
  }

  // Flag 1 drops the padding, flag 2 selects the web safe alphabet.
  public static String encodeBase64(byte[] data, int flags) {
    if (getSdkVersion() >= 8) {
      // NO_WRAP is set in every case, so no line breaks are inserted, and flag 1 adds NO_PADDING.
      int apiFlags = ((flags & 1) != 0) ?
          (android.util.Base64.NO_WRAP | android.util.Base64.NO_PADDING)
          : android.util.Base64.NO_WRAP;
      apiFlags |= ((flags & 2) != 0) ? android.util.Base64.URL_SAFE : 0;
      return android.util.Base64.encodeToString(data, apiFlags);
    } else {
      // The older path takes a padding boolean, which is the inverse of flag 1.
      boolean needsPadding = (flags & 1) == 0;
      boolean webSafe = (flags & 2) != 0;
      return webSafe ? Base64.encodeWebSafe(data, needsPadding) :
          Base64.encode(data, needsPadding);
    }
  }

  public static byte[] decodeBase64(String data, int flags) {
    if (getSdkVersion() >= 8) {
      int apiFlags = ((flags & 1) != 0) ?
          (android.util.Base64.NO_WRAP | android.util.Base64.NO_PADDING)
          : android.util.Base64.NO_WRAP;
      apiFlags |= ((flags & 2) != 0) ? android.util.Base64.URL_SAFE : 0;
      return android.util.Base64.decode(data, apiFlags);
    } else {
      // Only flag 2 reaches the older decode path; the padding bit is not passed on.
      boolean webSafe = (flags & 2) != 0;
      return webSafe ? Base64.decodeWebSafe(data) : Base64.decode(data);
    }
  }
}
