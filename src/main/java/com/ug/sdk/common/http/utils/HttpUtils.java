/*
 * Builds form and query strings, sets the process-wide TLS socket factory and reads a response
 * body into one string.
 */
package com.ug.sdk.common.http.utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Scanner;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class HttpUtils {

    /** The URL-encoded key=value pairs joined with '&'; null when there are none. */
    public static String format(Map<String,String> params, String charset) throws IOException {
        if(params==null || params.isEmpty()){
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // Pairs follow the map's iteration order, which a HashMap does not fix. Example: {a: "b
        // c", k: null} gives a=b+c&k=, in either order.
        for(Map.Entry<String,String> entry : params.entrySet()){
            if(sb.length()>0){
                sb.append("&");
            }
            sb.append(URLEncoder.encode(entry.getKey(), charset)).append("=");
            if(entry.getValue()!=null){
                sb.append(URLEncoder.encode(entry.getValue(), charset));
            }
        }
        return sb.toString();
    }

    /** The default TLS settings; the platform's certificate and host name checks stay. */
    public static void appendDefaultSSLConfig() throws Exception {
        SSLContext sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, null, null);
        // Replaces the default factory for every HttpsURLConnection opened afterwards in the
        // process.
        HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
    }

    public static String parseHttpResponse(InputStream in) throws IOException {
        // \\A matches only at the start of input, so next() returns the whole stream as one token,
        // and an empty stream gives "". Closing the scanner also closes in.
        Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
        String result = scanner.hasNext() ? scanner.next() : "";
        scanner.close();
        return result;
    }
}
