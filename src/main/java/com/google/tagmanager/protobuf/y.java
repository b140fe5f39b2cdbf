/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.google.tagmanager.protobuf;

class y
{
}
