/*
 * Integer codes for the intro and main screens, plus a mutable current code that starts at intro.
 */
package com.nordeto.kmjbeauty.config;

public class ActivityInfo {

	public static final int ACT_INTRO = 1000;
	public static final int ACT_MAIN = 1001;

	public static int ACT_CURRENT_CODE = ACT_INTRO;
}
