/*
 * Macro that yields the app's versionCode, read from its own PackageInfo with flags 0 and wrapped
 * in a Value. If the package name is not found, it logs the name and the exception message and
 * returns the default Value. It reports itself cacheable.
 */
package com.google.tagmanager;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.analytics.containertag.common.FunctionType;
import com.google.analytics.midtier.proto.containertag.TypeSystem$Value;

import java.util.Map;

/* package */ class AppVersionMacro extends BaseFunctionCall {
  private static final String functionName = FunctionType.APP_VERSION.toString();
  private final Context context;

  public AppVersionMacro(Context context) {
    super(functionName);
    this.context = context;
  }

  @Override
  public TypeSystem$Value evaluate(Map<String, TypeSystem$Value> parameters) {
    TypeSystem$Value result;
    try {
      // The reported value is the integer versionCode, not the versionName string.
      result = ValueFactory.objectToValue(context.getPackageManager().getPackageInfo(
          context.getPackageName(), 0).versionCode);
    } catch (PackageManager.NameNotFoundException e) {
      Log2.error("Package name " + context.getPackageName() + " not found. " + e.getMessage());
      result = ValueFactory.getDefaultValue();
    }
    return result;
  }

  @Override
  public boolean isCacheable() {
    return true;
  }
}
