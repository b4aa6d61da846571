/*
 * A form-encoded request body built from a string map and sent as UTF-8.
 */
package com.ug.sdk.common.http.entity;

import com.ug.sdk.common.http.utils.HttpUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

public class UrlEncodedFormEntity implements IHttpEntity {

    private String content;

    /**
     * Encodes once, here. Null or empty params give an empty body, because format returns null for
     * them.
     */
    public UrlEncodedFormEntity(Map<String,String> params) throws IOException {
        String result = HttpUtils.format(params, "UTF-8");
        this.content = result==null ? "" : result;
    }

    @Override
    public String getContentType() {
        return "application/x-www-form-urlencoded";
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        // Uses the same charset as the encoding, so the escaped text becomes plain ASCII bytes.
        out.write(content.getBytes("UTF-8"));
        out.flush();
    }

    @Override
    public String toString() {
        return content;
    }
}
