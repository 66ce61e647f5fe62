/*
 * Exports transactions to a PDF report on a background thread, then offers to email the saved
 * file. The constructor shows a loader at once. `doInBackground` calls `createPDF`, which picks
 * rows according to `CommonVars.query_type`, writes a timestamped file under
 * `CommonVars.ExternalPath`, and returns its bare file name, or null on a document or I/O error.
 * `onPostExecute` dismisses the loader, then either shows a failure toast or a confirmation
 * dialog. The PDF holds a title block, a per-month detail table, an optional per-category table,
 * and a month summary table ending with a grand-total row.
 */
package com.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;

import androidx.appcompat.app.AlertDialog;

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
import com.model.Category;
import com.model.IncomeExpenses;
import com.model.Transaction;
import com.talritro.AppController;
import com.talritro.ShowLoader;

import harmony.java.awt.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class Generate_PDF_Thread1 extends AsyncTask<Object, Object, String> {

    public Context mContext;
    public ShowLoader showLoader;
    public SharedUtil sharedUtil;

    /**
     * The loader is shown here, not in `onPreExecute`, so it is visible from construction until
     * `onPostExecute` dismisses it.
     */
    public Generate_PDF_Thread1(Context context) {
        mContext = context;
        showLoader = new ShowLoader(context);
        showLoader.showDialog();
        sharedUtil = new SharedUtil(context);
    }

    /**
     * Static so it can run without a task instance. It returns only the file name, not the full
     * path. `DocumentException` and `IOException` turn the result into null, but other runtime
     * exceptions, such as a `NumberFormatException` from an unparsable price, are not caught here.
     */
    public static String createPDF(Context context) {
        FileUtils.isDirectoryCreated();

        DBUtil db = DBUtil.getInstance(context);
        ArrayList<Transaction> list = new ArrayList<>();
        // These are separate ifs, but their `query_type` values do not overlap, so at most one
        // query runs. Any other type, or type 7 with a null `sort_query`, leaves the list empty
        // and the detail table holds only its header row.
        if (CommonVars.query_type == 0 || CommonVars.query_type == 1) {
            list = db.getTransactions(false);
        }
        if (CommonVars.query_type == 3 || CommonVars.query_type == 4 || CommonVars.query_type == 6
                || (CommonVars.query_type == 7 && CommonVars.sort_query != null)) {
            list = db.getSortTransactions(true, CommonVars.sort_query);
        }
        if (CommonVars.query_type == 5) {
            list = db.getLastSevenDays(true);
        }
        if (CommonVars.query_type == 8) {
            list = db.getFilterTransactions(context, true);
        }
        // Replaced by the timestamped name below; a failed write returns null.
        String fileName = "DEM.pdf";
        Document document = new Document();
        try {

            // The name has one-second resolution, so two exports in the same second get the same
            // name and `FileOutputStream` overwrites the earlier file.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.ENGLISH);
            Date date = new Date();
            System.out.println(sdf.format(date));

            String pdfPath = CommonVars.ExternalPath;
            File pdfPathFile = new File(pdfPath);
            // The `mkdirs` result is not checked; if the folder still cannot be made, the
            // `FileOutputStream` below throws `FileNotFoundException`, an `IOException`, and the
            // method returns null.
            if (!pdfPathFile.exists())//If it's not created, generate a folder
                pdfPathFile.mkdirs();
            System.out.println("PDFCreator PDF Path: " + pdfPath);
            fileName = "DEM_" + sdf.format(date) + ".pdf";
            //PdfWriter is responsible for generating pdf by using getInstance() method.
            File file = new File(pdfPath, fileName);
            // The writer must be attached before `document.open()`, otherwise nothing the document
            // receives is written to the file.
            PdfWriter.getInstance(document, new FileOutputStream(file));
            document.open();

            Font mOrderDetailsTitleFont = new Font();
            mOrderDetailsTitleFont.setSize(30);
            Paragraph mOrderDetailsTitleChunk = new Paragraph();
            mOrderDetailsTitleChunk.setFont(mOrderDetailsTitleFont);
            mOrderDetailsTitleChunk.add("Daily Expenses Manager");
            mOrderDetailsTitleChunk.setSpacingAfter(5.0f);
            mOrderDetailsTitleChunk.setAlignment(Element.ALIGN_CENTER);
            document.add(mOrderDetailsTitleChunk);

            Paragraph mOrderDetailsTitleChunk2 = new Paragraph("All Transaction");
            Font mOrderDetailsTitleFont1 = new Font(Font.COURIER);
            mOrderDetailsTitleChunk2.setAlignment(Element.ALIGN_CENTER);
            mOrderDetailsTitleChunk2.setFont(mOrderDetailsTitleFont1);
            mOrderDetailsTitleChunk2.setSpacingAfter(10f);
            document.add(mOrderDetailsTitleChunk2);

            LineSeparator ls = new LineSeparator();
            ls.setLineColor(Color.BLACK); //color of the line
            ls.setLineWidth(0.5f); //thickness of the line
            document.add(ls);

            // The eight relative widths total 155, so for example the Description column takes
            // 25/155 of the page width. Every row must supply exactly eight cells, which is why
            // the income and expense branches below add an empty cell when they do not apply.
            PdfPTable table = new PdfPTable(new float[]{10, 20, 15, 20, 25, 25, 20, 20});
            table.setWidthPercentage(100f);
            table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
            table.addCell(getPdfCellGreyBackground("Sr. No"));
            table.addCell(getPdfCellGreyBackground("Date"));
            table.addCell(getPdfCellGreyBackground("Time"));
            table.addCell(getPdfCellGreyBackground("Category"));
            table.addCell(getPdfCellGreyBackground("Payment Mode"));
            table.addCell(getPdfCellGreyBackground("Description"));
            table.addCell(getPdfCellGreyBackground("Income"));
            table.addCell(getPdfCellGreyBackground("Expenses"));
            table.setSpacingBefore(10);

            ArrayList<Integer> entryIdList = new ArrayList<>();
            ArrayList<Integer> categoryIdList = new ArrayList<>();
            double total_price_income = 0;
            double total_price_expense = 0;
            // Each `Transaction` is one month group: a bold header cell spanning all eight
            // columns, then its entries numbered from 1 again for each month.
            for (int i = 0; i < list.size(); i++) {

                Font bf = new Font();
                bf.setSize(7);
                bf.setStyle(Font.BOLD);
                PdfPCell phraseCell1 = new PdfPCell(new Phrase(list.get(i).getMonth_year(), bf));
                phraseCell1.setHorizontalAlignment(Element.ALIGN_CENTER);
                phraseCell1.setVerticalAlignment(Element.ALIGN_MIDDLE);
                phraseCell1.setColspan(8);
                phraseCell1.setPaddingTop(5.0f);
                phraseCell1.setPaddingBottom(5.0f);
                table.addCell(phraseCell1);

                double totalIncome = 0.0;
                double totalExpense = 0.0;
                for (int j = 0; j < list.get(i).getIncomeExpenses().size(); j++) {
                    // Each entry is read again from the database by id, so the row shows the
                    // stored record rather than the object embedded in the month group.
                    IncomeExpenses incomeExpenses = db.getIncomeExpensesById(list.get(i).getIncomeExpenses().get(j).getId());
                    // entryIdList and categoryIdList are filled here but are not read anywhere
                    // later in this method.
                    entryIdList.add(incomeExpenses.getId());
                    table.addCell(getPdfCell((j + 1) + ""));
                    table.addCell(getPdfCell(CalenderUtil.convertDate2(context, incomeExpenses.getDate())));
                    table.addCell(getPdfCell(CalenderUtil.convertTimeFormat(context, incomeExpenses.getTime())));
                    if (incomeExpenses.getCategory() != null) {
                        categoryIdList.add(incomeExpenses.getCategory().getId());
                        table.addCell(getPdfCell(incomeExpenses.getCategory().getName()));
                    } else
                        table.addCell(getPdfCell("NA"));
                    if (incomeExpenses.getPaymentMode() != null)
                        table.addCell(getPdfCell(incomeExpenses.getPaymentMode().getName()));
                    else
                        table.addCell(getPdfCell("NA"));
                    table.addCell(getPdfCell(incomeExpenses.getDescription()));

                    // An `expense_type` of "1" fills the Income column and "2" fills Expenses; any
                    // other value leaves both blank and adds to neither total.
                    if (incomeExpenses.getExpense_type().equals("1")) {
                        // The price string is parsed twice, once for the grand total and once for
                        // this month's total.
                        total_price_income = total_price_income + Double.parseDouble(incomeExpenses.getPrice());
                        totalIncome = totalIncome + Double.parseDouble(incomeExpenses.getPrice());
                        table.addCell(getPdfCell(incomeExpenses.getPrice()));
                    } else
                        table.addCell("");
                    if (incomeExpenses.getExpense_type().equals("2")) {
                        total_price_expense = total_price_expense + Double.parseDouble(incomeExpenses.getPrice());
                        totalExpense = totalExpense + Double.parseDouble(incomeExpenses.getPrice());
                        table.addCell(getPdfCell(incomeExpenses.getPrice()));
                    } else
                        table.addCell("");
                }
                // `new BigDecimal(double)` keeps the exact binary value, and dividing by 1 at
                // scale 2 with `HALF_UP` rounds it. For example, 0.1 + 0.2 gives
                // 0.30000000000000004, which becomes "0.30". The rounded month totals are written
                // back into the `Transaction` for the month-wise table.
                BigDecimal total = new BigDecimal(totalIncome);
                BigDecimal expense = new BigDecimal(totalExpense);
                BigDecimal available = total.subtract(expense);

                BigDecimal number = total.divide(new BigDecimal(1), 2, BigDecimal.ROUND_HALF_UP);
                BigDecimal number1 = expense.divide(new BigDecimal(1), 2, BigDecimal.ROUND_HALF_UP);
                BigDecimal number2 = available.divide(new BigDecimal(1), 2, BigDecimal.ROUND_HALF_UP);
                list.get(i).setIncome("" + number);
                list.get(i).setExpense("" + number1);
                list.get(i).setBalance("" + number2);
            }
            document.add(table);

            // The grand totals are rounded the same way and appended as a synthetic "Total
            // Balance" row, so the month table shows them last, numbered after the real months.
            BigDecimal total = new BigDecimal(total_price_income);
            BigDecimal expense = new BigDecimal(total_price_expense);
            BigDecimal available = total.subtract(expense);

            BigDecimal number = total.divide(new BigDecimal(1), 2, BigDecimal.ROUND_HALF_UP);
            BigDecimal number1 = expense.divide(new BigDecimal(1), 2, BigDecimal.ROUND_HALF_UP);
            BigDecimal number2 = available.divide(new BigDecimal(1), 2, BigDecimal.ROUND_HALF_UP);

            Transaction transaction = new Transaction();
            transaction.setMonth_year("Total Balance");
            transaction.setIncome("" + number);
            transaction.setExpense("" + number1);
            transaction.setBalance("" + number2);
            list.add(transaction);

            ArrayList<Category> categoryArrayList = new ArrayList<>();
            // Category totals are only queried for `query_type` 0 or 1; for every other type the
            // list stays empty and the category table is skipped.
            if (CommonVars.query_type == 0 || CommonVars.query_type == 1) {
                categoryArrayList.addAll(db.getCategoriesWisePrice());
            }

            if (categoryArrayList.size() != 0) {
                Paragraph mOrderDetailsTitleChunk3 = new Paragraph("Category Wise Transactions");
                Font mOrderDetailsTitleFont3 = new Font(Font.COURIER);
                mOrderDetailsTitleChunk3.setAlignment(Element.ALIGN_CENTER);
                mOrderDetailsTitleChunk3.setFont(mOrderDetailsTitleFont3);
                mOrderDetailsTitleChunk3.setSpacingBefore(5f);
                document.add(mOrderDetailsTitleChunk3);

                PdfPTable pdfPTable = new PdfPTable(new float[]{15, 30, 25});
                pdfPTable.setWidthPercentage(100);
                pdfPTable.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
                pdfPTable.setSpacingBefore(15f);
                pdfPTable.addCell(getPdfCellGreyBackground("Sr. No"));
                pdfPTable.addCell(getPdfCellGreyBackground("Category"));
                pdfPTable.addCell(getPdfCellGreyBackground("Amount"));
                for (int i = 0; i < categoryArrayList.size(); i++) {
                    pdfPTable.addCell(getPdfCell((i + 1) + ""));
                    pdfPTable.addCell(getPdfCell(categoryArrayList.get(i).getName()));
                    // Each category amount is rounded to two decimals by the same divide-by-1
                    // step.
                    BigDecimal number3 = new BigDecimal(categoryArrayList.get(i).getPrice());
                    BigDecimal number4 = number3.divide(new BigDecimal(1), 2, BigDecimal.ROUND_HALF_UP);
                    pdfPTable.addCell(getPdfCell(number4 + ""));
                }
                document.add(pdfPTable);
            }

            // The list always holds at least the "Total Balance" row added above, so this table is
            // written even when no transactions were found.
            if (list.size() != 0) {
                Paragraph mOrderDetailsTitleChunk3 = new Paragraph("Month Wise Transactions");
                Font mOrderDetailsTitleFont3 = new Font(Font.COURIER);
                mOrderDetailsTitleChunk3.setAlignment(Element.ALIGN_CENTER);
                mOrderDetailsTitleChunk3.setFont(mOrderDetailsTitleFont3);
                mOrderDetailsTitleChunk3.setSpacingBefore(5f);
                document.add(mOrderDetailsTitleChunk3);

                PdfPTable pdfPTable = new PdfPTable(new float[]{15, 30, 25, 25, 25});
                pdfPTable.setWidthPercentage(100);
                pdfPTable.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
                pdfPTable.setSpacingBefore(15f);
                pdfPTable.addCell(getPdfCellGreyBackground("Sr. No"));
                pdfPTable.addCell(getPdfCellGreyBackground("Month List"));
                pdfPTable.addCell(getPdfCellGreyBackground("Income"));
                pdfPTable.addCell(getPdfCellGreyBackground("Expenses"));
                pdfPTable.addCell(getPdfCellGreyBackground("Available Balance"));
                for (int i = 0; i < list.size(); i++) {
                    pdfPTable.addCell(getPdfCell((i + 1) + ""));
                    pdfPTable.addCell(getPdfCell(list.get(i).getMonth_year()));
                    pdfPTable.addCell(getPdfCell(list.get(i).getIncome()));
                    pdfPTable.addCell(getPdfCell(list.get(i).getExpense()));
                    pdfPTable.addCell(getPdfCell(list.get(i).getBalance()));
                }
                document.add(pdfPTable);
            }
            System.out.println("PDFCreator PDF Create Successfully");

        } catch (DocumentException documentException) {
            // Both failure paths report the exception and set `fileName` to null, which makes
            // `onPostExecute` show the failure toast; the finally block closes the document on
            // success and failure alike.
            AppController.getInstance().trackException(documentException);
            System.out.println("PDFCreatorDocumentException:" + documentException);
            fileName = null;
        } catch (IOException ioException) {
            AppController.getInstance().trackException(ioException);
            System.out.println("PDFCreatorioException:" + ioException);
            fileName = null;
        } finally {
            document.close();
        }
        return fileName;
    }

    /**
     * Builds a 7pt, white, centred body cell with 5pt top and bottom padding.
     */
    public static PdfPCell getPdfCell(String value) {
        Font bf = new Font();
        bf.setSize(7);
        PdfPCell pdfPCell = new PdfPCell(new Phrase(value, bf));
        pdfPCell.setBackgroundColor(Color.WHITE);
        pdfPCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        pdfPCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        pdfPCell.setPaddingTop(5.0f);
        pdfPCell.setPaddingBottom(5.0f);
        return pdfPCell;
    }

    /**
     * Builds a header cell that matches `getPdfCell` except for bold text and a light grey
     * background.
     */
    public static PdfPCell getPdfCellGreyBackground(String value) {
        Font bf = new Font();
        bf.setSize(7);
        bf.setStyle(Font.BOLD);
        PdfPCell pdfPCell = new PdfPCell(new Phrase(value, bf));
        pdfPCell.setBackgroundColor(Color.LIGHT_GRAY);
        pdfPCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        pdfPCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        pdfPCell.setPaddingTop(5.0f);
        pdfPCell.setPaddingBottom(5.0f);
        return pdfPCell;
    }

    /**
     * The message is rendered as HTML so the path appears in its coloured font. Ok passes the full
     * path to `CommonIntent.sendEmail`, then dismisses the dialog. Cancel only dismisses. The file
     * stays saved either way.
     */
    private void showConfirmation(final Context context, final String file_path, String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle("PDF Saved Successfully")
                .setMessage(Html.fromHtml(message))
                .setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                CommonIntent.sendEmail(context, file_path);

                                dialogInterface.dismiss();
                            }
                        })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .create();
        alertDialog.show();
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Expects the bare name that `createPDF` returns and resolves it against
     * `CommonVars.ExternalPath`. If no app can view PDFs, the `ActivityNotFoundException` is
     * caught and reported instead of crashing.
     */
    public void openPdf(String fileName) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(CommonVars.ExternalPath, fileName);

        intent.setDataAndType(Uri.fromFile(file), "application/pdf");
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            AppController.getInstance().trackException(e);
        }
    }

    @Override
    public String doInBackground(Object... objects) {
        return createPDF(mContext);
    }

    @Override
    public void onPostExecute(String filePath) {
        // Runs on the UI thread, dismissing the loader before either outcome. The full path is
        // rebuilt here because `createPDF` hands back only the file name.
        super.onPostExecute(filePath);
        showLoader.dismissDialog();
        if (filePath == null) {
            ShowToast.showToast("PDF save failed", mContext);
            return;
        }
        String file_path = CommonVars.ExternalPath + File.separator + filePath;
        String message = "Press ok to email this file <br/> <font size='10' color='#337744'>" + file_path + "</font>";
        showConfirmation(mContext, file_path, message);
    }
}
