/*
 * Stand-in for the App42 SDK's device types (not served): the kind of device a push channel
 * subscription is for.
 */
package com.beltenor.app42.paas.sdk.android.push;

public enum DeviceType {
	ANDROID
}
