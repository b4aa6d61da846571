/*
 * Runs init, guest login, role submit and pay as blocking HTTP calls to the server named by
 * server_url, and reports each outcome to the listener. init must run first, because it sets the
 * listener and server URL that every other method uses. login stores the user whose uid and token
 * withUser adds to each submit and pay request. logout clears that user, after which pay reports
 * code 3 and submit sends nothing. onDestroy clears both the user and the listener, so init must
 * run again before any further call.
 */
package com.ug.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ug.sdk.common.http.methods.HttpGet;
import com.ug.sdk.common.http.methods.HttpPost;
import com.ug.sdk.common.log.Log;
import com.ug.sdk.data.UGOrder;
import com.ug.sdk.data.UGOrderResult;
import com.ug.sdk.data.UGRoleData;
import com.ug.sdk.data.UGUser;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Collections;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

/**
 * The SDK: talks to the SDK server on the caller's thread and hands the results to the listener.
 */
public class UGPlatform {

    private static UGPlatform instance;

    private UGSDKListener listener;
    private String serverUrl;
    private UGUser user;

    public static UGPlatform getInstance(){
        if(instance==null){
            instance = new UGPlatform();
        }
        return instance;
    }

    /** With params null, the settings come from ug_sdk.properties on the class path. */
    public void init(Activity activity, Properties params, UGSDKListener listener){
        this.listener = listener;
        // Any failure while reading the settings is only printed, including a missing resource,
        // where load gets a null stream. The empty check below then turns it into onInitFailed
        // with code 1.
        try {
            if(params==null){
                params = new Properties();
                InputStream in = UGPlatform.class.getClassLoader().getResourceAsStream("ug_sdk.properties");
                params.load(in);
                in.close();
            }
            serverUrl = params.getProperty("server_url");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(TextUtils.isEmpty(serverUrl)){
            listener.onInitFailed(1, "no server_url in the sdk settings");
            return;
        }
        listener.onInitSuccess();
    }

    /** A guest login with an id made once for this device. */
    public void login(Activity activity){
        SharedPreferences prefs = activity.getSharedPreferences("ug_sdk", Context.MODE_PRIVATE);
        // The id is kept in private preferences, so every login on this device sends the same
        // deviceID and the server can map it to the same account.
        String deviceID = prefs.getString("deviceID", null);
        if(deviceID==null){
            deviceID = UUID.randomUUID().toString();
            prefs.edit().putString("deviceID", deviceID).apply();
        }
        String result = new HttpGet(serverUrl+"/user/login", Collections.singletonMap("deviceID", deviceID)).execute();
        try {
            JSONObject obj = new JSONObject(result);
            // user is replaced only after all three fields parse, so a failed attempt leaves the
            // field as it was.
            user = new UGUser(obj.getString("uid"), obj.getString("name"), obj.getString("token"));
        } catch (Exception e) {
            // no reply (null) or a bad one
            listener.onLoginFailed(2, "login failed. result:"+result);
            return;
        }
        listener.onLoginSuccess(user);
    }

    public void logout(Activity activity){
        user = null;
        listener.onLogout();
    }

    public void submit(Activity activity, UGRoleData data){
        if(user!=null){
            new HttpPost(serverUrl+"/user/submit", withUser(data.toParams())).execute();
        }
    }

    public void pay(Activity activity, UGOrder order){
        if(user==null){
            listener.onPayFailed(3, "nobody logged in");
            return;
        }
        String result = new HttpPost(serverUrl+"/pay/order", withUser(order.toParams())).execute();
        // Starts false, so a reply that is null, is not JSON, or lacks orderID or paid reports
        // failure. Example: {"orderID":"2","paid":false} sets order result 2 and still calls
        // onPayFailed.
        boolean paid = false;
        try {
            JSONObject obj = new JSONObject(result);
            order.setOrderResult(new UGOrderResult(obj.getString("orderID")));
            paid = obj.getBoolean("paid");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(paid){
            listener.onPaySuccess(order);
        }else{
            listener.onPayFailed(3, "order not paid. result:"+result);
        }
    }

    public void onResume(Activity activity){
        Log.d("UGPlatform", "onResume");
    }

    public void onDestroy(Activity activity){
        listener = null;
        user = null;
    }

    /**
     * Adds to the map it is given and returns that same map. Callers pass the copies from
     * toParams, so the order's or role's own map never gets uid and token. user must not be null.
     */
    private Map<String,String> withUser(Map<String,String> params){
        params.put("uid", user.getUid());
        params.put("token", user.getToken());
        return params;
    }
}
