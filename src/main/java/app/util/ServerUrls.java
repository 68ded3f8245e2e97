/*
 * Prefixes a relative API path with the test or live base URL, choosing between them by the SDK
 * debug flag.
 */
package app.util;

import com.zenvono.pay.ZenvoNoSDK;

public class ServerUrls {
	
	public static String buildUrl(String path) {
		if (ZenvoNoSDK.isDebugMode()) {
			return System.getProperty("sdk.testapi.url", "https://testapi.example/") + path;
        } else {
            return System.getProperty("sdk.api.url", "https://api.example/") + path;
        }
	}
}
