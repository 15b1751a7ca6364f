/*
 * Lazily created singleton over the Qihoo adapter; init casts the inherited result, which is this
 * same object, back to DragonSDK. openDebug sets the static flag that pay sends as "1".
 */
package com.brinevia.dragonsdk;

import android.content.Context;

import com.brinevia.sdk.pojo.InitParam;

public class DragonSDK extends QihooCallback{

	private DragonSDK(){}
	private static DragonSDK dragonGameSDK = null;
	/***
	 * 是否为调试模式 默认为否
	 */
	public static boolean ISDEBUG = false;
	public static DragonSDK getInstance() {
		if (dragonGameSDK == null) {
			dragonGameSDK = new DragonSDK();
		}
		return dragonGameSDK;
	}
	@Override
	public DragonSDK init(Context context,InitParam initParam){
		return (DragonSDK)super.init(context,initParam);
	}
	public void openDebug(){
		ISDEBUG = true;
	}
}
