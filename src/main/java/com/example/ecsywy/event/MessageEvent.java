/*
 * Holds one public, mutable message string, set as given by the constructor.
 */
package com.example.ecsywy.event;

public class MessageEvent {
  public String message;

  public MessageEvent(String msg) {
    this.message = msg;
  }

}
