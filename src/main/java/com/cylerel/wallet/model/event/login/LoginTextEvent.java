/*
 * Event carrying a button-visibility flag, a phone number and an immediate-login flag, each
 * settable after construction.
 */
package com.cylerel.wallet.model.event.login;

import com.lormetec.base.common.event.ProEvent;

public class LoginTextEvent extends ProEvent {


	public LoginTextEvent(boolean msg) {
		clearText = msg;
	}

	/**
	 * Leaves both flags false and the phone null until setters are called.
	 */
	public LoginTextEvent() {
	}

	private boolean clearText = false;
	private String registeredphone ;
	private boolean loginRightAway = false;
	
	/**
	 * Reads clearText, the same field the one-argument constructor writes, so constructor and
	 * setter overwrite each other.
	 */
	public boolean isbuttonVisible() {
		return clearText;
	}

	public void setbuttonVisible(boolean msg) {
		clearText = msg;
	}
	
	public String getPhone() {
		return registeredphone;
	}

	public void setPhone(String phone) {
		registeredphone = phone;
	}

	public boolean isLoginRightAway() {
		return loginRightAway;
	}

	public void setLoginRightAway(boolean loginRightAway) {
		this.loginRightAway = loginRightAway;
	}
	

}
