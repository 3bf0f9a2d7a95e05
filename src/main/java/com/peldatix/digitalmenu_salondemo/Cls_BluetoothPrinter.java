/*
 * Prints the typed message on a Bluetooth printer. Pressing Print calls Connect. With no socket
 * held, Connect opens BTDeviceList for a result, and onActivityResult then takes the socket from
 * BTDeviceList.getSocket and prints. With a socket already held, it prints at once. print_bt
 * pauses one second, sends the print-mode command with FONT_TYPE, then the message and three 0x0D
 * bytes, and flushes.
 */
package com.peldatix.digitalmenu_salondemo;

import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import java.io.IOException;
import java.io.OutputStream;

public class Cls_BluetoothPrinter extends AppCompatActivity {


    Button printButton;
    EditText messageInput;
    /**
     * Socket and stream are static, so they outlive this activity instance until onDestroy (or a
     * failed print) closes them.
     */
    private static OutputStream btoutputstream;
    private static BluetoothSocket btsocket;
    /**
     * A byte field, 0 by default; it is sent as n in the print-mode command.
     */
    byte FONT_TYPE;


    private void Connect() {

        if (btsocket == null) {
            Intent BTIntent = new Intent(getApplicationContext(), BTDeviceList.class);
            // onActivityResult does not check request code 8960 or the result code; it reads the
            // socket after any result.
            this.startActivityForResult(BTIntent, 8960);
        } else {
            OutputStream outputStream=null;
            try {
                outputStream=btsocket.getOutputStream();
            } catch (IOException e) {
                e.printStackTrace();
            }
            btoutputstream = outputStream;
            print_bt();
        }
    }

    private void print_bt() {
        try {

            try {
                // The one-second pause runs on the calling thread, which is the main thread here,
                // from the click or from the activity result.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            btoutputstream = btsocket.getOutputStream();
            // ESC ! n: select print mode
            byte[] printformat = new byte[]{0x1B, 0x21, FONT_TYPE};
            btoutputstream.write(printformat);

            String msg = messageInput.getText().toString();
            // getBytes encodes the message with the platform default charset.
            btoutputstream.write(msg.getBytes());
            btoutputstream.write(0x0D);
            btoutputstream.write(0x0D);
            btoutputstream.write(0x0D);
            btoutputstream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // The connection dropped: close it, so the next print opens the device list again.
            try {
                btsocket.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            btsocket = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent mIntent) {
        super.onActivityResult(requestCode, resultCode, mIntent);
        try {
            btsocket = BTDeviceList.getSocket();
            // With a null socket nothing prints, and the next press opens the device list again.
            if (btsocket != null) {
                print_bt();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cls_printer);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        messageInput = findViewById(R.id.message);
        printButton = findViewById(R.id.printButton);
        printButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Connect();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // The static socket is closed and cleared only when one is held, so the next instance
            // starts by choosing a device.
            if (btsocket != null) {
                if (btoutputstream != null) btoutputstream.close();
                btsocket.close();
                btsocket = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
