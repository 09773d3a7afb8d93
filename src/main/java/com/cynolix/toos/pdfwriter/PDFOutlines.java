/*
 * Writes an outline dictionary with no entries (/Count 0); PDFDocument.layout numbers it 3, and
 * the catalog points to it through /Outlines.
 */
package com.cynolix.toos.pdfwriter;

import com.cynolix.toos.pdfwriter.model.IWritable;

public class PDFOutlines implements IWritable {
    private int objectNumber;

    public String serialize() {
        String res = "";
        res = res + String.valueOf(objectNumber) + " 0 obj\r\n";
        res = res + "<<\r\n";
        res = res + "/Type /Outlines\r\n";
        res = res + "/Count 0\r\n";
        res = res + ">>\r\n";
        res = res + "endobj\r\n";
        return res;
    }

    public void setObjectNumber(int objNumber) {
        objectNumber = objNumber;
    }
}
