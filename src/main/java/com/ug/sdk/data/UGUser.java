/*
 * Holds the uid, name and token from the login reply. UGPlatform sends the uid and token with each
 * later submit and pay.
 */
package com.ug.sdk.data;

public class UGUser {

    private String uid;
    private String name;
    private String token;

    public UGUser(String uid, String name, String token) {
        this.uid = uid;
        this.name = name;
        this.token = token;
    }

    public String getUid() { return uid; }
    public String getName() { return name; }
    public String getToken() { return token; }
}
