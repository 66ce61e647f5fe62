/*
 * Exports the selected transactions to a legacy .xls workbook with Apache POI on an AsyncTask
 * worker thread, then offers to email the saved file. onPreExecute shows a loader, doInBackground
 * runs the static createExcel, and onPostExecute dismisses the loader. It then shows a failure
 * toast when createExcel returned null, or a dialog whose Ok button emails the file. createExcel
 * reads the static CommonVars.query_type and sort_query to choose which transactions to load,
 * builds one sheet with a title, per-group entry rows, an optional category-wise table and a
 * month-wise summary, and writes it under CommonVars.ExternalPath. The month-wise table reads
 * income, expense and balance strings that the entry loop stores on each Transaction, so that loop
 * must run first.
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
import com.model.Category;
import com.model.IncomeExpenses;
import com.model.Transaction;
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
import java.util.Locale;

import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.RichTextString;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.RegionUtil;

/**
 * Type arguments: params are ignored, no progress is published, and the result is the saved file
 * name or null on failure.
 */
public class Generate_Excel_Thread1 extends AsyncTask<Object,Object,String> {

    /**
     * Used on the UI thread for the loader, the dialogs, the toast and to start the viewer
     * activity, and passed to createExcel for database access and date formatting.
     */
    public Context mContext;
    /**
     * Created in onPreExecute and dismissed in onPostExecute, so it stays null if doInBackground
     * is called without going through execute.
     */
    public ShowLoader showLoader;
    public SharedUtil sharedUtil;
    public Generate_Excel_Thread1(Context context) {
        this.mContext=context;
        sharedUtil=new SharedUtil(mContext);
    }

