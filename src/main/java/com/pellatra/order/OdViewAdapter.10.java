package com.pellatra.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ReplacementSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.pellatra.R;
import com.pellatra.andex.Callback;
import com.pellatra.entity.BaseUnit;
import com.pellatra.entity.Dish;
import com.pellatra.lib.BaseViewAdapter;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Constants;
import com.pellatra.lib.CreatDialog;
import com.pellatra.lib.RemoteTool;
import com.pellatra.lib.Share;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.WebServiceTool;
import com.pellatra.print.DanJu.CuiCaiDanJu;
import com.pellatra.print.DanJu.QiCaiDanJu;
import com.pellatra.print.PrinterFactory;
import com.pellatra.utils.CommonUtils;
import com.pellatra.utils.SharedPreferencesUtil;
import com.pellatra.utils.ToastUtils;
import java.util.ArrayList;
import java.util.List;

public class OdViewAdapter extends BaseViewAdapter {

	@Override
	public long getItemId(int i) {
		return i;
	}
	private String deskName;
	String item = "";
	Use we = new Use();
	AlertDialog customDialog;
	private EditText txtSearchKey;
	private Callback callback1;
	private View createPeicaiStepperDivider() {
		View divider = new View(context);
		divider.setBackgroundColor(0xFFE6E6E6);
		return divider;
	}

	private TextView createPeicaiStepperButton(String text, int backgroundResId) {
		TextView button = new TextView(context);
		button.setText(text);
		button.setGravity(Gravity.CENTER);
		button.setTextColor(0xFF666666);
		button.setTextSize(22);
		button.setBackgroundResource(backgroundResId);
		button.setIncludeFontPadding(false);
		return button;
	}

	private TextView createPeicaiCountView(String text) {
		TextView countView = new TextView(context);
		countView.setText(text);
		countView.setGravity(Gravity.CENTER);
		countView.setTextColor(0xFF202020);
		countView.setTextSize(14);
		countView.setBackgroundColor(Color.TRANSPARENT);
		return countView;
	}

	private void updateInlinePeicaiItemStyle(View itemView, TextView qtyView, PcDish pcDish) {
		double qty = 0;
		try {
			// An unparsable count leaves qty at 0, so the item still renders, showing zero.
			qty = Double.parseDouble(pcDish.getSelectDishNum());
		} catch (Exception e) {
			e.printStackTrace();
		}
		itemView.setBackgroundResource(R.drawable.bg_diancai_setting_peicai_item);
		qtyView.setText(formatDishNumDisplay(qty));
		qtyView.setTextColor(0xFF202020);
	}

	private static class CouponSpan extends ReplacementSpan {
		@Override
		public int getSize(Paint paint, CharSequence text, int start, int end,
				Paint.FontMetricsInt fm) {
			// Width reserved for the badge is 1.3 times the text size, enough for the
			// 1.16-times-wide circle drawn below; at text size 20 that is 26 px for a 23.2 px
			// circle.
			return (int) (paint.getTextSize() * 1.30f);
		}

		@Override
		public void draw(Canvas canvas, CharSequence text, int start, int end,
				float x, int top, int y, int bottom, Paint paint) {
			float textSize = paint.getTextSize();
			// The circle's left edge sits at x, so centerX is offset by one radius; the label is
			// drawn at 72% of the text size (14.4 at size 20).
			float radius = textSize * 0.58f;
			float centerX = x + radius;
			float centerY = (top + bottom) / 2f;

			int oldColor = paint.getColor();
			float oldTextSize = paint.getTextSize();
			paint.setColor(Color.RED);
			paint.setStyle(Paint.Style.FILL);
			paint.setAntiAlias(true);
			canvas.drawCircle(centerX, centerY, radius, paint);

			paint.setColor(Color.WHITE);
			paint.setTextSize(textSize * 0.72f);
			paint.setStyle(Paint.Style.FILL);
			Paint.FontMetrics fm = paint.getFontMetrics();
			// Shifting by half of (ascent + descent) centres the glyphs vertically on the circle
			// rather than on the line's baseline.
			float baseline = centerY - (fm.ascent + fm.descent) / 2f;
			float textWidth = paint.measureText(text, start, end);
			canvas.drawText(text, start, end, centerX - textWidth / 2f, baseline, paint);

			// Colour and text size are put back because the same Paint is used for the rest of the
			// line.
			paint.setColor(oldColor);
			paint.setTextSize(oldTextSize);
		}
	}

