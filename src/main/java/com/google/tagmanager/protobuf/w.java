/*
 * Presents a backing list as a list of byte arrays, converting each element with
 * LazyStringArrayList.asByteArray. get writes the result back into the backing list when
 * asByteArray returns a different object, so later reads of that index find the stored array. add
 * and remove change the backing list and increment modCount so AbstractList iterators detect the
 * change; set returns the converted previous element.
 */
package com.google.tagmanager.protobuf;

import java.util.AbstractList;
import java.util.List;

class w extends AbstractList
{
  private final List a;

  w(List list)
  {
    this.a = list;
  }

  public byte[] a(int index) {
    Object o = this.a.get(index);
    byte[] b = LazyStringArrayList.asByteArray(o);
    // Identity check: the backing list is only rewritten when conversion produced a different
    // object than the stored one.
    if (b != o) {
      this.a.set(index, b);
    }
    return b;
  }

  public byte[] a(int index, byte[] element)
  {
    return LazyStringArrayList.asByteArray(this.a.set(index, element));
  }

  public void add(int index, Object element)
  {
    b(index, (byte[])element);
  }

  public void b(int index, byte[] element) {
    this.a.add(index, element);
    this.modCount += 1;
  }

  public byte[] b(int index) {
    Object o = this.a.remove(index);
    this.modCount += 1;
    return LazyStringArrayList.asByteArray(o);
  }

  public Object get(int index)
  {
    return a(index);
  }

  public Object remove(int index)
  {
    return b(index);
  }

  public Object set(int index, Object element)
  {
    return a(index, (byte[])element);
  }

  public int size() {
    return this.a.size();
  }
}
