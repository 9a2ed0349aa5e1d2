/*
 * Polls Wi-Fi once a second from service creation, and refreshes table data from the web service
 * when a type-1 message arrives. The timer tasks run on background timer threads, so WorkWifi and
 * Work only post messages. handlerwifi and handler then do the checks, toasts and task launches on
 * the looper thread each was bound to when the service was built. updataDesk fetches the server
 * time, uses it to query table info, applies each row to SharedData and broadcasts an "update"
 * intent when any row changed.
 */
package com.pellatra.base;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.pellatra.lib.CommonTool;
import com.pellatra.lib.Constants;
import com.pellatra.lib.SharedData;
import com.pellatra.lib.WebServiceTool;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class WxService extends Service {
	/**
	 * Cancelled when handlerwifi sees Wi-Fi down, and again in onDestroy; a cancelled
	 * java.util.Timer rejects any further schedule call with IllegalStateException.
	 */
	Timer timer = new Timer();
	Timer wifitimer = new Timer();
	
public void onCreate(){
	super.onCreate();
	// The first check runs immediately, then every 1000 ms until handlerwifi cancels this timer
	// once Wi-Fi is back.
	wifitimer.schedule(new WorkWifi(), 0, 1000);
}
@SuppressWarnings("deprecation")
public void onStart(Intent intent, int startid) {		
	
	super.onStart(intent, startid);
}



class WorkWifi extends TimerTask{
	@Override
	public void run() {
		Message msg = new Message();  
        msg.what = 2;  
        handlerwifi.sendMessage(msg); 		
	}	
}
Handler handlerwifi = new Handler(){
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
			if(msg.what==2){
				// While Wi-Fi stays down this branch repeats on every tick, so the disconnection
				// toast appears about once a second.
				if(CommonTool.isWifiOK(getApplicationContext()) == false){
					CommonTool.showtoast(getApplicationContext(), "当前网络连接断开");
					timer.cancel();
				}
				else{
					// Nothing here reschedules the poll, so after the first successful check this
					// loop no longer reports disconnections.
					wifitimer.cancel();      //网络正常了停止循环							
				}				
			}
	}				
};


