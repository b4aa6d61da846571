/*
 * Replays a scripted sequence of bridge calls inside Robolectric, invoking each one by reflection.
 */
package com.ug.sdk.bridge.unity;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, in Unity's part: launches UGUnityActivity, then makes each call of the file -Dcalls names
 * ("method" or "method json" a line) on it. Plain `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() throws Exception {
        Robolectric.buildActivity(UGUnityActivity.class).setup();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            // Splits only at the first space, so a JSON argument containing spaces stays whole:
            // pay {"a": 1} gives pay and {"a": 1}.
            String[] call = line.trim().split(" ", 2);
            // Looked up for each line, so every call goes to whichever activity is current at that
            // point.
            UGUnityActivity bridge = UGUnityActivity.getCurrConext();
            if (call.length == 2) {
                UGUnityActivity.class.getMethod(call[0], String.class).invoke(bridge, call[1]);
            } else if (!call[0].isEmpty()) {
                UGUnityActivity.class.getMethod(call[0]).invoke(bridge);
            }
        }
    }
}
