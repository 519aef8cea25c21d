// Stand-in for the Unity engine's player, which is not rebuilt here: each message that the Java
// side sends to the game is only logged (tag "UnityPlayer"), so a run or test can read it.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String method, String message) {
        // Only logs. Unity's player delivers the message to the named object's method.
        Log.i("UnityPlayer", gameObject + " " + method + " " + message);
    }
}
