// Stand-in for the share SDK's settings (com.umeng.socialize.Config): the switches the app sets.
package com.umeng.socialize;

public class Config {

	public static String REDIRECT_URL;

	public static boolean isloadUrl;

	public static boolean dialogSwitch;
}
