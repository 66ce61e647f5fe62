package com.util;

/**
 * Don't delete any method even if they are not used anywhere in project
 */
@SuppressWarnings("all")
public class Logs {

    public static void showLogI(String tag, String msg) {
    }

    public static void showLogE(String tag, String msg) {
    }

    public static void showLogD(String tag, String msg) {
    }

    public static void showLogV(String tag, String msg) {
    }

    public static void showLogW(String tag, String msg) {
    }

}
