/*
 * Builds and shows a two-button OK / Cancel alert in a single call, so callers supply only the
 * title, the message, both click listeners and whether the dialog may be cancelled.
 */
package com.nordeto.kmjbeauty.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.nordeto.kmjbeauty.R;

public class DialogManager {

    /**
     * Shows an OK / Cancel dialog at once; cancel may be null.
     */
    public static void openDialog(Context context, String title, String message,
                                  DialogInterface.OnClickListener ok,
                                  DialogInterface.OnClickListener cancel, boolean cancelable) {
        // Button labels come from the app's ok and cancel string resources. show() builds and
        // displays the dialog, but the dialog is not returned, so callers cannot dismiss it later.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, ok)
                .setNegativeButton(R.string.cancel, cancel)
                .setCancelable(cancelable)
                .show();
    }
}
