package com.plugin.fitfun.bean;

import android.app.ProgressDialog;

public class mergeData {
	private static mergeData instance = null;
	private String RoleId;
	private ProgressDialog logindialog;
	
	/**
	 * Lazily creates one shared instance holding the chosen role id and the login progress dialog.
	 */
	public static mergeData getInstance() {
		if (instance == null) {
			instance = new mergeData();
		}
		return instance;
	}
	public ProgressDialog getLoginDialog() {
		return logindialog;
	}
	public  void setLoginDialog(ProgressDialog logindialogs) {
		this.logindialog = logindialogs;
	}
	public String getRoleId() {
		return RoleId;
	}
	public  void setRoleId(String RoleIds) {
		this.RoleId = RoleIds;
	}

	/**
	 * This is a no-op when no dialog has been stored.
	 */
	public void dismissMergeDialog() {
		if(logindialog != null) {
			logindialog.dismiss();
		}
	}	
}
