package com.example.ecsywy.mvp.goods.event;

/**
 * A product's cart quantity changed; className names the poster, which skips its own event.
 */
public class UpdateProductEvent {
  public String className;
  public int supplierId;
  public int productId;
  public int productNum;

  public UpdateProductEvent(String className, int supplierId, int productId, int productNum) {
    this.className = className;
    this.supplierId = supplierId;
    this.productId = productId;
    this.productNum = productNum;
  }
}
