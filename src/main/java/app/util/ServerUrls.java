package app.util;

import com.zenvono.pay.ZenvoNoSDK;

public class ServerUrls {
	
	public static String buildUrl(String path) {
		if (ZenvoNoSDK.isDebugMode()) {
			return "https://testapi.example/" + path;
        } else {
            return "https://api.example/" + path;
        }
	}
}
