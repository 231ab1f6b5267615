/*
 * Holds one public, mutable string, set as given by the constructor.
 */
package com.example.ecsywy.event;

public class SearchEvent {
  public String msg;

  public SearchEvent(String msg) {
    this.msg = msg;
  }

}
