/*
 * Supplies the document information object, which PDFDocument.layout numbers 2 and writeTo writes
 * right after the catalog.
 */
package com.cynolix.toos.pdfwriter;

import com.cynolix.toos.pdfwriter.model.IWritable;

import java.util.Calendar;
import java.util.Locale;

/**
 * Document info dictionary. Title and author go inside parentheses as given; the creation date
 * is written as D:YYYYMMDD.
 */
public class PDFInfo implements IWritable {
    private int objectNumber;
    private String title;
    private String author;

    public PDFInfo(String title, String author) {
        this.title = title;
        this.author = author;
    }

    public String serialize() {
        String res = "";
        res = res + String.valueOf(objectNumber) + " 0 obj\r\n";
        res = res + "<<\r\n";
        res = res + "/Title (" + title + ")\r\n";
        res = res + "/Author (" + author + ")\r\n";
        res = res + "/Creator (vmo-PDF)\r\n";
        // Calendar months are zero-based, hence the + 1. %02d with Locale.ROOT pads month and day
        // to two ASCII digits, so month index 2 becomes 03. Each part reads the clock through its
        // own Calendar.getInstance call.
        res = res + "/CreationDate (D:" + String.valueOf(Calendar.getInstance().get(Calendar.YEAR))
                + String.format(Locale.ROOT, "%02d", Calendar.getInstance().get(Calendar.MONTH) + 1)
                + String.format(Locale.ROOT, "%02d", Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) + ")\r\n";
        res = res + ">>\r\n";
        res = res + "endobj\r\n";
        return res;
    }

    public void setObjectNumber(int objNumber) {
        objectNumber = objNumber;
    }
}
