/*
 * Connects a Unity game to three login providers (VK, Odnoklassniki and Ucube), plus Chartboost
 * ads and Adjust tracking, choosing the provider from the inherited sdkType. onCreate builds every
 * SDK client and registers its listeners, so it has to run before login, logout, isLogined, share
 * or inviteAll are called. Each login ends asynchronously: a provider callback obtains the user id
 * and name, then calls loginSuccessCallback or loginFailCallback, which post
 * kNdCPLoginNotification to Unity. Share and invite outcomes go through sendResult as a
 * type/result map. The Activity lifecycle methods forward to the VK UI helper, Chartboost and
 * Adjust.
 */
package com.solberen.magellan.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.chartboost.sdk.Chartboost;
import com.solberen.magellan.SystemConstant;
import com.unalis.play168sdk.LoginSDK;
import com.unalis.play168sdk.SDKResult;
import com.unalis.play168sdk.baseLib.SdkManagr;
import com.vk.sdk.VKAccessToken;
import com.vk.sdk.VKSdk;
import com.vk.sdk.VKSdkListener;
import com.vk.sdk.VKUIHelper;
import com.vk.sdk.api.VKApi;
import com.vk.sdk.api.VKError;
import com.vk.sdk.api.VKParameters;
import com.vk.sdk.api.VKRequest;
import com.vk.sdk.api.VKResponse;
import com.vk.sdk.api.model.VKApiPhoto;
import com.vk.sdk.api.model.VKApiUserFull;
import com.vk.sdk.api.model.VKList;
import com.vk.sdk.api.model.VKPhotoArray;
import com.vk.sdk.dialogs.VKCaptchaDialog;
import com.vk.sdk.util.VKUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ru.ok.android.sdk.Odnoklassniki;
import ru.ok.android.sdk.OkTokenRequestListener;

/**
 * This instance is also the Ucube session listener: onCreate registers it, and
 * checkSessionComplete and the game account callbacks then arrive here.
 */
public class UnailsPlatformSDK extends SimplePlatformSDK implements SdkManagr.SDKListener{

	/**
	 * Keys that onCreate passes to getDataString to read each provider's app id, secret, key,
	 * signature or game id.
	 */
	public static final String DATA_KEY_VK_APP_ID = "DATA_KEY_VK_APP_ID";
	public static final String DATA_KEY_OK_APP_ID = "DATA_KEY_OK_APP_ID";
	public static final String DATA_KEY_OK_APP_SECRET = "DATA_KEY_OK_APP_SECRET";
	public static final String DATA_KEY_OK_APP_KEY = "DATA_KEY_OK_APP_KEY";
	public static final String DATA_KEY_UCUBE_GAME_ID = "DATA_KEY_UCUBE_GAME_ID";
    public static final String DATA_KEY_CHART_BOOST_APP_ID = "DATA_KEY_CHART_BOOST_APP_ID";
    public static final String DATA_KEY_CHART_BOOST_APP_SIGNATURE = "DATA_KEY_CHART_BOOST_APP_SIGNATURE";
	
	/**
	 * Scope requested by VKSdk.authorize; it covers the friends list, wall post and photo upload
	 * requests made below.
	 */
	private static final String[] sMyScope = new String[] {
		"friends",
		"wall",
		"photos"
	};
	
	/**
	 * Created in onCreate; onStart, onStop and onDestroy use it, so it is null before onCreate.
	 */
	private Chartboost cb;
	
	protected LoginSDK ucubeSdk;
	/**
	 * Only checkSessionComplete sets this, so it stays false until the Ucube session check
	 * answers.
	 */
	protected boolean isUcubeLogined;
	
	/**
	 * Null until onCreate creates it; login, logout and isLogined for the OK type rely on it.
	 */
	protected Odnoklassniki mOdnoklassniki;
	/**
	 * Runs users.getCurrentUser off the UI thread once an OK token exists, then turns the JSON
	 * reply into a login result on the UI thread.
	 */
	protected final class GetCurrentUserTask extends AsyncTask<Void, Void, String> {
	
