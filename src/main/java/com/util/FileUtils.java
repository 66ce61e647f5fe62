/*
 * Collects file information from the external folder tree. The static helpers create the app
 * folder, cut the last segment from a URL path and format a file's length as B, KB or MB text. The
 * two recursive scanners walk a directory tree depth-first. One gathers .mp3 files as maps with
 * "file_path" and "file_name" keys, and the other gathers .db files as MyFile objects with name,
 * path, formatted size and modification date, sorted before they are returned.
 */
package com.util;

import com.common.CommonVars;
import com.model.MyFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

public class FileUtils {

    /**
     * True when the directory is there after mkdirs, made now or before.
     */
    public static boolean isDirectoryCreated() {
        // java.io.File drops a trailing separator, so this names the same directory as
        // CommonVars.ExternalPath.
        File dir = new File(CommonVars.ExternalPath + File.separator);
        dir.mkdirs();
        dir.toString();
        try {
            if (dir.isDirectory()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the last element of url.split("/"). For example, "x/y/z.mp3" gives "z.mp3". split
     * drops trailing empty strings, so "x/y/" gives "y". The empty loop only leaves i at
     * splitStr.length - 1.
     */
    public static String getFileNameFromURL(String url) {
        int i = 0;
        String[] splitStr = null;
        try {
            splitStr = url.split("/");

            for (i = 0; i < splitStr.length - 1; i++) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return splitStr[i];
    }

    /**
     * Returns "Unknown" for anything that is not a regular file, including a missing path. Sizes
     * are rounded to two decimals by scaling by 100, rounding and dividing back.
     */
    public static String getFileSize(File file) {
        String size = "";
        if (file.isFile()) {
            double bytes = file.length();
            double kilobytes = (bytes / 1024);
            double megabytes = (kilobytes / 1024);

            if (bytes < 1024) {
                // Byte counts stay doubles, so 500 bytes prints as "500.0 B".
                size = String.valueOf(bytes).concat(" B");
            } else if (bytes >= 1024 && bytes < 1048576) {
                // For example, 1536 bytes gives 1.5 KB. Times 100 that is 150, which stays 150
                // after rounding, so the text is "1.5 KB". For 3,000,000 bytes the else branch
                // gives 2.861 MB, then 286.1, rounded to 286, so "2.86 MB".
                kilobytes = Math.round(kilobytes * 100);
                size = String.valueOf(kilobytes / 100).concat(" KB");
            } else {
                megabytes = Math.round(megabytes * 100);
                size = String.valueOf(megabytes / 100).concat(" MB");
            }
        } else {
            size = "Unknown";
        }
        return size;
    }

    /**
     * Any exception at a level, including the one raised when listFiles returns null for an
     * unreadable folder, makes that call return null. All entries gathered at that level are lost,
     * but the parent only skips that folder.
     */
    public ArrayList<HashMap<String, String>> getPlayList(String rootPath) {
        ArrayList<HashMap<String, String>> fileList = new ArrayList<HashMap<String, String>>();
        try {
            File rootFolder = new File(rootPath);
            File[] files = rootFolder.listFiles();
            for (File file : files) {
                if (file.isDirectory()) {
                    // Each subfolder is scanned twice. A null result skips that folder only.
                    if (getPlayList(file.getAbsolutePath()) != null) {
                        fileList.addAll(getPlayList(file.getAbsolutePath()));
                    }
                } else if (file.getName().endsWith(".mp3")) {
                    HashMap<String, String> song = new HashMap<String, String>();
                    song.put(
                            "file_path", file.getAbsolutePath());
                    song.put(
                            "file_name", file.getName());

                    fileList.add(song);
                }
            }
            return fileList;
        } catch (Exception e) {
            return null;
        }
    }

    public static ArrayList<MyFile> getDatabaseList(String rootPath) {
        ArrayList<MyFile> fileList = new ArrayList<MyFile>();
        try {
            File rootFolder = new File(rootPath);
            File[] files = rootFolder.listFiles(); //null when the path is not a readable directory
            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        // A subfolder whose scan fails makes the break end the loop. The remaining
                        // entries of the current folder are then skipped, while the files already
                        // collected are kept.
                        if (getDatabaseList(file.getAbsolutePath()) != null) {
                            fileList.addAll(getDatabaseList(file.getAbsolutePath()));
                        } else {
                            break;
                        }
                    } else if (file.getName().endsWith(".db")) {
                        MyFile myFile = new MyFile();
                        myFile.setFile_name(file.getName());
                        myFile.setFile_path(file.getAbsolutePath());
                        myFile.setFile_size(getFileSize(file));
                        myFile.setLast_modified_date(new Date(file.lastModified()));
                        fileList.add(myFile);
                    }
                }
            }
            // Sorts with MyFile.CompDate(true), so results of nested calls are re-sorted at each
            // level, and the top-level list comes out in that comparator's order.
            Collections.sort(fileList, new MyFile.CompDate(true));
        } catch (Exception e) {
            return null;
        }
        return fileList;
    }
}
