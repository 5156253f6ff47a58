/* Stand-in for the TalkingData game-analytics SDK: items used, reported to the log. */
package com.tendcloud.tenddata;

public class TDGAItem {
	public static void onUse(String item, int number) {
		TalkingDataGA.report("onUse " + item + " " + number);
	}
}
