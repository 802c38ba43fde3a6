/*
 * Base class for the platform SDK adapters that sit between the Android app and Unity; most
 * operations are empty hooks that a subclass overrides for its own SDK. The Activity lifecycle
 * callbacks record the current Activity and a foreground/background flag, and pass that flag to
 * BJPushService on each pause, resume, stop or destroy. Configuration comes in as a JSONObject
 * through setData and is read with typed getters that fall back to defaults. Results go back to
 * Unity through sendResult.
 */
package com.solberen.magellan.sdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.solberen.magellan.SystemConstant;

import java.util.Map;

import org.json.JSONObject;

/**
 * 所有SDK的基类
 * 
 */
abstract public class UnityPlatformSDK {

	//本地保存自定义数据的KEY
	public final static String DATA_KEY_GOOGLE_IAP = "DATA_KEY_GOOGLE_IAP";
	
	// 数据的真 假值
	public final static String DATA_TRUE = "true";
	public final static String DATA_FALSE = "false";	
	
	// SDK类型
	protected int sdkType=SystemConstant.SDK_TYPE_DEFAULT;
	protected boolean isDebug = false; // 如果是SDK测试中，为true
	/**
	 * True after onPause, onStop or onDestroy and false after onResume; onStart and onCreate leave
	 * it unchanged.
	 */
	protected boolean isBackground = false;
	
	/**
	 * Used by goURL and isInstallFB, so one of the lifecycle callbacks or setActivity must run
	 * before them; each callback overwrites it with the Activity it receives.
	 */
	protected Activity contextActivity;
	
	// SDK需要的参数集
	protected JSONObject data = null;

	/**
	 * Passing null is allowed: hasData then reports false and the getters return their defaults.
	 */
	public void setData(JSONObject val) {
		data = val;
	}
	
	public void setActivity(Activity activity) {
		contextActivity = activity;
	}

	/**
	 * SDK初始化
	 * 
	 * @param sdkType
	 *            SDK类型
	 */
	public void initSDK(int sdkType) {
		this.sdkType = sdkType;
	}

	/**
	 * 登录
	 */
	public void login() {

	}

	/**
	 * 注销
	 */
	public void logout() {

	}

	/**
	 * 判断是否已经登录了
	 * 
	 * @return 登录则返回true
	 */
	public boolean isLogined() {
		return false;
	}

	// Activity 生命周期保留的几个事件
	public void onCreate(Activity activity, Bundle savedInstanceState) {
		setActivity(activity);
	}

	public void onStart(Activity activity) {
		setActivity(activity);
	}

	public void onPause(Activity activity) {
		setActivity(activity);
		isBackground = true;
		// The push service is told the new state on every transition, even when the flag has not
		// changed, as with onStop after onPause.
		BJPushService.actionBackground(activity, isBackground);
	}

	public void onResume(Activity activity) {
		setActivity(activity);
		isBackground = false;
		BJPushService.actionBackground(activity, isBackground);
	}

	public void onStop(Activity activity) {
		setActivity(activity);
		isBackground = true;
		BJPushService.actionBackground(activity, isBackground);
	}

	public void onDestroy(Activity activity) {
		setActivity(activity);

		isBackground = true;
		BJPushService.actionBackground(activity, isBackground);
	}

	public void onNewIntent(Intent intent) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * 检查更新
	 */
	public void checkUpdate(int nFlag) {
	}
	
	/**
	 * 退出事件
	 */
	public void quit() {

	}

	/**
	 * 统计
	 * @param actionId - 统计ID
	 * @param param - 参数
	 */
	public void stat(int actionId, String param) {

	}

	
	/**
	 * 连接指定网站
	 * @param link - URL网站
	 * 
	 */
	public void goURL(String link) {
		Intent linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		// If no installed app can handle the VIEW intent, the exception is swallowed and the call
		// does nothing.
		try {
			contextActivity.startActivity(linkIntent);
		}
		catch (ActivityNotFoundException e) { }
	}


	/**
	 * 支付事件
	 * @param billID -- 账单id
	 * @param userInfo -- 商品id
	 */
	public void pay(String billID, String userInfo) {

	}
	
	/**
	 * 支付事件（带价格）
	 */
	public void kingNetPay(String payId, String gold,
			String userId, String groupId, double price) {
	}

	/**
	 * 支付通知事件
	 */
	public void payConfirm(String goodInfo,double money,String payInfo){
		
	}
	
	public boolean isDebug() {
		return this.isDebug;
	}

	public void setDebug(boolean flag) {
		this.isDebug = flag;
	}

	public boolean hasData() {
		if (data != null) {
			return true;
		}

		return false;
	}

	/**
	 * Returns the empty string both when no data is set and when the key is missing, so the caller
	 * cannot tell the two cases apart.
	 */
	public String getDataString(String key) {
		String value = "";
		if (hasData()) {
			value = data.optString(key);
		}

		return value;
	}

	/**
	 * optInt gives 0 for a missing or non-numeric value and converts numeric strings, so "12"
	 * yields 12.
	 */
	public int getDataInt(String key) {
		int value = 0;
		if (hasData()) {
			value = data.optInt(key);
		}

		return value;
	}

	public long getDataLong(String key) {
		long value = 0;
		if (hasData()) {
			value = data.optLong(key);
		}

		return value;
	}

	public void share(String text, String imagePath) {

	}

	public void inviteAll(String info) {

	}

	public void subscribeNotify(String _token,String _ticker){
		
	}
	
	public void displayNotify(String message){
		
	}

	/**
	 * 结果回调，通知给Unity层
	 */
	protected void sendResult(Map<String, String> data) {
		// Every result is sent under the same notification name; only the contents of the map
		// differ.
		UnityPlatformDelegate.sendMessage("kNdCPDidResultNotification", data);
	}

	/**
	 * 判断是否安装了指定包名的应用
	 */
	public boolean isInstallFB(String packageName) {
		// Works for any package name. It returns false when getPackageInfo throws
		// NameNotFoundException, and it logs the result at error level every time.
		PackageInfo packageInfo = null;
		try {
			packageInfo = contextActivity.getPackageManager().getPackageInfo(
					packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			packageInfo = null;
			e.printStackTrace();
		}
		boolean installed = packageInfo != null;
		Log.e("[isInstallFB: ]", installed + "");
		return installed;
	}
}
