/*
 * Builds a small document the way a report is built: plain, coloured and bold lines, a spacer and
 * a two-column table. It writes the document to memory and checks the bytes, including the header
 * and end markers and the bold font resource. It also checks the hex-encoded text operators. Last,
 * it checks the cross-reference table: every in-use offset must land on its own object, and /Size
 * must agree with the count.
 */
package com.cynolix.toos.pdfwriter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cynolix.toos.pdfwriter.adapter.TextAdapter;
import com.cynolix.toos.pdfwriter.model.PDFTable;
import com.cynolix.toos.pdfwriter.model.PDFTableColumn;
import com.cynolix.toos.pdfwriter.model.PDFTableHeader;
import com.cynolix.toos.pdfwriter.model.PDFTableRow;
import com.cynolix.toos.pdfwriter.model.PredefinedAlignment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PDFDocumentTest {

    /** Built the way PdfExporter builds its report: lines, styled lines, a table. */
    @Test
    public void writesAValidPdfWithItsText() throws Exception {
        PDFDocument doc = new PDFDocument("Route", "author@mail.example", false);
        doc.addColoredLine("Nautical Calculation", 22, FontStyle.BOLD, 0xFF1A237E);
        doc.addLine("Latitude = 45(N)");
        doc.addSpacer();
        doc.addStyledLine("Distance = 120.5 NM", FontStyle.BOLD);
        PDFTableHeader header = new PDFTableHeader();
        header.addColumn(new PDFTableColumn("Star", PredefinedAlignment.Left, 200));
        header.addColumn(new PDFTableColumn("Hc", PredefinedAlignment.Left, 200));
        // The table is made for the header's two columns; each row is created from the header and
        // filled by column index.
        PDFTable table = new PDFTable(2);
        table.setHeader(header);
        PDFTableRow row = new PDFTableRow(header);
        row.insertCell(0, new PDFTableColumn("Sirius", PredefinedAlignment.Left, 200));
        row.insertCell(1, new PDFTableColumn("35 12.4", PredefinedAlignment.Left, 200));
        table.addRow(row);
        doc.addTable(table, FontStyle.BOLD, FontStyle.NORMAL);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        doc.writeTo(out);
        // ISO-8859-1 maps every byte to one char, so string indexes equal byte offsets, which the
        // xref checks rely on.
        String pdf = new String(out.toByteArray(), StandardCharsets.ISO_8859_1);

        assertTrue(pdf.startsWith("%PDF-1.4"));
        assertTrue(pdf.endsWith("%%EOF"));
        assertTrue(pdf.contains("/BaseFont /Helvetica-Bold"));
        // Text streams are hex encoded; brackets are escaped inside the string operand.
        assertTrue(pdf.contains(TextAdapter.hexEncode("(Latitude = 45\\(N\\)) Tj")));
        // Both text checks build the expected bytes with the same hexEncode. They only match if
        // the writer escapes first and then encodes the whole Tj line.
        assertTrue(pdf.contains(TextAdapter.hexEncode("(Sirius) Tj")));

        // startxref points at "xref" and every in-use entry at its "n 0 obj".
        Matcher start = Pattern.compile("startxref\r\n(\\d+)").matcher(pdf);
        // The pattern includes \r\n after startxref, so a different line ending makes this find
        // fail.
        assertTrue(start.find());
        int xref = Integer.parseInt(start.group(1));
        assertTrue(pdf.startsWith("xref", xref));
        Matcher size = Pattern.compile("/Size (\\d+)").matcher(pdf);
        assertTrue(size.find());
        // Only the part after xref is scanned, so numbers earlier in the file cannot match. Free
        // entries end in f and are skipped.
        Matcher entry = Pattern.compile("(\\d{10}) 00000 n").matcher(pdf.substring(xref));
        // Entries are counted from object 1, since entry 0 of an xref table is the free head.
        int obj = 0;
        while (entry.find()) {
            obj++;
            assertTrue("object " + obj, pdf.startsWith(obj + " 0 obj", Integer.parseInt(entry.group(1))));
        }
        // /Size also counts object 0, so with in-use objects 1..n it must be n + 1.
        assertEquals(Integer.parseInt(size.group(1)) - 1, obj);
    }
}
