/*
 * Holds one public, mutable integer count, set as given by the constructor.
 */
package com.example.ecsywy.event;

public class NewMessageEvent {
  public int messageCount;
  public NewMessageEvent(int messageCount) {
    this.messageCount = messageCount;
  }


}
