/*
 * Applies a value's escapings in list order, each one to the output of the previous one. Only
 * string Values can be escaped, and ESCAPE_URI is the only kind handled. Anything else is logged
 * and passed through unchanged, as is a value whose URL encoding fails. The static flag carries
 * over to the escaped result.
 */
package com.google.tagmanager;

import com.google.analytics.midtier.proto.containertag.TypeSystem$Value;
import com.google.analytics.midtier.proto.containertag.TypeSystem$Value$Escaping;
import com.google.analytics.midtier.proto.containertag.TypeSystem$Value$Type;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

class ValueEscaper {
  private static EvaluatedValue escapeUri(EvaluatedValue original) {
    try {
      String stringResult = urlEncode(((TypeSystem$Value) original.getValue()).getString());
      return new EvaluatedValue(ValueFactory.objectToValue(stringResult), original.isStatic());
    } catch (UnsupportedEncodingException e) {
      Log2.error("Escape URI: unsupported encoding", e);
      return original;
    }
  }

  private static EvaluatedValue applyEscaping(EvaluatedValue original,
      TypeSystem$Value$Escaping escaping) {
    if (!isEscapableString((TypeSystem$Value) original.getValue())) {
      Log2.error("Escaping can only be applied to strings.");
      return original;
    }

    switch (escaping) {
      case ESCAPE_URI:
        return escapeUri(original);
      default:
        Log2.error("Unsupported Value Escaping: " + escaping);
        return original;
    }
  }

  /* package */
  static EvaluatedValue applyEscapings(EvaluatedValue original,
      List<TypeSystem$Value$Escaping> escapings) {
    EvaluatedValue current = original;
    // An empty list returns the original unchanged.
    for (TypeSystem$Value$Escaping escaping : escapings) {
      current = applyEscaping(current, escaping);
    }
    return current;
  }

  /* package */ static String urlEncode(String input) throws UnsupportedEncodingException {
    // URLEncoder writes "+" for spaces, while a literal plus is already "%2B". So "a b+c" becomes
    // "a+b%2Bc" and then "a%20b%2Bc".
    return URLEncoder.encode(input, "UTF-8").replaceAll("\\+", "%20");
  }

  private static boolean isEscapableString(TypeSystem$Value value) {
    // The type must be STRING and the string field must be set.
    return value.hasType() &&
        value.getType().equals(TypeSystem$Value$Type.STRING) && value.hasString();
  }
}
