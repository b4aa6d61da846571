/*
 * Stand-in of Unity's UnityPlayerActivity, for running the bridge without Unity: a plain Activity.
 * The jar leaves it out.
 */
package com.unity3d.player;

import android.app.Activity;

/**
 * Unity's version creates and runs the Unity player, and this adds nothing.
 */
public class UnityPlayerActivity extends Activity {
}
