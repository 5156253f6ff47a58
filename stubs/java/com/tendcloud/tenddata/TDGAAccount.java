/* Stand-in for the TalkingData game-analytics SDK: the player's account, reported to the log. */
package com.tendcloud.tenddata;

public class TDGAAccount {
	private final String accountId;

	private TDGAAccount(String accountId) {
		this.accountId = accountId;
	}

	public static TDGAAccount setAccount(String accountId) {
		TalkingDataGA.report("setAccount " + accountId);
		return new TDGAAccount(accountId);
	}

	public void setLevel(int level) {
		TalkingDataGA.report("setLevel " + accountId + " " + level);
	}
}
