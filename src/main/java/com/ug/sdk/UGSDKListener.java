/*
 * Callbacks the game implements. UGPlatform calls them on the thread that made the request, with
 * failure code 1 for init, 2 for login and 3 for pay.
 */
package com.ug.sdk;

import com.ug.sdk.data.UGOrder;
import com.ug.sdk.data.UGProduct;
import com.ug.sdk.data.UGUser;

import java.util.List;

/** The SDK's results, handed to the game. */
public interface UGSDKListener {

    void onInitSuccess();
    void onInitFailed(int code, String message);
    void onUpgradeSuccess(UGUser user);
    void onLogout();
    void onLoginSuccess(UGUser user);
    void onLoginFailed(int code, String message);
    void onExitSuccess();
    void onPaySuccess(UGOrder order);
    void onPayFailed(int code, String message);
    void onProductsResult(int code, List<UGProduct> products);
}
