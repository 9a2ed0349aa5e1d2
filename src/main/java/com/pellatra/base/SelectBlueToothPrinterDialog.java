/*
 * Shows a modal list of Bluetooth devices, lets the user mark one, and hands the chosen
 * BluetoothDevice to a CallBack on confirm. The constructor builds and shows the dialog at once.
 * Row taps only move the adapter's selection, and the confirm button reads that selection back.
 * While nothing has been tapped, the adapter highlights the device whose address matches the one
 * saved in preferences and adopts it as the selection when it draws that row.
 */
package com.pellatra.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.lib.CallBack;
import com.pellatra.lib.Tools;

import java.util.SortedMap;

/**
 * 选择蓝牙打印机的弹出框
 *
 */

public class SelectBlueToothPrinterDialog implements View.OnClickListener {
    /**
     * May be null, in which case confirm just closes the dialog.
     */
    private CallBack callback;
    private AlertDialog alertDlg;
    public Activity context;
    private BTPrinterAdapter adapter;
    /**
     * The adapter looks devices up by a key equal to the row position, so row n shows the device
     * stored under key n. The keys must run from 0 to size minus 1, and a gap yields a null device
     * for that row.
     */
    private SortedMap<Integer, BluetoothDevice> deviceList;

    public SelectBlueToothPrinterDialog(Activity context, CallBack callback, SortedMap<Integer, BluetoothDevice> deviceList) {
        this.context = context;
        this.callback = callback;
        this.deviceList = deviceList;
        init();
    }

    void init() {
        alertDlg = new AlertDialog.Builder(context).create();
        LayoutInflater factory = context.getLayoutInflater();
        View textEntryView = factory.inflate(R.layout.dialog_select,
                null);
        alertDlg.setView(textEntryView);
        alertDlg.setCanceledOnTouchOutside(false);
        alertDlg.show();
        WindowManager.LayoutParams lp = alertDlg.getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        // The height is fixed at 355 dp converted to pixels, the width wraps its content, and the
        // background behind the dialog is dimmed to 0.6.
        lp.height = Tools.dip2px(context, 355);
        lp.dimAmount = 0.6f;
        Window dialogWindow = alertDlg.getWindow();
        dialogWindow.setAttributes(lp);
        // Called after show, this replaces the view passed to setView, so every findViewById below
        // resolves in this freshly set layout.
        dialogWindow.setContentView(R.layout.dialog_select);
        dialogWindow.setGravity(Gravity.CENTER);

        ListView listOption = (ListView) dialogWindow.findViewById(R.id.listOption);
        Drawable divider = context.getResources().getDrawable(R.color.divider_color);

        listOption.setDivider(divider);
        listOption.setDividerHeight(1);
        adapter = new BTPrinterAdapter(deviceList);
        listOption.setAdapter(adapter);
        listOption.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                if (Tools.isFastDoubleClick())
                    return;
                // A tap only records the position and redraws the rows so the highlight moves;
                // nothing reaches the callback until confirm.
                adapter.setSelectPosition(position);
                adapter.notifyDataSetChanged();
            }
        });

        TextView title = (TextView) dialogWindow.findViewById(R.id.txtTitle);
        title.setText("选择蓝牙打印机");
        Button btnCancel = (Button) dialogWindow.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(this);
        Button btnConfirm = (Button) dialogWindow.findViewById(R.id.btnConfirm);
        btnConfirm.setOnClickListener(this);
        ImageView imgCancel = (ImageView) dialogWindow.findViewById(R.id.imgCancel);
        imgCancel.setImageDrawable(context.getResources().getDrawable(R.drawable.close));
        imgCancel.setOnClickListener(this);
    }

    /**
     * The constructor already shows the dialog, so this brings it back after a dismiss. The
     * selection is kept because the same adapter is reused.
     */
    public void show() {
        alertDlg.show();
    }

    @Override
    public void onClick(View v) {
        if (Tools.isFastDoubleClick())
            return;

        // Both close controls dismiss without calling back.
        switch (v.getId()) {
            case R.id.imgCancel:
            case R.id.btnCancel:
                alertDlg.dismiss();
                break;
            case R.id.btnConfirm:
                // While selectPosition is still -1, the dialog stays open with a toast. Otherwise
                // the device at that position is passed on and the dialog closes.
                if (adapter.getSelectPosition() == -1) {
                    Tools.ShowToast(context, "请选择蓝牙打印机", false);
                    return;
                }
                if (callback != null) {
                    callback.invoke((BluetoothDevice) adapter.getItem(adapter
                            .getSelectPosition()));
                }
                alertDlg.dismiss();
                break;
            default:
                break;
        }
    }

    class BTPrinterAdapter extends BaseAdapter {
        private int selectPosition = -1;
        private SortedMap<Integer, BluetoothDevice> items;

        public BTPrinterAdapter(SortedMap<Integer, BluetoothDevice> datas) {
            items = datas;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // This is a map lookup by key rather than by order, and it returns null when no device
            // has that key.
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so item ids cannot tell rows apart.
            return 0;
        }

        public void setSelectPosition(int selectPosition) {
            this.selectPosition = selectPosition;
        }

        public int getSelectPosition() {
            return selectPosition;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            ViewHolder holder;

            // A reused row gets its holder back from the tag. Only new rows are inflated and given
            // full-width layout params.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.row_select_state, null);
                holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
                holder.btnState = (Button) convertView.findViewById(R.id.btnState);
                convertView.setLayoutParams(new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                convertView.setTag(holder);
            } else {

                holder = (ViewHolder) convertView.getTag();
            }

            // Any exception while binding is caught and dropped, so such a row keeps whatever the
            // reused view last showed.
            try {
                holder.txtName.setText(((BluetoothDevice) getItem(position)).getName());

                boolean isCheck = false;
                // Example: with no tap yet, suppose the saved address equals that of the device at
                // position 2. Binding row 2 sets selectPosition to 2 and draws it orange with
                // btnState visible, and from then on only position 2 is highlighted.
                if (selectPosition == position) {
                    isCheck = true;
                } else if (selectPosition == -1) {
                    // 尚未选择时，默认选中上次保存的蓝牙设备
                    String btdeviceAddress = Tools.getPreferencesValue(
                            "pellatra", "btdeviceaddress", "");
                    // The empty check stops an unsaved preference from being compared. The match
                    // is adopted only while that row is being bound, so a confirm before the row
                    // has been drawn still sees -1.
                    if (!btdeviceAddress.isEmpty() && ((BluetoothDevice) getItem(position)).getAddress().equals(btdeviceAddress)) {
                        selectPosition = position;
                        isCheck = true;
                    }
                }

                if (isCheck) {
                    holder.txtName.setTextColor(context.getResources()
                            .getColor(R.color.orange));
                } else {
                    holder.txtName.setTextColor(context.getResources()
                            .getColor(R.color.text_color));
                }
                // INVISIBLE rather than GONE keeps the row layout the same whether or not the row
                // is checked.
                holder.btnState.setVisibility(isCheck ? View.VISIBLE : View.INVISIBLE);
            } catch (Exception ex) {

            }
            return convertView;
        }

        class ViewHolder {
            public TextView txtName;
            public Button btnState;
        }

    }
}
