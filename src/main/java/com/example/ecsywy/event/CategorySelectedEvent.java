/*
 * Holds one public, mutable integer id, set as given by the constructor.
 */
package com.example.ecsywy.event;

public class CategorySelectedEvent {
  public int cid;
  public CategorySelectedEvent(int cid) {
    this.cid = cid;
  }
}
