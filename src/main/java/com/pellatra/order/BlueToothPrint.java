/*
 * Formats sent dishes as a fixed-width receipt and sends it to a Bluetooth printer. initData
 * parses the dish array, prints an operator line and a column header, then starts CreatData.
 * CreatData builds one line per dish in the background, then prints those lines, the total and a
 * print time on the main thread. Column widths are measured by getWordCount. printData sends each
 * piece through the shared BlueToothSettings.BluetoothManager, connecting or reconnecting as
 * needed.
 */
package com.pellatra.order;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.pellatra.andex.AndroidUtils;
import com.pellatra.andex.Utils;
import com.pellatra.lib.Arith;
import com.pellatra.lib.MyLogger;
import com.pellatra.lib.Share;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class BlueToothPrint {

	/**
	 * Column widths in getWordCount units. Headers and cells are padded with spaces to these
	 * widths, and a cell that is already wider gets no padding.
	 */
	private int NameLength = 12;
	private int NumLength = 6;
	private int UnitLength = 6;
	private int PriceLength = 6;
	private List<SongdanDish> DishList = new ArrayList<SongdanDish>();
	private Activity activity;
	public BlueToothPrint(Activity activity) {
		this.activity =activity;
	}

	private volatile static BlueToothPrint instance = null;

	/**
	 * Double-checked locking on the volatile field. Only the first call's activity is kept, and
	 * later calls return that instance whatever activity they pass.
	 */
	public static BlueToothPrint getInstance(Activity activity) {
		if (instance == null) {
			synchronized (BlueToothPrint.class) {
				if (instance == null) {
					instance = new BlueToothPrint(activity);
				}
			}
		}
		return instance;
	}

	/**
	 * Display width: each code point from 0 to 255 counts 1 and any other counts 2. So "(1)" is 3
	 * wide and a two-character Chinese heading is 4 wide.
	 */
	public int getWordCount(String s)
	{
		int length = 0;
		for(int i = 0; i < s.length(); i++)
		{
			int ascii = Character.codePointAt(s, i);
			if(ascii >= 0 && ascii <=255)
				length++;
			else
				length += 2;

		}
		return length;
	}

	public void initData(JSONArray array)
	{

		MyLogger.showLogWithLineNum(Log.DEBUG, "已送单菜品信息"+ array);
		// Replaces DishList as a whole, and CreatData reads this field when it runs.
		DishList =JSON.parseArray(array.toString(), SongdanDish.class);
		String touPad = "";
		// The name heading is padded on the right so names start at the left edge. The headings
		// below are padded on the left so numbers line up on the right. Example: the name heading
		// is 4 wide, so it gets 12 - 4 = 8 spaces.
		for(int i=0;i<NameLength-getWordCount("菜品");i++)
		{
			touPad+=" ";
		}
		String Tou = "菜品"+touPad;
		Log.e("物料名称长度"+NameLength+"补空格", ""+(NameLength-getWordCount("菜品")));

		String numPad = "";
		for(int i=0;i<NumLength-getWordCount("数量");i++)
		{
			numPad+=" ";
		}
		String numr = numPad+"数量";
		Log.e("数量长度"+NumLength+"补空格", ""+(NumLength-getWordCount("数量")));


		String unitPad = "";
		for(int i=0;i<UnitLength-getWordCount("单位");i++)
		{
			unitPad+=" ";
		}
		String unit = unitPad+"单位";
		Log.e("单位长度"+UnitLength+"补空格", ""+(UnitLength-getWordCount("单位")));

		String priPad = "";

		for(int i=0;i<PriceLength-getWordCount("价格");i++)
		{
			priPad+=" ";
		}
		String pri = priPad+"价格";
		Log.e("长度"+PriceLength+"补空格", ""+(PriceLength-getWordCount("价格")));
		String wheres="操作员: "+ Share.operatorName+"\n";
		this.printData(wheres+"\n");
		// The header order is name, price, quantity, unit, the same order each dish line uses.
		this.printData(Tou+pri+numr+unit);
		// The printData calls above run on the caller's thread before the task starts, so the
		// header reaches the printer first.
		new CreatData().execute();
	}


	class CreatData extends AsyncTask<String, String,String> {



		String printStr = "";
		/**
		 * Sums dishprice as stored on each entry, with dishnum not applied.
		 */
		float totlePrice = 0;
		@Override
		protected String doInBackground(String... strings) {
			// An exception ends the loop, but the lines built so far stay in printStr and are
			// still printed.
			try{
				for(int i = 0;i<DishList.size();i++)
				{
					SongdanDish songdanDish = DishList.get(i);
					totlePrice+=songdanDish.dishprice;
					String Name =songdanDish.lsdishName;
					String tempPrice = Arith.getDecimalString(songdanDish. dishprice);
					String lssongdanPrice = tempPrice;
					String Unit = songdanDish.DishUnit;
					String tempNumStr = Arith.getDecimalString(songdanDish.dishnum);
					String lssongdanNum =tempNumStr;

					String index = "("+(i+1)+")";
					//补价格空格
					String padding ="";

					for(int j=0;j<PriceLength-getWordCount(lssongdanPrice);j++)
					{
						padding = padding+" ";
					}
					lssongdanPrice=padding+lssongdanPrice;
					//补数量空格
					padding ="";

					for(int j=0;j<NumLength-getWordCount(lssongdanNum);j++)
					{
						padding = padding+" ";
					}
					lssongdanNum=padding+lssongdanNum;

					//补单位空格
					padding ="";

					for(int j=0;j<UnitLength-getWordCount(Unit);j++)
					{
						padding = padding+" ";
					}
					Unit=padding+Unit;
					if(!Utils.isEmpty(songdanDish.kouweiname))
					{
						Name+=","+songdanDish.kouweiname;
					}
					if(!Utils.isEmpty(songdanDish.zuofaname))
					{
						Name+=","+songdanDish.zuofaname;
					}

					//补名称空格
					if(getWordCount(Name)>NameLength)
					{
						String newStr =Name.substring(0,Name.length()/2);
						String newStr2 =Name.substring(Name.length()/2,Name.length());
						String namePadding ="";
						for(int j=0;j<NameLength-getWordCount(newStr2);j++)
						{
							namePadding = namePadding+" ";
						}

						Name= newStr+"\n"+newStr2+namePadding;

					}
					else
					{
						String namePadding ="";
						// Here the index width is subtracted so the index and name together span
						// NameLength. Example: "(1)" plus a name 4 wide gets 12 - 3 - 4 = 5
						// spaces.
						for(int j=0;j<NameLength-getWordCount(Name)-getWordCount(index);j++)
						{
							namePadding = namePadding+" ";
						}
						Name=Name+namePadding;
					}


					printStr+=index+Name+lssongdanPrice+lssongdanNum+Unit+"\n";
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}



			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			AndroidUtils.MyLogo(activity, "开始蓝牙打印····");

		}

		@Override
		protected void onPostExecute(String s) {
			// onPostExecute runs on the main thread, so both printData calls below, each with its
			// one-second pause, run there.
			super.onPostExecute(s);
			MyLogger.showLogWithLineNum(Log.DEBUG,printStr);
			printData(printStr+"\n"+"总计："+Arith.getDecimalString(totlePrice));

			String wheres="打印时间"+ DateUtils.getCurrentDate()+"\n";
			wheres+="\n\n\n";
			printData(wheres);
		}
	}



	public void printData(String data) {
		// An empty address means no printer has been chosen, and this path returns before the
		// pause.
		if(BlueToothSettings.BluetoothDeviceAddress.equals("")){
			AndroidUtils.MyLogo(activity,"请先配置蓝牙打印机");
			return ;
		}
		MyLogger.showLogWithLineNum(Log.VERBOSE,BlueToothSettings.BluetoothDeviceAddress);
		try {

			// The address is set on every call, so a changed BluetoothDeviceAddress is used from
			// the next print onward.
			BlueToothSettings.BluetoothManager.setServerAddress(BlueToothSettings.BluetoothDeviceAddress);
			if (!BlueToothSettings.BluetoothManager.IsConnected()) {
				BlueToothSettings.BluetoothManager.ConnectServer();
			}

			if (!BlueToothSettings.BluetoothManager.IsConnected()) {
				AndroidUtils.MyLogo(activity,"打印错误，请检查打印机或重试");
			} else {
				BlueToothSettings.BluetoothManager.PrintData(data);
			}
		}catch (Exception ex) {
			AndroidUtils.MyLogo(activity,"打印错误，请检查打印机或重试");
			ex.printStackTrace();
			// One retry after closing and reopening the connection. An IOException here returns
			// without the pause, while other failures still reach it.
			try {
				BlueToothSettings.BluetoothManager.shutdownServer();
				BlueToothSettings.BluetoothManager.ConnectServer();
				BlueToothSettings.BluetoothManager.PrintData(data);
			} catch (IOException e) {
				AndroidUtils.MyLogo(activity,"打印错误，请检查打印机或重试");
				e.printStackTrace();
				return;
			}

			catch (Exception e){
				AndroidUtils.MyLogo(activity,"打印错误");

				e.printStackTrace();
			}
		}
		try {
			// One-second pause after each send attempt.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
