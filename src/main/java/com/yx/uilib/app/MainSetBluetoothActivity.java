/*
 * Lists the Bluetooth devices already paired with this tablet. A tap stores the chosen device's
 * address as the preferred VDI and asks DataService to connect, and the outcome is shown as a
 * short toast. With no adapter or no paired devices the list is empty and a hint is shown instead.
 */
package com.yx.uilib.app;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.yx.corelib.callback.ConnectBluetoothCallback;
import com.yx.corelib.communication.DataService;
import com.yx.uilib.R;

import java.util.ArrayList;
import java.util.List;

/** Bluetooth set-up: the paired devices; choosing one makes it the VDI and connects to it. */
public class MainSetBluetoothActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plain_screen);
        initTitleBarLeftButton();
        ((TextView) findViewById(R.id.title_text)).setText(R.string.bluetooth_set);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // devices and names are filled together, so a list position indexes both.
        final List<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();
        List<String> names = new ArrayList<String>();
        if (adapter != null && adapter.getBondedDevices() != null) {
            for (BluetoothDevice d : adapter.getBondedDevices()) {
                devices.add(d);
                // A named device shows as "name  address" with two spaces; an unnamed one shows
                // its address alone.
                names.add((d.getName() == null ? "" : d.getName() + "  ") + d.getAddress());
            }
        }
        if (devices.isEmpty()) {
            ((TextView) findViewById(R.id.content)).setText(R.string.no_paired_vdi);
        }
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // apply() updates the in-memory preferences at once and writes them to disk in the
                // background.
                PreferenceManager.getDefaultSharedPreferences(MainSetBluetoothActivity.this).edit()
                        .putString(DataService.PREF_BT_ADDRESS, devices.get(position).getAddress()).apply();
                mDataService.startBlueToothAutoConnect(new ConnectBluetoothCallback() {
                    @Override
                    public void onsuccess() {
                        toast(R.string.bt_linked);
                    }

                    @Override
                    public void onfailed() {
                        toast(R.string.vdi_no_link);
                    }
                });
            }
        });
    }

    /**
     * runOnUiThread runs the toast at once when called on the UI thread and posts it there from
     * any other thread, so the connect callbacks can show it whatever thread they run on.
     */
    private void toast(final int msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainSetBluetoothActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
