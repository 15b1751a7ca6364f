/*
 * Stand-in for the store channel's SDK (not served by any registry): the activity that holds its
 * sign-in, pay and quit screens. Here it is a plain activity.
 */
package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

public class ContainerActivity extends Activity {
}
