/*
 * Macro that yields the app's user-visible label. It asks PackageManager for the ApplicationInfo
 * of its own package name and wraps the label, as a string, in a Value. If the package can't be
 * found, it logs the error and returns the default Value instead. The parameters map is never
 * read, and the macro reports itself cacheable.
 */
package com.google.tagmanager;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.analytics.containertag.common.FunctionType;
import com.google.analytics.midtier.proto.containertag.TypeSystem$Value;

import java.util.Map;

/* package */ class AppNameMacro extends BaseFunctionCall {
  private static final String functionName = FunctionType.APP_NAME.toString();
  private final Context context;

  public AppNameMacro(Context context) {
    super(functionName);
    this.context = context;
  }

  @Override
  public TypeSystem$Value evaluate(Map<String, TypeSystem$Value> parameters) {
    TypeSystem$Value result;
    try {
      PackageManager packageManager = context.getPackageManager();
      result = ValueFactory.objectToValue(packageManager.getApplicationLabel(
          packageManager.getApplicationInfo(context.getPackageName(), 0)).toString());
    } catch (PackageManager.NameNotFoundException e) {
      Log2.error("App name is not found.", e);
      result = ValueFactory.getDefaultValue();
    }
    return result;
  }

  @Override
  public boolean isCacheable() {
    return true;
  }
}
