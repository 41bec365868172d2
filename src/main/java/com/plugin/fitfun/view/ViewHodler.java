/*
 * Base for a page shown inside an interFaceDialog: the layout constructor keeps the layout id,
 * activity and dialog, and subclasses implement the data and listener setup.
 */
package com.plugin.fitfun.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

public abstract class ViewHodler {
    private View mRootView;
    private int mRootViewId;

    public ViewHodler(Activity context, int layoutId, interFaceDialog dialog) {
        this(LayoutInflater.from(context).inflate(layoutId, null));
        this.mRootViewId = layoutId;
        this.myact = context;
        mydialog = dialog;
    }

    protected Activity myact;

    protected interFaceDialog mydialog;

    public ViewHodler(View hodlerview) {
        this.mRootView = hodlerview;
    }

    public int getRootViewId() {
        return mRootViewId;
    }

    public abstract void initDataAndSetLiscener();

    protected void gobackView() {
        // Back navigation is handled by the owning dialog.
        mydialog.gobackView();
    }

}
