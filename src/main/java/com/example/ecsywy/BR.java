/*
 * Declares a single public static int constant, _all, equal to zero.
 */
package com.example.ecsywy;

public class BR {
  public static final int _all = 0;
}
