package com.example.ecsywy.mvp.category.event;

/**
 * Cart count change: num is added to the current count, or replaces it when isReset is true.
 */
public class ShoppingCartEvent {
  public int num;
  public boolean isReset;

  public ShoppingCartEvent(int num) {
    this.num = num;
  }

  public ShoppingCartEvent(int num, boolean isReset) {
    this.num = num;
    this.isReset = isReset;
  }
}
