/*
 * An empty class with no fields or methods; it holds nothing.
 */
package com.cynolix.toos.pdfwriter.model;

public class PredefinedSize {}
