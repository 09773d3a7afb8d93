/*
 * Empty class: declares no fields, constructors or methods of its own.
 */
package com.cynolix.nauticalcalculation.products;

public class ProductDetailsA {
}
