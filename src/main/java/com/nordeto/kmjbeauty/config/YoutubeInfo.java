/*
 * Seven constant two-digit string codes, "01" through "07"; being strings, they compare correctly
 * with equals, not ==.
 */
package com.nordeto.kmjbeauty.config;

public class YoutubeInfo {

	public static final String YOUTUBE_CANNNEL_01 = "01";
	public static final String YOUTUBE_CANNNEL_02 = "02";
	public static final String YOUTUBE_CANNNEL_03 = "03";
	public static final String YOUTUBE_CANNNEL_04 = "04";
	public static final String YOUTUBE_CANNNEL_05 = "05";
	public static final String YOUTUBE_CANNNEL_06 = "06";
	public static final String YOUTUBE_CANNNEL_07 = "07";
	
	
}
