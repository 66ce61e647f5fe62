/*
 * Exports the stored income and expense records to a timestamped PDF while a loader dialog is
 * shown, then reports the outcome in a toast. The constructor shows the loader, doInBackground
 * runs the static createPDF, and onPostExecute dismisses the loader and picks the toast text from
 * whether a file name came back. createPDF reads the records through DBUtil in the order chosen by
 * CommonVars.query_type and writes a title, a subtitle, a rule and an eight-column table built
 * from the two cell-styling helpers. openPdf hands a produced file name to a PDF viewer.
 */
package com.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.common.CommonVars;
import com.database.DBUtil;
import com.database.SharedUtil;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.draw.LineSeparator;
import com.model.IncomeExpenses;
import com.talritro.AppController;
import com.talritro.ShowLoader;

import harmony.java.awt.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Generate_PDF_Thread extends AsyncTask<Object, Object, String> {

    public ShowLoader showLoader;
    public Context mContext;
    public SharedUtil sharedUtil;

    /**
     * The loader is shown here, at construction, rather than in onPreExecute, so it is visible
     * from creation until onPostExecute dismisses it.
     */
    public Generate_PDF_Thread(Context context) {
        mContext = context;
        showLoader = new ShowLoader(mContext);
        showLoader.showDialog();
        sharedUtil = new SharedUtil(mContext);
    }


    // iText library function for generating PDF
    public static String createPDF(Context context) {
        // createPDF is static so it can run without the task; it returns null when writing
        // failed.
        FileUtils.isDirectoryCreated(); //Create directory in SDCARD if does not exist
        DBUtil dbUtil = DBUtil.getInstance(context);
        Document document = new Document();
        File file;
        // Replaced by the timestamped name below; a failed write returns null.
        String file_name = "DEM.pdf";
        try {
            // Underscores replace the separators so the timestamp can be part of the file name.
            DateFormat df = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss"); //set Date format
            Date date = new Date();
            System.out.println(df.format(date));

            String path = CommonVars.ExternalPath;  //Path where file will generate
            File dir = new File(path);
            if (!dir.exists())  //Check if directory does exist or not then create it
                dir.mkdirs();
            System.out.println("PDFCreator PDF Path: " + path);
            // Each run gets a name with second precision, so earlier exports are kept. Two runs in
            // the same second produce the same name, and the second overwrites the first.
            file_name = "DEM_" + df.format(date) + ".pdf";
            file = new File(path, file_name); // Create instance of file with path and name
            PdfWriter.getInstance(document, new FileOutputStream(file));
            document.open();
            //Set heading font and size of PDF DOC
            Font font = new Font(Font.TIMES_ROMAN);
            font.setSize(30);

            Paragraph p1 = new Paragraph(); //Instantiate paragraph
            // The font is set before the text is added, so the title is rendered in 30pt Times
            // Roman.
            p1.setFont(font);
            p1.add("Daily Expenses Manager");
            p1.setSpacingAfter(5f);
            p1.setAlignment(Paragraph.ALIGN_CENTER);
            document.add(p1);

            Paragraph p2 = new Paragraph("All Transaction");
            Font paraFont = new Font(Font.UNDEFINED, Font.UNDEFINED, Font.NORMAL); // Set subheading font
            p2.setAlignment(Paragraph.ALIGN_CENTER);
            p2.setFont(paraFont);
            p2.setSpacingAfter(10f);

            document.add(p2);
            LineSeparator ls = new LineSeparator();
            ls.setLineColor(Color.black);
            ls.setLineWidth(0.5f);
            document.add(ls);

            // These are relative weights summing to 155 across the full page width. For example,
            // the serial column gets 10/155, about 6.5% of the width, and each 25 column about
            // 16%.
            float[] columnWidths = new float[]{10f, 20f, 15f, 20f, 25f, 25f, 20f, 20f};
            PdfPTable table = new PdfPTable(columnWidths);
            table.setWidthPercentage(100f);
            table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
            // The header cells must stay in the same order as the eight cells added for each
            // record below.
            table.addCell(getPdfCellGreyBackground("Sr. No"));
            table.addCell(getPdfCellGreyBackground("Date"));
            table.addCell(getPdfCellGreyBackground("Time"));
            table.addCell(getPdfCellGreyBackground("Category"));
            table.addCell(getPdfCellGreyBackground("Payment Mode"));
            table.addCell(getPdfCellGreyBackground("Description"));
            table.addCell(getPdfCellGreyBackground("Income"));
            table.addCell(getPdfCellGreyBackground("Expenses"));
            table.setSpacingBefore(10f);
            ArrayList<IncomeExpenses> incomeExpenseses = new ArrayList<IncomeExpenses>();
            // The sort query's results are used only for their ids and their order.
            incomeExpenseses = dbUtil.getIncomeExpensesSortQuery(CommonVars.query_type);
            for (int i = 0; i < incomeExpenseses.size(); i++) {
                // Each record is reloaded by id, which costs one extra database lookup per row.
                IncomeExpenses incomeExpenses = dbUtil.getIncomeExpensesById(incomeExpenseses.get(i).getId());
                // The serial number is 1-based, so the third record prints "3".
                table.addCell(getPdfCell(String.valueOf(i + 1)));
                table.addCell(getPdfCell(CalenderUtil.convertDate2(context, incomeExpenses.getDate())));
                table.addCell(getPdfCell(CalenderUtil.convertTimeFormat(context, incomeExpenses.getTime())));
                // A missing category or payment mode prints "NA" so the row keeps its eight cells.
                if (incomeExpenses.getCategory() != null) {
                    table.addCell(getPdfCell(incomeExpenses.getCategory().getName()));
                } else {
                    table.addCell(getPdfCell("NA"));
                }
                if (incomeExpenses.getPaymentMode() != null) {
                    table.addCell(getPdfCell(incomeExpenses.getPaymentMode().getName()));
                } else {
                    table.addCell(getPdfCell("NA"));
                }
                table.addCell(getPdfCell(incomeExpenses.getDescription()));

                // An expense_type of "1" puts the price in the Income column and "2" puts it in
                // the Expenses column. Any other value leaves both blank, but the row still gets
                // eight cells.
                if (incomeExpenses.getExpense_type().equals("1")) {
                    table.addCell(getPdfCell(incomeExpenses.getPrice()));
                } else {
                    // A plain string cell uses the table's default cell, which is centred but not
                    // given the 7pt font or padding of getPdfCell.
                    table.addCell("");
                }
                if (incomeExpenses.getExpense_type().equals("2")) {
                    table.addCell(getPdfCell(incomeExpenses.getPrice()));
                } else {
                    table.addCell("");
                }
            }
            document.add(table);
            System.out.println("PDFCreator PDF Create Successfully");
        } catch (DocumentException de) { //Exception of iText library
            AppController.getInstance().trackException(de);
            System.out.println("PDFCreatorDocumentException:" + de);
            file_name = null;
        } catch (IOException e) {
            AppController.getInstance().trackException(e);
            System.out.println("PDFCreatorioException:" + e);
            file_name = null;
        } finally {
            // The document is closed on both success and failure.
            document.close();
        }
        return file_name;
    }

    /**
     * Styles a body cell: 7pt default font, white background, centred in both directions, with 5pt
     * top and bottom padding.
     */
    public static PdfPCell getPdfCell(String text) {
        Font font = new Font();
        font.setSize(7);
        PdfPCell cell = new PdfPCell(new Phrase(text, font));
        cell.setBackgroundColor(Color.WHITE);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell.setPaddingTop(5f);
        cell.setPaddingBottom(5f);
        return cell;
    }

    /**
     * Same layout as getPdfCell but bold on light grey, used for the header row.
     */
    public static PdfPCell getPdfCellGreyBackground(String text) {
        Font font = new Font();
        font.setSize(7);
        font.setStyle(Font.BOLD);
        PdfPCell cell = new PdfPCell(new Phrase(text, font));
        cell.setBackgroundColor(Color.LIGHT_GRAY);
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        cell.setPaddingTop(5f);
        cell.setPaddingBottom(5f);
        return cell;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();


    }

    /**
     * Expects a name returned by createPDF, resolved against CommonVars.ExternalPath.
     */
    public void openPdf(String file_name) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(new File(CommonVars.ExternalPath, file_name));
        intent.setDataAndType(uri, "application/pdf");
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            AppController.getInstance().trackException(e);
        }
    }

    @Override
    public String doInBackground(Object... params) {

        return createPDF(mContext);
    }

    @Override
    public void onPostExecute(String result) {
        super.onPostExecute(result);
        showLoader.dismissDialog();
        ShowToast.showToast(result == null ? "PDF save failed" : "PDF saved in DEM folder on your data storage", mContext);
    }

}
