/*
 * Performs a blocking POST of an optional body entity, with 30-second timeouts and an
 * Accept-Language header. It returns the response body only for HTTP 200 and null after any
 * failure. The body comes either from a supplied IHttpEntity or from a parameter map wrapped as a
 * URL-encoded form.
 */
package com.ug.sdk.common.http.methods;

import com.ug.sdk.common.http.entity.IHttpEntity;
import com.ug.sdk.common.http.entity.UrlEncodedFormEntity;
import com.ug.sdk.common.http.utils.HttpUtils;
import com.ug.sdk.common.log.Log;
import com.ug.sdk.common.utils.ResourceUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * desc:Http的Post请求，默认连接的超时时间和读取的超时时间是30秒
 */
public class HttpPost {
    private String url;
    private IHttpEntity entity;

    public HttpPost(String url){
        this.url = url;
        this.entity = null;
    }

    public HttpPost(String url,IHttpEntity entity){
        this.url = url;
        this.entity = entity;
    }

    /**
     * A null map, or a failure building the form entity, leaves entity null, so the request goes
     * out with no body.
     */
    public HttpPost(String url,Map<String,String> params){
        this.url = url;
        if(params!=null){
            try {
                entity = new UrlEncodedFormEntity(params);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    public String execute(){
        String result = null;
        HttpURLConnection connection = null;
        try{
            if(url.startsWith("https")){
                HttpUtils.appendDefaultSSLConfig();
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            // Without an entity the header still says form-urlencoded; otherwise the entity
            // supplies its own content type.
            connection.setRequestProperty("Content-Type",entity==null?"application/x-www-form-urlencoded":entity.getContentType());
            connection.setRequestProperty("Accept-Language", ResourceUtils.getCurrLanguage());
            Log.d("HttpPost","post url:"+url+";curr language:"+ResourceUtils.getCurrLanguage());
            // The body has to be written before getInputStream, because reading the response
            // completes the request. With no entity, nothing is written.
            if(entity!=null){
                Log.d("HttpPost","post params:"+entity.toString());
                entity.writeTo(connection.getOutputStream());
            }
            // As with GET, error statuses make getInputStream throw, so they land in the catch and
            // return null.
            InputStream iStm = connection.getInputStream();
            //响应码
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK) {
                result = HttpUtils.parseHttpResponse(iStm);
            } else {
                Log.e("HttpPost","post connection failed. code:"+code+";url:"+url);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(connection!=null){
                // Unlike the GET class, disconnect has no try of its own, so an exception here
                // would leave execute instead of returning the result.
                connection.disconnect();
            }
        }
        Log.d("HttpPost","http post result:"+result);
        return result;
    }
}