		@Override
		protected String doInBackground(Void... v) {
			// Stays null when the request throws, and onPostExecute treats null as a failed login.
			String result = null;
			try {
				Map<String, String>  params = new HashMap<String, String>();
				params.put("fields", "uid,name");
				result = mOdnoklassniki.request("users.getCurrentUser", params, "get");
			} catch (Exception e) {
				Log.e("Odnoklassniki", "Failed to get current user info", e);
			}
			return result;
		}
	

		@Override
		protected void onPostExecute(String result) {
			if (result != null) {
				Log.e("Odnoklassniki", "Get current user result: " + result);
				try {
					JSONObject json = new JSONObject(result);
					// Both keys must be present. For example, a reply of {"uid":"42"} with no name
					// throws JSONException and reports failure.
					loginSuccessCallback(json.getString("uid"),  json.getString("name"));
				} catch (JSONException e) {
					Log.e("OK", "GetCurrentUserTask", e);
					loginFailCallback();
				}
			} else {
				loginFailCallback();
			}
		}
	}
	
	@Override
	public void login() {
		// Only starts the provider's flow, and the outcome arrives later through listeners. An
		// unknown type does nothing and never reports back.
		switch (this.sdkType) {
		case SystemConstant.SDK_TYPE_VK:
			loginVK();
			break;
		case SystemConstant.SDK_TYPE_OK:
			loginOK();
			break;
		case SystemConstant.SDK_TYPE_UCUBE:
			loginUcube();
			break; 
		default:
			break;
		}
	}
	
	private void loginVK()
	{

		// The token outcome comes back through vkSdkListener, which VKSdk.initialize registered in
		// onCreate.
		VKSdk.authorize(sMyScope);
	}
	
	private void loginOK()
	{
		// The token outcome is delivered to okSdkListener, which onCreate set.
		mOdnoklassniki.requestAuthorization(contextActivity, false, new String[]{"VALUABLE ACCESS", "PHOTO CONTENT"});
	}
	
	private void loginUcube()
	{
		Intent intent = LoginSDK.OpenSession();
		// onActivityResult checks for this same request code to pick up the Ucube login result.
		contextActivity.startActivityForResult(intent, 9999);
	}
	
	/**
	 * A new token does not finish the login. onReceiveNewToken first fetches the user's name, and
	 * only mRequestListener reports success.
	 */
	private final VKSdkListener vkSdkListener = new VKSdkListener() {
		@Override
		public void onCaptchaError(VKError captchaError) {
			new VKCaptchaDialog(captchaError).show();
		}

		@Override
		public void onTokenExpired(VKAccessToken expiredToken) {
			loginFailCallback();
		}

		@Override
		public void onAccessDenied(VKError authorizationError) {
			loginFailCallback();
			
		}

		@Override
		public void onReceiveNewToken(VKAccessToken newToken) {
			VKRequest request = VKApi.users().get(VKParameters.from("fields", "id,first_name,last_name"));
			request.secure = true; 
			request.useSystemLanguage = false;
			request.executeWithListener(mRequestListener);
		}

		
	};
	
	/**
	 * Takes the first user in the users.get reply. The id comes from the stored access token, not
	 * the reply, and the name is first and last name joined by one space. An empty list or a
	 * failed cast lands in the catch and reports failure.
	 */
	VKRequest.VKRequestListener mRequestListener = new VKRequest.VKRequestListener(){
		private static final long serialVersionUID = 1L;

		@Override
		public void onComplete(VKResponse response) {
			
			try {
				Log.e("VK", response.json.toString());
				VKApiUserFull user = ((VKList<VKApiUserFull>) response.parsedModel).get(0);
				loginSuccessCallback(VKSdk.getAccessToken().userId, user.first_name + " " + user.last_name);
			} catch (Exception e) {
				Log.e("VK", "Json error", e);
				loginFailCallback();
			}
		}
		
		@Override
		public void onError(VKError error) {
			loginFailCallback();
		}
	};
	
