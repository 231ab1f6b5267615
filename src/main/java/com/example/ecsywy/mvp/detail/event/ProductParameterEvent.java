package com.example.ecsywy.mvp.detail.event;

import com.example.ecsywy.mvp.category.bean.Product;

/**
 * Posted by the detail screen once the product's details have arrived.
 */
public class ProductParameterEvent {
  public Product mProduct;

  public ProductParameterEvent(Product product) {
    this.mProduct = product;
  }
}
