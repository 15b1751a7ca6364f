/*
 * Stand-in for the Unity engine: a plain view in place of its render surface, and a message call
 * that logs (tag "Unity") each message that the game's scripts would receive.
 */
package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

public class UnityPlayer extends View {
	public UnityPlayer(Context context) {
		super(context);
		setBackgroundColor(Color.BLACK);
	}

	public static void UnitySendMessage(String receiver, String method, String message) {
		Log.i("Unity", receiver + "." + method + "(" + message + ")");
	}
}
