/*
 * Shows a device-picker list in a dialog and reports when it closes. getInstance picks one of two
 * implementations by device type. Both inflate the "devicepicker_list" layout, whose resource ids
 * are resolved at run time through Util, and bind the caller's adapter and item-click listener to
 * its "deviceList" ListView. Both forward closing events to the caller's
 * PopupWindow.OnDismissListener. Each instance holds one dialog at a time, so invokeDeviceDialog
 * must run before isShowing or dismiss have any effect.
 */
package com.amazon.whisperlink.devicepicker.android;

import amazon.dialog.AmazonAlertDialog;
import amazon.dialog.AmazonOnDialogButtonClickListener;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Abstraction around the dialog object. Uses an AmazonAlertDialog or a plain Dialog depending on the device type.
 */
public abstract class DialogUtil {
    private static final String TAG = "DialogUtil";

    /**
     * Decides on every call from Util.useAlertDialog(), which is true on phone devices. Each call
     * returns a new object with no dialog yet, so isShowing is false and dismiss does nothing
     * until invokeDeviceDialog runs.
     */
    public static DialogUtil getInstance() {
        if (Util.useAlertDialog()) {
            return new AlertDialogUtil();
        } else {
            return new WindowDialogUtil();
        }
    }

    public abstract void invokeDeviceDialog(Context context, View contentView, DeviceListArrayAdapter deviceListAdapter,
            AdapterView.OnItemClickListener actionListener, PopupWindow.OnDismissListener dismissListener, String headerTitle,
            String headerSubTitle, View emptyView);

    public abstract boolean isShowing();

    public abstract void dismiss();

    /**
     * Phone variant. AmazonAlertDialog receives the title and subtitle and draws them itself, so
     * setupView here inflates only the list layout.
     */
    private static class AlertDialogUtil extends DialogUtil {

        private PopupWindow.OnDismissListener dismissListener;
        private AmazonAlertDialog windowDialog;

        /**
         * Only the positive-button callback reaches the caller's dismiss listener. The negative
         * callback is empty, so that click does not notify the caller from here.
         */
        private AmazonOnDialogButtonClickListener dialogDismissListener = new AmazonOnDialogButtonClickListener() {

            @Override
            public void onNegativeButtonClick(DialogInterface dialog) {
            }

            @Override
            public void onPositiveButtonClick(DialogInterface dialog) {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }

        };

        @Override
        public void invokeDeviceDialog(Context context, View contentView, DeviceListArrayAdapter deviceListAdapter,
                AdapterView.OnItemClickListener actionListener, PopupWindow.OnDismissListener dismissListener, String headerTitle,
                String headerSubTitle, View emptyView) {
            this.dismissListener = dismissListener;

            contentView = setupView(context, headerTitle, headerSubTitle);

            // If the layout defines a view with android.R.id.empty, ListView shows it in place of
            // the rows while the adapter has no items.
            View definedEmptyView = contentView.findViewById(android.R.id.empty);

            final ListView deviceListView = (ListView) contentView.findViewById(Util.getResIdentifier(context, "id",
                    "deviceList"));
            deviceListView.setAdapter(deviceListAdapter);
            deviceListView.setOnItemClickListener(actionListener);
            if (definedEmptyView != null) {
                deviceListView.setEmptyView(definedEmptyView);
            }

            // A new dialog is built on each call and overwrites the field, so dismiss and
            // isShowing act only on the most recent one.
            windowDialog = new AmazonAlertDialog(context, headerTitle, headerSubTitle, "", context.getString(android.R.string.cancel),
                    dialogDismissListener);
            windowDialog.addCustomView(contentView);
            windowDialog.show();
        }

        @Override
        public boolean isShowing() {
            return windowDialog != null && windowDialog.isShowing();
        }

        @Override
        public void dismiss() {
            // Clearing the field after dismissing makes isShowing report false and turns a second
            // dismiss into a no-op.
            if (windowDialog != null) {
                windowDialog.dismiss();
                windowDialog = null;
            }
        }

        private View setupView(Context context, String headerTitle, String headerSubTitle) {
            LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View devicePickerView = inflator.inflate(Util.getResIdentifier(context, "layout", "devicepicker_list"), null);

            return devicePickerView;
        }

    }

    /**
     * Non-phone variant. It uses a plain Dialog with no window title and its own header layout,
     * and the user can close it by touching outside it or by the back key.
     */
    private static class WindowDialogUtil extends DialogUtil {

        private Dialog windowDialog;
        private PopupWindow.OnDismissListener dismissListener;
        /**
         * Dialog calls this on every dismissal, whether by outside touch, back key or dismiss(),
         * so the caller is told of each close.
         */
        private DialogInterface.OnDismissListener dialogDismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }

        };

        @Override
        public void invokeDeviceDialog(Context context, View contentView, DeviceListArrayAdapter deviceListAdapter,
                AdapterView.OnItemClickListener actionListener, PopupWindow.OnDismissListener dismissListener, String headerTitle,
                String headerSubTitle, View emptyView) {

            this.dismissListener = dismissListener;
            contentView = setupView(context, headerTitle, headerSubTitle);

            windowDialog = new Dialog(context);
            // Must come before setContentView, because Android rejects window features once
            // content has been set.
            windowDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            windowDialog.setContentView(contentView);
            windowDialog.setCanceledOnTouchOutside(true);
            windowDialog.setCancelable(true);
            windowDialog.setOnDismissListener(dialogDismissListener);

            // The dialog searches the content view set above, so these lookups must follow
            // setContentView.
            View definedEmptyView = windowDialog.findViewById(android.R.id.empty);

            final ListView deviceListView = (ListView) windowDialog.findViewById(Util.getResIdentifier(context, "id",
                    "deviceList"));
            deviceListView.setAdapter(deviceListAdapter);
            deviceListView.setOnItemClickListener(actionListener);
            if (definedEmptyView != null) {
                deviceListView.setEmptyView(definedEmptyView);
            }

            windowDialog.show();
        }

        @Override
        public boolean isShowing() {
            return windowDialog != null && windowDialog.isShowing();
        }

        /**
         * The field is kept after dismissing, so isShowing depends on Dialog.isShowing turning
         * false once dismissed.
         */
        @Override
        public void dismiss() {
            if (windowDialog != null) {
                windowDialog.dismiss();
            }
        }

        /**
         * Stacks the "devicepicker_title" header, with title_text1 and title_text2 filled from the
         * title and subtitle, above the list layout in a vertical LinearLayout.
         */
        private View setupView(Context context, String headerTitle, String headerSubTitle) {
            LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View devicePickerView = inflator.inflate(Util.getResIdentifier(context, "layout", "devicepicker_list"), null);

            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);

            View headerView = inflator.inflate(Util.getResIdentifier(context, "layout", "devicepicker_title"), null);

            ((TextView) headerView.findViewById(Util.getResIdentifier(context, "id", "title_text1"))).setText(headerTitle);
            ((TextView) headerView.findViewById(Util.getResIdentifier(context, "id", "title_text2"))).setText(headerSubTitle);

            linearLayout.addView(headerView);
            linearLayout.addView(devicePickerView);

            // set divider color to itemlist
            View separator = devicePickerView.findViewById(Util.getResIdentifier(context, "id", "divider"));
            // Not every list layout has a divider, so the tint is applied only when one is found.
            if (separator != null) {
                separator.setBackgroundResource(Util.getResIdentifier(context, "drawable", "divider_color"));
            }

            return linearLayout;
        }

    }

}
