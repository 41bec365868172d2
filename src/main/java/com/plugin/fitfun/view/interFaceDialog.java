/*
 * A dialog that swaps pages by view tag: onCreate shows the tag given at construction, and each
 * switch sets the content layout from a holder, records the tag, and makes that holder current,
 * calling its setup method. Going back re-shows the page when the current tag is the merge tag and
 * dismisses otherwise.
 */
package com.plugin.fitfun.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;

import com.plugin.fitfun.activity.merge_Activity;

public class interFaceDialog extends Dialog {

    private final Activity mactivity;
    private final String mViewTag;
    private ViewHodler currentview;
    private merge_Activity mergeActivity;
    private String currentViewTag;

    public interFaceDialog(Activity context, int theme, String viewtag) {
        super(context, theme);
        setOwnerActivity(context);
        // Taps outside the dialog do not cancel it.
        setCanceledOnTouchOutside(false);

        mactivity = context;

        mViewTag = viewtag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        Log.i("FitfunSDK", "init合服页面" );
        selectDialogView(mViewTag);
    }

    public void selectDialogView(String viewtag) {
        ViewHodler hodler = getViewHodlerByViewTag(mactivity, viewtag);
        goContentView(hodler.getRootViewId(), true, viewtag);
        onDialogChanged(hodler);
    }

    /**
     * Shows the page for viewtag like selectDialogView, but passes the caller's needBack instead
     * of true.
     */
    public void gobackDialogView(String viewtag, boolean needBack) {
        ViewHodler hodler = getViewHodlerByViewTag(mactivity, viewtag);
        goContentView(hodler.getRootViewId(), needBack, viewtag);
        onDialogChanged(hodler);
    }

    public void goContentView(int layoutResID, boolean needBack, String view_tag) {
        super.setContentView(layoutResID);
        currentViewTag = view_tag;
    }

    protected void onDialogChanged(ViewHodler holder) {
        currentview = holder;
        //当页面切换的时候, 都要初始化页面数据和设置监听器
        currentview.initDataAndSetLiscener();
    }

    public ViewHodler getViewHodlerByViewTag(Activity act, String viewTag) {
        ViewHodler newHolder = null;

        // No holder is created here, the merge tag included
        if ("VIEW_TAG_MERGE".equals(viewTag)) {
        }
        return newHolder;
    }

    public void gobackView() {

        // Going back from the merge page rebuilds that same page; from any other tag, or before
        // any page is set, the dialog closes.
        if (currentViewTag != null && "VIEW_TAG_MERGE".equals(currentViewTag)) {
            gobackDialogView(currentViewTag, true);
        } else {
            dismiss();
        }

    }

}
