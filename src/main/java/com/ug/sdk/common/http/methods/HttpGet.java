/*
 * Performs a blocking GET. The parameter map is URL-encoded as UTF-8 and appended to the URL, the
 * current language is sent as Accept-Language, and the body is returned as a string only for HTTP
 * 200. Every failure is logged and yields null.
 */
package com.ug.sdk.common.http.methods;

import com.ug.sdk.common.http.utils.HttpUtils;
import com.ug.sdk.common.log.Log;
import com.ug.sdk.common.utils.ResourceUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * desc:Http的Get请求,默认连接的超时时间和读取的超时时间是30秒
 */
public class HttpGet {

    private String url;
    private Map<String,String> params;


    public HttpGet(String url){
        this.url = url;
        this.params = null;
    }

    public HttpGet(String url,Map<String,String> params){
        this.url = url;
        this.params = params;
    }

    public String execute() {
        String result = null;
        HttpURLConnection connection = null;
        try {
            String resultParams = HttpUtils.format(params, "UTF-8");

            // Joins with & when the URL already has a query, else with ?. For example, "/a?x=1"
            // plus "y=2" becomes "/a?x=1&y=2", and "/a" becomes "/a?y=2". A trailing & is not
            // doubled.
            String strURL = url;
            //对连接的Url进行拼接
            if (resultParams != null) {
                //如果有问号，那么就加后面接上参数
                if (strURL.contains("?")) {
                    if (!strURL.endsWith("&")) {
                        strURL += "&";
                    }
                    strURL += resultParams;
                } else {
                    strURL += "?" + resultParams;
                }
            }
            // HTTPS URLs get the default SSL configuration from HttpUtils before the connection is
            // opened.
            if (strURL.startsWith("https")) {
                HttpUtils.appendDefaultSSLConfig();
            }
            connection = (HttpURLConnection) new URL(strURL).openConnection();

            //设定连接超时的时间
            connection.setConnectTimeout(30000);
            //设定读取超时的时间
            connection.setReadTimeout(30000);

            connection.setRequestProperty("Accept-Language", ResourceUtils.getCurrLanguage());
            Log.d("HttpGet","get url:"+strURL+";curr language:"+ResourceUtils.getCurrLanguage());
            // getInputStream is called before getResponseCode, and HttpURLConnection throws from
            // getInputStream on error statuses, so those usually end in the catch with a null
            // result rather than in the else branch.
            InputStream iStm = connection.getInputStream();
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                result = HttpUtils.parseHttpResponse(iStm);
            } else {
                // The log shows the base url, not the URL with parameters appended.
                Log.e("HttpGet", "get connection failed. code:" + code + ";url:" + url);
            }
        }catch(Exception e){
            e.printStackTrace();
        }finally {
            // Disconnect has its own try, so a failure there is only printed and the result is
            // still returned.
            if(connection!=null){
                try {
                    connection.disconnect();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        Log.d("HttpGet","http get result:"+result);
        return result;
    }
}
