/*
 * Holds one page's elements in insertion order and turns the page into its PDF dictionary.
 * PDFDocument adds paragraphs and images directly, while a table is broken down here into text,
 * line and rectangle elements. The measuring methods let a caller check the remaining space first:
 * measureTextHeight equals addParagraph's returned height, and measureTableHeight is 5 points more
 * than addTable's. After PDFDocument.layout sets the object id, parent id and font resources,
 * serialize references each element by object number. PDFDocument.writeTo writes the elements
 * themselves separately.
 */
package com.cynolix.toos.pdfwriter;

import android.graphics.Bitmap;

import com.cynolix.toos.pdfwriter.adapter.TextAdapter;
import com.cynolix.toos.pdfwriter.exception.PDFBadColumnIndexException;
import com.cynolix.toos.pdfwriter.exception.PDFImageIOException;
import com.cynolix.toos.pdfwriter.model.IWritable;
import com.cynolix.toos.pdfwriter.model.ImageElement;
import com.cynolix.toos.pdfwriter.model.LineElement;
import com.cynolix.toos.pdfwriter.model.PDFColor;
import com.cynolix.toos.pdfwriter.model.PDFElement;
import com.cynolix.toos.pdfwriter.model.PDFFont;
import com.cynolix.toos.pdfwriter.model.PDFTable;
import com.cynolix.toos.pdfwriter.model.PDFTableColumn;
import com.cynolix.toos.pdfwriter.model.PDFTableRow;
import com.cynolix.toos.pdfwriter.model.PDFTableRowStyle;
import com.cynolix.toos.pdfwriter.model.ParagraphElement;
import com.cynolix.toos.pdfwriter.model.PredefinedColor;
import com.cynolix.toos.pdfwriter.model.PredefinedFont;
import com.cynolix.toos.pdfwriter.model.RectangleElement;
import com.cynolix.toos.pdfwriter.model.TextElement;
import com.cynolix.toos.pdfwriter.utility.Logger;
import com.cynolix.toos.pdfwriter.utility.Utility;

import java.util.ArrayList;
import java.util.Collection;

public class PDFPage implements IWritable {
    private static String TAG = "PDFPage";
    /**
     * Set by PDFDocument.layout before serialize; until then it is 0.
     */
    private int objectId;
    private int parentId;
    /**
     * Element order is the order of object numbers and of the /Contents array.
     */
    private ArrayList elements;
    /**
     * Page size in points, used for /MediaBox and /CropBox.
     */
    private int height;
    private int width;
    /**
     * Entries for the page's /Font dictionary, built by setFontResources.
     */
    private String fontResources;

    /**
     * Takes the height first, then the width.
     */
    public PDFPage(int h, int w) {
        height = h;
        width = w;
        elements = new ArrayList<PDFElement>();
    }

    /**
     * Uses size() when the wrapped lines form a Collection, otherwise counts them by iterating.
     */
    private int countItems(Iterable i) {
        if (i instanceof Collection) {
            return ((Collection<?>)i).size();
        }

        int counter = 0;
        for (Object ignored : i) {
            counter++;
        }
        return counter;
    }

