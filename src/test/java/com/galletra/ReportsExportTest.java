/*
 * Checks the Reports screen's totals and pie chart and the PDF and Excel exports, from Reports for
 * all entries and from All Transaction sorted to this month only. The first test adds categories,
 * payment modes and four entries across this month and the last, grants storage permission through
 * the request flow, reads the written files back with a PDF reader and POI, then checks the
 * shortfall slice and that both exports report failure when their folder can't be made. The second
 * test covers an empty database and refused permissions. savedFile waits for the save dialog and
 * recovers the written file from its message; pdfText and xlsText turn the files into searchable
 * text.
 */
package com.galletra;

import static com.galletra.Host.dialogWith;
import static com.galletra.Host.pastSplash;
import static com.galletra.Host.row;
import static com.galletra.Host.tapRow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.common.CommonVars;
import com.database.DBUtil;
import com.database.SharedUtil;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.model.Category;
import com.model.IncomeExpenses;
import com.model.PaymentMode;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;

/** Reports, and the PDF and Excel exports of the list All Transaction shows. */
public class ReportsExportTest extends AppTest {

    /**
     * The four permissions granted or refused together and passed back in the permission result.
     */
    private static final String[] STORAGE = {Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Test
    public void reportsAndExportsOfAllAndSortedEntries() throws Exception {
        MainActivity main = (MainActivity) pastSplash();
        // The date format is set to match the formatter below, so exported dates can be searched
        // for.
        new SharedUtil(main).addSelectDateType("dd-MMM-yyyy");
        DBUtil db = DBUtil.getInstance(main);
        // Category type "1" is income and "2" expense, matching the entry types used in add.
        int wages = addCategory(db, "1", "Wages"), food = addCategory(db, "2", "Groceries");
        int bank = addMode(db, "Bank Transfer"), wallet = addMode(db, "Wallet");
        Calendar now = Calendar.getInstance(), last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        // The 10th exists in every month, so moving back a month and setting the day always lands
        // in last month.
        last.set(Calendar.DAY_OF_MONTH, 10);
        // Totals: income 12500 + 3000 = 15500, expenses 250.50 + 1200.25 = 1450.75, balance
        // 14049.25.
        add(db, "12500.00", wages, now, "9:05", bank, "1");
        add(db, "250.50", food, now, "18:30", wallet, "2");
        add(db, "3000.00", wages, last, "8:00", bank, "1");
        add(db, "1200.25", food, last, "20:15", wallet, "2");
        SimpleDateFormat shown = new SimpleDateFormat("dd-MMM-yyyy");
        String thisMonth = shown.format(now.getTime()), lastMonth = shown.format(last.getTime());

        // Reports: the totals with separators and the chart's slices
        tapRow(main, R.id.homeMenuRecyclerView, "Reports");
        // Reports sums entries of all months, shown with grouping separators.
        assertEquals("\u25FC Income 15,500.00", text(main, R.id.txt_income));
        assertEquals("\u25FC Expenses 1,450.75", text(main, R.id.txt_expenses));
        assertEquals("\u25FC Balance 14,049.25", text(main, R.id.txt_balance));
        PieDataSet slices = ((PieChart) main.findViewById(R.id.chart)).getData().getDataSet();
        assertEquals(14049.25f, slices.getYVals().get(0).getVal(), 0.01f);
        assertEquals(1450.75f, slices.getYVals().get(1).getVal(), 0.01f);
        // The balance slice is green and the expense slice red.
        assertEquals(main.getColor(R.color.green), slices.getColor(0));
        assertEquals(main.getColor(R.color.red), slices.getColor(1));

        // PDF: the permission is asked and granted, the file written, OK mails it
        main.findViewById(R.id.fab_pdf).performClick();
        // Without permission, the PDF button first asks for it under PDF_REQUEST_PERMISSIONS.
        assertEquals(MainActivity.PDF_REQUEST_PERMISSIONS, shadowOf(main).getLastRequestedPermission().requestCode);
        // The permission request's started intent is taken off so the next read finds the mail
        // intent.
        shadowOf(main).getNextStartedActivity(); // the system's permission dialog
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // A zero-filled array is all PERMISSION_GRANTED, which is 0.
        main.onRequestPermissionsResult(MainActivity.PDF_REQUEST_PERMISSIONS, STORAGE, new int[STORAGE.length]);
        File pdf = savedFile("PDF Saved Successfully", ".pdf");
        // OK on the saved dialog starts a chooser wrapping a send of the file's URI.
        latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle(100);
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(pdf), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Excel from Reports: the permission is held now
        main.findViewById(R.id.fab_excel).performClick();
        // The permission is held now, so Excel writes at once.
        File xls = savedFile("Excel Saved Successfully", ".xls");
        for (String export : new String[]{pdfText(pdf), xlsText(xls)}) {
            // Both exports list dates, times in 12-hour form with a leading zero ("9:05" becomes
            // "09:05 AM"), names, plain amounts without separators and the totals.
            for (String s : new String[]{thisMonth, lastMonth, "09:05 AM", "06:30 PM", "08:00 AM",
                    "08:15 PM", "Wages", "Groceries", "Bank Transfer", "Wallet", "12500.00", "250.50",
                    "3000.00", "1200.25", "15500.00", "1450.75", "14049.25"}) {
                assertTrue(s + " in\n" + export, export.contains(s));
            }
        }

        // All Transaction sorted by This Month: both exports hold that month only
        main.onBackPressed();
        // Back from Reports returns home before the next menu row is tapped.
        Host.idle(300);
        tapRow(main, R.id.homeMenuRecyclerView, "All Transaction");
        Host.idle(600);
        main.findViewById(R.id.layout_sort_by).performClick();
        Dialog sort = dialogWith(R.id.btn_done);
        RecyclerView options = sort.findViewById(R.id.recyclerView);
        // The sort dialog's list is measured and laid out by hand so its rows exist as children,
        // because row(list, text) searches attached children only.
        options.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        options.layout(0, 0, 1000, 2000);
        row(options, "This Month").findViewById(R.id.radioButton).performClick();
        sort.findViewById(R.id.btn_done).performClick();
        // 800 ms lets the list reload with the chosen sort before exporting.
        Host.idle(800);
        // All Transaction exports through its menu item and save layout, using the list it shows.
        shadowOf(main).clickMenuItem(R.id.save_pdf);
        String sortedPdf = pdfText(savedFile("PDF Saved Successfully", ".pdf"));
        main.findViewById(R.id.layout_save_excel).performClick();
        String sortedXls = xlsText(savedFile("Excel Saved Successfully", ".xls"));
        for (String sorted : new String[]{sortedPdf, sortedXls}) {
            // This month only: 12500 − 250.50 = 12249.50 balance; last month's dates and amounts
            // are absent.
            assertTrue(sorted, sorted.contains(thisMonth) && sorted.contains("12500.00")
                    && sorted.contains("250.50") && sorted.contains("12249.50"));
            assertFalse(sorted, sorted.contains(lastMonth) || sorted.contains("1200.25"));
        }

        // Expenses above income: the third slice is the shortfall; a folder that can't be written
        // fails both exports, and they say so
        add(db, "20000.00", food, now, "21:00", wallet, "2");
        // After a 20000 expense, expenses are 21450.75 against 15500 income: the balance slice is
        // 0 and the third is 21450.75 − 15500 = 5950.75.
        main.onBackPressed();
        Host.idle(300);
        tapRow(main, R.id.homeMenuRecyclerView, "Reports");
        slices = ((PieChart) main.findViewById(R.id.chart)).getData().getDataSet();
        assertEquals(0f, slices.getYVals().get(0).getVal(), 0);
        assertEquals(5950.75f, slices.getYVals().get(2).getVal(), 0.1f);
        File blocked = new File(CommonVars.ExternalPath + "-file");
        // A regular file where the export folder's parent should be means the folder under it
        // can't be made, so both writes fail.
        assertTrue(blocked.createNewFile());
        String folder = CommonVars.ExternalPath;
        CommonVars.ExternalPath = blocked.getPath() + "/DEM";
        try {
            for (int fab : new int[]{R.id.fab_pdf, R.id.fab_excel}) {
                // Resetting toasts makes the loop wait for this click's toast, not an earlier one.
                ShadowToast.reset();
                main.findViewById(fab).performClick();
                // Polls up to 50 rounds of 100 ms for the failure toast.
                for (int i = 0; i < 50 && ShadowToast.getLatestToast() == null; i++) {
                    Host.idle(100);
                }
                assertEquals(fab == R.id.fab_pdf ? "PDF save failed" : "Excel save failed", ShadowToast.getTextOfLatestToast());
            }
        } finally {
            // The static path is put back so later code writes to the real folder.
            CommonVars.ExternalPath = folder;
        }
    }

    @Test
    public void refusedPermissionAndNoEntries() throws Exception {
        MainActivity main = (MainActivity) pastSplash();
        tapRow(main, R.id.homeMenuRecyclerView, "Reports");
        // With no entries, Reports shows zero totals and a single grey slice.
        assertEquals("\u25FC Income 0.00", text(main, R.id.txt_income));
        PieDataSet slices = ((PieChart) main.findViewById(R.id.chart)).getData().getDataSet();
        assertEquals(Color.GRAY, slices.getColor(0));
        main.findViewById(R.id.fab_pdf).performClick();
        int[] refused = new int[STORAGE.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        main.onRequestPermissionsResult(MainActivity.PDF_REQUEST_PERMISSIONS, STORAGE, refused);
        // Refused permissions end in a toast with the runtime permission text and no export.
        assertEquals(main.getString(R.string.runtime_permissions_txt), ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // With permission granted, the Excel export of an empty list only reports that no
        // transaction was found.
        shadowOf(main).clickMenuItem(R.id.save_excel);
        assertEquals("No transaction found", ShadowToast.getTextOfLatestToast());
    }

    private static int addCategory(DBUtil db, String type, String name) {
        // The current max id is taken as the new row's id and returned, so entries can refer to
        // it.
        int id = db.getCategoryMaxId();
        db.addCategory(new Category(id, type, name));
        return id;
    }

    private static int addMode(DBUtil db, String name) {
        int id = db.getPaymentModeMaxId();
        db.addPaymentMode(new PaymentMode(id, name));
        return id;
    }

    private static void add(DBUtil db, String price, int category, Calendar day, String time, int mode, String type) {
        // The date is day-month-year without zero padding: the 10th of March gives "10-3-"
        // followed by the year.
        String date = day.get(Calendar.DAY_OF_MONTH) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.YEAR);
        db.addIncomeExpenses(new IncomeExpenses(0, price, category + "", date, time, "", "", mode + "", type));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits for the export's dialog with the title and returns the file its message names. */
    private static File savedFile(String title, String ext) throws Exception {
        AlertDialog dialog = null;
        // Polls up to 50 rounds of 100 ms until the latest message dialog is showing and has this
        // title.
        for (int i = 0; i < 50 && (dialog == null || !dialog.isShowing() || !title.equals(title(dialog))); i++) {
            Host.idle(100);
            dialog = latestAlert();
        }
        assertEquals(title, title(dialog));
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // The message holds the saved file's path from its first '/' onwards.
        File file = new File(message.substring(message.indexOf('/')));
        assertEquals(new File(CommonVars.ExternalPath), file.getParentFile());
        // The file must sit directly in ExternalPath and be named DEM_ with digits and
        // underscores, then the extension.
        assertTrue(file.getName(), file.getName().matches("DEM_[0-9_]+\\" + ext) && file.isFile());
        return file;
    }

    private static String title(AlertDialog dialog) {
        // AlertDialog from appcompat shows its title in the alertTitle view.
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    private static AlertDialog latestAlert() {
        // The last shown dialog that still shows and has a message view.
        return (AlertDialog) dialogWith(android.R.id.message);
    }

    private static String pdfText(File file) throws Exception {
        PdfReader reader = new PdfReader(file.getPath());
        StringBuilder text = new StringBuilder();
        // PdfReader numbers pages from 1, so the loop runs 1 through the page count inclusive.
        for (int p = 1; p <= reader.getNumberOfPages(); p++) {
            text.append(new PdfTextExtractor(reader).getTextFromPage(p)).append('\n');
        }
        reader.close();
        return text.toString();
    }

    private static String xlsText(File file) throws Exception {
        StringBuilder text = new StringBuilder();
        try (HSSFWorkbook wb = new HSSFWorkbook(new FileInputStream(file))) {
            // Only the first sheet is read; cells are joined with " | " through their string form
            // and rows end with a newline.
            for (Row row : wb.getSheetAt(0)) {
                for (Cell cell : row) {
                    text.append(cell).append(" | ");
                }
                text.append('\n');
            }
        }
        return text.toString();
    }
}
