/*
 * Receives calls from JavaScript in a WebView through messageHandler and routes each one by the
 * validator's decision. Approved calls go straight to the listener as a function call. Others are
 * wrapped into a JSON string of encoded fields and passed to the listener as a message. Exceptions
 * from either path are caught and logged, so none reach the JavaScript caller.
 */
package app.js.bridge;

import android.webkit.JavascriptInterface;

import app.js.bridge.util.Logger;
import app.js.bridge.util.TextEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class MessageBridge {

	public static final String tag = "a.d.f.p.g";

	public final MessageListener listener;
	public final MessageValidator validator;

	public MessageBridge(final MessageListener listener, final MessageValidator validator) {
		this.listener = listener;
		this.validator = validator;
	}

	/**
	 * WebView invokes this on a background thread, not the UI thread, so listener callbacks run
	 * there too.
	 */
	@JavascriptInterface
	public void messageHandler(final String functionName, final String params, final String hash) {
		try {

			Logger.log(tag, "messageHandler(" + functionName + " " + hash + ")");

			if (validator.shouldForward(functionName, params, hash)) {
				// forward it
				forward(functionName, params);
			} else {
				// otherwise send it back wrapped as a JSON message
				dispatchResponse(functionName, params, hash);
			}
		} catch (Exception e) {
			logError(e);
		}
	}

	public final void logError(final Exception e) {
		e.printStackTrace();
		Logger.log(tag, "messageHandler failed with exception " + e.getMessage());
	}

	public final void dispatchResponse(final String functionName, final String params, final String hash) {
		listener.onMessage(buildMessage(functionName, params, hash));
	}

	/**
	 * Listener exceptions propagate to messageHandler's catch block.
	 */
	public final void forward(final String functionName, final String params) throws Exception {
		listener.onFunctionCall(functionName, params);
	}

	public final String buildMessage(final String functionName, final String params, final String hash) {

		final JSONObject jsonObject = new JSONObject();

		// If a put fails, the partly filled object is still serialized, so the message may lack
		// later keys.
		try {
			jsonObject.put("functionName", TextEncoder.encode(functionName));
			jsonObject.put("params", TextEncoder.encode(params));
			jsonObject.put("hash", TextEncoder.encode(hash));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject.toString();
	}
}
