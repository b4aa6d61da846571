/*
 * A request body: a Content-Type header value plus the bytes to send.
 */
package com.ug.sdk.common.http.entity;

import java.io.IOException;
import java.io.OutputStream;

/** The body of a http request. */
public interface IHttpEntity {

    String getContentType();

    void writeTo(OutputStream out) throws IOException;
}
