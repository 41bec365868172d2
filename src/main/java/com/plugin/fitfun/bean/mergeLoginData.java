package com.plugin.fitfun.bean;

import java.util.ArrayList;

public class mergeLoginData {
	private static mergeLoginData instance = null;
	private boolean bGuest;
	private String LogoutClickData;
	private ArrayList<String> LoginData;
	
	/**
	 * Lazily creates one shared instance that outlives merge_Activity.
	 */
	public static mergeLoginData getInstance() {
		if (instance == null) {
			instance = new mergeLoginData();
		}
		return instance;
	}
	
	public String getLogoutClickData() {
		return LogoutClickData;
	}
	public void setLogoutClickData(String LogoutClickDataS) {
		this.LogoutClickData = LogoutClickDataS;
	}
	public ArrayList<String> getLoginData() {
		return LoginData;
	}
	/**
	 * merge_Activity stores the list in the order gameid, openid, sessionid, roleId.
	 */
	public void setLoginData(ArrayList<String> LoginDataS) {
		this.LoginData = LoginDataS;
	}
	public boolean getbGuest() {
		return bGuest;
	}
	public void setbGuest(boolean bGuests) {
		this.bGuest = bGuests;
	}
}
