package com.cylerel.wallet.model.constant.realize;

/**
 * SharedPreferences keys of the realize (withdraw) free-fee bookkeeping.
 */
public class RealizeConstant {
	/** Number of free withdrawals left this month, as last reported by the server (int). */
	public static final String freeTimes = "realize_free_times";
	/** Month (DateUtils.getCurrentMonth) in which the free-fee notice was last shown (int). */
	public static final String realizeFreeMonth = "realize_free_month";
}
