/*
 * Holds one public, mutable integer visibility value, set as given by the constructor.
 */
package com.example.ecsywy.event;

public class TabControlEvent {
  public int visibility;
  public TabControlEvent(int visibility) {
    this.visibility = visibility;
  }
}
