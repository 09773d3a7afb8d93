/*
 * Lays out content from the top of each A4 page down and writes the result as a PDF 1.4 file. A
 * vertical cursor, cursorY, marks where the next item starts, in PDF coordinates with the origin
 * at the bottom-left, so the cursor only moves down. Each add method measures its content, and if
 * the content is taller than the room above the bottom margin it starts a new page of the same
 * orientation. It then hands the content to the current PDFPage and lowers the cursor by the
 * height used. writeTo calls layout to number every object, then streams the objects in that same
 * order while recording each one's byte offset in the trailer.
 */
package com.cynolix.toos.pdfwriter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.cynolix.toos.pdfwriter.exception.PDFBadColumnIndexException;
import com.cynolix.toos.pdfwriter.exception.PDFBufferErrorException;
import com.cynolix.toos.pdfwriter.exception.PDFIncorrectParagraghException;
import com.cynolix.toos.pdfwriter.exception.PDFWritingErrorException;
import com.cynolix.toos.pdfwriter.model.ImageElement;
import com.cynolix.toos.pdfwriter.model.PDFColor;
import com.cynolix.toos.pdfwriter.model.PDFElement;
import com.cynolix.toos.pdfwriter.model.PDFFont;
import com.cynolix.toos.pdfwriter.model.PDFTable;
import com.cynolix.toos.pdfwriter.model.PDFTableRowStyle;
import com.cynolix.toos.pdfwriter.model.PredefinedColor;
import com.cynolix.toos.pdfwriter.model.PredefinedFont;
import com.cynolix.toos.pdfwriter.utility.Logger;
import com.cynolix.toos.pdfwriter.utility.Utility;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class PDFDocument {
    private static String TAG = "PDFDocument";

    /**
     * Filled by layout with twelve PDFFont objects; a font's list position decides its /F name on
     * every page.
     */
    private ArrayList fonts = new ArrayList<PDFFont>();
    /**
     * Pages in creation order; layout numbers them and writeTo writes them in this order.
     */
    private ArrayList pages = new ArrayList<PDFPage>();

    /**
     * Margins in points: left and right narrow the content width, top sets where the cursor
     * starts, and bottom is the limit every page-break check uses.
     */
    private int topMargin = 10;
    private int bottomMargin = 10;
    private int leftMargin = 20;
    private int rightMargin = 20;
    private String title;
    private String author;
    private PDFHeader header;
    private PDFInfo info;
    private PDFOutlines outlines;
    private PDFPageTree pageTree;
    private PDFTrailer trailer;
    private PredefinedFont fontType;
    private int fontSize;
    /**
     * Top of the next item, measured up from the page bottom.
     */
    private int cursorY;
    private int pageHeight;
    private int pageWidth;
    /**
     * Measured once in the constructor at the initial font size, so later setFontSize calls do not
     * change the spacer size.
     */
    private final int lineHeight;
    private PDFPage currentPage;

    public PDFDocument(String title, String author, boolean landscape) {
        this.title = title;
        this.author = author;
        // A4 in points; the first page must exist before lineHeight is measured, since measuring
        // goes through currentPage.
        pageHeight = 842;
        pageWidth = 595;//A4
        fontType = PredefinedFont.Helvetica;
        fontSize = 16;
        if (landscape)
            newLandscapePage();
        else
            newPage();
        // If the single space wraps to one line, this is 1 × (16 + 4) + 10 = 30, and addSpacer
        // then moves 15.
        lineHeight = currentPage.measureTextHeight(" ", fontSize,fontType, getContentWidth());
    }

    //Call this method last to prepare data
    private void layout() {
        // Catalog, info and outlines take the fixed numbers 1, 2 and 3, and the catalog's
        // /Outlines points at 3.
        header = new PDFHeader();
        header.setObjectNumber(1);
        header.reserveId(2);
        header.setOutlinesId(3);
        info = new PDFInfo(title, author);
        info.setObjectNumber(2);
        outlines = new PDFOutlines();
        outlines.setObjectNumber(3);
        int objIndex = 4;
        //PDFFonts: font numbers start at 1, object numbers follow the outlines
        for (int fontIndex = 0; fontIndex < 12; fontIndex++) {
            // Font i gets font number i + 1 and object number 4 + i, so the twelve fonts occupy
            // objects 4 to 15, matching the /F1 to /F12 names PDFPage.setFontResources derives
            // from list position.
            fonts.add(new PDFFont(PredefinedFont.values()[fontIndex], fontIndex + 1));
            ((PDFFont) fonts.get(fontIndex)).setObjNumber(objIndex++);
        }
        // The page tree takes the number after the last font (16), and the catalog's /Pages refers
        // to it.
        pageTree = new PDFPageTree();
        pageTree.setObjNumber(objIndex);
        header.setPagesId(objIndex++);
        // Each page takes the next number, then each of its elements in order; an image takes two
        // numbers, one for its content object and one for its XObject. Example: a first page
        // holding a paragraph then an image is 17, the paragraph 18, the image 19 and its XObject
        // 20.
        for (Object obj : pages) {
            PDFPage page = (PDFPage) obj;
            page.setObjectId(objIndex);
            page.setParentId(pageTree.getObjNumber());
            page.setFontResources(fonts);//Set resources
            pageTree.addKid(objIndex++);
            for (Object o : page.getElements()) {
                PDFElement element = (PDFElement) o;
                element.setObjNumber(objIndex++);
                if (element.getClass().getName().contains("ImageElement")) {
                    ((ImageElement) element).setXObjectNumber(objIndex++);
                }
            }
        }
        // objIndex has already moved past the last number, so the trailer gets the highest number
        // assigned (20 in the example above).
        trailer = new PDFTrailer(objIndex - 1);
    }

    /**
     * Returns the byte count so writeTo can keep a running offset; US-ASCII gives one byte per
     * character. An encoding or write failure surfaces as PDFBufferErrorException.
     */
    private long writeString(BufferedOutputStream w, String s) throws PDFBufferErrorException {
        byte[] bytes = new byte[0];
        try {
            bytes = s.getBytes("US-ASCII");
            w.write(bytes, 0, bytes.length);
        } catch (IOException e) {
            throw new PDFBufferErrorException("Buffer Error", e);
        }
        return bytes.length;
    }

    /**
     * Same as writeString for raw image data, so offsets stay exact across binary streams.
     */
    private long writeBytes(BufferedOutputStream w, byte[] bytes) throws PDFBufferErrorException {
        try {
            w.write(bytes, 0, bytes.length);
        } catch (IOException e) {
            throw new PDFBufferErrorException("Buffer Error", e);
        }
        return bytes.length;
    }

    /**
     * Scales the bitmap to the full content width, keeping its aspect ratio, below a 10-point gap.
     * Example: a 1110 × 500 bitmap on a portrait page (content width 555) gives ratio 2.0 and
     * height 250.
     */
    public void addBitmap(Bitmap bitmap) {
        cursorY = cursorY - 10;
        int x = leftMargin;
        Logger.debug(TAG + " add bw " + bitmap.getWidth() + " w " + getContentWidth());
        double ratio = (1.0 * (double) (bitmap.getWidth())) / ((double) getContentWidth());
        Logger.debug(TAG + " add ratio "  + ratio);
        Logger.debug(TAG + " add bh " + bitmap.getHeight());
        int newHeight = (int) ((double) bitmap.getHeight() / ratio);
        Logger.debug(TAG + " add newHeight " + newHeight);
        Bitmap scaled = scaleBitmap(bitmap, getContentWidth(), newHeight);
        // The y passed is the image's lower edge, cursorY minus the scaled height.
        currentPage.addImage(scaled, x, cursorY - scaled.getHeight());
        cursorY = cursorY - scaled.getHeight();
    }

    /**
     * Moves down half a line, starting a new page first if that half line would pass the bottom
     * margin.
     */
    public void addSpacer() {
        if (lineHeight / 2 > cursorY - bottomMargin) {
            continuePage();
        }
        cursorY = cursorY - lineHeight / 2;
    }

    /**
     * Resets to portrait A4, since a landscape page may come before it; the cursor starts at 842 -
     * 10 = 832.
     */
    public void newPage() {
        pageHeight = 842;
        pageWidth = 595; //A4
        PDFPage page = new PDFPage(pageHeight, pageWidth);
        currentPage = page;
        cursorY = pageHeight - topMargin;
        pages.add(page);
    }

    /**
     * Swaps the A4 dimensions; the cursor starts at 595 - 10 = 585.
     */
    public void newLandscapePage() {
        pageWidth = 842;
        pageHeight = 595;
        PDFPage page = new PDFPage(pageHeight, pageWidth);
        currentPage = page;
        cursorY = pageHeight - topMargin;
        pages.add(page);
    }

    /**
     * Keeps the orientation of the page being left: wider than tall means landscape.
     */
    private void continuePage() {
        if (pageWidth > pageHeight)
            newLandscapePage();
        else
            newPage();
    }

    /**
     * measureTextHeight uses the same formula as the height addParagraph returns, so the cursor
     * moves by exactly the measured amount. After a page break the text is placed even if it is
     * taller than the new page.
     */
    public void addLine(String text) {
        PDFColor fontColor = new PDFColor(PredefinedColor.Black);
        int h = currentPage.measureTextHeight(text, fontSize, fontType, getContentWidth());
        if (h > cursorY - bottomMargin) {
            continuePage();
        }
        int result = currentPage.addParagraph(text, leftMargin, cursorY, fontType, fontSize, getContentWidth(), fontColor);
        cursorY = cursorY - result;
    }

    public void addStyledLine(String text, FontStyle style) {
        PDFColor fontColor = new PDFColor(PredefinedColor.Black);
        // This local shadows the field, so the document's base font stays unchanged for later
        // lines.
        PredefinedFont fontType = resolveFont(style);
        int h = currentPage.measureTextHeight(text, fontSize, fontType, getContentWidth());
        if (h > cursorY - bottomMargin) {
            continuePage();
        }
        int result = currentPage.addParagraph(text, leftMargin, cursorY, fontType, fontSize, getContentWidth(), fontColor);
        cursorY = cursorY - result;
    }

    /**
     * hStyle sets the row style, which PDFPage.addTable uses for both header rows. valStyle sets
     * the alternate row style, which is used for the first data row and, when no selected row
     * style exists, for all of them. Both take the document's current font size.
     */
    public void addTable(PDFTable table, FontStyle hStyle, FontStyle valStyle) {
		try {
            // Customize fonts
			PDFTableRowStyle altRowStyle = table.getAltRowStyle();
			altRowStyle.setFont(resolveFont(valStyle));
            altRowStyle.setFontSize(fontSize);

			PDFTableRowStyle rowStyle = table.getRowStyle();
			rowStyle.setFont(resolveFont(hStyle));
            rowStyle.setFontSize(fontSize);

            // With width 0, PDFPage.addTable draws no rectangles or divider lines.
            table.setBorderWidth(0); // No border

			// Height comes from measureTableHeight, so the cursor moves by that estimate rather
			// than the drawn height.
			int h = currentPage.measureTableHeight(table);
			if (h > cursorY - bottomMargin) {
				continuePage();
			}
			currentPage.addTable(table, leftMargin, cursorY);
			cursorY = cursorY - h;
		} catch ( PDFBadColumnIndexException e) {
            // The failure is only logged, and the cursor is not moved because the exception skips
            // the update after currentPage.addTable.
            Logger.error(TAG + " addTable " + Utility.getStackTrace(e));
        }
	}

    /**
     * Like addStyledLine but with an explicit size and int color that apply only to this
     * paragraph; the document's fontSize is left alone.
     */
    public void addColoredLine(String text, int size, FontStyle style, int color) {
        PDFColor fontColor = new PDFColor(color);
        PredefinedFont fontType = resolveFont(style);
        int h = currentPage.measureTextHeight(text, size, fontType, getContentWidth());
        if (h > cursorY - bottomMargin) {
            continuePage();
        }
        int result = currentPage.addParagraph(text, leftMargin, cursorY, fontType, size, getContentWidth(), fontColor);
        cursorY = cursorY - result;
    }

    /**
     * Draws the source through a scale matrix pivoted at the target's centre, with the source
     * centred on that pivot, so scaling maps it onto the whole target. Example: 1110 × 500 to 555
     * × 250 gives scale 0.5, pivot (277.5, 125) and draw origin (-277.5, -125), which the matrix
     * maps to (0, 0).
     */
    public Bitmap scaleBitmap(Bitmap bm, int newWidth, int newHeight) {
        Bitmap scaledBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);

        float scaleX = newWidth / (float) bm.getWidth();
        float scaleY = newHeight / (float) bm.getHeight();
        float pivotX = newWidth / 2f;
        float pivotY = newHeight / 2f;

        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY, pivotX, pivotY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(matrix);
        canvas.drawBitmap(bm, pivotX - bm.getWidth() / 2, pivotY - bm.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

        return scaledBitmap;
    }

    /**
     * Deletes any existing file first. IOException and PDFWritingErrorException are rethrown as a
     * new PDFWritingErrorException, while PDFIncorrectParagraghException is only logged, and in
     * that case the caller sees no error.
     */
    public void writeToFile(File file) throws PDFWritingErrorException {
        if (file.exists())
            file.delete();
        FileOutputStream s = null;
        try {
            s = new FileOutputStream(file);
            writeTo(s);
            s.close();
        } catch (IOException e) {
            throw new PDFWritingErrorException("Cannot write content to file", e);
        } catch (PDFWritingErrorException e) {
            throw new PDFWritingErrorException("Cannot write PDF", e);
        } catch (PDFIncorrectParagraghException e) {
            Logger.error(TAG + " createPDF " + Utility.getStackTrace(e));
        }
    }

    /**
     * Each object's starting byte offset is added to the trailer just before the object is
     * written, in the order layout numbered the objects, so the n-th entry is the offset of object
     * n.
     */
    public void writeTo(OutputStream stream) throws PDFIncorrectParagraghException, PDFWritingErrorException {
        // Must run before anything is written, because every serialized object needs its number.
        layout();
        long written = 0;
        try {
            BufferedOutputStream str = new BufferedOutputStream(stream);
            // The header line is 9 bytes, so the catalog's recorded offset is 9.
            written += writeString(str, "%PDF-1.4" + "\n");
            trailer.addEntry(String.valueOf(written));
            written += writeString(str, header.serialize());
            trailer.addEntry(String.valueOf(written));
            written += writeString(str, info.serialize());
            trailer.addEntry(String.valueOf(written));
            written += writeString(str, outlines.serialize());
            for (Object obj : fonts) {
                PDFFont font = (PDFFont) obj;
                trailer.addEntry(String.valueOf(written));
                String res = font.render();
                written += writeString(str, res);
            }
            trailer.addEntry(String.valueOf(written));
            written += writeString(str, pageTree.render());
            for (Object o : pages) {
                PDFPage page = (PDFPage) o;
                trailer.addEntry(String.valueOf(written));
                written += writeString(str, page.serialize());
                for (Object o1 : page.getElements()) {
                    PDFElement element = (PDFElement) o1;
                    // An image writes two objects: its content object, then the XObject, whose
                    // header, binary stream, CR LF and endstream follow; the raw bytes count
                    // toward the offset like text.
                    if (o1.getClass().getName().contains("ImageElement")) {
                        trailer.addEntry(String.valueOf(written));
                        written += writeString(str, element.render());
                        trailer.addEntry(String.valueOf(written));
                        written += writeString(str, ((ImageElement) element).getXObjectHeader());
                        written += writeString(str,"stream\n");
                        written += writeBytes(str, ((ImageElement) element).getImageData());
                        written += writeString(str, String.valueOf('\r'));
                        written += writeString(str, String.valueOf('\n'));
                        written += writeString(str, "endstream\n");
                        written += writeString(str, "endobj\n");
                    } else {
                        trailer.addEntry(String.valueOf(written));
                        written += writeString(str, element.render());
                    }
                }
            }
            // The offset after the last object is where the trailer starts.
            trailer.setStartXref(written);
            written += writeString(str, trailer.render());
            str.flush();
            // Closing the buffered stream also closes the stream passed in.
            str.close();
        } catch (IOException e) {
            throw new PDFWritingErrorException("Error when writing PDF", e);
        } catch (PDFBufferErrorException e) {
            Logger.error(TAG + " createPDF " + Utility.getStackTrace(e));
            throw new PDFWritingErrorException("Error when writing PDF", e);
        }
    }

    /**
     * Adds the style's code (0 to 3) to the base font's code and looks the sum up with
     * PredefinedFont.fromCode.
     */
    public PredefinedFont resolveFont(FontStyle style) {
        return PredefinedFont.fromCode(fontType.getCode() + style.getCode());
    }

    /**
     * 595 - 20 - 20 = 555 points on portrait pages, 802 on landscape ones.
     */
    public int getContentWidth() {
        return pageWidth - leftMargin - rightMargin;
    }

    /**
     * Applies to later lines, styled lines and tables; lineHeight keeps the value measured at
     * construction.
     */
    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

}
