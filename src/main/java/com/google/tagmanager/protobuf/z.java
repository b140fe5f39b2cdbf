/*
 * Iterates the bytes of an x by reading its array field a from index 0 up to the size taken at
 * construction. next boxes each byte, reading past the array's end raises NoSuchElementException,
 * and remove is unsupported.
 */
package com.google.tagmanager.protobuf;

import java.util.NoSuchElementException;

class z
  implements ByteString.ByteIterator
{
  final x a;
  private int b;
  /**
   * Size captured once at construction; hasNext compares the cursor b against it.
   */
  private final int c;

  z(x byteString)
  {
    this.a = byteString;

    this.b = 0;
    this.c = byteString.size();
  }

  public Byte a() {
    return Byte.valueOf(nextByte());
  }

  public boolean hasNext() {
    return this.b < this.c;
  }

  public Object next() {
    return a();
  }

  public byte nextByte()
  {
    try {
      // The cursor advances even if the read throws, and the array bounds error is rethrown as
      // NoSuchElementException as the Iterator contract requires.
      return this.a.a[(this.b++)];
    } catch (ArrayIndexOutOfBoundsException e) {
      throw new NoSuchElementException(e.getMessage());
    }
  }

  public void remove() {
    throw new UnsupportedOperationException();
  }
}
