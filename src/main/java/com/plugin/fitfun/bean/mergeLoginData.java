/*
 * Keeps, in a lazily created shared instance, the last merged-server login: the guest flag and a
 * list filled in the order gameid, openid, sessionid, roleId, plus a separate logout-click string
 * with its own accessors.
 */
package com.plugin.fitfun.bean;

import java.util.ArrayList;

public class mergeLoginData {
	private static mergeLoginData instance = null;
	/**
	 * false until setbGuest is called.
	 */
	private boolean bGuest;
	private String logoutClickData;
	private ArrayList<String> loginData;
	
	public static mergeLoginData getInstance() {
		if (instance == null) {
			instance = new mergeLoginData();
		}
		return instance;
	}
	
	public String getLogoutClickData() {
		return logoutClickData;
	}
	public void setLogoutClickData(String logoutClickData) {
		this.logoutClickData = logoutClickData;
	}
	/**
	 * Returns the stored list itself, and null until setLoginData has been called.
	 */
	public ArrayList<String> getLoginData() {
		return loginData;
	}
	public void setLoginData(ArrayList<String> loginData) {
		this.loginData = loginData;
	}
	public boolean getbGuest() {
		return bGuest;
	}
	public void setbGuest(boolean bGuest) {
		this.bGuest = bGuest;
	}
}
