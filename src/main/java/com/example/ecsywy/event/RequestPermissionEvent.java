/*
 * Holds one public, mutable integer type, set as given by the constructor.
 */
package com.example.ecsywy.event;

public class RequestPermissionEvent {
  public int type;
  public RequestPermissionEvent(int type) {
    this.type = type;
  }
}
