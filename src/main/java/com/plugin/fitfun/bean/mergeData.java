/*
 * Holds, in a lazily created shared instance, the role id picked on the merge screen and a login
 * progress dialog that the adapter closes once role rows are built.
 */
package com.plugin.fitfun.bean;

import android.app.ProgressDialog;

public class mergeData {
	private static mergeData instance = null;
	private String roleId;
	private ProgressDialog loginDialog;
	
	public static mergeData getInstance() {
		if (instance == null) {
			instance = new mergeData();
		}
		return instance;
	}
	public ProgressDialog getLoginDialog() {
		return loginDialog;
	}
	public  void setLoginDialog(ProgressDialog loginDialog) {
		this.loginDialog = loginDialog;
	}
	public String getRoleId() {
		return roleId;
	}
	public  void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	/**
	 * Does nothing when no dialog has been stored.
	 */
	public void dismissMergeDialog() {
		if(loginDialog != null) {
			loginDialog.dismiss();
		}
	}	
}
