/*
 * Binds the printer-selection dialog's views by resource id into the dialog's fields, and routes
 * clicks on the save button to the dialog's onViewClicked through a debouncing listener.
 * Construction does all the lookups at once. unbind() later clears every bound field and detaches
 * the click listener, and it can run only once per binding.
 */
package com.pellatra.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellatra.R;

public class Dialog_Select_Printer_ViewBinding implements Unbinder {
  /**
   * Holds the dialog until unbind() sets it to null. The null value is how a second unbind() call
   * is detected.
   */
  private Dialog_Select_Printer target;

  /**
   * Keeps the save button as a plain View so unbind() can detach its listener even after the
   * dialog's field is cleared.
   */
  private View btnPrintSaveView;

  /**
   * Searches for views under the dialog window's decor view, so the dialog's content must already
   * be in that window.
   */
  public Dialog_Select_Printer_ViewBinding(Dialog_Select_Printer target) {
    this(target, target.getWindow().getDecorView());
  }

  public Dialog_Select_Printer_ViewBinding(final Dialog_Select_Printer target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from the layout or the view is not of the
    // given type. The quoted string names the field in that error.
    target.rbNet = Utils.findRequiredViewAsType(source, R.id.rb_net, "field 'rbNet'", RadioButton.class);
    target.rbBlue = Utils.findRequiredViewAsType(source, R.id.rb_blue, "field 'rbBlue'", RadioButton.class);
    target.rbUsb = Utils.findRequiredViewAsType(source, R.id.rb_usb, "field 'rbUsb'", RadioButton.class);
    target.rgSelectPrinterType = Utils.findRequiredViewAsType(source, R.id.rg_select_printer_type, "field 'rgSelectPrinterType'", RadioGroup.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etNetIp = Utils.findRequiredViewAsType(source, R.id.et_net_ip, "field 'etNetIp'", EditText.class);
    target.acspSelectPrinter = Utils.findRequiredViewAsType(source, R.id.acsp_select_printer, "field 'acspSelectPrinter'", Spinner.class);
    target.usbSelectPrinter = Utils.findRequiredViewAsType(source, R.id.usb_select_printer, "field 'usbSelectPrinter'", Spinner.class);
    target.llPrinter = Utils.findRequiredViewAsType(source, R.id.ll_printer, "field 'llPrinter'", LinearLayout.class);
    View view;
    // The button is looked up once as a View, so the same reference is used for the cast field,
    // the stored copy and the listener.
    view = Utils.findRequiredView(source, R.id.btn_print_save, "field 'btnPrintSave' and method 'onViewClicked'");
    target.btnPrintSave = Utils.castView(view, R.id.btn_print_save, "field 'btnPrintSave'", Button.class);
    btnPrintSaveView = view;
    // DebouncingOnClickListener ignores further clicks until the current one's posted reset runs,
    // so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    target.rgSelectZhiZhangType = Utils.findRequiredViewAsType(source, R.id.rg_select_zhizhang_type, "field 'rgSelectZhiZhangType'", RadioGroup.class);
    target.rb58 = Utils.findRequiredViewAsType(source, R.id.rb_58, "field 'rb58'", RadioButton.class);
    target.rb80 = Utils.findRequiredViewAsType(source, R.id.rb_80, "field 'rb80'", RadioButton.class);
  }

  @Override
  public void unbind() {
    Dialog_Select_Printer target = this.target;
    // A second unbind() fails loudly instead of clearing fields that another binding may own.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbNet = null;
    target.rbBlue = null;
    target.rbUsb = null;
    target.rgSelectPrinterType = null;
    target.tvTitle = null;
    target.etNetIp = null;
    target.acspSelectPrinter = null;
    target.usbSelectPrinter = null;
    target.llPrinter = null;
    target.btnPrintSave = null;
    target.rgSelectZhiZhangType = null;
    target.rb58 = null;
    target.rb80 = null;

    // Removing the listener drops the anonymous class's reference to the dialog held through the
    // button.
    btnPrintSaveView.setOnClickListener(null);
    btnPrintSaveView = null;
  }
}
