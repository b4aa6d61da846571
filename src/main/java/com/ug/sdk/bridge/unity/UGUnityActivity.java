/*
 * Bridges a Unity game to the UGPlatform SDK. The game calls the public methods (login, logout,
 * pay, submitExtraData, nativeLog) on this activity, and SDK listener events go back to Unity
 * through UnitySendMessage on one callback game object. onCreate stores the instance statically
 * and then registers the listener through init. Pay and role data arrive as JSON strings; login
 * and pay results leave as JSON strings.
 */
package com.ug.sdk.bridge.unity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ug.sdk.UGPlatform;
import com.ug.sdk.UGSDKListener;
import com.ug.sdk.data.UGOrder;
import com.ug.sdk.data.UGProduct;
import com.ug.sdk.data.UGRoleData;
import com.ug.sdk.data.UGUser;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UGUnityActivity extends UnityPlayerActivity {


	/**
	 * Set in onCreate and never cleared here, so it points at the most recently created activity.
	 */
	private static UGUnityActivity context;

	public final static String CALLBACK_INIT="OnInitSuc";
	public final static String CALLBACK_LOGIN="OnLoginSuc";
	public final static String CALLBACK_LOGOUT="OnLogout";
	public final static String CALLBACK_PAY="OnPaySuc";

	/**
	 * Unity game object that receives every callback; the CALLBACK_* constants above are the
	 * method names invoked on it.
	 */
	public final static String CALLBACK_GAMEOBJECT_NAME="(u8sdk_callback)";

	private final String TAG = "UGUnityActivity";

	/**
	 * Throws rather than returning null when no onCreate has stored an instance yet.
	 */
	public static UGUnityActivity getCurrConext(){
		if(context==null)
			throw new RuntimeException("the unity context is null");
		return context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//初始化
		context = this;
		initSDK();
	}

	private void initSDK(){
		// Init success and logout send their method name with an empty message. Init, login and
		// pay failures are only logged, with a toast added for login failure, and Unity gets no
		// message for them.
		UGPlatform.getInstance().init(this, null, new UGSDKListener() {
			@Override
			public void onInitSuccess() {
				sendCallback(CALLBACK_INIT, null);
			}
			@Override
			public void onInitFailed(int code, String message) {
				Log.d(TAG,"sdk init failed. code:"+code+";msg:"+message);
			}
			@Override
			public void onUpgradeSuccess(UGUser user) {
			}

			@Override
			public void onLogout() {
				sendCallback(CALLBACK_LOGOUT,null);
			}

			@Override
			public void onLoginSuccess(UGUser user) {
				Log.d(TAG,"sdk login success."+user.getUid());
				sendLoginResult(user);
			}
			@Override
			public void onLoginFailed(int code, String message) {
				Log.d(TAG,"sdk login failed. code:"+code+";msg:"+message);
				tip("登录失败");
			}
			@Override
			public void onExitSuccess() {
			}
			@Override
			public void onPaySuccess(UGOrder ugOrder) {
				Log.d(TAG,"sdk pay success. cp order id:"+ugOrder.getCpOrderID());
				sendPayResult(ugOrder);
			}
			@Override
			public void onPayFailed(int code, String message) {
				Log.d(TAG,"sdk pay failed. code:"+code+";msg:"+message);
			}

			@Override
			public void onProductsResult(int code, List<UGProduct> ugProducts) {

			}
		});
	}

	/**
	 * The send sits outside the try, so if a put throws, the keys added so far are still sent.
	 */
	public void sendLoginResult(UGUser user) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("userID", user.getUid());
			obj.put("username", user.getName());
			obj.put("token", user.getToken());
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendCallback(CALLBACK_LOGIN, obj.toString());
	}

	public void sendPayResult(UGOrder order) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("productID", order.getProductID());
			// A null or empty role or server ID becomes "", so both keys are always present in the
			// JSON.
			obj.put("roleID", TextUtils.isEmpty(order.getRoleID()) ? "" : order.getRoleID());
			obj.put("serverID", !TextUtils.isEmpty(order.getServerID()) ? order.getServerID() : "");
			obj.put("cpOrderID", order.getCpOrderID());
			// The send is inside the try, so an exception from any getter, such as a null order
			// result, means Unity gets no pay callback.
			obj.put("orderID", order.getOrderResult().getOrderID());
			obj.put("currency", order.getCurrency());
			obj.put("price", order.getPrice());
			sendCallback(CALLBACK_PAY, obj.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void nativeLog(String msg){
		Log.d(TAG,msg);
	}

	public void login(){
		UGPlatform.getInstance().login(this);
	}

	public void logout(){
		UGPlatform.getInstance().logout(this);
	}

	public void submitExtraData(String data){
		Log.d(TAG,"submitExtraData called from unity");
		UGRoleData roleData = parseGameData(data);
		UGPlatform.getInstance().submit(this,roleData);
	}

	public void pay(String extra){
		UGOrder order = parsePayParams(extra);
		UGPlatform.getInstance().pay(this,order);
	}
	public void sendCallback(String methodName, String msg){
		// A null message becomes an empty string before UnitySendMessage.
		UnityPlayer.UnitySendMessage(CALLBACK_GAMEOBJECT_NAME, methodName, msg!=null?msg:"");
	}

	/**
	 * getInt and getString throw JSONException on a missing key, and the catch then returns the
	 * object with only the fields set before that key.
	 */
	private UGRoleData parseGameData(String json){
		UGRoleData data = new UGRoleData();
		try {
			JSONObject obj = new JSONObject(json);
			data.setType(obj.getInt("type"));
			data.setRoleID(obj.getString("roleID"));
			data.setRoleName(obj.getString("roleName"));
			data.setRoleLevel(obj.getString("roleLevel"));
			data.setServerID(obj.getString("serverID"));
			data.setServerName(obj.getString("serverName"));
			data.setVip(obj.getString("vip"));
			String createTime = obj.getString("createTime");
			String lastLevelUpTime = obj.getString("lastLevelUpTime");
			// A blank time leaves its setter uncalled: "  " trims to empty and is skipped, while "
			// 1700" trims to 1700. Only JSONException is caught above, so a non-numeric time
			// propagates out of this method.
			if(!TextUtils.isEmpty(createTime.trim()))
				data.setCreateTime(Long.valueOf(createTime.trim()));
			if(!TextUtils.isEmpty(lastLevelUpTime.trim()))
				data.setLastLevelUpTime(Long.valueOf(lastLevelUpTime.trim()));
		} catch (JSONException e) {
			Log.e(TAG,"game submit game data failed. exception:"+e.getMessage());
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * This catches every Exception, so a malformed string yields an order filled only up to the
	 * first missing or mistyped key.
	 */
	private UGOrder parsePayParams(String json){
		UGOrder order = new UGOrder();
		try {
			JSONObject obj = new JSONObject(json);
			order.setProductID(obj.getString("productID"));
			order.setProductName(obj.getString("productName"));
			order.setProductDesc(obj.getString("productDesc"));
			order.setPrice(obj.getInt("price"));
			order.setCurrency(obj.getString("currency"));
			order.setServerID(obj.getString("serverID"));
			order.setServerName(obj.getString("serverName"));
			order.setRoleID(obj.getString("roleID"));
			order.setRoleName(obj.getString("roleName"));
			order.setRoleLevel(obj.getString("roleLevel"));
			order.setPayNotifyUrl(obj.getString("payNotifyUrl"));
			order.setVip(obj.getString("vip"));
			order.setCpOrderID(obj.getString("cpOrderID"));
			order.setExtra(obj.getString("extra"));
		} catch (Exception e) {
		    e.printStackTrace();
		}
		return order;
	}


	@Override
	public void onResume() {
		super.onResume();
		// Lifecycle events are forwarded to the platform after the activity's own handling.
		UGPlatform.getInstance().onResume(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		UGPlatform.getInstance().onDestroy(this);
	}

	private void tip(final String tip){
		// Toast.show must run on the UI thread, so runOnUiThread lets tip be called from whatever
		// thread a listener runs on.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(UGUnityActivity.this,tip,Toast.LENGTH_SHORT).show();
			}
		});
	}
}