	public class Info {
		private String body;

		public String getBody() {
			return body;
		}

		public void setBody(String body) {
			this.body = body;
		}
	}

	Dialog pDialog;

	/**
	 * The boolean argument becomes "1" or "0" in the remote call; pDialog is created in
	 * onPreExecute and dismissed in onPostExecute.
	 */
	class QiCai extends AsyncTask<Boolean, String, Info> {
		public String WEB_SERVICE_ORDER = "http://" + SharedData.ip + ":"
				+ SharedData.port + "/webserver/WebService/OrderService.asmx";
		String callResult;

		@Override
		protected Info doInBackground(Boolean... piPrint) {
			Info themeInfo = new Info();
			try {
				Object result = RemoteTool.callRemote(context, "QiCaiNew",
						new String[] { we.getOrderztdishid(),
								piPrint[0] ? "1" : "0", SharedData.operatorId });
				callResult = result.toString().toLowerCase();
				themeInfo.setBody("");
			} catch (Exception e) {
				// The body "异常" is the only failure marker; onPostExecute reads callResult only
				// when the body is not "异常", because callResult is never set on this path.
				themeInfo.setBody("异常");
				return themeInfo;
			}
			return themeInfo;
		}

		@Override
		protected void onPostExecute(final Info themeInfo) {
			super.onPostExecute(themeInfo);
			pDialog.dismiss();
			if (themeInfo.getBody().equals("异常")) {
				CommonTool.showtoast(context, "服务器访问异常");
			} else {
				// The result was lower-cased in the background step, so "True" and "TRUE" also
				// count as success.
				if (callResult.equals("true")) {
					CommonTool.showtoast(context, "起菜成功");
					if (CommonUtils.isLocalPrint){
						String orderInfo = new QiCaiDanJu().getQiCaiInfo(deskName, DishName);
						PrinterFactory.getPrinter(context).printForThread(orderInfo);
					}
					callback1.invoke();
					// The search box is cleared and the keyboard hidden only when a search was
					// typed, so an empty box leaves the keyboard alone.
					if (!txtSearchKey.getText().toString().trim().equals("")){
						txtSearchKey.setText("");
						InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(txtSearchKey.getWindowToken(),0);
					}

				} else {
					CommonTool.showtoast(context, "起菜失败" + callResult);
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = CreatDialog.createLoadingDialog(context, "正在起菜········");
			pDialog.show();
		}
	}
	class CuiCai extends AsyncTask<Boolean, String, Info> {
		public String WEB_SERVICE_ORDER = "http://" + SharedData.ip
				+ ":" + SharedData.port
				+ "/webserver/WebService/OrderService.asmx";
		String callResult;

		@Override
		protected Info doInBackground(Boolean... piPrint) {
			Info themeInfo = new Info();
			try {
				Object result = RemoteTool.callRemote(context, "CuiCaiNew",
						new String[]{we.getOrderztdishid(),
								piPrint[0] ? "1" : "0", SharedData.operatorId});
				callResult = result.toString().toLowerCase();
				themeInfo.setBody("");
			} catch (Exception e) {
				themeInfo.setBody("异常");
				return themeInfo;
			}
			return themeInfo;
		}

		@Override
		protected void onPostExecute(final Info themeInfo) {
			super.onPostExecute(themeInfo);
			pDialog.dismiss();
			if (themeInfo.getBody().equals("异常")) {
				CommonTool.showtoast(context, "服务器访问异常");
			} else {
				// Same success rule as QiCai: the lower-cased remote result must be exactly
				// "true".
				if (callResult.equals("true")) {
					CommonTool.showtoast(context, "催菜成功");
					if (CommonUtils.isLocalPrint){
						String dishDetail = "【" + DishName + "】催菜";
						String orderInfo = new CuiCaiDanJu().getCuiCaiInfo(deskName, dishDetail);
						PrinterFactory.getPrinter(context).printForThread(orderInfo);
					}
					callback1.invoke();
					if (!txtSearchKey.getText().toString().trim().equals("")) {
						txtSearchKey.setText("");
						InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(txtSearchKey.getWindowToken(), 0);
					}
				} else {
					CommonTool.showtoast(context, "催菜失败" + callResult);
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = CreatDialog.createLoadingDialog(context, "正在催菜········");
			pDialog.show();
		}
	}
	class ZhengZhuoTc extends AsyncTask<String, String, Info> {
		String item = "";
		String orderid = "";
		String orderztid = "";
		public String WEB_SERVICE_ORDER = "http://" + SharedData.ip + ":"
				+ SharedData.port + "/webserver/WebService/OrderService.asmx";

		public ZhengZhuoTc(String tuicaidesc, String orderID, String orderztID) {
			super();
			item = tuicaidesc;
			orderid = orderID;
			orderztid = orderztID;
		}

		@Override
		protected Info doInBackground(String... data) {
			Info themeInfo = new Info();
			try {
				// 方法传入参数名
				String[] methodArgName = new String[] { "mdid", "cpid",
						"orderid", "orderztid", "tuicaidesc", "operatorid",
						"operatorname", "shouquanrenid" };
				// 方法传入参数值
				Object[] methodArgValue = new Object[] { Constants.MD_ID,
						Constants.BIZ_CAIPU_ID, orderid, orderztid, item,
						SharedData.operatorId, Share.operatorName,
						SharedData.operatorId };
				WebServiceTool.callWebservice(
						WEB_SERVICE_ORDER, "ZhengZhuoTuiCaiForPad",
						methodArgName, methodArgValue);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return themeInfo;
		}

		@Override
		protected void onPostExecute(final Info themeInfo) {
			super.onPostExecute(themeInfo);

			pDialog.dismiss();

			CommonTool.showtoast(context, "整桌退菜成功");

			callback1.invoke();

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pDialog = CreatDialog.createLoadingDialog(context, "正在退菜······");

			pDialog.show();
		}

	}

	public String DishName = "";

	private void bindOptionSearch(EditText searchInput, final LinearLayout container,
								  final View pagerLayout, final TextView btnPrev, final TextView txtPage, final TextView btnNext,
								  final List<View> optionViews, final int columns) {
		// Defaults to 12 options per page.
		bindOptionSearch(searchInput, container, pagerLayout, btnPrev, txtPage, btnNext, optionViews, columns, 12);
	}

	private void bindOptionSearch(EditText searchInput, final LinearLayout container,
								  final View pagerLayout, final TextView btnPrev, final TextView txtPage, final TextView btnNext,
								  final List<View> optionViews, final int columns, final int pageSize) {
		if (container == null) {
			return;
		}
		// The full list is shown before the watcher is attached, and the box is cleared while no
		// watcher is attached yet, so clearing does not trigger a second render.
		renderFilteredOptions(container, pagerLayout, btnPrev, txtPage, btnNext, optionViews, "", columns, pageSize);
		if (searchInput == null) {
			return;
		}
		searchInput.setText("");
		searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit re-filters from the complete optionViews list, so removing characters
				// brings hidden options back.
				renderFilteredOptions(container, pagerLayout, btnPrev, txtPage, btnNext, optionViews, s == null ? "" : s.toString(), columns, pageSize);
			}
		});
	}

	private void renderFilteredOptions(LinearLayout container, View pagerLayout, TextView btnPrev,
									   TextView txtPage, TextView btnNext,
									   List<View> optionViews, String keyword, int columns, int pageSize) {
		List<View> filteredViews = new ArrayList<>();
		String normalizedKeyword = keyword == null ? "" : keyword.trim().toLowerCase();
		for (int i = 0; i < optionViews.size(); i++) {
			View optionView = optionViews.get(i);
			// A blank or whitespace-only keyword keeps every option.
			if (TextUtils.isEmpty(normalizedKeyword)) {
				filteredViews.add(optionView);
				continue;
			}

			String code = null;
			// The tag is matched first; a TextView's text is used only when there is no tag. Any
			// other untagged view is shown only while the keyword is blank.
			Object tag = optionView.getTag();
			if (tag != null) {
				code = tag.toString();
			} else if (optionView instanceof TextView) {
				code = ((TextView) optionView).getText().toString();
			}
			boolean matched = false;
			if (!TextUtils.isEmpty(code)) {
				// Matching is a case-insensitive substring test; for example, "ab" matches a tag
				// of "XAB1".
				matched = code.toLowerCase().contains(normalizedKeyword);
			}
			if (matched) {
				filteredViews.add(optionView);
			}
		}
		setupOptionPager(container, pagerLayout, btnPrev, txtPage, btnNext, filteredViews, columns, pageSize);
	}

	private void initDishSettingCcfsOptions(View itemView) {
		final Spinner sp = (Spinner) itemView.findViewById(R.id.os_sp_dengjiao);
		final LinearLayout container = (LinearLayout) itemView.findViewById(R.id.layout_ccfs_options);
		if (sp == null || container == null || sp.getAdapter() == null) {
			return;
		}

		container.removeAllViews();
		// A negative position (nothing selected) falls back to the first entry.
		int selectedPosition = sp.getSelectedItemPosition();
		if (selectedPosition < 0) {
			selectedPosition = 0;
		}
		// An entry named "即" takes priority over the spinner's current selection whenever it is
		// present.
		for (int i = 0; i < sp.getAdapter().getCount(); i++) {
			Object item = sp.getAdapter().getItem(i);
			if (item != null && "即".equals(item.toString())) {
				selectedPosition = i;
				break;
			}
		}
		sp.setSelection(selectedPosition);

		List<View> buttons = new ArrayList<>();
		for (int i = 0; i < sp.getAdapter().getCount(); i++) {
			final int index = i;
			Object item = sp.getAdapter().getItem(i);
			TextView button = createCcfsOptionChip(i == selectedPosition, item == null ? "" : item.toString());
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sp.setSelection(index);
					// The spinner stays the source of truth; the chips only mirror its selection.
					updateCcfsChipSelection(container, index);
				}
			});
			buttons.add(button);
		}
		populateOptionRows(container, buttons, 3, 54);
	}

	private void updateCcfsChipSelection(LinearLayout container, int selectedPosition) {
		if (container == null) {
			return;
		}
		int index = 0;
		// Chips are counted in row order, skipping EditTexts and the plain placeholder Views, so
		// the running index equals the adapter position only if rows were filled in adapter order.
		for (int i = 0; i < container.getChildCount(); i++) {
			View child = container.getChildAt(i);
			if (child instanceof ViewGroup) {
				ViewGroup row = (ViewGroup) child;
				for (int j = 0; j < row.getChildCount(); j++) {
					View view = row.getChildAt(j);
					if (view instanceof TextView && !(view instanceof EditText)) {
						updateInlineOptionChipStyle((TextView) view, index == selectedPosition);
						index++;
					}
				}
			}
		}
	}

	private void setupOptionPager(final LinearLayout container, final View pagerLayout,
								  final TextView btnPrev, final TextView txtPage, final TextView btnNext,
								  final List<View> optionViews, final int columns, final int pageSize) {
		if (container == null) {
			return;
		}
		if (optionViews == null || optionViews.size() == 0) {
			container.removeAllViews();
			if (pagerLayout != null) {
				pagerLayout.setVisibility(View.GONE);
			}
			return;
		}
		// For example, 25 options with a page size of 12 give 3 pages, the last holding one
		// option.
		final int totalPages = (int) Math.ceil(optionViews.size() * 1f / pageSize);
		// Without all four pager controls every option is shown at once, with no paging.
		if (pagerLayout == null || btnPrev == null || txtPage == null || btnNext == null) {
			populateOptionRows(container, optionViews, columns, 54);
			return;
		}
		if (totalPages <= 1) {
			pagerLayout.setVisibility(View.GONE);
			populateOptionRows(container, optionViews, columns, 54);
			return;
		}
		pagerLayout.setVisibility(View.VISIBLE);
		// The page number is held in a one-element array so the click listeners can change it.
		final int[] currentPage = new int[]{0};
		final Runnable renderPage = new Runnable() {
			@Override
			public void run() {
				int from = currentPage[0] * pageSize;
				int to = Math.min(from + pageSize, optionViews.size());
				// Paged rows use the 42 dp default height, while unpaged lists use 54 dp.
				populateOptionRows(container, new ArrayList<>(optionViews.subList(from, to)), columns);
				txtPage.setText((currentPage[0] + 1) + "/" + totalPages);
				updatePagerButtonState(btnPrev, currentPage[0] > 0);
				updatePagerButtonState(btnNext, currentPage[0] < totalPages - 1);
			}
		};
		btnPrev.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentPage[0] <= 0) {
					return;
				}
				currentPage[0]--;
				renderPage.run();
			}
		});
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentPage[0] >= totalPages - 1) {
					return;
				}
				currentPage[0]++;
				renderPage.run();
			}
		});
		renderPage.run();
	}

	private void updatePagerButtonState(TextView button, boolean enabled) {
		if (button == null) {
			return;
		}
		button.setEnabled(enabled);
		// Disabled buttons are dimmed as well as made unclickable.
		button.setAlpha(enabled ? 1f : 0.45f);
		button.setTextColor(enabled ? 0xFF666666 : 0xFFBBBBBB);
	}

	private void populateOptionRows(LinearLayout container, List<View> views, int columns) {
		populateOptionRows(container, views, columns, 42);
	}

	private void populateOptionRows(LinearLayout container, List<View> views, int columns, int rowHeightDp) {
		container.removeAllViews();
		if (views == null || views.size() == 0) {
			return;
		}
		// Rows are added until every view is placed; for example, 7 views in 3 columns give 3
		// rows.
		for (int rowIndex = 0; rowIndex * columns < views.size(); rowIndex++) {
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setBaselineAligned(false);
			bindOptionItemTouchGuard(row);
			LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			if (rowIndex > 0) {
				rowParams.topMargin = dp(8);
			}
			row.setLayoutParams(rowParams);
			for (int col = 0; col < columns; col++) {
				// Zero width with weight 1 gives every column the same width.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, dp(rowHeightDp), 1f);
				if (col < columns - 1) {
					params.rightMargin = dp(8);
				}
				int index = rowIndex * columns + col;
				if (index < views.size()) {
					View optionView = views.get(index);
					// A View can have only one parent, and addView throws if the view is still
					// attached from an earlier render or page.
					ViewParent currentParent = optionView.getParent();
					if (currentParent instanceof ViewGroup) {
						((ViewGroup) currentParent).removeView(optionView);
					}
					row.addView(optionView, params);
				} else {
					// Empty cells in the last row get placeholders so the real options keep the
					// same width as in full rows.
					View placeholder = new View(context);
					row.addView(placeholder, params);
				}
			}
			container.addView(row);
		}
	}

	private List<String> splitIds(String value) {
		List<String> ids = new ArrayList<>();
		if (TextUtils.isEmpty(value)) {
			return ids;
		}
		// Empty segments are dropped, so "a,,b," yields [a, b], and an empty or null value yields
		// an empty list.
		String[] parts = value.split(",");
		for (int i = 0; i < parts.length; i++) {
			if (!TextUtils.isEmpty(parts[i])) {
				ids.add(parts[i]);
			}
		}
		return ids;
	}

	List<Pcenity> list = new ArrayList<Pcenity>();
	void CreateBaseUnitChooseDialog(final EditText unit,final Dish dish) {
		CreateBaseUnitChooseDialog(unit, dish, null);
	}

	void CreateBaseUnitChooseDialog(final EditText unit, final Dish dish, final Runnable afterSelect) {
		try {
			// Units come from the stored "baseUnit" preference; if it is missing or empty, a toast
			// is shown and no dialog opens.
			final List<BaseUnit> baseUnits = CommonTool.ConverList((String) SharedPreferencesUtil.getData("baseUnit", ""), BaseUnit.class);
			if (baseUnits == null || baseUnits.size() == 0) {
				ToastUtils.show("暂无单位信息，请在设置中更新基础数据");
				return;
			}
			final String[] names = new String[baseUnits.size()];
			for (int i = 0; i < baseUnits.size(); i++) {
				names[i] = baseUnits.get(i).getUnitName();
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("选择单位");
			builder.setItems(names, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// names and baseUnits share indexes, so which selects both the shown name and
					// the unit whose UID is stored on the dish.
					String selectedUnit = names[which];
					unit.setText(selectedUnit);
					dish.JD_NAME = selectedUnit;
					dish.Dish_Unit_ID = baseUnits.get(which).getUID();
					unit.clearFocus();
					// afterSelect runs only after a unit is picked, never on cancel.
					if (afterSelect != null) {
						afterSelect.run();
					}
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					unit.clearFocus();
				}
			});
			customDialog = builder.create();
			customDialog.show();
		} catch (Exception e) {
			ToastUtils.show("加载单位失败");
		}
	}

}
