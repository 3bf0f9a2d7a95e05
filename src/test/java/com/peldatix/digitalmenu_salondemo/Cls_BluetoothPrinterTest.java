/*
 * Walks the whole printing path under Robolectric. A single bonded device is set on the shadow
 * adapter, CustCheckIn opens Cls_BluetoothPrinter, printing without a socket asks BTDeviceList for
 * one, and tapping the device connects through the shadow socket. The bytes that reach the
 * socket's output sink are then compared exactly. Finally the sink is closed to check how the
 * print button behaves afterwards.
 */
package com.peldatix.digitalmenu_salondemo;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Cls_BluetoothPrinterTest {

    @Test
    public void pickedPrinterGetsTheTypedMessage() throws Exception {
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("Receipt printer");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(printer));

        CustCheckIn checkIn = Robolectric.buildActivity(CustCheckIn.class).setup().get();
        checkIn.printer(null);
        Intent next = shadowOf(checkIn).getNextStartedActivity();
        assertEquals(Cls_BluetoothPrinter.class.getName(), next.getComponent().getClassName());
        Cls_BluetoothPrinter screen = Robolectric.buildActivity(Cls_BluetoothPrinter.class, next).setup().get();
        ((EditText) screen.findViewById(R.id.message)).setText("Total 450");
        screen.findViewById(R.id.printButton).performClick();

        // With no connected socket yet, printing starts the device list for a result instead of
        // writing.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(BTDeviceList.class.getName(), pick.getComponent().getClassName());
        BTDeviceList list = Robolectric.buildActivity(BTDeviceList.class, pick).setup().get();
        ListView devices = (ListView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        // The row label is the name and the address joined by a newline, matching what
        // BTDeviceList builds.
        assertEquals("Receipt printer\n00:11:22:33:44:55", devices.getAdapter().getItem(0));
        devices.performItemClick(null, 0, 0);
        // BTDeviceList connects on a worker thread and posts finish() back, so the test polls
        // until the activity is finishing.
        assertTrue(Screens.waitFor(list::isFinishing));
        // The result is delivered to the printer screen by hand, with RESULT_OK, for the pick
        // intent.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, null);

        // The socket comes from the static field that BTDeviceList set. Its sink reads back
        // whatever the printer screen wrote.
        InputStream sink = shadowOf(BTDeviceList.getSocket()).getOutputStreamSink();
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        // Drains the bytes written so far, one at a time.
        while (sink.available() > 0) {
            sent.write(sink.read());
        }
        // The three bytes before the typed text and the three after it are fixed by the printer
        // screen.
        assertArrayEquals(new byte[]{0x1B, 0x21, 0, 'T', 'o', 't', 'a', 'l', ' ', '4', '5', '0', 0x0D, 0x0D, 0x0D}, sent.toByteArray());

        sink.close();
        shadowOf(screen).clearNextStartedActivities();
        // With the sink closed, the first print click starts no activity; the second opens the
        // device list again.
        screen.findViewById(R.id.printButton).performClick();
        assertNull(shadowOf(screen).peekNextStartedActivity());
        screen.findViewById(R.id.printButton).performClick();
        assertEquals(BTDeviceList.class.getName(), shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
