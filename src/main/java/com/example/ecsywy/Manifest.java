/*
 * Defines one permission-name string constant in a nested permission class.
 */
package com.example.ecsywy;

public final class Manifest {
 public static final class permission {
    public static final String JPUSH_MESSAGE = "com.example.hyphywy.permission.JPUSH_MESSAGE";
  }
}
