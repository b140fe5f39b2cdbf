/*
 * Resolves a custom macro by asking the Container for the handler registered under the call's
 * name. With no handler it returns null; otherwise it returns the handler's value for that name
 * and parameters.
 */
package com.google.tagmanager;

import java.util.Map;

/* package */
class FunctionCallMacroEvaluator implements CustomFunctionCall$CustomEvaluator {

  final Container container;

  /* package */ FunctionCallMacroEvaluator(Container container) {
    this.container = container;
  }

  @Override
  public Object evaluate(String name, Map<String, Object> parameters) {
    Container$FunctionCallMacroHandler handler = container.getFunctionCallMacroHandler(name);
    return handler == null ? null : handler.getValue(name, parameters);
  }
}
