/*
 * Sends remote method calls either over a SignalR connection or as an HTTP POST with an XML body,
 * chosen by BaseApplication.isNet. It also maps JSON replies to objects by reflection over public
 * fields, and objects back to JSON. On the SignalR path it first waits briefly for a reconnect,
 * then sends the call. The calling thread then blocks on a latch until the callback delivers a
 * result or 20 seconds pass. On timeout the connection is restarted and "" is returned. On the
 * HTTP path the reply is read line by line and the lines are joined with the platform line
 * separator.
 */
package com.pellatra.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.pellatra.andex.AndroidUtils;
import com.pellatra.base.BaseApplication;
import com.pellatra.netorderserver.NetOrderSignalRServer;
import com.pellatra.newentity.IConvertEntity;
import com.pellatra.signalr.SignalResultBack;
import com.pellatra.utils.JsonComparator;
import com.orhanobut.logger.Logger;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteTool {

	/**
	 * 等待SignalR恢复连接时的轮询间隔
	 */
	private static final long SIGNALR_RECONNECT_POLL_INTERVAL_MS = 100;

	/**
	 * SignalR 已断开时，本次请求等待恢复连接的最长时间
	 */
	private static final long SIGNALR_RECONNECT_WAIT_MS = 3000;

	/**
	 * 通过SignalR发送消息，不等待结果
	 */
	public static void callRemoteByNet(Context context, String methodName, String[] param) {

		// A null param sends an empty argument list.
		List<String> p = new ArrayList<>();
		if(param!=null) {
			for(int i = 0; i < param.length; i ++) {
				p.add(param[i]);
			}
		}
		// Fire-and-forget: there is no connection check and no wait for a reply.
		NetOrderSignalRServer.getInstance().sendData(methodName,p);
	}

	/**
	 * 调用远程方法
	 */
	public static String callRemote(Context context, final String methodName, String[] param){
		// When isNet is false, control falls through to the HTTP path below.
		if (BaseApplication.isNet) {

			Log.v("RemoteTool", "请求方法" + methodName);
			// Can block for up to SIGNALR_RECONNECT_WAIT_MS. If the connection is still down after
			// that, nothing is sent and "" is returned.
			if(!waitForSignalRReconnectIfNeeded(methodName)){
				Log.v("RemoteTool", "请求方法" + methodName + "重连等待后仍未连接，直接返回");
				return "";
			}

			List<String> p = new ArrayList<>();
			if(param!=null) {
				for(int i = 0; i < param.length; i ++) {
					p.add(param[i]);
				}
			}
			// The counter wraps at 100000 back to 1. With methodName "getTables" and a count of 7,
			// the tag is "getTables7" and the counter moves on to 8.
			if(BaseApplication.signalRCount==100000){
				BaseApplication.signalRCount=1;
			}
			// The one-element array lets the anonymous callback hand back the result, because
			// captured locals must be final.
			final String[] strReturn = new String[1];
			final CountDownLatch latch=new CountDownLatch(1);
			String mNameCount=methodName+(BaseApplication.signalRCount++);

			NetOrderSignalRServer.getInstance().sendData(methodName,p,mNameCount,new SignalResultBack() {
				@Override
				public void resultBack(final String result,int size) {
					strReturn[0]=result;
					latch.countDown();
				}
			});
			boolean i;
			try {
				// await returns false when 20 seconds pass without the callback counting down.
				i=latch.await(20, TimeUnit.SECONDS);
				if(!i) {
					Log.v("RemoteTool", "请求方法" + methodName + "超时了");
					((Activity)context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							NetOrderSignalRServer.getInstance().stop();
							NetOrderSignalRServer.getInstance().clearSignalRServer();
							NetOrderSignalRServer.getInstance().reconnect();
						}
					});
					strReturn[0] = "";
					return strReturn[0];
				}
			} catch (InterruptedException e) {
				Log.v("RemoteTool", "请求方法" + methodName + "阻塞中" + e.toString());

				// An interrupted wait is reported to the crash reporter and rethrown unchecked.
				CrashReport.postCatchedException(e);
				throw new RuntimeException(e);
			}
			Log.v("callRemoteNet", methodName + ":" + strReturn[0]);
			return strReturn[0];
		}
		/**
		 * 封装webservice请求参数综合处理在一个方法中
		 */
		StringBuilder sb = new StringBuilder();
		// Each parameter is wrapped in a CDATA section inside a <p> element. For {"a","b"} the
		// body ends with <root><p><![CDATA[a]]></p><p><![CDATA[b]]></p></root>.
		sb.append("<?xml version='1.0' encoding='utf-8'?><root>");
		String address = AndroidUtils.getGlobalSetting(context,
				"server.address");
		// The port falls back to 8090 when no setting is stored.
		String port = AndroidUtils.getGlobalSetting(context, "server.port",
				"8090");
		String url = "http://" + address + ":" + port
				+ "/javasqlliteremote?method=" + methodName;
		if(param!=null) {
			for(int i = 0; i < param.length; i ++) {
				sb.append("<p><![CDATA[");
				sb.append(param[i]);
				sb.append("]]></p>");
			}
		}
		sb.append("</root>");
		Log.v("RemoteTool", "url=" + url);

		List<String> result = new ArrayList<String>();

		try {
			//创建http post请求
			HttpPost httpPost = new HttpPost(url);
			
			StringEntity  stringEntity = new StringEntity (sb.toString(),"UTF-8");
			httpPost.setEntity(stringEntity);

			Log.w("RemoteTool:", sb.toString()+"methodName:" + methodName);
			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(httpPost);
			// A non-200 reply or any exception leaves result empty.
			if(response.getStatusLine().getStatusCode() == 200){
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(response.getEntity().getContent()));
				String line = reader.readLine();
				while (line != null) {
					result.add(line);
					line = reader.readLine();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Logger.w("桌台数据: callRemote: " + methodName + "__" + result.toString());
		return CommonTool.join(result.iterator(),System.getProperty("line.separator"));
		
	}
	
	/**
	 * 将数据远程调用的结果集：JSON字符串转换为业务对象的集合
	 * 主要是对结果中全是本地对象的转换
	 */
	public static List toObjectList(String strJson, Class<?> cls,boolean isCovert){
		if(strJson == "" || strJson == null){
			return null;
		}
		// Elements that convert to null are skipped. A JSON parse error keeps the objects
		// converted before it.
		List<Object> result = new ArrayList<Object>();
		
		JSONArray array;
		try {
			array = new JSONArray(strJson);
			for(int i = 0; i < array.length(); i ++){
				Object obj = toObject(array.getJSONObject(i), cls,isCovert);
				if(obj != null){
					result.add(obj);
				}
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}
		Logger.w("桌台数据: callRemote: " + result.toString());
		return result;
	}
	
	public static Object toObject(String strJson, Class<?> cls,boolean convert) {
		if(strJson == "" || strJson == null){
			return null;
		}
		// For Date, a value with a T between the date and the time is parsed after the T is
		// replaced by a space. A parse failure returns null.
		if(cls.getName().equals("java.util.Date")) {
			try {
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			
				return format.parse(strJson.trim().replace('T',' '));
			} catch (ParseException e) {

				e.printStackTrace();
			}
			return null;
		}
		JSONObject object = null;
		try {
			// Invalid JSON leaves object null, so the method returns null.
			object = new JSONObject(strJson);
		} catch (JSONException e) {

			e.printStackTrace();
		}
		if(object == null){
			return null;
		}
		return toObject(object,cls,convert);
	}
	
	/**
	 * 将JSONObject对象转换为业务实体对象
	 */
	public static Object toObject(JSONObject jobj, Class<?> cls, boolean convert){
		if(jobj == null){
			return null;
		}
		Object obj = null; // 存放实体返回对象

		try {
			// The class needs a public no-argument constructor. Only public fields, including
			// inherited ones, are filled.
			obj = cls.newInstance();
			Field[] fields = cls.getFields();
			for(Field mField : fields){
				String strType = mField.getType().getName();
				// Fields whose key is missing or JSON null keep their default values.
				if(!jobj.has(mField.getName())){
					continue;
				}
				Object value = jobj.get(mField.getName());
				if(value == null || JSONObject.NULL.equals(value) ){
					continue;
				}
				Object v = null;
				try {
				// Types are matched by name. An empty int string becomes 0. Other numeric types
				// throw on an empty string, and the per-field catch skips only that field.
				if(strType.equals("int")){
					v = TextUtils.isEmpty(value.toString().trim())?0:Integer.valueOf(value.toString().trim());
				} else if(strType.equals("short")){
					v = Short.valueOf(value.toString().trim());
				} else if(strType.equals("long")){
					v = Long.valueOf(value.toString().trim());
				} else if(strType.equals("byte")){
					v = Byte.valueOf(value.toString().trim());
				} else if(strType.equals("float")){
					v = Float.valueOf(value.toString().trim());
				} else if(strType.equals("double")){
					v = Double.valueOf(value.toString().trim());
				} else if(strType.equals("BigInteger")){
					v = new BigInteger(value.toString().trim());
				} else if(strType.equals("boolean")){
					v = Boolean.valueOf(value.toString().trim());
				} else if(strType.equals("char")){
					// Takes the first character. An empty string throws and is caught for this
					// field alone.
					v = value.toString().charAt(0);
				} else if(strType.equals("java.util.Date")){
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					// An empty value or the literal text "null" leaves v null, so the field is not
					// set.
					if(CommonTool.isNull(value.toString().trim())||value.toString().trim().equals("null")){
						v= null;
					}else {
						v = format.parse(value.toString().trim().replace('T', ' '));
					}
				} else if(strType.equals("java.lang.String")){
					// String fields have every "anyType{}" removed.
					v = value.toString().replace("anyType{}","");
				}

				// A type with no matching branch leaves v null and the field untouched.
				if(v != null){
					mField.set(obj, v);
				}
				}
				catch (Exception ex){
					ex.printStackTrace();
				}
			}
			if(obj != null && convert){
				// cls must implement IConvertEntity. Otherwise the cast throws, the outer catch
				// runs, and the filled but unconverted object is returned.
				obj = ((IConvertEntity) obj).convert();
			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return obj;
		
	}
	
	/**
	 * 将集合List集合对象转换为JSONArray
	 */
	public static JSONArray convertListToJson(List<? extends Object> objs){
		JSONArray array = new JSONArray();
		Iterator<? extends Object> iterator = objs.iterator();
		while (iterator.hasNext()) {
			array.put(convertObjectToJson(iterator.next()));
		}
		
		return array;
	}
	
	/**
	 * 将对象转化为JSON
	 */
	public static JSONObject convertObjectToJson(Object obj){
		JSONObject jObj = new JSONObject();
		try {
			// Only public fields are written. A null value leaves its key out, because
			// JSONObject.put with null removes the mapping.
			Field[] fields = obj.getClass().getFields();
			for(Field mField:fields){
				// An exception stops the loop, and the fields added so far are returned.
				jObj.put(mField.getName(), mField.get(obj));
			}
		} catch (JSONException e) {

			e.printStackTrace();
		} catch (IllegalAccessException e) {

			e.printStackTrace();
		} catch (IllegalArgumentException e) {

			e.printStackTrace();
		}
		
		return jObj;
	}
	
	/**
	 * 将JSONArray对象根据时间排序
	 */
	public static JSONArray sortJsonArrayByDate(JSONArray jsonArr, String key){
		List<JSONObject> jsonValues = new ArrayList<JSONObject>();  
        
		for (int i = 0; i < jsonArr.length(); i++) {  
			// optJSONObject gives null for non-object elements, and those nulls reach the
			// comparator.
			jsonValues.add(jsonArr.optJSONObject(i));  
		}  
		
		// The order comes from JsonComparator on key. The result is a new array and jsonArr is
		// left in its original order.
		Collections.sort(jsonValues, new JsonComparator(key)); 
		
		JSONArray jsonArrResult = new JSONArray();
		
		for (int i = 0; i < jsonValues.size(); i++) {  
			jsonArrResult.put(jsonValues.get(i));  
		}
		
		return jsonArrResult;
	}

	/**
	 * 调用远程方法，并附加打印数据作为最后一个参数
	 */
	public static String callRemote(Context context, String methodName,
			String[] param, final String printjson) {
		if (BaseApplication.isNet) {
			if(!waitForSignalRReconnectIfNeeded(methodName)){
				Log.v("RemoteTool", "请求方法" + methodName + "重连等待后仍未连接，直接返回");
				return "";
			}
			List<String> p = new ArrayList<>();
			if(param!=null) {
				for(int i = 0; i < param.length; i ++) {
					p.add(param[i]);
				}
			}
			// printjson always becomes the last argument, after param, in both the SignalR and the
			// HTTP path.
			p.add(printjson);
			final String[] strReturn = new String[1];
			final CountDownLatch latch=new CountDownLatch(1);

			// Unlike the other overload, the tag is methodName itself, with no counter appended.
			NetOrderSignalRServer.getInstance().sendData(methodName,p,methodName,new SignalResultBack() {
				@Override
				public void resultBack(String result,int size) {
					strReturn[0]=result;
					latch.countDown();
				}
			});
			boolean i;
			try {
				i=latch.await(20, TimeUnit.SECONDS);
				if(!i) {
					Log.v("RemoteTool", "请求方法" + methodName + "超时了");
					strReturn[0] = "";
					// On timeout the connection is stopped and marked disconnected. The reconnect
					// is posted 500 ms later on the main looper, so no Activity context is needed.
					NetOrderSignalRServer.getInstance().stop();
					NetOrderSignalRServer.isConnected=false;
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							NetOrderSignalRServer.getInstance().reconnect();
						}
					},500);
					return strReturn[0];
				}
			} catch (InterruptedException e) {
				// An interrupted wait is rethrown unchecked without a crash report.
				throw new RuntimeException(e);
			}
			Log.v("callRemoteNet", methodName + ":" + strReturn[0]);
			return strReturn[0];
		}

		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version='1.0' encoding='utf-8'?><root>");
		String address = AndroidUtils.getGlobalSetting(context, "server.address");
		String port = AndroidUtils.getGlobalSetting(context, "server.port","8090");
		String url = "http://" + address + ":" + port+ "/javasqlliteremote?method=" + methodName;
		if (param != null) {
			for (int i = 0; i < param.length; i++) {
				sb.append("<p><![CDATA[");
				sb.append(param[i]);
				sb.append("]]></p>");
			}
		}

		// printjson is added as a final CDATA element after the regular parameters.
		sb.append("<p><![CDATA[");
		sb.append(printjson);
		sb.append("]]></p>");
		sb.append("</root>");
		
		List<String> result = new ArrayList<>();

		try {
			//创建http post请求
			HttpPost httpPost = new HttpPost(url);
			
			StringEntity  stringEntity = new StringEntity (sb.toString(),"UTF-8");
			httpPost.setEntity(stringEntity);

			HttpClient httpClient = new DefaultHttpClient();
			HttpResponse response = httpClient.execute(httpPost);
			if(response.getStatusLine().getStatusCode() == 200){

				BufferedReader reader = new BufferedReader(
						new InputStreamReader(response.getEntity().getContent()));
				String line = reader.readLine();
				while (line != null) {
					result.add(line);
					line = reader.readLine();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return CommonTool.join(result.iterator(),System.getProperty("line.separator"));
	}

	/**
	 * SignalR 未连接时先触发重连并短暂等待，返回当前是否已连接。
	 */
	private static boolean waitForSignalRReconnectIfNeeded(String methodName){
		// The fast path skips the reconnect when already connected.
		if(NetOrderSignalRServer.isConnected){
			return true;
		}
		Log.v("RemoteTool", "请求方法" + methodName + "发送前等待SignalR恢复连接");
		NetOrderSignalRServer.getInstance().reconnect();
		// Polls every 100 ms until the 3000 ms deadline, which is about 30 checks. A connection
		// made at 250 ms is seen at the 300 ms poll.
		long deadline = System.currentTimeMillis() + SIGNALR_RECONNECT_WAIT_MS;
		while (!NetOrderSignalRServer.isConnected && System.currentTimeMillis() < deadline) {
			try {
				Thread.sleep(SIGNALR_RECONNECT_POLL_INTERVAL_MS);
			} catch (InterruptedException e) {
				// Restores the interrupt flag and stops waiting, then reports the current state.
				Thread.currentThread().interrupt();
				break;
			}
		}
		// The flag is read again after the loop, so a connection made at the last moment still
		// counts.
		return NetOrderSignalRServer.isConnected;
	}
}
