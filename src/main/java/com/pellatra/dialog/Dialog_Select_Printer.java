/*
 * Lets the user choose how the printer connects (Bluetooth, network IP or USB) and the paper width
 * (58 or 80). The view is pre-filled from the saved Printer and a stored preference. The
 * constructor binds the views, lists the paired Bluetooth devices in a spinner and restores the
 * saved choices. The USB spinner is filled only when requestPerission is called. save checks the
 * input for the chosen type, stores a Printer and the paper type, closes the dialog and notifies
 * the OtherEvent_Listeners.
 */
package com.pellatra.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pellatra.R;
import com.pellatra.interfaces.OtherEvent_Listeners;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Tools;
import com.pellatra.model.Printer;

import java.util.HashMap;
import java.util.Set;

/**
 * 选择打印机对话框
 *
 */

public class Dialog_Select_Printer extends Dialog implements RadioGroup.OnCheckedChangeListener {
    private Activity mContext;
    RadioGroup rgSelectPrinterType,rgSelectZhiZhangType;
    private OtherEvent_Listeners otherEvent_listeners;
    private View dialogView;
    Spinner acspSelectPrinter,usbSelectPrinter;

    /**
     * Parallel arrays share the Bluetooth spinner position as their index.
     */
    private String[] printer_Name;
    private String[] printer_Address;
    private String name;
    private String address;
    private Printer save_printer;
    /**
     * This action names the broadcast PendingIntent that the USB permission request answers with.
     */
    private final static String ACTION_USB_PERMISSION = "com.usb.printer.USB_PERMISSION";
    private UsbManager mUsbManager;
    private PendingIntent mPermissionIntent;
    /**
     * This request code goes with the enable-Bluetooth intent started through the host activity.
     */
    private final int requestCode=233;
    private BluetoothAdapter bluetoothAdapter;
    //USB
    private String[] usb_printer_Name={"","","",""};
    /**
     * Only index 0 is ever written. The other three slots stay empty strings but still appear in
     * the USB spinner.
     */
    private String[] usb_printer_Address={"","","",""};
    private String usb_name;
    private String usb_address;
    LinearLayout llPrinter;
    TextView tvTitle;
    EditText etNetIp;
    Button btnPrintSave;
    RadioButton rbBlue,rbUsb,rbNet,rb58,rb80;
    private AlertDialog alertDialog;
    private int Blue_index=0;
    /**
     * The network type stays selected until a radio button changes it.
     */
    private int printer_type=Printer.Type.Net.ordinal();
    /**
     * Paper type 0 means the 58 button and 1 means the 80 button, matching the stored preference.
     */
    private int zhizhang_type=0;

