/*
 * Builds a one-column list from the adapter's bonded devices and keeps the device objects in a
 * list whose indices match the row labels, so a tapped position maps straight back to its device.
 * A tap starts a worker thread that opens an RFCOMM socket on SPP_UUID. On success the socket goes
 * into the static field before the activity finishes, so a caller resumed afterwards can read it
 * through getSocket(). On failure the socket is closed, a toast is shown and the list stays open
 * for another pick.
 */
package com.peldatix.digitalmenu_salondemo;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Lists the paired Bluetooth devices; a tap connects a serial port (SPP) socket to that device,
 * keeps it for getSocket() and returns to the caller.
 */
public class BTDeviceList extends AppCompatActivity {

    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Static so the connected socket outlives this activity. It is null until the first successful
     * connect and is replaced by each later one.
     */
    private static BluetoothSocket mbtSocket;
    /**
     * Kept in the same order as the labels given to the adapter: index i here is row i of the
     * list.
     */
    ArrayList<BluetoothDevice> devices = new ArrayList<>();

    public static BluetoothSocket getSocket() {
        return mbtSocket;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ArrayList<String> names = new ArrayList<>();
        // Only devices that are already paired appear, because no discovery is started. A device
        // must be bonded in the system settings first.
        for (BluetoothDevice device : BluetoothAdapter.getDefaultAdapter().getBondedDevices()) {
            devices.add(device);
            // Each row shows the device name and its address on two lines.
            names.add(device.getName() + "\n" + device.getAddress());
        }

        ListView deviceList = new ListView(this);
        deviceList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        deviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                connect(devices.get(position));
            }
        });
        setContentView(deviceList);
    }

    // Connects off the UI thread, since connect() blocks until the device answers
    private void connect(final BluetoothDevice device) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                BluetoothSocket socket = null;
                try {
                    socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                    socket.connect();
                    // Stored before finish() is posted, so anything that reads getSocket() after
                    // this activity closes sees the connected socket.
                    mbtSocket = socket;
                    // finish() acts on the activity, so it is sent back to the UI thread rather
                    // than called from the worker.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                    try {
                        // createRfcommSocketToServiceRecord can itself throw and leave socket
                        // null, so only a socket that was created needs closing.
                        if (socket != null) {
                            socket.close();
                        }
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    // The toast is posted to the UI thread because this code runs on the worker.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getApplicationContext(), "Unable to connect", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }
}
