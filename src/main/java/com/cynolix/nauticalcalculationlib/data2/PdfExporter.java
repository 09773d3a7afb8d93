/*
 * Builds a PDF report from an on-screen view tree. takePdf creates the PDFDocument and writes two
 * title lines. analyzeView then walks the views depth first, writing fields, results and tables
 * straight into the document, while it sets aside celestial-body cells, graph views and the world
 * map in fields. After the walk, takePdf appends those as a landscape table and as bitmap pages,
 * then writes the file. Every private helper writes to pdfDocument, so those helpers only work
 * once takePdf has created it.
 */
package com.cynolix.nauticalcalculationlib.data2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynolix.nauticalcalculationlib.ColorRes;
import com.cynolix.nauticalcalculationlib.StringRes;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomEditableView;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomSelectorView;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomSpinner;
import com.cynolix.nauticalcalculationlib.customcomponent.CustomTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.ExpandibleReferenceTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.ItemTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.ListContainer;
import com.cynolix.nauticalcalculationlib.customcomponent.RadioGroupComposed;
import com.cynolix.nauticalcalculationlib.customcomponent.SelectableTextView;
import com.cynolix.nauticalcalculationlib.customcomponent.View.CelestialBodyView;
import com.cynolix.nauticalcalculationlib.customcomponent.View.ShipFieldsView;
import com.cynolix.nauticalcalculationlib.customcomponent.View.WorldMapView;
import com.cynolix.nauticalcalculationlib.customcomponent.View.graph.AxisGraphView;
import com.cynolix.nauticalcalculationlib.customcomponent.View.graph.PolarGraphView;
import com.cynolix.nauticalcalculationlib.customcomponent.editview.ShipFieldsEditView;
import com.cynolix.nauticalcalculationlib.enums.FragmentType;
import com.cynolix.toos.pdfwriter.FontStyle;
import com.cynolix.toos.pdfwriter.PDFDocument;
import com.cynolix.toos.pdfwriter.exception.PDFBadColumnIndexException;
import com.cynolix.toos.pdfwriter.exception.PDFIncorrectColumnException;
import com.cynolix.toos.pdfwriter.exception.PDFIncorrectRowException;
import com.cynolix.toos.pdfwriter.exception.PDFWritingErrorException;
import com.cynolix.toos.pdfwriter.model.PDFTable;
import com.cynolix.toos.pdfwriter.model.PDFTableColumn;
import com.cynolix.toos.pdfwriter.model.PDFTableHeader;
import com.cynolix.toos.pdfwriter.model.PDFTableRow;
import com.cynolix.toos.pdfwriter.model.PredefinedAlignment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class PdfExporter {

    private static String logTag = "PdfExporter";
    private PDFDocument pdfDocument;
    /**
     * Axis and polar graph views found during the walk, turned into bitmaps only after it ends.
     * takePdf does not clear this list, nor headers, values or worldMapView.
     */
    private List graphViews = new ArrayList<AxisGraphView>();
    private WorldMapView worldMapView = null;
    private Context context = null;
    /**
     * Filled from CelestialBodyView instances: headers comes from the first one, and values holds
     * the cells of all of them in order, later cut into rows of headers.size() cells.
     */
    private List headers = null;
    private List values = null;
    /**
     * Resolved once in the constructor and used for the title lines and every subheading.
     */
    private int primaryColor = 0;

    public PdfExporter(Context context1) {
        this.context = context1;
        primaryColor = androidx.core.content.ContextCompat.getColor(this.context, ColorRes.colorPrimary);
    }

    /**
     * Starts a fresh portrait or landscape page for each bitmap, so a picture never shares a page
     * with earlier text, then puts the title above it.
     */
    private void addBitmap(Bitmap bitmap, String title, boolean isRotate) {
        AppLog.verbose(logTag + " addBitmap ");

        if (isRotate) {
            pdfDocument.newLandscapePage();
        } else {
            pdfDocument.newPage();
        }

        addSubheading(title);

        pdfDocument.addBitmap(bitmap);

    }

    private void addInputValue(String value) {
        AppLog.verbose(logTag + " addInput value = [" + value + "]");

        pdfDocument.addLine(value);


    }

    private void addTitledInput(String title, String value) {
        AppLog.verbose(logTag + " addInput title = [" + title + "], value = [" + value + "]");

        pdfDocument.addLine(title + " = " + value);
    }


    /**
     * A null error gives "title = value". Otherwise the error follows in brackets after two
     * spaces, e.g. "Draft = 5  [required]".
     */
    private void addFieldWithError(String title, String value, String error) {
        AppLog.verbose(logTag + " addInput title = [" + title + "], value = [" + value + "], error = [" + error + "]");

        if (error == null)
            pdfDocument.addLine(title + " = " + value);
        else
            pdfDocument.addLine(title + " = " + value + "  [" + error + "]");
    }

    /**
     * Results are written in bold, which sets them apart from plain inputs.
     */
    private void addResult(String title, String value) {
        AppLog.verbose(logTag + " addResult title = [" + title + "], value = [" + value + "]");
        pdfDocument.addStyledLine(title + " = " + value, FontStyle.BOLD);

    }

    /**
     * The title is printed in square brackets after a spacer, e.g. "Sun" becomes "[Sun]".
     */
    private void addTitleChunk(String title) {
        pdfDocument.addSpacer();

        AppLog.verbose(logTag + " addTitleChunck title = [" + title + "]");
        addInputValue("[" + title + "]");

    }

    /**
     * Lays out a flat values list as table rows of header.size() cells. With sizes, each column
     * width is the content width times its fraction. Without sizes, all columns share the width
     * equally: a content width of 500 with 4 headers gives 125 each, while a size of 0.2 gives
     * 100. Writes nothing when header or values is null.
     */
    private void addTable(Map mainHeader, List header, List values, List<Double> sizes, boolean isNewPage, boolean isRotate) throws PDFBadColumnIndexException, PDFIncorrectColumnException, PDFIncorrectRowException {
        if (header == null) return;
        if (values == null) return;
        int colCount = header.size();
        if (isNewPage) {
            if (isRotate)
                pdfDocument.newLandscapePage();
            else
                pdfDocument.newPage();
            // More than six columns switch to 10 pt. The font size only changes when a new page is
            // started.
            if (header.size() > 6)
                pdfDocument.setFontSize(10);
            else
                pdfDocument.setFontSize(12);
        } else {
            // On the current page, two spacers separate the table from the text above it.
            pdfDocument.addSpacer();
            pdfDocument.addSpacer();

        }
        int width = pdfDocument.getContentWidth();

        PDFTableColumn pdfTableColumn;
        PDFTableRow pdfTableRow = null;
        PDFTable pdfTable = new PDFTable(colCount);

        if (mainHeader != null) {
            PDFTableHeader mainHead = new PDFTableHeader();
            // Secondary header widths are fractions of the content width. Columns appear in the
            // map's key iteration order.
            Set<String> keys = mainHeader.keySet();                  // All keys

            for (String colName : keys) {
                int w = (int) (width * ((Double) mainHeader.get(colName)).doubleValue());
                AppLog.verbose(logTag + " addTable MAINHEAD <" + colName + "> + w = " + w);
                pdfTableColumn = new PDFTableColumn(colName, PredefinedAlignment.Center, w);
                mainHead.addColumn(pdfTableColumn);
            }
            pdfTable.setSecondaryHeader(mainHead);
        }


        PDFTableHeader line = new PDFTableHeader();
        int columnCount = 0;
        // Equal share used when sizes is null. The same value carries into the cell loop below in
        // that case.
        int w = width / colCount;
        for (String colName : (List<String>) header) {

            // sizes must hold one fraction per header column, indexed in header order.
            if (sizes != null) {
                w = (int) (width * sizes.get(columnCount).doubleValue());
                columnCount++;
            }

            pdfTableColumn = new PDFTableColumn(colName, PredefinedAlignment.Left, w);
            line.addColumn(pdfTableColumn);


        }

        pdfTable.setHeader(line);

        // i counts cells in the current row. A row is created at its first cell and added once it
        // holds colCount cells, so a trailing group shorter than colCount is never added. For
        // example, 3 columns and 7 values give 2 rows, and the seventh value is not written.
        int i = 0;
        for (String value : (List<String>) values) {
            if (i == 0)
                pdfTableRow = new PDFTableRow(line);

            if (sizes != null) {
                w = (int) (width * sizes.get(i).doubleValue());
            }
            pdfTableRow.insertCell(i, new PDFTableColumn(value, PredefinedAlignment.Left, w));

            i++;
            if (i >= colCount) {
                pdfTable.addRow(pdfTableRow);

                i = 0;
            }
        }
        pdfDocument.addTable(pdfTable, FontStyle.BOLD, FontStyle.BOLD);


    }

    /**
     * Subheadings are 18 pt in the primary colour, after a spacer.
     */
    private void addSubheading(String value) {
        pdfDocument.addSpacer();
        pdfDocument.addColoredLine(value, 18, FontStyle.NORMAL, primaryColor);
    }

    private void addBoldValue(String value) {
        AppLog.verbose(logTag + " addValue title = [" + value + "]");
        pdfDocument.addStyledLine(value, FontStyle.BOLD);

    }

    /**
     * Writes one view, or for plain containers each descendant in child order. isInLayout becomes
     * true at the first RelativeLayout on the path and stays true below it. It decides whether a
     * plain TextView gets a spacer before it. A view that is not VISIBLE is skipped together with
     * all its children.
     */
    private void analyzeView(View view, Boolean isInLayout) throws PDFBadColumnIndexException, PDFIncorrectColumnException, PDFIncorrectRowException {
        if (view == null) return;
        AppLog.debug(logTag + " analyzeView  " + view.getClass().getSimpleName());

        if (view.getVisibility() != View.VISIBLE)
            return;


        // Branches are tested in order and the first match wins. CheckBox and Button come before
        // TextView because both are TextView subclasses in Android, so a Button lands in its empty
        // branch and is left out.
        if (view instanceof CustomEditableView) {
            CustomEditableView temp = ((CustomEditableView) view);
            addFieldWithError(temp.getTitle(), temp.getValue(), temp.getError());

        } else if (view instanceof CustomTextView) {
            CustomTextView temp = ((CustomTextView) view);
            addResult(temp.getTitle(), temp.getValue());

        } else if (view instanceof CelestialBodyView) {
            CelestialBodyView temp = ((CelestialBodyView) view);
            // The first CelestialBodyView supplies headers. Later ones only append their values,
            // which are then read against those headers.
            if (headers == null) {
                values = new ArrayList<String>();
                headers = new ArrayList<String>();
                headers = temp.getHeader();
            }
            for (String val : (List<String>) temp.getValues())
                values.add(val);

        } else if (view instanceof ListContainer) {
            ListContainer temp = ((ListContainer) view);

            // getInNewPage decides whether the table opens a new page, and isScrollable makes that
            // page landscape.
            addTable(temp.getMainHeader(), temp.getHeader(), temp.getValues(), temp.getColumnWidth(), temp.getInNewPage(), temp.isScrollable());

        } else if (view instanceof ItemTextView) {
            ItemTextView temp = ((ItemTextView) view);
            addResult(temp.getTitle(), temp.getValue());

        } else if (view instanceof ExpandibleReferenceTextView) {
            ExpandibleReferenceTextView temp = ((ExpandibleReferenceTextView) view);
            // The deviation-table reference always starts on a new page.
            if (temp.getFieldTitleId() == StringRes.official_deviation_table) {
                pdfDocument.newPage();
            }
            addSubheading(temp.getText());

        } else if (view instanceof ShipFieldsEditView) {
            ShipFieldsEditView temp = ((ShipFieldsEditView) view);
            addSubheading(temp.getTitle());

            // Writes the three fields in for, mid, aft order, each with its error if any.
            CustomEditableView vf = temp.getForField();
            addFieldWithError(vf.getTitle(), vf.getValue(), vf.getError());


            vf = temp.getMidField();
            addFieldWithError(vf.getTitle(), vf.getValue(), vf.getError());


            vf = temp.getAftField();
            addFieldWithError(vf.getTitle(), vf.getValue(), vf.getError());


        } else if (view instanceof ShipFieldsView) {
            ShipFieldsView temp = ((ShipFieldsView) view);
            addSubheading(temp.getTitle());

            CustomTextView vf = temp.getForField();
            addTitledInput(vf.getTitle(), vf.getValue());


            vf = temp.getMidField();
            addTitledInput(vf.getTitle(), vf.getValue());


            vf = temp.getAftField();
            addTitledInput(vf.getTitle(), vf.getValue());


        } else if (view instanceof CustomSelectorView) {
            // The selector's current value becomes a bracketed chunk title.
            addTitleChunk(((CustomSelectorView) view).getValue());

        } else if (view instanceof CustomSpinner) {
            CustomSpinner temp = ((CustomSpinner) view);
            addTitledInput(temp.getTitle(), temp.getValue());

        } else if (view instanceof SelectableTextView) {
            SelectableTextView temp = ((SelectableTextView) view);
            // A value of exactly "-" is left out of the report.
            if (!temp.getValue().equals("-"))
                addResult(temp.getTitle(), temp.getValue());

        } else if ((view instanceof AxisGraphView)) {
            // Graphs and the map are only collected here. Their bitmaps are added after the walk,
            // each on its own page at the end.
            graphViews.add(view);

        } else if ((view instanceof PolarGraphView)) {
            graphViews.add(view);
        } else if ((view instanceof WorldMapView)) {
            worldMapView = ((WorldMapView) view);
        } else if ((view instanceof RadioGroupComposed)) {
            RadioGroupComposed temp = (RadioGroupComposed) view;
            addTitledInput(temp.getTitle(), temp.getSelected());
        } else if ((view instanceof CheckBox)) {
            CheckBox temp = (CheckBox) view;
            // Only ticked boxes appear, as their text followed by the localized "selected" string.
            if (temp.isChecked())
                addInputValue(temp.getText().toString() + " " + context.getString(StringRes.selected));
        } else if ((view instanceof Button)) {


        } else if (view instanceof TextView) {
            // Inside a RelativeLayout, texts follow each other directly. Outside one, each text
            // gets a spacer first.
            if (isInLayout)
                addBoldValue(((TextView) view).getText().toString());
            else {
                pdfDocument.addSpacer();
                addBoldValue(((TextView) view).getText().toString());

            }


        } else {

            // Once inside a RelativeLayout, the whole subtree keeps isInLayout true.
            if (!isInLayout)
                isInLayout = view instanceof RelativeLayout;

            // Each RelativeLayout opens with a spacer, so grouped rows are separated.
            if (view instanceof RelativeLayout) {
                AppLog.verbose(logTag + " analyzeView NEWLINE ");
                pdfDocument.addSpacer();


            }
            // Unknown views that are not ViewGroups produce no output.
            if ((view instanceof ViewGroup)) {
                ViewGroup vg = (ViewGroup) view;
                for (int i = 0; i < vg.getChildCount(); i++) {

                    analyzeView(vg.getChildAt(i), isInLayout);
                }
            }
        }

    }

    /**
     * Renders the view at its current laid-out size. The view must have nonzero width and height,
     * because Bitmap.createBitmap rejects zero dimensions.
     */
    private Bitmap getBitmapFromView(View view) {
        int height = view.getHeight();
        int width = view.getWidth();
        AppLog.verbose(logTag + " getBitmapFromView height = [" + height + "], width = [" + width + "]");

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable bgDrawable = view.getBackground();
        AppLog.verbose(logTag + " getBitmapFromView bgDrawable = [" + bgDrawable + "]");

        // A new ARGB_8888 bitmap is fully transparent, so the background, or white if there is
        // none, is painted before the view.
        if (bgDrawable != null) bgDrawable.draw(canvas);
        else canvas.drawColor(Color.WHITE);
        view.draw(canvas);

        return bitmap;
    }

    /**
     * Captures through the drawing cache, turning it on only for this call and then restoring the
     * previous setting. The cache bitmap is copied first because it belongs to the view and can be
     * released when the cache is switched off.
     */
    public Bitmap getBitmapFromMapView(WorldMapView view) {
        Bitmap bitmap = null;
        boolean isChache = view.isDrawingCacheEnabled();
        AppLog.verbose(logTag + " getBitmapFromMapView isDrawingCacheEnabled = " + isChache);
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        bitmap = view.getDrawingCache().copy(Bitmap.Config.ARGB_8888, false);
        view.setDrawingCacheEnabled(isChache);
        return bitmap;
    }

    /**
     * Builds the whole report and writes it as nc.<fragment type>.<yyyyMMdd_HHmmss>.pdf in the
     * export directory. Returns the file, or null when a PDF library exception occurs. The context
     * argument is used only to find that directory; strings and the colour come from the
     * constructor's context.
     */
    public File takePdf(ViewGroup viewItem, String title, String titleExtension, FragmentType fType, boolean isRotate, Context context) {
        AppLog.info(logTag + " takePdf ");
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ITALY).format(new Date());
        String fileName = "nc." + fType.name() + "." + timeStamp + ".pdf";
        File file = new File(Utility2.getExportDir(context), fileName);

        pdfDocument = new PDFDocument(title, "author@mail.example", isRotate);
        pdfDocument.addColoredLine(this.context.getString(StringRes.app_name) + titleExtension, 22, FontStyle.BOLD, primaryColor);

        pdfDocument.addColoredLine(title, 18, FontStyle.BOLD_ITALIC, primaryColor);

        try {


            analyzeView(viewItem, false);

            // All celestial cells go into one table on a new landscape page, with equal column
            // widths.
            if (headers != null) {
                addTable(null, headers, values, null, true, true);
            }

            for (View graphView : (List<View>) graphViews) {
                AxisGraphView graph = null;

                // Axis graphs are switched to PDF colours and redrawn before capture, then
                // switched back so the screen keeps its colours. Polar graphs are captured as they
                // are.
                if (graphView instanceof AxisGraphView) {
                    graph = ((AxisGraphView) graphView);

                    graph.setPdfColor(true);
                    graph.redraw();
                }

                addBitmap(getBitmapFromView(graphView), this.context.getString(StringRes.graphic), false);

                if (graph != null) {
                    graph.setPdfColor(false);
                    graph.redraw();
                }
            }


            if (worldMapView != null) {


                Bitmap bitmap = getBitmapFromMapView(worldMapView);
                if (bitmap == null) {
                    AppLog.error(logTag + " takePdf bitmap worldMapView null ");
                } else {


                    int width = worldMapView.getWidth();
                    int height = worldMapView.getHeight();
                    // The map page turns landscape when the width exceeds 1.2 times the height:
                    // 1300×1000 gives 1300 > 1200, so landscape, while 1100×1000 stays portrait.
                    boolean isRotate2 = width > height * 1.2;
                    AppLog.verbose(logTag + " takePdf worldMapView height = [" + height + "], width = [" + width + "] isRotate " + isRotate2);
                    addBitmap(bitmap, this.context.getString(StringRes.map), isRotate2);
                }
            }


            pdfDocument.writeToFile(file);
        } catch (PDFWritingErrorException | PDFIncorrectColumnException | PDFIncorrectRowException | PDFBadColumnIndexException e) {
            AppLog.error(logTag + " takePdf " + Utility2.stackTraceToString(e));
            return null;
        }
        AppLog.verbose(logTag + " takePdf file " + fileName);

        return file;
    }
}
