package com.amazon.whisperlink.port.android.transport;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.amazon.whisperlink.util.Log;
import com.amazon.whisperlink.util.NotSupportedException;

/**
 * Holds the Bluetooth adapter of the "bt" channel. TBluetoothSocketFactory locks on this object
 * around every use of the adapter.
 */
public class BluetoothConnectionManager {
    private static final String TAG = "BluetoothConnectionManager";

    private final Context context;

    private BluetoothAdapter adapter;

    /**
     * @throws NotSupportedException when the device has no Bluetooth adapter
     */
    public BluetoothConnectionManager(Context context) throws NotSupportedException {
        this.context = context;
        this.adapter = findAdapter(context);
        if (adapter == null) {
            throw new NotSupportedException("Bluetooth is not supported on this device");
        }
    }

    private static BluetoothAdapter findAdapter(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager != null ? manager.getAdapter() : BluetoothAdapter.getDefaultAdapter();
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return adapter;
    }

    /**
     * Looks the adapter up again, as it may have changed while the channel was stopped.
     */
    public void start() {
        BluetoothAdapter current = findAdapter(context);
        if (current != null) {
            adapter = current;
        }
        Log.debug(TAG, "Bluetooth manager started, enabled=" + adapter.isEnabled());
    }

    public void stop() {
        Log.debug(TAG, "Bluetooth manager stopped");
    }
}
