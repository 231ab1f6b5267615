/*
 * Holds a tab position and a type; the one-argument constructor leaves type at 0.
 */
package com.example.ecsywy.event;

public class TabSelectedEvent {
  public int position = 0;
  public int type = 0;

  public TabSelectedEvent(int position) {
    this.position = position;
  }

  public TabSelectedEvent(int position, int type) {
    this.position = position;
    this.type = type;
  }
}
