/*
 * Stand-in of Unity's UnityPlayer, for running the bridge without Unity: each message goes to the
 * Android log under the tag "Unity". The jar leaves it out.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    public static final String TAG = "Unity";

    /**
     * Unlike Unity's version, which calls that method on that GameObject, this only logs.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + " " + method + " " + message);
    }
}
