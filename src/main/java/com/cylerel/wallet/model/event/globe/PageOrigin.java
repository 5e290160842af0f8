/*
 * Event carrying a page source string and a start time, as public fields that also have accessors.
 */
package com.cylerel.wallet.model.event.globe;

import com.lormetec.base.common.event.ProEvent;

public class PageOrigin extends ProEvent {
	
	/**
	 * Holds 0 when the no-argument constructor is used and setStartTime is never called.
	 */
	public long startTime;
	
	/**
	 * Public only; there is no getter or setter, and it stays null unless assigned directly.
	 */
	public String msg_type;

	public PageOrigin() {
	}
	
	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	/**
	 * Fills both pageSource and startTime; msg_type remains null.
	 */
	public PageOrigin(String pageResource, long startTime) {
		this.pageSource = pageResource;
		this.startTime = startTime;
	}

	public String pageSource;
	


	public String getPageSource() {
		return pageSource;
	}

	public void setPageSource(String pageSource) {
		this.pageSource = pageSource;
	}


}