    /**
     * Names fonts /F1, /F2 and so on by list position and maps each name to its font object. With
     * the twelve fonts layout numbers 4 to 15, the string runs from /F1 4 0 R to /F12 15 0 R.
     */
    void setFontResources(ArrayList resources) {
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < resources.size(); i++) {
            String name = "F" + String.valueOf(i + 1);
            buffer.append("   /" + name + " " + String.valueOf(((PDFFont) resources.get(i)).getObjNumber()) + " 0 R ");
        }
        fontResources = buffer.toString();
    }

    /**
     * If creating the image fails, the error is logged, nothing is added and 0 is returned.
     */
    public int addImage(Bitmap bitmapImage, int x, int y) {
        ImageElement img = null;
        try {
            img = new ImageElement(bitmapImage, x, y);
        } catch (PDFImageIOException e) {
            Logger.error(TAG + " addImage " + Utility.getStackTrace(e));
            return 0;
        }
        elements.add(img);
        // The returned height is the created element's own.
        return img.getHeight();
    }

    /**
     * Wraps the text to parWidth and stores it as one ParagraphElement whose top is 5 below y. It
     * returns the space used: fontSize + 4 per line, plus 10 for the gap. Example: three lines at
     * 16 points give 3 × 20 = 60, so 70 is returned.
     */
    public int addParagraph(String newText, int x, int y, PredefinedFont fontType, int fontSize, int parWidth, PDFColor fontColor) {
        //apply margin:
        y = y - 5;
        Logger.debug(TAG + " addParagraph newText = [" + newText + "], x = [" + x + "], y = [" + y + "], fontType = [" + fontType + "], fontSize = [" + fontSize + "], parWidth = [" + parWidth + "], fontColor = [" + fontColor + "]");
        final int STYLE = 3371; // paint flags used when measuring the text
        Iterable lines = TextAdapter.wrapText(newText, fontSize, fontType, parWidth, STYLE);
        int height = countItems(lines) * (fontSize + 4);
        ParagraphElement paragraph = new ParagraphElement(lines, fontSize, fontType, x, y, fontColor);
        elements.add(paragraph);
        return height + 10;
    }

    /**
     * Draws the optional secondary header, then the main header, then the data rows, going down
     * from y, and returns the total height drawn. Each header row is the row style's font size
     * plus twice the cell padding, so 16-point headers with padding 2 are 20 high. Data rows use
     * the alternate style's size the same way, and column widths come from the main header's
     * cells.
     */
    public int addTable(PDFTable table, int x, int y) throws PDFBadColumnIndexException {
        Logger.debug(TAG + " addTable x = [" + x + "], y = [" + y + "] hStyle = " + table.getRowStyle().getFont());

        PDFTableRow mheader = table.getHeader();//header principal

        int mainHeaderHeight = table.getRowStyle().getFontSize() + table.getCellPadding() * 2;//h + 2 * wp
        PDFTableRow sHeader = table.getSecondaryHeader();//header secondaire si il existe
        int secHeaderHeight;
        if (sHeader.getCellCount() > 0)
            secHeaderHeight = mainHeaderHeight;//recopie la hauteur
        else
            secHeaderHeight = 0;

        int rowHeight = table.getAltRowStyle().getFontSize() + table.getCellPadding() * 2;// h + 2 * wp
        // One border width before the first column and one with each column: with border 1 and
        // columns 100 and 50, this is 1 + (1 + 100) + (1 + 50) = 153.
        int tableWidth = table.getBorderWidth();//left border
        int columnCount =  table.getColumnCount();
        for (int i = 0; i < columnCount; i++) {
            PDFTableColumn cell = mheader.getCell(i);//nom/width/align
            tableWidth += table.getBorderWidth() + cell.getWidth();
        }
        //header borders
        if (table.getBorderWidth() > 0)
            addRectangle(x,y,x + tableWidth, y - secHeaderHeight, table.getBorderColor(), table.getRowStyle().getBackgroundColor(), table.getBorderWidth());
            //header sec
        int tx = x;//start add sheader
        int shs = sHeader.getCellCount();//sheader cell count
        for (int i = 0; i < shs; i++) {
            PDFTableColumn cell = sHeader.getCell(i);
            String text = cell.getText();
            Logger.debug(TAG + " addTable main header[" + i + "] <" + text + ">");
            // Blank header text becomes a single space; other text is cut by fitText to the cell
            // width less both paddings.
            if (text.trim().isEmpty()) text = " ";
            else text = TextAdapter.fitText(text, table.getRowStyle().getFontSize(), table.getRowStyle().getFont(), cell.getWidth() - table.getCellPadding() * 2);
            int px = x;
            // Header offsets are relative to the cell's left edge, and tx is added when the text
            // is placed. Right example: a cell 100 wide with padding 2 and text 30 wide gives 100
            // - 2 - 30 = 68.
            switch (cell.getAlignment()) {
                case Center:
                    px = (cell.getWidth() - TextAdapter.getTextWidth(text, table.getRowStyle().getFontSize(), table.getRowStyle().getFont())) / 2;
                    break;
                case Right:
                    px = cell.getWidth() - table.getCellPadding() - TextAdapter.getTextWidth(text, table.getRowStyle().getFontSize(), table.getRowStyle().getFont());
                    break;
                default:
                    px = table.getCellPadding();
                    break;
            }
            // The text baseline sits one padding above the row's lower edge.
            addText(text, px + tx, y - (secHeaderHeight - table.getCellPadding()), table.getRowStyle().getFont(), table.getRowStyle().getFontSize());
            tx += cell.getWidth();
            // Dividers follow every column except the last, so none doubles the outer border.
            if (i < (columnCount - 1) && table.getBorderWidth() != 0)//vertical lines
                addLine(tx, y, tx, y - secHeaderHeight, table.getBorderColor(), table.getBorderWidth());
        }

        y = y - secHeaderHeight;

        if (table.getBorderWidth() > 0)
            addRectangle(x, y, x + tableWidth, y - mainHeaderHeight, table.getBorderColor(), table.getRowStyle().getBackgroundColor(), table.getBorderWidth());
        //main header
        tx = x;
        int hs = mheader.getCellCount();//cell count
        for (int i = 0; i < hs; i++) {
            PDFTableColumn cell = mheader.getCell(i);
            String text = cell.getText();
            int w = cell.getWidth();
            Logger.debug(TAG + " addTable  header[" + i + "] <" + text + "> columnSize " + w);
            if (text.trim().isEmpty())
                text = " ";
            else
                text = TextAdapter.fitText(text, table.getRowStyle().getFontSize(), table.getRowStyle().getFont(), w - table.getCellPadding() * 2);
            int px = x;
            switch (cell.getAlignment()) {
                case Center:
                    px = (w - TextAdapter.getTextWidth(text, table.getRowStyle().getFontSize(), table.getRowStyle().getFont())) / 2;
                    break;
                case Right:
                    px = w - table.getCellPadding() - TextAdapter.getTextWidth(text, table.getRowStyle().getFontSize(), table.getRowStyle().getFont());
                    break;
                default:
                    px = table.getCellPadding();
                    break;
            }
            addText(text, px + tx, y - (mainHeaderHeight - table.getCellPadding()), table.getRowStyle().getFont(), table.getRowStyle().getFontSize());
            tx += w;
            if (i < (columnCount - 1) && table.getBorderWidth() != 0)//not last cell : vertical lines
                addLine(tx, y, tx, y - mainHeaderHeight, table.getBorderColor(), table.getBorderWidth());
        }
        y = y - mainHeaderHeight;
        // rows:
        boolean flipRow = false;
        // Rows alternate: even indexes use the alternate row style, and odd ones use the selected
        // row style when one is set, otherwise the alternate style again.
        for (int rowindex = 0; rowindex < table.getRowCount(); rowindex++) {
            PDFTableRowStyle style;
            if (!flipRow || table.getSelectedRowStyle() == null)
                style = table.getAltRowStyle();
            else
                style = table.getSelectedRowStyle();
            flipRow = !flipRow;// switch row style
            // borders
            if (table.getBorderWidth() > 0)
                addRectangle(x, y, x + tableWidth, y - rowHeight, table.getBorderColor(), style.getBackgroundColor(), table.getBorderWidth());
            tx = x;
            for (int colindex = 0; colindex < columnCount; colindex++) {
                PDFTableColumn column = table.getRow(rowindex).getCell(colindex);
                String text = column.getText();
                // Null cell text is drawn as empty; unlike header text, row text is always passed
                // through fitText.
                if (text == null) text = "";
                int w = mheader.getCell(colindex).getWidth();
                Logger.debug(TAG + " addTable  row[" + rowindex + "][" + colindex + "] <" + text + "> columnSize " + w);
                text = TextAdapter.fitText(text, style.getFontSize(), style.getFont(), w - table.getCellPadding() * 2);
                // Here px is absolute because tx is already included, unlike in the header loops.
                int px = tx;//default align left
                switch (column.getAlignment()) {
                    case Center:
                        px = tx + (w - TextAdapter.getTextWidth(text, style.getFontSize(), style.getFont())) / 2;
                        break;
                    case Right:
                        px = tx + w - table.getCellPadding() - TextAdapter.getTextWidth(text, style.getFontSize(), style.getFont());
                        break;
                    default:
                        px = tx + table.getCellPadding();
                        break;
                }
                addText(text, px, y - (rowHeight - table.getCellPadding()), style.getFont(), style.getFontSize());
                tx += w;//next cell
                if (colindex < (columnCount - 1) && table.getBorderWidth() > 0)// not last with vlines : vertical lines
                    addLine(tx, y, tx, y - rowHeight, table.getBorderColor(), table.getBorderWidth());
            }
            y = y - rowHeight;//next row
        }
        // This is what measureTableHeight computes, minus its extra 5.
        return secHeaderHeight + mainHeaderHeight + rowHeight * table.getRowCount();
    }

    /**
     * y is measured up from the page bottom, as in every add method here.
     */
    public void addText(String text, int x, int y, PredefinedFont fontType, int fontSize) {
        TextElement textElement = new TextElement(text, fontSize, fontType, x, y);
        elements.add(textElement);
    }

    public void addLine(int startX, int startY, int endX, int endY, PredefinedColor color, int lineWidth) {
        LineElement line = new LineElement(startX, startY, endX, endY, lineWidth, color);
        elements.add(line);
    }

    public void addRectangle(int top_left_x, int top_left_y, int bottom_right_x, int bottom_right_y, PredefinedColor borderColor, PredefinedColor areaColor, int lineWidth) {
        RectangleElement rect = new RectangleElement(top_left_x, top_left_y, bottom_right_x, bottom_right_y, borderColor, areaColor, lineWidth);
        elements.add(rect);
    }

    /**
     * Returns the list itself, so layout and writeTo see the elements in insertion order.
     */
    public ArrayList getElements() {
        return elements;
    }

    /* Works only for paragraphs */
    public int measureTextHeight(String newText, int fontSize, PredefinedFont fontType, int parWidth) {
        final int STYLE = 3371; // paint flags used when measuring the text
        Iterable pars = TextAdapter.wrapText(newText, fontSize, fontType, parWidth, STYLE);
        return countItems(pars) * (fontSize + 4) + 10;
    }

    /**
     * Adds 5 to the header height, so the result is 5 more than addTable returns. Example:
     * 16-point headers, 12-point rows, padding 2, three rows and a secondary header give 20 + 25 +
     * 3 × 16 = 93, against 88 drawn.
     */
    public int measureTableHeight(PDFTable table) {
        int mh = table.getRowStyle().getFontSize() + table.getCellPadding() * 2 + 5;
        int h = table.getAltRowStyle().getFontSize() + table.getCellPadding() * 2;
        // A secondary header with cells takes one more header height, as addTable draws it.
        int sh = table.getSecondaryHeader().getCellCount() > 0 ? mh - 5 : 0;
        return sh + mh + h * table.getRowCount();
    }

    /**
     * /Resources holds the font map and, when the page has images, an /XObject map naming each
     * image /I followed by its XObject number. /Contents lists every element's object number in
     * order and is left out on a page with no elements.
     */
    public String serialize() {
        StringBuilder buffer = new StringBuilder();
        StringBuilder tempBuffer = new StringBuilder();
        StringBuilder tempBufferPics = new StringBuilder();
        buffer.append(String.valueOf(objectId) + " 0 obj\n");
        buffer.append("<<\n");
        buffer.append("    /Type /Page\n");
        buffer.append("    /Parent " + String.valueOf(parentId) + " 0 R\n");
        buffer.append("    /Resources <</Font <<" + fontResources + ">>\n");
        for (Object obj : elements) {
            PDFElement elem = (PDFElement) obj;
            tempBuffer.append(String.valueOf(elem.getObjNumber()) + " 0 R ");
            if (obj.getClass().getName().contains("ImageElement")) {
                ImageElement imgElem = (ImageElement) elem;
                tempBufferPics.append("    /I" + String.valueOf(imgElem.getXObjectNumber()) + " " + String.valueOf(imgElem.getXObjectNumber()) + " 0 R ");
            }
        }
        if (tempBufferPics.length() > 0)
            buffer.append("    /XObject <<" + tempBufferPics.toString() + ">>\n");
        buffer.append(">>\n");
        buffer.append("    /MediaBox [0 0 " + width + " " + height + "]\r\n");
        buffer.append("    /CropBox [0 0 " + width + " " + height + "]\n");
        buffer.append("    /Rotate 0\n");
        buffer.append("    /ProcSet [/PDF /Text /ImageC]\n");
        if (tempBuffer.length() > 0)
            buffer.append("    /Contents [" + tempBuffer.toString() + "]\n");
        buffer.append(">>\n");
        buffer.append("endobj\n");
        return buffer.toString();
    }

    /**
     * Called by PDFDocument.layout, which also uses this number as the page's trailer position.
     */
    public void setObjectId(int objectId) {
        this.objectId = objectId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }
}