	@Override
	public void logout() {
		switch (this.sdkType) {
		case SystemConstant.SDK_TYPE_VK:
			VKSdk.logout();
			break;
		case SystemConstant.SDK_TYPE_OK:
			mOdnoklassniki.clearTokens(contextActivity);
			break;
		case SystemConstant.SDK_TYPE_UCUBE:
			// isUcubeLogined is not changed here; it keeps its value until the next
			// checkSessionComplete.
			ucubeSdk.closeSession(contextActivity);
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean isLogined() {
		// Stays false for any type outside the three providers.
		boolean result = false;
		switch (this.sdkType) {
		case SystemConstant.SDK_TYPE_VK:
			result = VKSdk.isLoggedIn();
			break;
		case SystemConstant.SDK_TYPE_OK:
			result = mOdnoklassniki.hasAccessToken();
			break;
		case SystemConstant.SDK_TYPE_UCUBE:
			result = isUcubeLogined;
			break;
		default:
			break;
		}
		return result;
	}
	
	@Override
	public void onCreate(Activity activity, Bundle savedInstanceState) {
		super.onCreate(activity, savedInstanceState);
		
		VKUIHelper.onCreate(activity);
        
    	// The fingerprints are only logged; nothing below uses them.
    	String[] certificateFingerprint = VKUtil.getCertificateFingerprint(activity, activity.getPackageName());
    	if(certificateFingerprint!=null) {
    	    for (String f : certificateFingerprint) {
    	        Log.e("VK", "Certificate fingerprint for Android: " + f);
    	    }
    	} else {
    	    Log.e("VK", "No Certificate fingerprint!!!!");
    	}
    	
        // Must run before loginVK, because it registers vkSdkListener for all later token events.
        VKSdk.initialize(vkSdkListener, getDataString(DATA_KEY_VK_APP_ID));
        
        
        ucubeSdk = new LoginSDK(activity);
        // Direct play accounts are turned off. checkSession answers through checkSessionComplete,
        // which sets isUcubeLogined.
        ucubeSdk.setEnableGameAccountForDirectPlay(false);
        ucubeSdk.setSDKListener(this);
        ucubeSdk.initWithGameID(getDataString(DATA_KEY_UCUBE_GAME_ID), "2");
        ucubeSdk.checkSession();
        
        mOdnoklassniki =
                Odnoklassniki.createInstance(activity, getDataString(DATA_KEY_OK_APP_ID),
                		getDataString(DATA_KEY_OK_APP_SECRET), getDataString(DATA_KEY_OK_APP_KEY));
        // onDestroy removes this listener again.
        mOdnoklassniki.setTokenRequestListener(okSdkListener);
        
        cb = Chartboost.sharedChartboost();
        cb.onCreate(activity, getDataString(DATA_KEY_CHART_BOOST_APP_ID),
        		getDataString(DATA_KEY_CHART_BOOST_APP_SIGNATURE), null);
        
	}
	
	 @Override
	 public void onStart(Activity activity) {
		  super.onStart(activity);
		  // Starts a session and shows an interstitial on every onStart, not only the first
		  // launch.
		  cb.onStart(activity);
		  
		  //Start the Chartboost session
		  cb.startSession();
		  
		  //Show the default interstitial
		  cb.showInterstitial();
	 }

	@Override
	public void onPause(Activity activity) {
		super.onPause(activity);
		// Paired with Adjust.onResume in onResume.
		Adjust.onPause();
	}
	
	@Override
	public void onResume(Activity activity) {
		super.onResume(activity);
		VKUIHelper.onResume(activity);
		Adjust.onResume(activity);
	}

	@Override
	public void onStop(Activity activity) {
		super.onStop(activity);
		cb.onStop(activity);
	}


	@Override
	public void onDestroy(Activity activity) {
		super.onDestroy(activity);
		// Detaches okSdkListener, so no token events reach this instance after the activity is
		// destroyed.
		mOdnoklassniki.removeTokenRequestListener();
		VKUIHelper.onDestroy(activity);
		cb.onDestroy(activity);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result reaches VK's helper first, whatever the request code, so VK's own login
		// screens are handled as well.
		VKUIHelper.onActivityResult(contextActivity, requestCode, resultCode, data);
		
		if(requestCode==9999){
			Log.e("requestCode == LoginSDK", "start");
			// A cancelled login or a null intent is ignored and sends no callback.
			if (Activity.RESULT_OK == resultCode && null != data) {
				SDKResult result = (SDKResult) data
						.getSerializableExtra("com.unalis.LoginSDK.LoginResult");

				// 获取返回码
				Log.i("getHttpStatus", String.valueOf(result.getHttpStatus()));

				// Only status 200 goes on. fetchGameAccountFromSession then reports through
				// didReceiveGameAccount or didReceiveGameAccountFailWithError. Any other status
				// sends no login callback.
				switch (result.getHttpStatus()) {

				case 200:
					ucubeSdk.fetchGameAccountFromSession();

				default:
					break;
				}

			}
		}
		
	}

	@Override
	public void stat(int sdkType, String content) {
		// Only the Adjust type is handled: content goes straight to Adjust.trackEvent, and other
		// types are ignored.
		switch(sdkType) {
		case SystemConstant.SDK_TYPE_ADJUST:
			Adjust.trackEvent(content);
			break;
		default:
			break; 
		}
	}
	
	@Override
	public void payConfirm(String itemId, double price, String extra)
	{
		super.payConfirm(itemId, price, extra);
		// The price is multiplied by 100 before tracking; for example, 4.99 becomes 499.0. extra
		// is passed along with the revenue.
		double revenue = price*100;
		Adjust.trackRevenue(revenue, extra); 
		
	}

	@Override
	public void share(String content, String imagePath) {
		// Only VK and OK are dispatched; any other type sends no share result.
		switch (this.sdkType) {
		case SystemConstant.SDK_TYPE_VK:
			shareByVk(content, imagePath);
			break;
		case SystemConstant.SDK_TYPE_OK:
			shareByOk(content, imagePath);
			break;

		default:
			break;
		}
	}
	
	/**
	 * type holds the share constant as text; result is "1" here and "0" in shareFailCallback.
	 */
	private void shareSuccessCallback() {
		Map<String, String> m = new HashMap<String, String>();
		m.put("type", SystemConstant.RESULT_TYPE_SHARE + "");
		m.put("result", "1");
		sendResult(m);
	}
	
	private void shareFailCallback(){
		Map<String, String> m = new HashMap<String, String>();
		m.put("type", SystemConstant.RESULT_TYPE_SHARE + "");
		m.put("result", "0");
		sendResult(m);
	}
	
	private void shareByVk(final String text, String imagePath) {
		try {
	        // Sharing takes two steps: upload the image to the wall using the token's user id,
	        // then post that photo with the text. A null token or a non-numeric id throws into the
	        // catch and reports failure.
	        VKRequest request = VKApi.uploadWallPhotoRequest(new File(imagePath), Long.parseLong(VKSdk.getAccessToken().userId), 0);
			request.secure = true; 
			request.useSystemLanguage = false;
			request.executeWithListener(new VKRequest.VKRequestListener(){
				private static final long serialVersionUID = 1L;

				@Override
				public void onComplete(VKResponse response) {
					Log.e("VK", "Photo:" + response.json);
					// Only the first photo in the upload reply is attached.
					VKApiPhoto photo = ((VKPhotoArray)response.parsedModel).get(0);

					 VKRequest reqSend = VKApi.wall().post(VKParameters.from("attachments", String.format("photo%s_%s", photo.owner_id, photo.id), "message", text)); // attach the photo uploaded by the previous request
					 reqSend.secure = true; 
					 reqSend.useSystemLanguage = false;
					 reqSend.executeWithListener(new VKRequest.VKRequestListener(){
						private static final long serialVersionUID = 1L;

						@Override
						public void onComplete(VKResponse response) {
							Log.e("VK", "Wall Success:" + response.json);
							shareSuccessCallback();
						}

						@Override
						public void onError(VKError error) {
							Log.e("VK", "Wall Error:" + error.errorReason);
							shareFailCallback();
						}
					});
				}
				
				@Override
				public void onError(VKError error) {
					Log.e("VK", "Photo Error:" + error.errorReason);
					shareFailCallback();
				}
			});
			
	    } catch (Exception e) {
	    	shareFailCallback();
	    	Log.e("VK", "share error", e);
	    }
	}
	
	private void shareByOk(final String text, String imagePath) {
	}
	
	@Override
	public void inviteAll(String content) {
		// Only VK and OK are dispatched; other types send no invite result.
		switch (this.sdkType) {
		case SystemConstant.SDK_TYPE_VK:
			inviteAllByVk(content);
			break;
		case SystemConstant.SDK_TYPE_OK:
			inviteAllByOk(content);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Same map shape as the share callbacks, but with the invite result type.
	 */
	private void inviteAllSuccessCallback() {
		Map<String, String> m = new HashMap<String, String>();
		m.put("type", SystemConstant.RESULT_TYPE_INVITE + "");
		m.put("result", "1");
		sendResult(m);
	}
	
	private void inviteAllFailCallback(){
		Map<String, String> m = new HashMap<String, String>();
		m.put("type", SystemConstant.RESULT_TYPE_INVITE + "");
		m.put("result", "0");
		sendResult(m);
	}
	
	private void inviteAllByVk(final String text) {
		try {
			// Fetches the friend list, then sends one apps.sendRequest invite per friend. Each
			// request reports its own result, so three friends give three invite callbacks and an
			// empty list gives none.
			VKRequest request = VKApi.friends().get(VKParameters.from("fields", "id,first_name,last_name"));
			request.secure = true; 
			request.useSystemLanguage = false;
			request.executeWithListener(new VKRequest.VKRequestListener(){
				private static final long serialVersionUID = 1L;

				@Override
				public void onComplete(VKResponse response) {
					Log.e("VK", "invite all:" + response.json);
					VKList<VKApiUserFull> users = (VKList<VKApiUserFull>) response.parsedModel;
					for (VKApiUserFull u:users) {
						VKRequest reqSend = new VKRequest("apps.sendRequest", VKParameters.from("user_id", u.id, "text", text, "type","invite"), VKRequest.HttpMethod.POST);
						reqSend.secure = true; 
						reqSend.useSystemLanguage = false;
						reqSend.executeWithListener(new VKRequest.VKRequestListener() {
							private static final long serialVersionUID = 1L;

							@Override
							public void onComplete(VKResponse response) {
								Log.e("VK", "app send request:" + response.json);
								inviteAllSuccessCallback();
							}
							
							@Override
							public void onError(VKError error) {
								Log.e("VK", "app send request error:" + error.toString());
								inviteAllFailCallback();
							}
						});
					}
				}
				
				@Override
				public void onError(VKError error) {
					Log.e("VK", "invite all error:" + error.toString());
					inviteAllFailCallback();
				}
			});
	    } catch (Exception e) {
	    	inviteAllFailCallback();
	    	Log.e("VK", "invite all by VK", e);
	    }
	}
	
	private void inviteAllByOk(final String text) {
	}
	
	@Override
	public void checkSessionComplete(boolean isValid, boolean isDirectPlay) {
		// Only a valid session that is not direct play counts as logged in; a valid direct play
		// session gives false.
		if (isValid && !isDirectPlay) {
			isUcubeLogined = true;
		} else {
			isUcubeLogined = false;
		}
	}

	@Override
	public void didReceiveGameAccount(String ucbgameaccount) {
		Log.e("[Ucube] didReceiveGameAccount", ucbgameaccount);
		// The game account becomes the userId, and the name is left empty.
		loginSuccessCallback(ucbgameaccount, ""); // Use UcubeGameAccount as uid
	}

	@Override
	public void didReceiveGameAccountFailWithError(String error) {
		Log.e("[Ucube] didReceiveGameAccountFailWithError", error);
		loginFailCallback();
	}
	
	/**
	 * accountType holds sdkType as text, next to the user's id and name.
	 */
	protected void loginSuccessCallback(String userId, String userName) {
		Map<String, String> m = new HashMap<String, String>();
		m.put("userId", userId);
		m.put("userName", userName);
		m.put("accountType", this.sdkType + "");
		UnityPlatformDelegate.sendMessage("kNdCPLoginNotification", m);
	}
	
	protected void loginFailCallback() {
		// A failure posts the same notification with an empty string instead of a map.
		UnityPlatformDelegate.sendMessage("kNdCPLoginNotification", "");
	}

	/**
	 * A token alone is not a success: GetCurrentUserTask still has to fetch the uid and name
	 * before the login is reported.
	 */
	private final OkTokenRequestListener okSdkListener = new OkTokenRequestListener() {

		@Override
		public void onSuccess(String token) {
			new GetCurrentUserTask().execute();
		}

		@Override
		public void onCancel() {
			loginFailCallback();
		}

		@Override
		public void onError() {
			loginFailCallback();
			
		}
	};
	
}
