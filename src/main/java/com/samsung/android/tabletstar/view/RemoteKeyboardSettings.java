/*
 * Builds a settings screen with a switch bar, a guide text and a list of keyboard rows, driven by
 * Bluetooth adapter state and numbered flags read through SettingsProvider. Provider changes reach
 * a content observer, which posts delayed message 0 to the handler, and the handler runs
 * updateSwitchState to rebuild the switch, list and guide. Bluetooth state broadcasts also trigger
 * rebuilds, and they resume a switch press that had to turn Bluetooth on first. selectedIndex is
 * shared by the activity and the adapter and decides which of rows 0 and 1 shows a checked radio.
 * onResume and onPause toggle flag 6, and onResume rebuilds the screen.
 */
package com.samsung.android.tabletstar.view;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SeslSwitchBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.almenex.R;

import java.util.ArrayList;

import u4.KeyboardManager;

import v4.SettingsProvider;

public class RemoteKeyboardSettings extends AppCompatActivity implements SeslSwitchBar.OnSwitchChangeListener {
    private RecyclerView recyclerView;
    private SeslSwitchBar switchBar;
    private TextView guideText;
    private RemoteKeyboardAdapter adapter;
    private KeyboardManager keyboardManager;
    /**
     * Position of the checked radio row: 0 or 1 from updateSelection and the row handlers, or -1
     * for none after a removal; onBindViewHolder checks a radio only where its position equals
     * this.
     */
    private int selectedIndex = -1;
    private BluetoothAdapter bluetoothAdapter;
    private Context context;
    private Handler handler;
    private BroadcastReceiver bluetoothStateReceiver;
    private SettingsProvider settingsProvider;
    /**
     * True only after updateSwitchState takes its branch that shows the "pairing" placeholder;
     * getItemViewType and addHostRow read it.
     */
    private boolean pairingShown = false;
    /**
     * Set when the switch had to request Bluetooth; the STATE_ON broadcast replays onSwitchChanged
     * and then clears it.
     */
    private boolean enableRequested = false;
    private final int noDelayMs = 0;
    /**
     * Refresh delays used by the observer: 400 ms for types 0, 1, 4 and for type 5 while flag 5 is
     * false, 100 ms for type 3.
     */
    final int longDelayMs = 400;
    final int shortDelayMs = 100;
    /**
     * Built once by registerDbObserver and reused by later registrations.
     */
    private ContentObserver dbObserver;

    /**
     * Rebuilds switch, list and guide. Bluetooth off, flag 5 false or flag 4 false empty the list
     * and show the off guide; flags 0 and 4 true give the rows [main, host] and reload the
     * selection; flag 0 false with flag 4 true gives the single "pairing" row and a guide with the
     * local adapter name.
     */
    private void updateSwitchState() {
        // Reset first so that only the pairing branch below leaves it true.
        pairingShown = false;
        if (!bluetoothAdapter.isEnabled() || !settingsProvider.getFlag(5)) {
            switchBar.setChecked(false);
            adapter.removePairingRow();
            adapter.clearList();
            adapter.clearItems();
            guideText.setText(getString(R.string.str_remote_keyboard_off_guide));
        } else if (settingsProvider.getFlag(0)) {
            if (settingsProvider.getFlag(4)) {
                switchBar.setChecked(true);
                // Emptying first lets addMainDeviceRow's size 0 check pass and addHostRow see
                // exactly one row, so the list ends as [main, host].
                adapter.clearItems();
                adapter.addMainDeviceRow();
                adapter.addHostRow();
                // Runs after both rows exist, so the rebind sees the new selectedIndex.
                updateSelection();
                guideText.setText(getString(R.string.str_remote_keyboard_pairing_guide));
            } else {
                switchBar.setChecked(false);
                adapter.removePairingRow();
                adapter.clearList();
                adapter.clearItems();
                guideText.setText(getString(R.string.str_remote_keyboard_off_guide));
            }
        } else {
            if (settingsProvider.getFlag(4)) {
                // Set before addPairingRow so getItemViewType reports type 0 for the marker row.
                pairingShown = true;
                switchBar.setChecked(true);
                adapter.removePairingRow();
                adapter.clearList();
                // After the two clears the list is exactly ["pairing"], at position 0.
                adapter.addPairingRow();
                guideText.setText(getString(R.string.str_remote_keyboard_on_guide, bluetoothAdapter.getName()));
            } else {
                switchBar.setChecked(false);
                adapter.removePairingRow();
                adapter.clearList();
                adapter.clearItems();
                guideText.setText(getString(R.string.str_remote_keyboard_off_guide));
            }
        }
    }

