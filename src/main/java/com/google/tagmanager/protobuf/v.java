/*
 * Wraps an iterator of map entries: next returns any entry whose value is an instance of s wrapped
 * in a new u, and any other entry unchanged. hasNext and remove delegate to the wrapped iterator;
 * an element that is not a Map.Entry fails its cast with ClassCastException.
 */
package com.google.tagmanager.protobuf;

import java.util.Iterator;
import java.util.Map;

class v implements Iterator
{
  private Iterator a;

  public v(Iterator iterator)
  {
    this.a = iterator;
  }

  public Map.Entry a() {
    Map.Entry entry = (Map.Entry)this.a.next();
    return ((entry.getValue() instanceof s)) ? new u(entry) : entry;
  }

  public boolean hasNext() {
    return this.a.hasNext();
  }

  public Object next()
  {
    return a();
  }

  public void remove() {
    this.a.remove();
  }
}
