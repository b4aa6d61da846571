/*
 * Keeps each order field as a string in a map keyed by its request parameter name, so toParams can
 * hand the whole order to UGPlatform.pay. The order result is filled in later from the server's
 * reply.
 */
package com.ug.sdk.data;

import java.util.HashMap;
import java.util.Map;

/** An order of the game; the SDK server's answer to it is its order result. */
public class UGOrder {

    /**
     * Fields never set are absent from the request. A setter given null sends the key with an
     * empty value.
     */
    private final Map<String,String> params = new HashMap<String,String>();
    /**
     * Also kept as an int, for getPrice. It reads 0, and is absent from params, until setPrice
     * runs.
     */
    private int price;
    private UGOrderResult orderResult;

    public String getProductID() { return params.get("productID"); }
    public void setProductID(String productID) { params.put("productID", productID); }
    public void setProductName(String productName) { params.put("productName", productName); }
    public void setProductDesc(String productDesc) { params.put("productDesc", productDesc); }
    public int getPrice() { return price; }

    public void setPrice(int price) {
        this.price = price;
        // Example: setPrice(600) stores the parameter price=600.
        params.put("price", String.valueOf(price));
    }

    public String getCurrency() { return params.get("currency"); }
    public void setCurrency(String currency) { params.put("currency", currency); }
    public String getServerID() { return params.get("serverID"); }
    public void setServerID(String serverID) { params.put("serverID", serverID); }
    public void setServerName(String serverName) { params.put("serverName", serverName); }
    public String getRoleID() { return params.get("roleID"); }
    public void setRoleID(String roleID) { params.put("roleID", roleID); }
    public void setRoleName(String roleName) { params.put("roleName", roleName); }
    public void setRoleLevel(String roleLevel) { params.put("roleLevel", roleLevel); }
    public void setPayNotifyUrl(String payNotifyUrl) { params.put("payNotifyUrl", payNotifyUrl); }
    public void setVip(String vip) { params.put("vip", vip); }
    public String getCpOrderID() { return params.get("cpOrderID"); }
    public void setCpOrderID(String cpOrderID) { params.put("cpOrderID", cpOrderID); }
    public void setExtra(String extra) { params.put("extra", extra); }
    public UGOrderResult getOrderResult() { return orderResult; }
    public void setOrderResult(UGOrderResult orderResult) { this.orderResult = orderResult; }
    /**
     * Returns a copy, so the uid and token that withUser adds go into the request but never into
     * this order.
     */
    public Map<String,String> toParams() { return new HashMap<String,String>(params); }
}