Handler handler = new Handler() {  
	   
	    @Override  
	    public void handleMessage(Message msg) {  
	        super.handleMessage(msg);  
	        if(msg.what == 1) {  
	        //调用异步请求去更新桌台	        	
	        	new updataDesk().execute(); 	        	

	        	// The refresh task is started before this check, so it also runs while offline;
	        	// its failures are absorbed inside doInBackground.
	        	if(CommonTool.isWifiOK(getApplicationContext()) == false){
	        		CommonTool.showtoast(getApplicationContext(), "当前网络连接断开");
				}
	        }
	      } 
	};
	
	//工作线程
	class Work extends TimerTask{
		@Override
		public void run() {
			Message msg = new Message();  
            msg.what = 1;  
            handler.sendMessage(msg);			
		}	
	}
	
	
	//刷新桌台数据
	class updataDesk extends AsyncTask<String, String, Info> {	
		/**
		 * The URLs are built when each task is constructed, so every new task picks up the current
		 * SharedData.ip and port.
		 */
		public String WEB_SERVICE_BASE = "http://"+SharedData.ip + ":"+ 
				SharedData.port+"/webserver/WebService/BaseService.asmx"; 
		public String WEB_SERVICE_YUDING = "http://"+SharedData.ip + ":"+ 
				SharedData.port+"/webserver/WebService/YuDingService.asmx";
		
		/**
		 * Filled on the background thread and read in onPostExecute; it stays empty if either call
		 * or the parse throws, so no rows are applied.
		 */
		JSONArray NewArray = new JSONArray();
	   @Override
	    protected Info doInBackground(String... params) {
		   Info info = new Info();
		        try {
		        	Object result = WebServiceTool.callWebservice(WEB_SERVICE_BASE,"GetServerTime", new String[] {}, "");
				 	// Values map to the names by position: canbie_id=SharedData.testcb,
				 	// eat_time=server time, md_id=Constants.MD_ID, tm_id through zt_name empty,
				 	// yd_status=-2, renshu=-1, zt_status=-1, order empty.
				 	Object dishinfo = WebServiceTool.callWebservice(WEB_SERVICE_YUDING,"ListZTInfoJson", new String[] { 
				 			"canbie_id", "eat_time", "md_id","tm_id","phone","username","zt_name","yd_status","renshu","zt_status","order"},
				 			SharedData.testcb,result.toString(),Constants.MD_ID,"","","","",-2,-1,-1,"");
				 	NewArray = new JSONArray(dishinfo.toString());		
					
		        } catch (Exception e) {
		            e.printStackTrace();
		        }
		        return info;
		    }
	   boolean ifsend;
		@Override
        protected void onPostExecute(Info info) {
			super.onPostExecute(info);
			for(int i = 0;i<NewArray.length();i++){
				try {
					
						// Each row needs ZT_ID, ZT_OrderInfo as an int, Order_Time and PeopleNum;
						// a missing or mistyped key skips only that row, because the catch sits
						// inside the loop.
						JSONObject json = (JSONObject)NewArray.get(i);
						if(SharedData.UpdateDesk(json.getString("ZT_ID"), json.getInt("ZT_OrderInfo"), json.getString("Order_Time"), json.getString("PeopleNum"))){
							ifsend = true;
						}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			System.gc();
			// ifsend starts false and latches true once any UpdateDesk call returns true, so one
			// changed row is enough to broadcast.
			if(ifsend){
			//发送消息
			Intent intent = new Intent();
			intent.setAction("update");
			sendBroadcast(intent); 	
			}
		}
		
		 @Override
		    protected void onPreExecute()
		    {
		        super.onPreExecute();
		      
		    }
	}
	
	//更新接口通知
		class Updata extends AsyncTask<String, String, Info> {	
			public String WEB_SERVICE_Dog = "http://"+SharedData.ip + ":"+ 
					SharedData.port+"/webserver/WebService/DogService.asmx"; 
			public String WEB_SERVICE_BASE = "http://"+SharedData.ip + ":"+ 
					SharedData.port+"/webserver/WebService/BaseService.asmx";
		   @Override
		    protected Info doInBackground(String... params) {
			   Info info = new Info();
			   try {				
					// Sends num 3 with status 0, where DestoryDog sends the same call with status
					// 1; the reply is ignored.
					WebServiceTool.callWebservice(WEB_SERVICE_Dog, "UpdateActiveModule", new String[]{"num","status"}, 3,0);
				 
				} catch (Exception e) {
					e.printStackTrace();
				}        
			   return info;
			    }
			   
		@Override
		protected void onPostExecute(Info info) {
			super.onPostExecute(info);
			
		}
		}
		
		class DestoryDog extends AsyncTask<String, String, Info> {	
			public String WEB_SERVICE_Dog = "http://"+SharedData.ip + ":"+ 
					SharedData.port+"/webserver/WebService/DogService.asmx"; 
		   @Override
		    protected Info doInBackground(String... params) {
			   Info info = new Info();
			   try {				
					WebServiceTool.callWebservice(WEB_SERVICE_Dog, "UpdateActiveModule", new String[]{"num","status"}, 3,1);
				 
				} catch (Exception e) {
					e.printStackTrace();
				}      
			   
			   return info;
			    }
			   
		@Override
		protected void onPostExecute(Info info) {
			super.onPostExecute(info);
			Log.d("更新接口", "更新接口");
		}
		}
		
	
	   
	   class Info {
	        private String body;
	        private String op;
	        private Boolean add;
	        
			public String getBody() {
				return body;
			}
			public void setBody(String body) {
				this.body = body;
			}
			public String getOp() {
				return op;
			}
			public void setOp(String op) {
				this.op = op;
			}
			public Boolean getAdd() {
				return add;
			}
			public void setAdd(Boolean add) {
				this.add = add;
			}
	   }


@Override
public IBinder onBind(Intent arg0) {
	return null;
}


public void onDestroy(){
	super.onDestroy();
	// Timer threads keep running after the service is destroyed unless they are cancelled here.
	timer.cancel();
	wifitimer.cancel();     //免得一直在循环
}
}