    /**
     * Holder for the view type 0 placeholder row, inflated from the wait layout; only its title
     * view is looked up.
     */
    public class PairingWaitHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        PairingWaitHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.remote_pairing_title);
        }
    }

    /**
     * Registers on the provider's URI with descendants included; the null check means repeated
     * calls reuse one observer instance.
     */
    void registerDbObserver() {
        if (dbObserver == null) {
            Log.d("RemoteKeyboardSettings", "create Observer");
            // Handler created on the calling thread, so onChange runs there.
            dbObserver = new ContentObserver(new Handler()) {

                @Override
                public void onChange(boolean selfChange) {
                    super.onChange(selfChange);
                    // The changed type is read from the provider at callback time, not from the
                    // callback arguments.
                    int type = settingsProvider.getChangedType();
                    Log.d("RemoteKeyboardSettings", "DB changed type is " + type);
                    // Obtained before the checks; in a case that matches no branch it is simply
                    // never sent.
                    Message handlerMsg = handler.obtainMessage(0);
                    // Refresh the screen after a delay that depends on which setting changed
                    if (type == 0 || 4 == type || 1 == type) {
                        // Dropping a pending refresh collapses a burst into one: type 0 at 0 ms
                        // and type 4 at 200 ms give a single updateSwitchState at 600 ms.
                        handler.removeMessages(0);
                        handler.sendMessageDelayed(handlerMsg, longDelayMs);
                    } else if (3 == type) {
                        handler.removeMessages(0);
                        handler.sendMessageDelayed(handlerMsg, shortDelayMs);
                    } else if (5 == type && !settingsProvider.getFlag(5)) {
                        // No removeMessages here, so this may queue a second refresh beside one
                        // already pending.
                        handler.sendMessageDelayed(handlerMsg, longDelayMs);
                    }
                }
            };
        }
        Log.d("RemoteKeyboardSettings", "registerDBObserver");
        context.getContentResolver().registerContentObserver(settingsProvider.getUri(), true, dbObserver);
    }

    /**
     * Pairs with registerDbObserver from onCreate; called from onDestroy.
     */
    void unregisterDbObserver() {
        Log.d("RemoteKeyboardSettings", "unregisterDBObserverInRK");
        context.getContentResolver().unregisterContentObserver(dbObserver);
    }

    /**
     * Reads the switch's current checked state, not the b argument. Checked: flag 5 false shows a
     * toast and rebuilds, Bluetooth off requests enabling, otherwise keyboardManager.connect runs
     * and a false result unchecks. Unchecked: flag 7 is set if a connection is reported.
     */
    @Override
    public void onSwitchChanged(SwitchCompat switchCompat, boolean b) {
        if (switchBar.isChecked()) {
            if (!settingsProvider.getFlag(5)) {
                Toast.makeText(context, this.getString(R.string.str_remote_keyboard_pogo_keyboard_connected), Toast.LENGTH_SHORT).show();
                updateSwitchState();
            } else if (!bluetoothAdapter.isEnabled()) {
                // Switch handling resumes once Bluetooth reports STATE_ON
                bluetoothAdapter.enable();
                // The STATE_ON case of the broadcast receiver checks this flag before calling this
                // method again.
                enableRequested = true;
                // Returning skips the 500 ms disable below, so the switch stays usable while
                // Bluetooth starts.
                return;
            } else if (settingsProvider.getFlag(5)) {
                if (!keyboardManager.connect()) {
                    switchBar.setChecked(false);
                }
            }
        } else {
            if (keyboardManager.isConnected()) {
                settingsProvider.setFlag(7, true);
            }
        }
        // Every path except the Bluetooth request ends here, keeping the switch from being toggled
        // again for 500 ms.
        switchBar.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                switchBar.setEnabled(true);
            }
        }, 500);
    }

    /**
     * Renders the activity's device list: position 0 is the main device named after the local
     * adapter, position 1 is the remote device at provider address 1, or the list holds only the
     * "pairing" placeholder.
     */
    private class RemoteKeyboardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Display strings, or the literal "pairing" marker that getItemViewType compares against.
         */
        private final ArrayList<String> devices;
        private final Context context;

        RemoteKeyboardAdapter(Context context, ArrayList<String> devices) {
            this.context = context;
            this.devices = devices;
        }

        /**
         * Holder for view type 1 rows, inflated from the device row layout.
         */
        public class DeviceViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            TextView summaryView;
            ImageView iconView;
            RadioButton radioButton;
            ImageView removeButton;

            DeviceViewHolder(View view) {
                super(view);
                titleView = view.findViewById(R.id.remote_pairing_title);
                summaryView = view.findViewById(R.id.remote_pairing_summary);
                iconView = view.findViewById(R.id.remote_pairing_image);
                radioButton = view.findViewById(R.id.remote_pairing_select);
                removeButton = view.findViewById(R.id.remote_pairing_remove);
            }
        }

        /**
         * Runs after a radio click, so isChecked already holds the new state. With flag 0 false
         * the radio is unchecked; otherwise, while the switch is on, a now-checked row 0 or 1
         * tells keyboardManager whether the main device is chosen and stores the index.
         */
        private void onRowChecked(DeviceViewHolder viewHolder, int position, View view) {
            if (!settingsProvider.getFlag(0)) {
                viewHolder.radioButton.setChecked(false);
            } else {
                if (position == 0 && switchBar.isChecked()) {
                    if (viewHolder.radioButton.isChecked()) {
                        keyboardManager.setMainDeviceSelected(true);
                        selectedIndex = 0;
                        // Rebinds positions 0 and 1, so each radio is set to position ==
                        // selectedIndex and the other row's radio clears.
                        notifyItemRangeChanged(0, 2);
                    }
                } else if (position == 1 && switchBar.isChecked()) {
                    if (viewHolder.radioButton.isChecked()) {
                        keyboardManager.setMainDeviceSelected(false);
                        selectedIndex = 1;
                        notifyItemRangeChanged(0, 2);
                    }
                }
            }
        }

        /**
         * Tap on the row body: same result as onRowChecked, but it checks the radio itself and
         * acts only when it was unchecked, so tapping the selected row does nothing.
         */
        private void onRowClicked(DeviceViewHolder viewHolder, int position, View view) {
            if (!settingsProvider.getFlag(0)) {
                viewHolder.radioButton.setChecked(false);
                return;
            }
            if (position == 0 && switchBar.isChecked()) {
                if (!viewHolder.radioButton.isChecked()) {
                    keyboardManager.setMainDeviceSelected(true);
                    viewHolder.radioButton.setChecked(true);
                    selectedIndex = 0;
                    notifyItemRangeChanged(0, 2);
                }
            } else if (position == 1 && switchBar.isChecked()) {
                if (!viewHolder.radioButton.isChecked()) {
                    keyboardManager.setMainDeviceSelected(false);
                    viewHolder.radioButton.setChecked(true);
                    selectedIndex = 1;
                    notifyItemRangeChanged(0, 2);
                }
            }
        }

        /**
         * Clears the selection; the rows stay until the next updateSwitchState, and the rebind
         * unchecks both radios because no position equals -1.
         */
        private void onRemoveClicked(View view) {
            keyboardManager.removeDevice();
            selectedIndex = -1;
            notifyItemRangeChanged(0, 2);
        }

        public void addHostRow() {
            // Right after clearItems and addMainDeviceRow the size is 1, so the host row lands at
            // position 1; a second call adds nothing but still notifies.
            if (devices.size() == 1 && !pairingShown) {
                devices.add(getResources().getString(R.string.str_remote_keyboard_host_device));
            }
            notifyDataSetChanged();
        }

        public void addMainDeviceRow() {
            // Only into an empty list, so the main row is always position 0.
            if (devices.size() == 0) {
                devices.add(getResources().getString(R.string.str_remote_keyboard_main_device));
                notifyDataSetChanged();
            }
        }

        public void addPairingRow() {
            // Appends unconditionally; updateSwitchState empties the list first so the marker is
            // the only row.
            devices.add("pairing");
            notifyDataSetChanged();
        }

        public void removePairingRow() {
            // Reads the count through the activity's adapter field, which is this instance after
            // onCreate; with one row or none, list and selection stay unchanged.
            if (adapter.getItemCount() > 1) {
                devices.remove(1);
                selectedIndex = -1;
                notifyDataSetChanged();
            }
        }

        public void clearList() {
            devices.clear();
            notifyDataSetChanged();
        }

        public void clearItems() {
            devices.clear();
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, int position) {
            // A type 0 row is shown as inflated; only type 1 rows get text, icons and listeners.
            if (getItemViewType(position) == 0) {
                PairingWaitHolder viewHolder = (PairingWaitHolder) baseViewHolder;
            } else if (getItemViewType(position) == 1) {
                DeviceViewHolder viewHolder = (DeviceViewHolder) baseViewHolder;
                String text = devices.get(position);
                viewHolder.titleView.setText(text);
                // Position 0 shows the local adapter name and hides the remove button; position 1
                // shows the remote name and the remove button.
                if (position == 0) {
                    String summary = bluetoothAdapter.getName();
                    viewHolder.summaryView.setText(summary);
                    viewHolder.iconView.setImageDrawable(getResources().getDrawable(R.drawable.baseline_tablet_android_black_24dp, null));
                    viewHolder.removeButton.setVisibility(View.GONE);
                } else if (position == 1) {
                    viewHolder.iconView.setImageDrawable(getResources().getDrawable(android.R.drawable.stat_sys_data_bluetooth, null));
                    viewHolder.removeButton.setVisibility(View.VISIBLE);
                    // getRemoteDevice rejects a malformed address with an exception; any failure
                    // here leaves the summary blank instead of ending the bind.
                    try {
                        String summary = bluetoothAdapter.getRemoteDevice(settingsProvider.getAddress(1)).getName();
                        viewHolder.summaryView.setText(summary);
                    } catch (Exception e) {
                        viewHolder.summaryView.setText("");
                        e.printStackTrace();
                    }
                }
                // Set on every bind because a recycled holder keeps the last row's radio state.
                viewHolder.radioButton.setChecked(position == selectedIndex);
                // The lambdas capture position at bind time; the handlers' notify calls rebind,
                // which replaces them.
                viewHolder.radioButton.setOnClickListener(ce -> onRowChecked(viewHolder, position, ce));
                viewHolder.itemView.setOnClickListener(ce -> onRowClicked(viewHolder, position, ce));
                viewHolder.removeButton.setOnClickListener(ce -> onRemoveClicked(ce));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Type 0 uses the wait layout and PairingWaitHolder; any other type uses the device
            // row layout.
            int layout = R.layout.row_remote_pairing_view;
            if (viewType == 0) {
                layout = R.layout.row_remote_pairing_wait;
            }
            View select = LayoutInflater.from(context).inflate(layout, viewGroup, false);
            if (viewType == 0) {
                return new PairingWaitHolder(select);
            }
            return new DeviceViewHolder(select);
        }

        @Override
        public int getItemCount() {
            return devices.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 only for the marker while pairingShown is true; otherwise every row, the
            // marker included, binds as a device row.
            if (pairingShown && devices.get(position).equals("pairing")) {
                return 0;
            }
            return 1;
        }
    }

    /**
     * Copies the choice from keyboardManager: 0 when the main device is selected, otherwise 1,
     * then rebinds every row.
     */
    void updateSelection() {
        if (keyboardManager.isMainDeviceSelected()) {
            selectedIndex = 0;
        } else {
            selectedIndex = 1;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote_keyboard_settings);
        // Stored for the observer registration, toasts and the adapter.
        context = this;
        keyboardManager = new KeyboardManager();
        settingsProvider = new SettingsProvider(context);
        recyclerView = findViewById(R.id.remote_keyboard_recyclerview);
        switchBar = findViewById(R.id.remote_keyvoard_connect_switch);
        guideText = findViewById(R.id.remote_keyboard_guide);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RemoteKeyboardAdapter(this, new ArrayList<>());
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        switchBar.addOnSwitchChangeListener(this);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Created on the main thread; only message 0 is handled, and it rebuilds the screen.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    updateSwitchState();
                }
            }
        };
        if (bluetoothStateReceiver == null) {
            bluetoothStateReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                        // A missing extra yields ERROR, which matches no case and is ignored.
                        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                        switch (state) {
                            case BluetoothAdapter.STATE_OFF:
                                // Same flag 7 write as unchecking the switch; the rebuild then
                                // takes the off branch because the adapter reports disabled.
                                if (keyboardManager.isConnected()) {
                                    settingsProvider.setFlag(7, true);
                                }
                                updateSwitchState();
                                break;
                            case BluetoothAdapter.STATE_ON:
                                if (enableRequested) {
                                    // onSwitchChanged rereads isChecked, so if the switch was
                                    // unchecked meanwhile the unchecked branch runs instead.
                                    onSwitchChanged(switchBar.getSwitch(), true);
                                }
                                // Cleared for every STATE_ON so a later, unrelated STATE_ON does
                                // not replay the switch.
                                enableRequested = false;
                                break;
                        }
                    }
                }
            };
        }
        // Handler and receiver already exist here, so neither callback can find them null.
        registerDbObserver();
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(bluetoothStateReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Undoes both registrations made in onCreate.
        unregisterDbObserver();
        unregisterReceiver(bluetoothStateReceiver);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Stops the provider and clears flag 6 while the screen is hidden.
        settingsProvider.stop();
        settingsProvider.setFlag(6, false);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets flag 6 again, and the rebuild shows changes made while paused.
        settingsProvider.setFlag(6, true);
        updateSwitchState();
    }

}
