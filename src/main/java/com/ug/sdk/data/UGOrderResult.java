/*
 * Carries the orderID that UGPlatform.pay reads from the server's reply.
 */
package com.ug.sdk.data;

/** The SDK server's answer to an order. */
public class UGOrderResult {

    private String orderID;

    public UGOrderResult(String orderID) {
        this.orderID = orderID;
    }

    public String getOrderID() { return orderID; }
}
