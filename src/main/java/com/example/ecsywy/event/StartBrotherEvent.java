/*
 * Wraps one SupportFragment reference from the Fragmentation library, stored as given in a public
 * field.
 */
package com.example.ecsywy.event;

import me.yokeyword.fragmentation.SupportFragment;

public class StartBrotherEvent {
  public SupportFragment targetFragment;
  public StartBrotherEvent(SupportFragment targetFragme) {
    this.targetFragment = targetFragme;
  }
}
