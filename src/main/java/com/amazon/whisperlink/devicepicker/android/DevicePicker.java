package com.amazon.whisperlink.devicepicker.android;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.amazon.whisperlink.util.Log;

/**
 * Shows the device list of a DeviceListArrayAdapter in a dialog and hands the picked devices to a
 * DeviceListListener. Discovery is the adapter's: call its setUp() before showing and tearDown()
 * when done.
 */
public class DevicePicker implements DeviceListContainer {
    private static final String TAG = "DevicePicker";

    private final Context context;
    private final View view;
    private final DeviceListArrayAdapter adapter;
    private final DialogUtil dialogUtil;

    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
            adapter.handleOnClick(itemView);
        }
    };

    /**
     * @param context       the context to show the dialog in
     * @param view          the view the picker belongs to, handed to the listener; may be null
     * @param adapter       the adapter that finds the devices
     * @param listener      hears the selections
     * @param isMultiSelect true to keep the dialog open and let several devices be selected
     */
    public DevicePicker(Context context, View view, DeviceListArrayAdapter adapter, DeviceListListener listener,
            boolean isMultiSelect) {
        this.context = context;
        this.view = view;
        this.adapter = adapter;
        this.dialogUtil = DialogUtil.getInstance();
        adapter.setContainer(this);
        adapter.setListener(listener);
        adapter.setMultiSelect(isMultiSelect);
    }

    /**
     * Shows the device list dialog.
     */
    public void show(String title, String subTitle) {
        Log.debug(TAG, "show");
        dialogUtil.invokeDeviceDialog(context, null, adapter, itemClickListener, null, title, subTitle, null);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public void dismissDialog() {
        Log.debug(TAG, "dismissDialog");
        dialogUtil.dismiss();
    }

    @Override
    public void onDeviceListChanged() {
        // The list view follows the adapter by itself.
    }
}
