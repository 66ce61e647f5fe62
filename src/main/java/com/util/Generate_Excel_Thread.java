/*
 * Exports the stored income and expense records to a timestamped .xls file on a background task
 * and tells the user how it went. onPreExecute shows a loader on the UI thread, doInBackground
 * calls createExcel, and onPostExecute dismisses the loader and shows a toast. The loader is a
 * field because the pre and post steps must share it. createExcel writes a title row, a subtitle
 * row and a header row, then one row per record into CommonVars.ExternalPath. It returns the file
 * name, or null on any failure, and that null picks the failure toast. openExcel can open a saved
 * file by name in an external viewer.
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
import com.model.IncomeExpenses;
import com.talritro.AppController;
import com.talritro.ShowLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.util.CellRangeAddress;

public class Generate_Excel_Thread extends AsyncTask<Object, Object, String> {
    public ShowLoader showLoader;
    public Context mContext;
    public SharedUtil sharedUtil;

    /**
     * The SharedUtil instance is created here but not read anywhere in this class.
     */
    public Generate_Excel_Thread(Context context) {
        mContext = context;
        sharedUtil = new SharedUtil(context);
    }

    /**
     * Static so it can run off the task too. It blocks on database and file I/O, so call it off
     * the main thread, as doInBackground does.
     */
    public static String createExcel(Context mContext) {
        FileUtils.isDirectoryCreated();
        DateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        Date date = new Date();
        System.out.println(dateFormat.format(date));
        // The second-resolution timestamp gives each export its own name, but two exports in the
        // same second would share a file.
        String fname = "DEM_" + dateFormat.format(date) + ".xls";
        try {
            DBUtil dbUtil = DBUtil.getInstance(mContext);
            ArrayList<IncomeExpenses> arrayList = new ArrayList<>();
            // Records come in the order the query for CommonVars.query_type returns them, and the
            // sheet keeps that order.
            arrayList = dbUtil.getIncomeExpensesSortQuery(CommonVars.query_type);

            HSSFWorkbook workbook = new HSSFWorkbook();
            HSSFSheet spreadsheet = workbook.createSheet("All Transaction");
            ArrayList<String> rowList = new ArrayList<>();
            rowList.add("Sr No");
            rowList.add("Date");
            rowList.add("Time");
            rowList.add("Category");
            rowList.add("Payment Mode");
            rowList.add("Description");
            rowList.add("Income");
            rowList.add("Expense");
            //Daily Expenses Manager
            HSSFRow row1 = spreadsheet.createRow((short) 0);
            row1.setHeight((short) 700);
            HSSFCell row1Cell1 = row1.createCell((short) 0);
            row1Cell1.setCellValue("Daily Expenses Manager");
            HSSFCellStyle style1 = workbook.createCellStyle();
            HSSFFont font1 = workbook.createFont();
            font1.setFontHeightInPoints((short) 20);
            style1.setFont(font1);
            style1.setAlignment(HSSFCellStyle.ALIGN_CENTER);
            style1.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
            row1Cell1.setCellStyle(style1);
            // Merges A1:G1, the first seven columns, so the centred title spans them. The next row
            // is merged the same way.
            spreadsheet.addMergedRegion(CellRangeAddress.valueOf("A1:G1"));

            //All Transaction
            HSSFRow row2 = spreadsheet.createRow((short) 1);
            row2.setHeight((short) 400);
            HSSFCell row2Cell1 = row2.createCell((short) 0);
            row2Cell1.setCellValue("All Transaction");
            HSSFCellStyle style2 = workbook.createCellStyle();
            style2.setAlignment(HSSFCellStyle.ALIGN_CENTER);
            style2.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
            row2Cell1.setCellStyle(style2);
            spreadsheet.addMergedRegion(CellRangeAddress.valueOf("A2:G2"));

            //Column Head
            HSSFRow row3 = spreadsheet.createRow((short) 2);
            row3.setHeight((short) 400);
            // Each header cell gets its own style and bold font, so the eight headers "Sr No" to
            // "Expense" fill columns 0 to 7 with a grey fill and borders.
            for (int m = 0; m < rowList.size(); m++) {
                HSSFCell cell3 = row3.createCell((short) m);
                HSSFRichTextString richTextString = new HSSFRichTextString(rowList.get(m));
                cell3.setCellValue(richTextString);
                HSSFCellStyle cellStyle = workbook.createCellStyle();
                cellStyle.setFillForegroundColor(HSSFColor.GREY_25_PERCENT.index);
                cellStyle.setFillPattern(HSSFCellStyle.SOLID_FOREGROUND);
                cellStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
                cellStyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
                cellStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
                cellStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);
                cellStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
                cellStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);
                HSSFFont font = workbook.createFont();
                font.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
                cellStyle.setFont(font);
                cell3.setCellStyle(cellStyle);
                spreadsheet.setColumnWidth(m, 5000);
            }

            // One plain bordered, centred style is built once and shared by every data cell.
            HSSFCellStyle cellStyle = workbook.createCellStyle();
            cellStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
            cellStyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
            cellStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
            cellStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);
            cellStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
            cellStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);
            // Record i goes to sheet row i + 3, below the three heading rows, with serial number i
            // + 1. For example, the first record lands in the fourth row and is numbered 1. The
            // (short) cast applies to i alone, and adding 3 gives an int.
            for (int i = 0; i < arrayList.size(); i++) {
                HSSFRow row = spreadsheet.createRow((short) i + 3);
                row.setHeight((short) 400);
                //Sr. No.
                HSSFCell cell = row.createCell((short) 0);
                int no = i + 1;
                cell.setCellValue(no);
                // Widths are set again on every row. Column 0 becomes 3000 here, replacing the
                // 5000 set by the header loop, and the other widths repeat or adjust the header
                // values.
                spreadsheet.setColumnWidth(0, 3000);
                cell.setCellStyle(cellStyle);
                //Date
                HSSFCell cell2 = row.createCell((short) 1);
                HSSFRichTextString richTextString = new HSSFRichTextString(
                        CalenderUtil.convertDate2(mContext, arrayList.get(i).getDate())
                );
                cell2.setCellValue(richTextString);
                spreadsheet.setColumnWidth(1, 5000);
                cell2.setCellStyle(cellStyle);
                //Time
                HSSFCell cell3 = row.createCell((short) 2);
                richTextString = new HSSFRichTextString(
                        CalenderUtil.convertTimeFormat(mContext, arrayList.get(i).getTime())
                );
                cell3.setCellValue(richTextString);
                spreadsheet.setColumnWidth(2, 4000);
                cell3.setCellStyle(cellStyle);
                //Category
                if (arrayList.get(i).getCategory() != null) {
                    HSSFCell cell4 = row.createCell((short) 3);
                    richTextString = new HSSFRichTextString(
                            arrayList.get(i).getCategory().getName()
                    );
                    cell4.setCellValue(richTextString);
                    spreadsheet.setColumnWidth(3, 5000);
                    cell4.setCellStyle(cellStyle);
                } else {
                    HSSFCell cell4 = row.createCell((short) 3);
                    richTextString = new HSSFRichTextString("NA");
                    cell4.setCellValue(richTextString);
                    spreadsheet.setColumnWidth(3, 5000);
                    cell4.setCellStyle(cellStyle);
                }
                //Payment Mode
                if (arrayList.get(i).getPaymentMode() != null) {
                    HSSFCell cell5 = row.createCell((short) 4);
                    richTextString = new HSSFRichTextString(
                            arrayList.get(i).getPaymentMode().getName()
                    );
                    cell5.setCellValue(richTextString);
                    spreadsheet.setColumnWidth(4, 5000);
                    cell5.setCellStyle(cellStyle);
                } else {
                    HSSFCell cell5 = row.createCell((short) 4);
                    richTextString = new HSSFRichTextString("NA");
                    cell5.setCellValue(richTextString);
                    spreadsheet.setColumnWidth(4, 5000);
                    cell5.setCellStyle(cellStyle);
                }
                //Description
                HSSFCell cell6 = row.createCell((short) 5);
                richTextString = new HSSFRichTextString(
                        arrayList.get(i).getDescription()
                );
                cell6.setCellValue(richTextString);
                spreadsheet.setColumnWidth(5, 8000);
                cell6.setCellStyle(cellStyle);

                //Income
                HSSFCell cell7 = row.createCell((short) 6);
                // expense_type "1" fills the Income column and "2" the Expense column. A record
                // with any other value leaves both cells blank.
                if (arrayList.get(i).getExpense_type().equals("1")) {
                    BigDecimal bigDecimal = new BigDecimal(arrayList.get(i).getPrice());
                    // Dividing by 1 at scale 2 with HALF_UP only rounds to two decimals. For
                    // example, 12.345 becomes 12.35 and 7 becomes 7.00. The value is stored as
                    // text, not as a number.
                    bigDecimal = bigDecimal.divide(new BigDecimal("1"), 2, RoundingMode.HALF_UP);
                    cell7.setCellValue(new HSSFRichTextString(String.valueOf(bigDecimal)));
                } else {
                    cell7.setCellValue("");
                }
                spreadsheet.setColumnWidth(6, 6000);
                cell7.setCellStyle(cellStyle);
                //Expense
                HSSFCell cell8 = row.createCell((short) 7);
                if (arrayList.get(i).getExpense_type().equals("2")) {
                    BigDecimal bigDecimal = new BigDecimal(arrayList.get(i).getPrice());
                    bigDecimal = bigDecimal.divide(new BigDecimal("1"), 2, RoundingMode.HALF_UP);
                    cell8.setCellValue(new HSSFRichTextString(String.valueOf(bigDecimal)));
               } else {
                    cell8.setCellValue("");
                }
                spreadsheet.setColumnWidth(7, 6000);
                cell8.setCellStyle(cellStyle);
            }

            // A failed write closes the stream, and the exception goes to the catch below.
            try (FileOutputStream out = new FileOutputStream(CommonVars.ExternalPath + "/" + fname)) {
                workbook.write(out);
            }
            System.out.println("Your excel file has been generated!");

        } catch (Exception ex) {
            AppController.getInstance().trackException(ex);
            ex.printStackTrace();
            fname = null;
        }
        return fname;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        showLoader = new ShowLoader(mContext);
        showLoader.showDialog();
    }

    /**
     * Takes a file name relative to CommonVars.ExternalPath and asks any app that handles the .xls
     * MIME type to show it. When no such app exists, the error is only logged and tracked.
     */
    public void openExcel(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(CommonVars.ExternalPath, path)), "application/vnd.ms-excel");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            AppController.getInstance().trackException(e);
        }

    }

    @Override
    public String doInBackground(Object... params) {
        // Takes no parameters from execute. The result is the file name, or null on failure.
        return createExcel(mContext);
    }

    @Override
    public void onPostExecute(String path) {
        // path is null exactly when createExcel failed, and that picks which toast the user sees.
        super.onPostExecute(path);
        showLoader.dismissDialog();
        ShowToast.showToast(path == null ? "Excel save failed" : "Excel saved in DEM folder on your data storage", mContext);
    }
}
