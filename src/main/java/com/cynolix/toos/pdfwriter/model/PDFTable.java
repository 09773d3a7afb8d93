package com.cynolix.toos.pdfwriter.model;

import com.cynolix.toos.pdfwriter.exception.PDFIncorrectRowException;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Holds table rows plus headers and styles; iteration walks rows in insertion order.
 */
public class PDFTable implements Iterable {

	private ArrayList rows;

	private PDFTableHeader header;
	private PDFTableHeader secondaryHeader;
	
	private PDFTableRowStyle rowStyle;
	private PDFTableRowStyle altRowStyle;
	private PDFTableRowStyle selectedRowStyle;
	
	private PDFColor borderColor;
	private int borderWidth;
	private int cellPadding;
	
	private int columnCount;
	
	/**
	 * Create a table. The only mandatory parameter is the number of columns. 
	 * All the other parameters have default values.
	 * @param columnCount number of columns (it is not possible to change this value when the table has been created)
	 */
	public PDFTable(int columnCount) {
		// Headers start as empty headers, not null, so getters never return null unless replaced.
		rows = new ArrayList();
		
		this.columnCount = columnCount;
		this.header = new PDFTableHeader();
		this.secondaryHeader = new PDFTableHeader();
		
		// Default values
		rowStyle = new PDFTableRowStyle(PredefinedFont.Helvetica, 10, PredefinedColor.Black, PredefinedColor.White);
		// The alternate row style starts identical to the normal one, so alternation is invisible
		// until changed.
		altRowStyle = new PDFTableRowStyle(PredefinedFont.Helvetica, 10, PredefinedColor.Black, PredefinedColor.White);
		// By default, there is no selected row style, so null
		selectedRowStyle = null;
		
		borderWidth = 1;
		borderColor = new PDFColor(PredefinedColor.Black);
		// Defaults: 1-unit black border and 5-unit padding.
		cellPadding = 5;
		
	}

	public void setHeader(PDFTableHeader header) {
		this.header = header;
	}

	public void setSecondaryHeader(PDFTableHeader header) {
		secondaryHeader = header;
	}
	
	public void addRow(PDFTableRow row) throws PDFIncorrectRowException {
		// The check only rejects null, as the parameter type already forces PDFTableRow.
		if (row instanceof PDFTableRow)
			rows.add(row);
		else
			throw new PDFIncorrectRowException();
	}

	public PDFTableRowStyle getSelectedRowStyle() {
		return selectedRowStyle;
	}

	public PredefinedColor getBorderColor() {
		return borderColor.getColor();
	}

	public int getBorderWidth() {
		return borderWidth;
	}

	public int getCellPadding() {
		return cellPadding;
	}

	public int getColumnCount() {
		return columnCount;
	}

	public Iterator iterator() {
		return rows.iterator();
	}

	public PDFTableRowStyle getAltRowStyle() {
		return altRowStyle;
	}

	public PDFTableHeader getHeader() {
		return header;
	}

	public PDFTableHeader getSecondaryHeader() {
		return secondaryHeader;
	}

	public PDFTableRowStyle getRowStyle() {
		return rowStyle;
	}
	
	/**
	 * Throws IndexOutOfBoundsException for a position outside 0 to getRowCount() - 1.
	 */
	public PDFTableRow getRow(int pos) {
		return (PDFTableRow) rows.get(pos);
	}
	
	public int getRowCount() {
		return rows.size();
	}

	public void setBorderWidth(int borderWidth) {
		this.borderWidth = borderWidth;
	}
	
	
}
