/*
 * Shows message in a plain alert dialog on context, with one OK button that only dismisses it.
 */
package com.fenvinix.friendsforsnapchat;

import android.app.AlertDialog;
import android.content.Context;

public class DialogUtils {

    public static void showAlert(String message, Context context) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
