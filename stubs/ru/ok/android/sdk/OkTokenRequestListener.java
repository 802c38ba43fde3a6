/*
 * Stand-in for the Odnoklassniki Android SDK (sign-in service), written for this project's calls only.
 */
package ru.ok.android.sdk;

public interface OkTokenRequestListener {

	void onSuccess(String token);

	void onCancel();

	void onError();
}
