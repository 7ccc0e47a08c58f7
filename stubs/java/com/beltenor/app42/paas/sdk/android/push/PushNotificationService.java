/*
 * Stand-in for the App42 SDK's push notification service (the SDK is not served and the App42
 * cloud cannot be reached): it keeps each app's channel subscriptions in memory, as the App42
 * server would keep them for the app's API key.
 */
package com.beltenor.app42.paas.sdk.android.push;

import java.util.HashMap;
import java.util.Map;

import com.beltenor.app42.paas.sdk.android.App42Exception;

public class PushNotificationService {

	/** The channels of every app, by API key + "/" + channel name: device token -> "user/TYPE". */
	private static final Map<String, Map<String, String>> channels = new HashMap<String, Map<String, String>>();

	private final String apiKey;

	public PushNotificationService(String apiKey, String secretKey) {
		this.apiKey = apiKey;
	}

	/** Subscribes the user's device to the app's channel. */
	public void subscribeToChannel(String userName, String channelName, String deviceToken,
			DeviceType deviceType) {
		if (isEmpty(userName) || isEmpty(channelName) || isEmpty(deviceToken) || deviceType == null) {
			throw new App42Exception("User name, channel name, device token and device type are required");
		}
		synchronized (channels) {
			Map<String, String> devices = channels.get(apiKey + "/" + channelName);
			if (devices == null) {
				devices = new HashMap<String, String>();
				channels.put(apiKey + "/" + channelName, devices);
			}
			devices.put(deviceToken, userName + "/" + deviceType);
		}
	}

	/** The devices subscribed to the app's channel: device token -> "user/TYPE". */
	public Map<String, String> getChannelDevices(String channelName) {
		synchronized (channels) {
			Map<String, String> devices = channels.get(apiKey + "/" + channelName);
			return devices == null ? new HashMap<String, String>() : new HashMap<String, String>(devices);
		}
	}

	private static boolean isEmpty(String value) {
		return value == null || value.length() == 0;
	}
}
