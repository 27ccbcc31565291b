/*
 * Declares separate callbacks for a dialog's positive and negative buttons, each given the dialog
 * and an id.
 */
package com.callatra.deazzleutility.listener;

import android.content.DialogInterface;

public interface DialogButtonListener {
    void onPositiveClick(DialogInterface dialog, int id);

    void onNegativeClick(DialogInterface dialog, int id);
}
