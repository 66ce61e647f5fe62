/*
 * Builds a one-sheet Excel workbook that holds only a styled header row and writes it to a named
 * file in the app's external folder. saveDynamicExcelFile first checks storage state through the
 * two storage helpers and gives up at once if storage is not mounted for writing. It then builds
 * the header cells with one shared style, sets twelve column widths, and creates the folder before
 * opening the output stream. The boolean result reports only whether the workbook bytes reached
 * the file.
 */
package com.util;

import android.os.Environment;

import com.common.CommonVars;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public class ExcelUtil {

    /**
     * Calls mkdirs first, so any missing parent folders exist. The result comes from the second
     * call, mkdir, which returns true only when it creates the directory itself and false when the
     * path already exists.
     */
    public static boolean isDirectoryCreated() {
        File dir = new File(CommonVars.ExternalPath);
        dir.mkdirs();
        dir.toString();
        try {
            // Any exception is caught and printed, and the method then returns false.
            if (dir.mkdir()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True only for the MEDIA_MOUNTED state, so a read-only mount, a removed card or a shared
     * volume all count as unavailable.
     */
    public static boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * Complements the check above: a volume mounted read-only fails the write check in
     * saveDynamicExcelFile.
     */
    public static boolean isExternalStorageReadOnly() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    /**
     * Returns false without touching the disk when storage is unmounted or read-only. Otherwise it
     * writes an HSSF (.xls) workbook to CommonVars.ExternalPath/fileName and returns true only if
     * the write finished, replacing any file of that name.
     */
    public static boolean saveDynamicExcelFile(String fileName) {

        boolean isExternalStorageAvailable = isExternalStorageAvailable();
        if (!isExternalStorageAvailable || isExternalStorageReadOnly()) {
            return false;
        }

        Workbook wb = new HSSFWorkbook();
        Cell cell;
        Row row;
        // One style object serves every header cell: white solid fill, centred text, thin borders
        // and a 14-point black Arial font.
        CellStyle cs = wb.createCellStyle();

        cs.setFillForegroundColor(IndexedColors.WHITE.getIndex());
        cs.setFillPattern(CellStyle.SOLID_FOREGROUND);
        cs.setAlignment(CellStyle.ALIGN_CENTER);
        cs.setBorderLeft(CellStyle.BORDER_THIN);
        cs.setBorderRight(CellStyle.BORDER_THIN);
        cs.setBorderTop(CellStyle.BORDER_THIN);
        cs.setBorderBottom(CellStyle.BORDER_THIN);

        Font font = wb.createFont();
        font.setFontName(HSSFFont.FONT_ARIAL);
        font.setFontHeightInPoints((short) 14);
        font.setColor(IndexedColors.BLACK.getIndex());
        cs.setFont(font);
        Sheet sheet1;
        sheet1 = wb.createSheet("Tweets");

        // Row 0 is the only row created, so the saved sheet contains headers and no data.
        row = sheet1.createRow(0);

        // i is the running column index, so the twelve headers fill columns 0 to 11 in the order
        // written below.
        int i = 0;
        cell = row.createCell(i);
        cell.setCellValue("Id");
        cell.setCellStyle(cs);
        i++;

        cell = row.createCell(i);
        cell.setCellValue("Str");
        cell.setCellStyle(cs);
        i++;

        cell = row.createCell(i);
        cell.setCellValue("Create at");
        cell.setCellStyle(cs);
        i++;

        cell = row.createCell(i);
        cell.setCellValue("Text");
        cell.setCellStyle(cs);
        i++;

        cell = row.createCell(i);
        cell.setCellValue("Media Url");
        cell.setCellStyle(cs);
        i++;

        cell = row.createCell(i);
        cell.setCellValue("Coordinates");
        cell.setCellStyle(cs);
        i++;

        cell = row.createCell(i);
        cell.setCellValue("User Id");
        cell.setCellStyle(cs);
        i++;

        cell = row.createCell(i);
        cell.setCellValue("User Name");
        cell.setCellStyle(cs);
        i++;

        cell = row.createCell(i);
        cell.setCellValue("Screen Name");
        cell.setCellStyle(cs);
        i++;

        cell = row.createCell(i);
        cell.setCellValue("User Location");
        cell.setCellStyle(cs);
        i++;

        cell = row.createCell(i);
        cell.setCellValue("User Description");
        cell.setCellStyle(cs);
        i++;

        cell = row.createCell(i);
        cell.setCellValue("User Profile Image Url");
        cell.setCellStyle(cs);
        i++;

        int j = 0;

        // POI widths are in 1/256 of a character, so 20 * 375 = 7500 is about 29 characters and 40
        // * 375 = 15000 about 58. Columns 1 to 3 get the wide setting and the rest the narrow one.
        sheet1.setColumnWidth(j, (20 * 375));
        j++;
        sheet1.setColumnWidth(j, (40 * 375));
        j++;
        sheet1.setColumnWidth(j, (40 * 375));
        j++;
        sheet1.setColumnWidth(j, (40 * 375));
        j++;
        sheet1.setColumnWidth(j, (20 * 375));
        j++;
        sheet1.setColumnWidth(j, (20 * 375));
        j++;
        sheet1.setColumnWidth(j, (20 * 375));
        j++;
        sheet1.setColumnWidth(j, (20 * 375));
        j++;
        sheet1.setColumnWidth(j, (20 * 375));
        j++;
        sheet1.setColumnWidth(j, (20 * 375));
        j++;
        sheet1.setColumnWidth(j, (20 * 375));
        j++;
        sheet1.setColumnWidth(j, (20 * 375));

        boolean success = false;
        // The call matters for its side effect: mkdirs creates the folder before the
        // FileOutputStream is opened, which would otherwise throw when the folder is missing.
        String dir = "Directory created " + isDirectoryCreated();

        File file = new File(CommonVars.ExternalPath, fileName);
        FileOutputStream fileOutputStream = null;

        try {
            fileOutputStream = new FileOutputStream(file);
            wb.write(fileOutputStream);
            String msg = "Writing file" + file;
            // success turns true only after wb.write returns, so a failure while opening or
            // writing leaves it false.
            success = true;
        } catch (IOException e) {
            String err = "Error writing " + file;
            success = false;
        } catch (Exception e) {
        } finally {
            // The stream is closed in every case, including after a failed write. A failure while
            // closing is only printed and does not change success.
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return success;
    }
}
