/*
 * Runs a custom tag by passing the name and parameters to the Container's tag handler for that
 * name, then returns the default object.
 */
package com.google.tagmanager;

import java.util.Map;

/* package */
class FunctionCallTagEvaluator implements CustomFunctionCall$CustomEvaluator {

  final Container container;

  /* package */ FunctionCallTagEvaluator(Container container) {
    this.container = container;
  }

  @Override
  public Object evaluate(String name, Map<String, Object> parameters) {
    container.getFunctionCallTagHandler(name).execute(name, parameters);
    return ValueFactory.getDefaultObject();
  }
}