    /**
     * Builds and saves the whole workbook in one pass and returns the bare file name, not the full
     * path. Any exception thrown on the way is reported and turned into a null return. That
     * includes a null entry from the database, a null expense type, or a price that
     * Double.parseDouble or BigDecimal cannot parse. Being static, it takes the context explicitly
     * and otherwise relies only on the shared CommonVars state.
     */
    public static String createExcel(Context context) {
        String excel_file_name="";
        FileUtils.isDirectoryCreated();
        // Locale.ENGLISH keeps the timestamp digits ASCII whatever the device locale, so the name
        // stays a plain file name; the same instant is formatted twice, once for the log and once
        // for the name.
        DateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.ENGLISH);
        Date date = new Date();
        System.out.println(dateFormat.format(date));
        // The second-level timestamp gives each export its own file; two exports within the same
        // second share a name, and FileOutputStream then replaces the earlier file.
        excel_file_name="DEM_"+dateFormat.format(date)+".xls";
        try {

            DBUtil dbUtil = DBUtil.getInstance(context);

            ArrayList<Transaction> transactions=new ArrayList<>();

            // Types 0 and 1 load every transaction; a type with no matching branch leaves the list
            // empty, which still yields a sheet with titles, headers and a zero total row.
            if(CommonVars.query_type==0 || CommonVars.query_type==1){
                transactions=dbUtil.getTransactions(false);
            }

            // Because && binds tighter than ||, the sort_query null check applies only to type 7;
            // types 3, 4 and 6 reach getSortTransactions whatever sort_query holds. Each if tests
            // different type values, so at most one assignment happens.
            if(CommonVars.query_type==3 || CommonVars.query_type==4 || CommonVars.query_type==6 ||
                    CommonVars.query_type==7 && CommonVars.sort_query!=null){

                transactions=dbUtil.getSortTransactions(true,CommonVars.sort_query);
            }

            if(CommonVars.query_type==5){
                transactions=dbUtil.getLastSevenDays(true);
            }

            if(CommonVars.query_type==8){
                transactions=dbUtil.getFilterTransactions(context,false);
            }


            //New Workbook
            Workbook wb = new HSSFWorkbook();

            // One sheet holds every section: title rows 0 and 1, the column header at row 2,
            // entries from row 3, then the category and month summaries further down.
            Sheet sheet = wb.createSheet("All Transaction");


            // Eight headers, matching columns 0 to 7 that the title rows merge and each entry row
            // fills.
            ArrayList<String> all_transactions_headers= new ArrayList();

            all_transactions_headers.add("Sr No");
            all_transactions_headers.add("Date");
            all_transactions_headers.add("Time");
            all_transactions_headers.add("Category");
            all_transactions_headers.add("Payment Mode");
            all_transactions_headers.add("Description");
            all_transactions_headers.add("Income");
            all_transactions_headers.add("Expense");



            //Now we are creating rows
            //Creating first header
            Row subHeadingrow = sheet.createRow(0);

            // Row heights are in twentieths of a point, so 700 is 35 pt for the large title and
            // 400, used for every other row, is 20 pt.
            subHeadingrow.setHeight((short)700);

            Cell headButtonCell = subHeadingrow.createCell(0);
            headButtonCell.setCellValue("Daily Expenses Manager");

            CellStyle titleButtonCellStyle = wb.createCellStyle();

            Font titleButtonFont = wb.createFont();
            titleButtonFont.setFontHeightInPoints((short) 20);

            titleButtonCellStyle.setFont(titleButtonFont);
            titleButtonCellStyle.setAlignment(CellStyle.ALIGN_CENTER);
            titleButtonCellStyle.setVerticalAlignment(CellStyle.VERTICAL_CENTER);

            headButtonCell.setCellStyle(titleButtonCellStyle);

            // Merging columns 0 to 7 centres the title across the full table width; only cell 0
            // holds the text and the style.
            sheet.addMergedRegion(new CellRangeAddress(0, 0, 0, 7));


            Row headingRow = sheet.createRow(1);

            headingRow.setHeight((short)400);

            Cell headingCell = headingRow.createCell(0);
            headingCell.setCellValue("All Transaction");

            CellStyle titleStyle = wb.createCellStyle();
            titleStyle.setAlignment(CellStyle.ALIGN_CENTER);
            titleStyle.setVerticalAlignment(CellStyle.VERTICAL_CENTER);

            Font headingFont = wb.createFont();
            headingFont.setBoldweight(Font.BOLDWEIGHT_BOLD);

            titleStyle.setFont(headingFont);
            headingCell.setCellStyle(titleStyle);

            sheet.addMergedRegion(new CellRangeAddress(
                    1, //first row (0-based)
                    1, //last row  (0-based)
                    0, //first column (0-based)
                    7  //last column  (0-based)
            ));

            // Grey, bordered style shared by this header row and by the header rows of the
            // category and month tables further down.
            CellStyle cellStyles = wb.createCellStyle();

            cellStyles.setFillForegroundColor(HSSFColor.GREY_25_PERCENT.index);
            cellStyles.setFillPattern(CellStyle.SOLID_FOREGROUND);
            cellStyles.setAlignment(CellStyle.ALIGN_CENTER);
            cellStyles.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
            cellStyles.setBorderTop(CellStyle.BORDER_THIN);
            cellStyles.setBorderBottom(CellStyle.BORDER_THIN);
            cellStyles.setBorderLeft(CellStyle.BORDER_THIN);
            cellStyles.setBorderRight(CellStyle.BORDER_THIN);


            Row headerRow = sheet.createRow(2);
            headerRow.setHeight((short)400);

            for(int i = 0;i<all_transactions_headers.size();i++){

                Cell cellA = headerRow.createCell(i);
                String a = all_transactions_headers.get(i);
                RichTextString cellValue = new HSSFRichTextString(a);
                cellA.setCellValue(cellValue);

                Font font2 = wb.createFont();
                font2.setBoldweight(Font.BOLDWEIGHT_BOLD);
                // Each pass creates a new bold font but sets it on the single shared cellStyles
                // object, so every header cell, here and in the later tables, ends up with the
                // same bold font.
                cellStyles.setFont(font2);
                cellA.setCellStyle(cellStyles);
                // Widths are in 1/256ths of a character, so 5000 is about 19.5 characters. The
                // entry loop and later tables set these widths again and the last call on a column
                // wins, so column 0 ends at 5000 rather than the 3000 set for entries.
                sheet.setColumnWidth(i, 5000);
            }

            // Centred, thin-bordered style for every data cell in all three tables; unlike
            // cellStyles it has no fill and keeps the default font.
            CellStyle cellStyle = wb.createCellStyle();

            cellStyle.setAlignment(CellStyle.ALIGN_CENTER);
            cellStyle.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
            cellStyle.setBorderTop(CellStyle.BORDER_THIN);
            cellStyle.setBorderBottom(CellStyle.BORDER_THIN);
            cellStyle.setBorderLeft(CellStyle.BORDER_THIN);
            cellStyle.setBorderRight(CellStyle.BORDER_THIN);

            ArrayList<Integer> ids_all=new ArrayList<>();


            //entries
            int rowCount = 3;
            // Grand totals across all groups, kept as doubles and rounded only when written;
            // month_income and month_expense restart for each group.
            double total_expense=0;
            double total_income=0;
            // Each Transaction is a group: a merged heading row followed by one row per
            // IncomeExpenses entry. rowCount is the next free sheet row and advances once for the
            // heading and once per entry.
            for(int i=0;i<transactions.size();i++){

                Transaction transaction = transactions.get(i);

                // The post-increment makes this the heading row and leaves rowCount on the first
                // entry row, which is why the region below uses rowCount-1.
                Row row = sheet.createRow((short)rowCount++);
                row.setHeight((short)400);

                Cell cell = row.createCell(0);

                String b =transactions.get(i).getMonth_year();
                RichTextString cellValue1 = new HSSFRichTextString(b);
                cell.setCellValue(cellValue1);

                CellStyle headerStyle = wb.createCellStyle();
                headerStyle.setAlignment(CellStyle.ALIGN_CENTER);
                headerStyle.setVerticalAlignment(CellStyle.VERTICAL_CENTER);

                Font headerFont = wb.createFont();
                headerFont.setBoldweight(Font.BOLDWEIGHT_BOLD);

                headerStyle.setFont(headerFont);
                cell.setCellStyle(headerStyle);


                // RegionUtil writes the border onto every cell of the range, so the merged heading
                // is outlined across all eight columns even though only cell 0 was created.
                CellRangeAddress region = new CellRangeAddress(rowCount-1, rowCount-1, 0, 7);
                RegionUtil.setBorderTop(CellStyle.BORDER_THIN, region, sheet, wb);
                RegionUtil.setBorderLeft(CellStyle.BORDER_THIN, region, sheet, wb);
                RegionUtil.setBorderRight(CellStyle.BORDER_THIN, region, sheet, wb);
                RegionUtil.setBorderBottom(CellStyle.BORDER_THIN, region, sheet, wb);
                sheet.addMergedRegion(region);

                int incomeExpensesSize=transactions.get(i).getIncomeExpenses().size();

                // Per-group sums that become this Transaction's income, expense and balance
                // strings for the month-wise table.
                double month_income=0;
                double month_expense=0;

                for(int j=0;j<transactions.get(i).getIncomeExpenses().size();j++){

                    int id=transactions.get(i).getIncomeExpenses().get(j).getId();

                    // Each entry is reloaded by id, and its category, payment mode, date, time,
                    // description, type and price are read from the reloaded record; a null result
                    // makes the next dereference throw, failing the whole export.
                    IncomeExpenses incomeExpenses=dbUtil.getIncomeExpensesById(id);

                    // rowCount is advanced at the end of each pass, so each data row takes the
                    // next free row.
                    Row cellRow = sheet.createRow((short)rowCount);
                    cellRow.setHeight((short)400);

                    //Sr No
                    Cell a = cellRow.createCell(0);
                    // Serial numbers restart at 1 inside each group because they come from the
                    // inner index j. They are written as numeric cells, while the other cells are
                    // text.
                    a.setCellValue(j+1);
                    sheet.setColumnWidth(0, 3000);
                    a.setCellStyle(cellStyle);

                    //Date
                    Cell b1 = cellRow.createCell(1);
                    String dateString1 = CalenderUtil.convertDate2(context,incomeExpenses.getDate());
                    RichTextString cellValue3 = new HSSFRichTextString(dateString1);
                    b1.setCellValue(cellValue3);
                    sheet.setColumnWidth(1, 5000);
                    b1.setCellStyle(cellStyle);


                    //Time
                    Cell b21 = cellRow.createCell(2);
                    String dateString12 = CalenderUtil.convertTimeFormat(context,incomeExpenses.getTime());
                    RichTextString cellValue33 = new HSSFRichTextString(dateString12);
                    b21.setCellValue(cellValue33);
                    sheet.setColumnWidth(2, 4000);
                    b21.setCellStyle(cellStyle);

                    // A missing category or payment mode is written as NA instead of failing; only
                    // present categories add their id to ids_all.
                    if(incomeExpenses.getCategory()!=null){

                        ids_all.add(incomeExpenses.getCategory().getId());

                        //Category
                        Cell c = cellRow.createCell(3);
                        String d =incomeExpenses.getCategory().getName();
                        RichTextString cellValue2 = new HSSFRichTextString(d);
                        c.setCellValue(cellValue2);
                        sheet.setColumnWidth(3, 5000);
                        c.setCellStyle(cellStyle);

                    }
                    else{

                        Cell c = cellRow.createCell(3);
                        RichTextString cellValue2 = new HSSFRichTextString("NA");
                        c.setCellValue(cellValue2);
                        sheet.setColumnWidth(3, 5000);
                        c.setCellStyle(cellStyle);
                    }


                    if(incomeExpenses.getPaymentMode()!=null){

                        //Mode
                        Cell c1 = cellRow.createCell(4);
                        String d1 =incomeExpenses.getPaymentMode().getName();
                        RichTextString cellValue22 = new HSSFRichTextString(d1);
                        c1.setCellValue(cellValue22);
                        sheet.setColumnWidth(4, 5000);
                        c1.setCellStyle(cellStyle);
                    }

                    else{

                        Cell c1 = cellRow.createCell(4);
                        RichTextString cellValue22 = new HSSFRichTextString("NA");
                        c1.setCellValue(cellValue22);
                        sheet.setColumnWidth(4, 5000);
                        c1.setCellStyle(cellStyle);
                    }


                    //Description
                    Cell caa = cellRow.createCell(5);
                    String f =incomeExpenses.getDescription();
                    RichTextString cellValue1a = new HSSFRichTextString(f);
                    caa.setCellValue(cellValue1a);
                    sheet.setColumnWidth(5, 8000);
                    caa.setCellStyle(cellStyle);

                    //Income
                    Cell ca = cellRow.createCell(6);

                    // Expense type "1" fills the Income column and adds to both income sums; "2"
                    // fills Expense; any other value leaves both cells empty and adds to no total.
                    if(incomeExpenses.getExpense_type().equals("1")){

                        total_income = total_income+Double.parseDouble(incomeExpenses.getPrice());
                        month_income = month_income +  Double.parseDouble(incomeExpenses.getPrice());


                        //New Formatted
                        String price_b = incomeExpenses.getPrice();
                        BigDecimal val = new BigDecimal(price_b);
                        // Dividing by 1 at scale 2 with HALF_UP rounds to two decimals: "12.345"
                        // becomes 12.35 and "5" becomes 5.00. The result is stored as a text cell,
                        // not a numeric one.
                        String value = val.divide(new BigDecimal(1), 2, RoundingMode.HALF_UP).toString();


                        RichTextString cellValue10 = new HSSFRichTextString(value);
                        ca.setCellValue(cellValue10);
                    }
                    else{

                        ca.setCellValue("");
                    }



                    sheet.setColumnWidth(6, 6000);
                    ca.setCellStyle(cellStyle);

                    //Expense

                    Cell cab = cellRow.createCell(7);

                    if(incomeExpenses.getExpense_type().equals("2")){

                        total_expense = total_expense+Double.parseDouble(incomeExpenses.getPrice());

                        month_expense=month_expense+Double.parseDouble(incomeExpenses.getPrice());

                        //New Formatted
                        String price_b = incomeExpenses.getPrice();
                        BigDecimal val = new BigDecimal(price_b);
                        String value = val.divide(new BigDecimal(1), 2, RoundingMode.HALF_UP).toString();

                        RichTextString cellValue11 = new HSSFRichTextString(value);
                        cab.setCellValue(cellValue11);
                    }

                    else{

                        cab.setCellValue("");
                    }



                    sheet.setColumnWidth(7, 6000);
                    cab.setCellStyle(cellStyle);

                    // Advancing only here, after all eight cells are filled, keeps rowCount on the
                    // next free row for the following entry or group heading.
                    rowCount++;
                }


                BigDecimal bg,bg1,bg2;

                // new BigDecimal(double) keeps the exact binary value of the sum. For example, 0.1
                // plus 0.2 gives 0.30000000000000004…, which the scale-2 HALF_UP division below
                // turns into 0.30. The balance is income minus expense taken before rounding.
                bg = new BigDecimal(month_income);
                bg1 = new BigDecimal(month_expense);

                bg2=bg.subtract(bg1);

                BigDecimal val = bg.divide(new BigDecimal(1), 2, RoundingMode.HALF_UP);
                BigDecimal val1 = bg1.divide(new BigDecimal(1), 2, RoundingMode.HALF_UP);
                BigDecimal val2 = bg2.divide(new BigDecimal(1), 2, RoundingMode.HALF_UP);

                String value = val.toString();
                String value1 = val1.toString();
                String value2 = val2.toString();

                //Set Values to Current Model
                transaction.setIncome(value);
                // Stored on the group's own Transaction so the month-wise table can print them per
                // group without recomputing.
                transaction.setExpense(value1);
                transaction.setBalance(value2);
            }


            // Grand totals are rounded the same way as the per-group values; a list with no
            // entries gives 0.00 for all three.
            BigDecimal bg,bg1,bg2;

            bg = new BigDecimal(total_income);
            bg1 = new BigDecimal(total_expense);

            bg2=bg.subtract(bg1);

            BigDecimal val = bg.divide(new BigDecimal(1), 2, RoundingMode.HALF_UP);
            BigDecimal val1 = bg1.divide(new BigDecimal(1), 2, RoundingMode.HALF_UP);
            BigDecimal val2 = bg2.divide(new BigDecimal(1), 2, RoundingMode.HALF_UP);

            String value = val.toString();
            String value1 = val1.toString();
            String value2 = val2.toString();


            // The totals travel as one more Transaction named Total Balance, added after the entry
            // loop. It therefore appears only as the last row of the month-wise table and never as
            // a group heading.
            Transaction transaction = new Transaction();
            transaction.setMonth_year("Total Balance");
            transaction.setIncome(value);
            transaction.setExpense(value1);
            transaction.setBalance(value2);

            // After this add the list has at least one element, so the month-wise section below is
            // always written.
            transactions.add(transaction);



            ArrayList<Category> categories_price=new ArrayList<>();


            // The category-wise table is built only for query types 0 and 1; for every other type
            // the list stays empty and that section is skipped.
            if(CommonVars.query_type==0 || CommonVars.query_type==1) {
                categories_price.addAll(dbUtil.getCategoriesWisePrice());
            }


            // The summary start row comes from database counts, not from rowCount. With
            // getMonthCount 2 and getTotalCount 5, new_row is 2+5+1+1 = 9, the category heading
            // goes on row 11 and its column header on row 12.
            int count=1;


            //New Row
            int new_row=dbUtil.getMonthCount()+
                    dbUtil.getTotalCount()+count+1;

            // This block advances new_row, so the month-wise heading lands two rows below the last
            // category row, or two rows below the computed start when there are no categories.
            if(categories_price.size()!=0){

                Row x=sheet.createRow(new_row+2);

                x.setHeight((short)400);

                Cell a = x.createCell(0);
                a.setCellValue("Category Wise Transaction");
                CellStyle headerStyle = wb.createCellStyle();
                headerStyle.setAlignment(CellStyle.ALIGN_CENTER);
                headerStyle.setVerticalAlignment(CellStyle.VERTICAL_CENTER);

                Font headerFont = wb.createFont();
                headerFont.setBoldweight(Font.BOLDWEIGHT_BOLD);

                headerStyle.setFont(headerFont);
                a.setCellStyle(headerStyle);

                // new_row moves onto the heading row only after that row exists, so the merge
                // below and the header row at new_row+1 line up with it.
                new_row+=2;

                sheet.addMergedRegion(new CellRangeAddress(
                        new_row, //first row (0-based)
                        new_row, //last row  (0-based)
                        0, //first column (0-based)
                        2  //last column  (0-based)
                ));


                ArrayList<String> categories_header=new ArrayList();
                categories_header.add("Sr No");
                categories_header.add("Category");
                categories_header.add("Amount");


                new_row++;
                Row headerRow1 = sheet.createRow((short)new_row);
                headerRow1.setHeight((short)400);

                for(int i = 0;i<categories_header.size();i++){

                    Cell cellA = headerRow1.createCell(i);
                    String a1 = categories_header.get(i);
                    RichTextString cellValue = new HSSFRichTextString(a1);
                    cellA.setCellValue(cellValue);
                    // Reuses the grey bordered header style, including the bold font set on it
                    // earlier.
                    cellA.setCellStyle(cellStyles);
                    sheet.setColumnWidth(i, 5000);
                }

                // Each category goes on the row after new_row, and new_row then advances onto it,
                // so after the loop new_row is the last category row; numbering runs from 1.
                for(int i=0;i<categories_price.size();i++){

                    Row row = sheet.createRow((short)new_row+1);
                    row.setHeight((short)400);

                    Cell a1 = row.createCell(0);
                    String b = String.valueOf(i+1);
                    RichTextString cellValue1 = new HSSFRichTextString(b);
                    a1.setCellValue(cellValue1);
                    a1.setCellStyle(cellStyle);
                    sheet.setColumnWidth(0, 5000);

                    //cateogires
                    Cell d = row.createCell(1);
                    String c =categories_price.get(i).getName();
                    RichTextString cellValue2 = new HSSFRichTextString(c);
                    d.setCellValue(cellValue2);
                    d.setCellStyle(cellStyle);
                    sheet.setColumnWidth(1, 5000);

                    //Amount
                    BigDecimal bgd = new BigDecimal(categories_price.get(i).getPrice());

                    // The category price is converted by BigDecimal and rounded to two decimals
                    // the same way as entry prices.
                    BigDecimal val12 = bgd.divide(new BigDecimal(1), 2, RoundingMode.HALF_UP);

                    String value12 = val12.toString();


                    Cell caaa = row.createCell(2);
                    RichTextString cellValue1aa= new HSSFRichTextString(value12);
                    caaa.setCellValue(cellValue1aa);
                    caaa.setCellStyle(cellStyle);
                    sheet.setColumnWidth(2, 5000);

                    new_row++;
                }
            }



            // Always true here, because the Total Balance row was appended above.
            if(transactions.size()!=0){

                //Heading Transaction

                Row l=sheet.createRow(new_row+2);

                l.setHeight((short)400);

                Cell b3 = l.createCell(0);

                b3.setCellValue("Month Wise Transaction");
                CellStyle headerStyle1 = wb.createCellStyle();
                headerStyle1.setAlignment(CellStyle.ALIGN_CENTER);
                headerStyle1.setVerticalAlignment(CellStyle.VERTICAL_CENTER);

                Font headerFont1 = wb.createFont();
                headerFont1.setBoldweight(Font.BOLDWEIGHT_BOLD);

                headerStyle1.setFont(headerFont1);
                b3.setCellStyle(headerStyle1);

                // The heading spans columns 0 to 4, the five columns of the month table.
                sheet.addMergedRegion(new CellRangeAddress(
                        new_row+2, //first row (0-based)
                        new_row+2, //last row  (0-based)
                        0, //first column (0-based)
                        4  //last column  (0-based)
                ));


                //Headers
                new_row=new_row+3;

                // new_row now points at the header row, one below the heading.
                ArrayList<String> month_headers=new ArrayList<>();
                month_headers.add("Sr No");
                month_headers.add("Month List");
                month_headers.add("Income");
                month_headers.add("Expenses");
                month_headers.add("Available Balance");


                Row headerRow_headers = sheet.createRow((short)new_row);
                headerRow_headers.setHeight((short)400);

                for(int i = 0;i<month_headers.size();i++){

                    Cell cellA = headerRow_headers.createCell(i);
                    String a2 = month_headers.get(i);
                    RichTextString cellValue1 = new HSSFRichTextString(a2);
                    cellA.setCellValue(cellValue1);
                    cellA.setCellStyle(cellStyles);
                    sheet.setColumnWidth(i, 5000);
                }

                // Same placement rule as the category rows: each row goes at new_row+1, and the
                // last one is the Total Balance row.
                for(int i=0;i<transactions.size();i++){

                    //New row for Transaction
                    Row row = sheet.createRow((short)new_row+1);
                    row.setHeight((short)400);


                    Cell a21 = row.createCell(0);
                    String hidden1 = String.valueOf(i+1);
                    RichTextString cellValue21 = new HSSFRichTextString(hidden1);
                    a21.setCellValue(cellValue21);
                    a21.setCellStyle(cellStyle);
                    sheet.setColumnWidth(0, 5000);


                    Cell a2u = row.createCell(1);
                    String month_name = transactions.get(i).getMonth_year();
                    RichTextString cellValueu = new HSSFRichTextString(month_name);
                    a2u.setCellValue(cellValueu);
                    a2u.setCellStyle(cellStyle);
                    sheet.setColumnWidth(1, 5000);

                    Cell income = row.createCell(2);
                    // Income, expense and balance are the two-decimal strings stored on each
                    // Transaction by the entry loop, or on the appended total.
                    String b2 = transactions.get(i).getIncome();
                    RichTextString cellValue2 = new HSSFRichTextString(b2);
                    income.setCellValue(cellValue2);
                    income.setCellStyle(cellStyle);
                    sheet.setColumnWidth(2, 5000);

                    Cell expense = row.createCell(3);
                    String f2 = transactions.get(i).getExpense();
                    RichTextString cellValue4 = new HSSFRichTextString(f2);
                    expense.setCellValue(cellValue4);
                    expense.setCellStyle(cellStyle);
                    sheet.setColumnWidth(3, 5000);

                    Cell balance = row.createCell(4);
                    String balance1 = transactions.get(i).getBalance();
                    RichTextString cellValue_balance = new HSSFRichTextString(balance1);
                    balance.setCellValue(cellValue_balance);
                    balance.setCellStyle(cellStyle);
                    sheet.setColumnWidth(4, 5000);

                    new_row++;

                }
            }



            // The file goes to the export directory held in CommonVars; onPostExecute rebuilds the
            // same location with File.separator.
            String path = CommonVars.ExternalPath;

            String fullPath = path + "/"+excel_file_name;
            // try-with-resources closes the stream even when write throws; that exception still
            // reaches the outer catch and yields null.
            try (FileOutputStream out = new FileOutputStream(fullPath)) {
                wb.write(out);
            }
            System.out.println("Your excel file has been generated!");

        } catch ( Exception ex ) {
            // Reports to the app's exception tracker and the log; the user only sees the failure
            // toast that the null return triggers.
            AppController.getInstance().trackException(ex);
            ex.printStackTrace();
            // onPostExecute tells a null name apart as a failed export.
            excel_file_name = null;
        }