    public Dialog_Select_Printer(Activity context, OtherEvent_Listeners otherEvent_listeners) {
        super(context, R.style.DialogStyle);
        this.mContext=context;
        this.otherEvent_listeners=otherEvent_listeners;
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_select_printer,null);
        ButterKnife.bind(this,dialogView);
        initData(context);
    }

    private void initData(Activity context){
        // The Bluetooth adapter is loaded first, so the spinner has entries before the type radios
        // are restored.
        getBlue_Printer(context);
        // The type listener is registered before the saved printer is restored. The setChecked
        // calls below therefore run onCheckedChanged, which sets printer_type and shows the
        // matching input.
        rgSelectPrinterType.setOnCheckedChangeListener(this);
        rgSelectZhiZhangType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i){
                    case R.id.rb_58:
                        zhizhang_type=0;
                        break;
                    case R.id.rb_80:
                        zhizhang_type=1;
                        break;
                }
            }
        });
        acspSelectPrinter.setSelection(0);
        //打印设置回显
        save_printer=Printer.getPrint(getContext());
        if (save_printer!=null){//先回显的先赋值
            if (save_printer.getPrintType()==Printer.Type.Blue.ordinal()){
                rbBlue.setChecked(true);
            }else if (save_printer.getPrintType()==Printer.Type.Net.ordinal()){
                rbNet.setChecked(true);
                // A saved network printer also puts its address back into the IP field, so saving
                // again without edits keeps it.
                etNetIp.setText(save_printer.getAddress());
            }else {
                rbUsb.setChecked(true);
            }
        }
        //纸张类型
        zhizhang_type=(Integer)Tools.getPreferencesValue("pellatra","zhizhangtype",0);
        if (zhizhang_type==0){
            rb58.setChecked(true);
        }else {
            rb80.setChecked(true);
        }
    }

    /**
     * There are three outcomes. With no adapter, a toast appears. With Bluetooth off, the system
     * is asked to enable it and the spinner stays empty. With Bluetooth on, the bonded devices
     * fill the spinner, or a toast appears if none are bonded.
     */
    private void getBlue_Printer(Activity context){
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            CommonTool.showtoast(getContext(),"该设备不支持蓝牙");
        } else if (!bluetoothAdapter.isEnabled()) {
            Intent mIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            context.startActivityForResult(mIntent, requestCode);
        } else {
            //得到已经绑定的设备列表
            Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
            if (pairedDevices.size() == 0) { //没有已配对的蓝牙设备
                CommonTool.showtoast(getContext(),"未找到配对的设备，若使用请先去配对");
            } else {
                // The arrays are sized to the bonded set and filled in its iteration order.
                printer_Name=new String[pairedDevices.size()];
                printer_Address=new String[pairedDevices.size()];
                int index = 0;
                for (BluetoothDevice device : pairedDevices) {
                    printer_Name[index]=device.getName();
                    printer_Address[index]=device.getAddress();
                    if (save_printer!=null){//先回显的先赋值
                        if (device.getAddress().equals(save_printer.getAddress())){
                            Blue_index=index;
                        }
                    }
                    index++;
                }

                //设置打印机名称的下拉适配器
                ArrayAdapter<String> bluePrinterAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, printer_Name);
                acspSelectPrinter.setAdapter(bluePrinterAdapter);
                acspSelectPrinter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // The selection copies the name and address into the fields that save
                        // reads for Bluetooth.
                        name=printer_Name[i];
                        address=printer_Address[i];
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }
        }
    }
    /**
     * Scans the attached USB devices and requests permission for each one whose first interface
     * has class 7, the standard USB printer class. Every match writes slot 0, so only the last
     * matching device is kept.
     */
    public void requestPerission(Context context) {
        mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION), 0);
        HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();// 获取USB设备
        //USB打印机只能选择一台
        for (UsbDevice device : deviceList.values()) {//查看是否是USB打印机
            Log.w("UsbDevice:","UsbDevice"+device.getDeviceName());
            if (device.getInterface(0).getInterfaceClass()==7){
                mUsbManager.requestPermission(device, mPermissionIntent);
                if (Build.VERSION.SDK_INT>=21) {
                    // getProductName needs API 21, so older systems get the fixed label "USB0"
                    // instead.
                    usb_printer_Name[0] = device.getProductName() + "";
                }else {

                    usb_printer_Name[0] ="USB"+0;
                }
                usb_printer_Address[0] = device.getDeviceId() + "";
            }
        }
        // usb_printer_Name is created as a four-element array, so this goes to the else branch and
        // the adapter is always set.
        if (usb_printer_Name==null){
            CommonTool.showtoast(getContext(),"未找到打印机");
        }else {
            //设置打印机名称的下拉适配器
            ArrayAdapter<String> bluePrinterAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, usb_printer_Name);
            usbSelectPrinter.setAdapter(bluePrinterAdapter);
            usbSelectPrinter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // The choice is copied into the fields that save uses for a USB printer.
                    usb_name =usb_printer_Name[i];
                    usb_address=usb_printer_Address[i];
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
    }

    public void onViewClicked() {
        save();
    }

    /**
     * Builds a Printer from the current type. Bluetooth needs a non-empty name and address from
     * the spinner. The network type needs a non-empty IPv4 address. USB saves whatever was last
     * selected, including null if the spinner was never filled. Any failed check shows a toast and
     * returns before anything is stored.
     */
    private void save(){
        Printer save=null;
        if (printer_type==Printer.Type.Blue.ordinal()){
            Log.w("bule_info:","adress:"+address+",name:"+name);
            if (address==null||name==null||address.equals("")||name.equals("")){
                Log.e("bule_info:","adress:"+address+",name:"+name);
                CommonTool.showtoast(getContext(),"获取蓝牙打印机信息失败，请先进行与打印机配对");
                return;
            }else {
                save=new Printer(Printer.Type.Blue.ordinal(),address,name);
            }
        }else if (printer_type==Printer.Type.Net.ordinal()){
            address=etNetIp.getText().toString().trim();
            if (address.isEmpty()){
                CommonTool.showtoast(getContext(),"请输入ip地址");
                return;
            }
            if (!CommonTool.isIpv4(address)){
                CommonTool.showtoast(getContext(),"ip地址输入有误");
                return;
            }else {
                // name here is whatever the Bluetooth spinner last set, or null.
                save=new Printer(Printer.Type.Net.ordinal(),address,name);
            }
        }else if (printer_type==Printer.Type.USB.ordinal()){
            save=new Printer(Printer.Type.USB.ordinal(),usb_address,usb_name);
        }
        // The printer and the paper type are stored only after validation passes. The dialog then
        // closes, and the listener is notified last, so it sees the saved values.
        Printer.savePrint(save);
        Tools.savePreferences("pellatra","zhizhangtype",zhizhang_type);
        this.hide();
        otherEvent_listeners.OtherEventNotification();
    }

    /**
     * hide is routed to dismiss, so the dialog is removed rather than kept hidden.
     */
    @Override
    public void hide() {
        dismiss();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each type shows only its own input (Bluetooth spinner, IP field or USB spinner), sets
        // the title and records the type for save.
        switch (checkedId){
            case R.id.rb_blue:
                tvTitle.setText("选择打印机");
                acspSelectPrinter.setVisibility(View.VISIBLE);
                usbSelectPrinter.setVisibility(View.GONE);
                etNetIp.setVisibility(View.GONE);
                printer_type=Printer.Type.Blue.ordinal();
                break;
            case R.id.rb_net:
                tvTitle.setText("请输入IP");
                acspSelectPrinter.setVisibility(View.GONE);
                etNetIp.setVisibility(View.VISIBLE);
                usbSelectPrinter.setVisibility(View.GONE);
                printer_type=Printer.Type.Net.ordinal();
                break;
            case R.id.rb_usb:
                tvTitle.setText("USB");
                acspSelectPrinter.setVisibility(View.GONE);
                usbSelectPrinter.setVisibility(View.VISIBLE);
                etNetIp.setVisibility(View.GONE);
                printer_type=Printer.Type.USB.ordinal();
                break;
        }
    }
    /**
     * This works like the other dialogs' showDialog. The width is 80% of the display-metrics
     * width, and the background dims by 0.6.
     */
    public Dialog_Select_Printer showDialog(){
        show();
        Window dialogWindow =getWindow();
        dialogWindow.setContentView(dialogView);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.dimAmount=0.6f;//弹出对话框时后面背景为黑色
        lp.width =(int) (mContext.getResources().getDisplayMetrics().widthPixels*0.8);//设置宽
        dialogWindow.setAttributes(lp);
        return this;
    }
}
