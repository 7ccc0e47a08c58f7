package com.beltenor.app42.appclay.gen.sampleapp;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.google.android.gms.R;

/**
 * App-wide state set by the splash screen and the index data: theme, background, ads and credit.
 */
public class AppContext {
	public static String appName;
	public static String userID;
	public static int appThemeStyle = R.style.DefaultTheme;
	public static boolean isBackground;
	public static Drawable drawableBackground;
	public static String backgroundImage;
	public static int headerimage = R.drawable.header_default;
	public static int headerColor = Color.WHITE;
	public static int textColor = Color.WHITE;
	public static boolean vserveEnable;
	public static boolean isShowCredit;

	private static boolean listMenu;
	private static int tabLayout = R.layout.tab_indicator_default;
	private static int tabTextColor = Color.WHITE;
	private static int homeBackground = Color.rgb(0x20, 0x20, 0x20);

	/**
	 * Picks the style, header and colours for the index data's colour; any colour without a
	 * set of its own gets the default one.
	 */
	public static void setThemeProprties(String color) {
		if ("blue".equalsIgnoreCase(color)) {
			appThemeStyle = R.style.BlueTheme;
			headerimage = R.drawable.header_blue;
			headerColor = Color.WHITE;
			textColor = Color.rgb(0x0B, 0x25, 0x45);
			tabLayout = R.layout.tab_indicator_blue;
			tabTextColor = Color.WHITE;
			homeBackground = Color.rgb(0xE3, 0xEE, 0xF9);
		} else {
			appThemeStyle = R.style.DefaultTheme;
			headerimage = R.drawable.header_default;
			headerColor = Color.WHITE;
			textColor = Color.rgb(0xEE, 0xEE, 0xEE);
			tabLayout = R.layout.tab_indicator_default;
			tabTextColor = Color.WHITE;
			homeBackground = Color.rgb(0x20, 0x20, 0x20);
		}
	}

	/**
	 * True shows the menu as a list, false as a grid.
	 */
	public static void setMenuType(boolean isList) {
		listMenu = isList;
	}

	public static boolean getMenuType() {
		return listMenu;
	}

	public static int getTabLayout() {
		return tabLayout;
	}

	public static int getTabTextColor() {
		return tabTextColor;
	}

	public static int getHomeBackground() {
		return homeBackground;
	}
}
