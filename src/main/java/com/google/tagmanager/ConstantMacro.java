/*
 * Macro whose result is the Value passed under the value key, returned unchanged. The key's name
 * is handed to the base class, and both the key and the function name are exposed through static
 * getters.
 */
package com.google.tagmanager;

import com.google.analytics.containertag.common.FunctionType;
import com.google.analytics.containertag.common.Key;
import com.google.analytics.midtier.proto.containertag.TypeSystem$Value;

import java.util.Map;

/* package */ class ConstantMacro extends BaseFunctionCall {
  private static final String functionName =
      FunctionType.CONSTANT.toString();
  private static final String valueKey =
      Key.VALUE.toString();

  public ConstantMacro() {
    super(functionName, valueKey);
  }

  public static String getFunctionName() {
    return functionName;
  }

  public static String getValueKey() {
    return valueKey;
  }

  @Override
  public TypeSystem$Value evaluate(Map<String, TypeSystem$Value> parameters) {
    // A missing key yields null, following Map.get.
    return parameters.get(valueKey);
  }

  @Override
  public boolean isCacheable() {
    return true;
  }
}
