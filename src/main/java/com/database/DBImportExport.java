package com.database;

import android.content.Context;
import android.os.Environment;

import com.common.CommonVars;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;

/**
 * Copies the app's database file to and from external storage.
 */
public class DBImportExport {

    /** Application package name */
    public static final String PACKAGE_NAME = "com.example.app";
    public static final String TAG = DBImportExport.class.getName();


    /** The name of the database file on the filesystem */
    public static final String DATABASE_NAME = "example.db";

    /** The name of a database table */
    public static final String DATABASE_TABLE = "entryTable";

    /** The directory where the database file is placed on the SDCard */
    public static final File DATABASE_DIRECTORY =
            new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DEM");

    /** The database file on the SDCard filesystem */
    public static final File IMPORT_FILE =
            new File(DATABASE_DIRECTORY, "MyDb.db");

    /** Where the database file is located. */
    public static final File DATA_DIRECTORY_DATABASE =
            new File(Environment.getDataDirectory() + "/data/" + PACKAGE_NAME
                    + "/databases/" + DATABASE_NAME);

    /**
     * Check whether the SDCard is mounted
     * @return true if it is.
     */
    public static boolean SdIsPresent() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Copy a file.
     *
     * @param from The source file.
     * @param to The target where the file will be copied.
     * @throws IOException If anything can't be done.
     */
    public static void copyFile(File from, File to) throws IOException {
        // Both streams are opened before the try, so if opening the target throws, the source
        // channel is not closed.
        FileChannel src = new FileInputStream(from).getChannel();
        FileChannel dst = new FileOutputStream(to).getChannel();
        try {
            // transferTo may copy fewer bytes than requested in one call; this single call relies
            // on it copying the whole file.
            src.transferTo(0, src.size(), dst);
        } finally {
            if (src != null) {
                src.close();
            }
            if (dst != null) {
                dst.close();
            }
        }
    }

    /**
     * Copies db_dem into CommonVars.ExternalPath as database_copy.db; on any IO error it only
     * prints the stack trace.
     */
    private void exportDB(Context context) {
        File data = Environment.getDataDirectory();
        String currentDBPath = "/data/" + context.getPackageName() + "/databases/db_dem";
        File currentDB = new File(data, currentDBPath);
        File backupDB = new File(CommonVars.ExternalPath, "/database_copy.db");
        try {
            FileChannel source = new FileInputStream(currentDB).getChannel();
            FileChannel destination = new FileOutputStream(backupDB).getChannel();
            destination.transferFrom(source, 0, source.size());
            source.close();
            destination.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Export the database.
     * @return boolean success or failure.
     */
    public static boolean exportDb() {
        if (!SdIsPresent()) {
            return false;
        }
        File dbDir = DATABASE_DIRECTORY;
        File exportFile = new File(dbDir, "MyDb.db");

        if (!dbDir.exists()) {
            // The result of mkdirs is ignored; if the folder cannot be made, createNewFile throws
            // and false is returned.
            dbDir.mkdirs();
        }
        try {
            exportFile.createNewFile();
            copyFile(DATA_DIRECTORY_DATABASE, exportFile);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Stream copy in 1 KB chunks. The loop stops on a read of 0 or -1, and streams stay open if an
     * exception is thrown mid-copy.
     */
    private void export_database(Context context) {
        try {

            String currentDBPath = "/data/data/" +context.getPackageName()
                    + "/databases/db_dem";

            File currentDB = new File(currentDBPath);
            FileInputStream fis = new FileInputStream(currentDB);

            String backupDBPath = CommonVars.ExternalPath
                    +"/database_copy.db";

            int nRead = 0;
            byte[] buffer = new byte[1024];

            OutputStream output = new FileOutputStream(backupDBPath);

            while((nRead=fis.read(buffer)) > 0)
            {
                output.write(buffer, 0, nRead);
            }

            output.flush();
            output.close();
            fis.close();
        }
        catch(Exception e) {
            e.printStackTrace(); }
    }

}
