/*
 * Stand-in for the device maker's dialog library (amazon.dialog), which no registry serves. Only
 * the members this library calls; a plain android.app.Dialog.
 */
package amazon.dialog;

import android.content.DialogInterface;

/**
 * Told which of an AmazonAlertDialog's buttons was clicked.
 */
public interface AmazonOnDialogButtonClickListener {

  void onNegativeButtonClick(DialogInterface dialog);

  void onPositiveButtonClick(DialogInterface dialog);
}
