/*
 * Serializes the catalog object, whose /Pages and /Outlines entries refer to the page tree and
 * outline objects; PDFDocument.layout sets all three numbers before writeTo calls serialize, and
 * each line ends in CR LF.
 */
package com.cynolix.toos.pdfwriter;

import com.cynolix.toos.pdfwriter.model.IWritable;

public class PDFHeader implements IWritable {
    private int objectNumber;
    private int pagesId;
    private int outlinesId;

    /**
     * Numbers that are never set stay 0, so the references are only meaningful after layout has
     * run.
     */
    public String serialize() {
        String res = "";
        res = res + String.valueOf(objectNumber) + " 0 obj\r\n";
        res = res + "<<\r\n";
        res = res + "/Type /Catalog\r\n";
        res = res + "/Version /1.4\r\n";
        res = res + "/Pages " + String.valueOf(pagesId) + " 0 R\r\n";
        res = res + "/Outlines " + String.valueOf(outlinesId) + " 0 R\r\n";
        res = res + ">>\r\n";
        res = res + "endobj\r\n";
        return res;
    }

    public void setObjectNumber(int objNumber) {
        objectNumber = objNumber;
    }

    public void setOutlinesId(int outlineId) {
        outlinesId = outlineId;
    }

    public void setPagesId(int pagesId) {
        this.pagesId = pagesId;
    }

    public void reserveId(int id) {

    }
}
