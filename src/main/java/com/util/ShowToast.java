/*
 * Shows short toasts. Both methods do the same thing and print, rather than throw, any exception
 * raised while building or showing the toast.
 */
package com.util;

import android.content.Context;
import android.widget.Toast;

public class ShowToast {

    public static void showToast(String message, Context context){
        try {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void testingToast(String message, Context context){
        try {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
