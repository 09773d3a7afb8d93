package com.cynolix.nauticalcalculation.products;

import java.util.List;

/** ProductList wraps a list of products. */
public class ProductList {

  /** The wrapped list. */
  public List products;

  /**
   * Creates a new collection wrapping the given list.
   */
  public ProductList(List products) {
    // The list is stored by reference, so changes made through the caller's list are visible here.
    this.products = products;
  }
}
