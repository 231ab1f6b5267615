/*
 * Holds a result code, a message and a list of MultiItemEntity items; with no constructor these
 * start as 0 and null.
 */
package com.example.ecsywy.event;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class RequestDataEvent {
  public int code;
  public List<MultiItemEntity> lists;
  public String message;
}
