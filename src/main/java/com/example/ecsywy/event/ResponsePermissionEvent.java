/*
 * Holds one public, mutable integer type, set as given by the constructor.
 */
package com.example.ecsywy.event;

public class ResponsePermissionEvent {
  public int type;
  public ResponsePermissionEvent(int type) {
    this.type = type;
  }
}
