/*
 * Shows a spinner on a transparent dialog window, so only the spinner appears over the screen. The
 * two static show methods each build, configure and display the dialog, then return it so the
 * caller can dismiss it later. Touching outside never closes it, and the back key closes it only
 * when cancelable is true.
 */
package com.nordeto.kmjbeauty.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.ProgressBar;

public class TransparentProgressDialog extends Dialog
{
    public TransparentProgressDialog(Context context)
    {
        super(context);
        // Done in the constructor so both show methods get the transparent window.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public static TransparentProgressDialog show(Context context, Object obj, CharSequence title,
                                                 CharSequence message, boolean cancelable)
    {
        TransparentProgressDialog dialog = new TransparentProgressDialog(context);
        dialog.setTitle(title);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);

        // In this overload the cancel listener is installed only for cancelable dialogs.
        if(cancelable)
        {
            dialog.setOnCancelListener(new OnCancelListener()
            {
                @Override
                public void onCancel(DialogInterface dialog)
                {
                }
            });
        }

        ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleInverse);
        // WRAP_CONTENT sizes the window to the spinner itself.
        dialog.addContentView(progress, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The dialog is already visible when it is returned, and closing it is left to the caller.
        dialog.show();

        return dialog;
    }

    /**
     * Sets no title and installs the cancel listener whatever cancelable is.
     */
    public static TransparentProgressDialog show(Context context, boolean cancelable)
    {
        TransparentProgressDialog dialog = new TransparentProgressDialog(context);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);

        dialog.setOnCancelListener(new OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {
            }
        });

        ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleInverse);
        dialog.addContentView(progress, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();

        return dialog;
    }
}
