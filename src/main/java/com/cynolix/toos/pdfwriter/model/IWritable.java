package com.cynolix.toos.pdfwriter.model;

/**
 * General interface to allow a structured rendering.
 *
 */
public interface IWritable {

}
