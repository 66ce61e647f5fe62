/*
 * Exports a fixed heading to a PDF on a background thread while a spinner dialog is shown. Run
 * through AsyncTask: onPreExecute shows mProDialog on the UI thread, doInBackground calls
 * createPDF, and onPostExecute dismisses the dialog and logs "success" or "failed". createPDF
 * writes expenses.pdf under ExternalPath, which openPdf then passes to a PDF viewer. The private
 * helpers decode image files into PNG byte arrays, and getFileDate formats a file's modification
 * time.
 */
package com.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import com.common.CommonVars;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.draw.LineSeparator;

import harmony.java.awt.Color;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class Generate_PDF extends AsyncTask<Object, Object, String> {
    public Context mContext;
    public ProgressDialog mProDialog;
    public PdfPTable table, table1, table2, table3;
    /**
     * Directory for both the generated PDF and the relative image paths. The constructor copies
     * the reference from CommonVars, so a later reassignment of CommonVars.ExternalPath does not
     * change a task already built.
     */
    public String ExternalPath = null;

    /**
     * Resolves path relative to ExternalPath, decodes it to a Bitmap and re-encodes it as PNG
     * bytes.
     */
    private byte[] ImageBitmap(String path) {
        File imageFile = new File(ExternalPath, path);
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // ARGB_8888 keeps full colour with alpha, at four bytes per pixel in memory.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        try {

            InputStream fis = new FileInputStream(imageFile);
            bitmap = BitmapFactory.decodeStream(fis, null, options);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 30 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 30, stream);
        byte[] image = stream.toByteArray();
        return image;
    }

    /**
     * Same as ImageBitmap, but path is used as given rather than joined to ExternalPath.
     */
    private byte[] ImageLogoBitmap(String path) {
        File imageFile = new File(path);
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        try {
            InputStream fis = new FileInputStream(imageFile);
            bitmap = BitmapFactory.decodeStream(fis, null, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 40, stream);
        byte[] image = stream.toByteArray();
        return image;
    }

    /**
     * Decodes a file scaled down by a whole-number factor so neither side is much larger than
     * width by height, then returns it as PNG bytes.
     */
    private byte[] ShrinkBitmap(String file, int width, int height) {
        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the decoder only fills outWidth and outHeight and returns
        // no bitmap.
        bmpFactoryOptions.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(file,
                bmpFactoryOptions);
        // Each ratio is rounded up. For example, a 1600x1200 image with width 400 and height 300
        // gives widthRatio 4 and heightRatio 4, so inSampleSize becomes 4 and the decode is
        // 400x300.
        int heightRatio = (int) Math.ceil(bmpFactoryOptions.outHeight/ (float) height);
        int widthRatio = (int) Math.ceil(bmpFactoryOptions.outWidth/ (float) width);

        // The larger ratio wins so both sides fit. When neither ratio exceeds 1, inSampleSize
        // keeps its default and the image is decoded at full size.
        if (heightRatio > 1 || widthRatio > 1) {
            if (heightRatio > widthRatio) {
                bmpFactoryOptions.inSampleSize = heightRatio;
            } else {
                bmpFactoryOptions.inSampleSize = widthRatio;
            }
        }
        // The bounds-only flag must be cleared, otherwise the second decode would again return no
        // pixels.
        bmpFactoryOptions.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(file,
                bmpFactoryOptions);

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 40, stream);
        byte[] image = stream.toByteArray();
        return image;

    }

    public ArrayList<String> two_wheeler_images;

    public Generate_PDF(Context context) {
        ExternalPath = CommonVars.ExternalPath;
        mContext = context;
    }

    /**
     * Removes the borders from every cell in row i of table1, so table1 must already hold at least
     * i + 1 rows.
     */
    private void cellBorderColorWhite(int i) {
        PdfPCell[] cells = table1.getRow(i).getCells();
        for (int j = 0; j < cells.length; j++) {
            cells[j].setBorderColorTop(Color.white);
            cells[j].setBorder(Rectangle.NO_BORDER);
        }
    }


    /**
     * Returns the last-modified time of a file under ExternalPath as "yyyy-MM-dd HH:mm:ss" in the
     * default time zone.
     */
    private String getFileDate(String filename) {

        File file = new File(ExternalPath, filename);
        // File.lastModified returns 0 for a missing file, which formats as the epoch instant.
        Date lastModDate = new Date(file.lastModified());

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formattedLastDate = formatter.format(lastModDate);
        System.out.println(formattedLastDate);
        return formattedLastDate;
    }

    /**
     * Creates ExternalPath if needed, then writes a centred title and a 2pt black rule into
     * expenses.pdf.
     */
    public void createPDF() {
        Document document = new Document();
        try {
            File dir = new File(ExternalPath);
            if (!dir.exists())
                dir.mkdirs();
            // The name is fixed, so each run overwrites the previous expenses.pdf.
            File file = new File(dir, "expenses" + ".pdf");
            PdfWriter.getInstance(document, new FileOutputStream(file));

            document.open();
            Paragraph p1 = new Paragraph(
                    "Two Wheeler Inspection Details");
            Font paraFont = new Font(Font.UNDEFINED, 5.0f, Font.BOLD, Color.GREEN);
            p1.setAlignment(Paragraph.ALIGN_CENTER);
            p1.setFont(paraFont);
            p1.setSpacingAfter(10f);
            p1.setSpacingBefore(10f);

            document.add(p1);

            LineSeparator ls = new LineSeparator();
            ls.setLineColor(Color.black);
            ls.setLineWidth(2.0f);
            document.add(ls);

        } catch (DocumentException de) {
            throw new RuntimeException(de);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            // The document is closed even after a failure, which finishes writing whatever was
            // added.
            document.close();
        }

    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        mProDialog = new ProgressDialog(mContext);
        mProDialog.setMessage("Loading ...");
        mProDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProDialog.show();
    }

    /**
     * Opens the same expenses.pdf that createPDF writes, through a file URI and the
     * application/pdf type.
     */
    public void openPdf() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String filepath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PDF";
        Uri uri = Uri.fromFile(new File(ExternalPath, "expenses.pdf"));
        intent.setDataAndType(uri, "application/pdf");

        mContext.startActivity(intent);
    }

    @Override
    public String doInBackground(Object... params) {
        try {
            createPDF();
        } catch (Exception e) {
            e.printStackTrace();
            return "failed";
        }
        return "success";
    }

    @Override
    public void onPostExecute(String result) {
        super.onPostExecute(result);
        mProDialog.dismiss();
        Logs.showLogE("PDF", result);
    }

}
