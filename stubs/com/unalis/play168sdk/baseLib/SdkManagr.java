/*
 * Stand-in for the Ucube login SDK (sign-in service), written for this project's calls only.
 */
package com.unalis.play168sdk.baseLib;

public class SdkManagr {

	public interface SDKListener {

		void checkSessionComplete(boolean isValid, boolean isDirectPlay);

		void didReceiveGameAccount(String gameAccount);

		void didReceiveGameAccountFailWithError(String error);
	}
}