        // Only the file name is returned, so callers join it with CommonVars.ExternalPath
        // themselves.
        return excel_file_name;
    }

    /**
     * Shows the success dialog: Ok hands the full path to CommonIntent.sendEmail and Cancel only
     * closes it. message1 is HTML, rendered through Html.fromHtml so its line break and font tag
     * take effect.
     */
    private void showConfirmation(final Context context, final String file_path, String message1){

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                context);

        // Setting Dialog Title
        alertDialog.setTitle("Excel Saved Successfully");

        // Setting Dialog Message
        alertDialog.setMessage(Html.fromHtml(message1));


        alertDialog.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        // The email step starts before the dialog is dismissed, using the full
                        // path built in onPostExecute.
                        CommonIntent.sendEmail(context,file_path);
                        dialog.dismiss();
                    }
                });

        alertDialog.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {

                    public void onClick(final DialogInterface dialog, int which) {

                        dialog.dismiss();

                    }
                });

        // Showing Alert Message
        final AlertDialog dialog=alertDialog.create();
        dialog.show();
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();

        // Runs on the UI thread before doInBackground, so the loader is visible for the whole
        // export.
        showLoader=new ShowLoader(mContext);
        showLoader.showDialog();
    }

    /**
     * Opens a saved file by name from CommonVars.ExternalPath in an app that handles the Excel
     * MIME type. If no such app exists, the ActivityNotFoundException is logged and tracked and
     * nothing else happens.
     */
    public void openExcel(String name){

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(CommonVars.ExternalPath,name)),"application/vnd.ms-excel");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            mContext.startActivity(intent);
        } catch(ActivityNotFoundException e) {
            e.printStackTrace();
            AppController.getInstance().trackException(e);
        }
    }

    @Override
    public String doInBackground(Object... params) {
        // Runs createExcel off the UI thread; its returned name, or null, is passed to
        // onPostExecute.
        return createExcel(mContext);
    }

    @Override
    public void onPostExecute(String status) {
        super.onPostExecute(status);

        // Dismissed before either outcome, so the loader does not stay up after a failure.
        showLoader.dismissDialog();
        // A null name means createExcel caught an exception.
        if (status == null) {
            ShowToast.showToast("Excel save failed", mContext);
            return;
        }

        // Rebuilds the full path from the returned name, both for display and for the email step.
        String file_path=CommonVars.ExternalPath+File.separator+status;

        // The path is shown below the prompt inside an HTML font tag, which showConfirmation
        // renders.
        String new_message = "Press ok to email this file <br/> <font size='10' color='#337744'>" + file_path + "</font>";

        showConfirmation(mContext,file_path,new_message);

    }
}
