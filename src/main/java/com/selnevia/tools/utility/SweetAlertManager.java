/*
 * Singleton that shows SweetAlertDialog popups: one tracked wait spinner plus untracked warning,
 * success and error dialogs. waitDialog is the only shared state; showWait replaces it and
 * stopWait dismisses and clears it. Each show method returns without showing anything when the
 * context is null or its Activity is destroyed. showAlert, showError and showWait on newer SDKs
 * cast the context to Activity, so those need an Activity.
 */
package com.selnevia.tools.utility;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.selnevia.post.download.R;

public class SweetAlertManager {
    private static final SweetAlertManager ourInstance = new SweetAlertManager();

    public static SweetAlertManager getInstance() {
        return ourInstance;
    }

    private SweetAlertManager() {
        waitDialog = null;
    }

    private SweetAlertDialog waitDialog;

    public void showWait(String content, Context context){
        // && binds before ||, so the Activity cast and destroyed check run only on JELLY_BEAN_MR1
        // and later; below that, any non-null context passes.
        if (context == null || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity) context).isDestroyed()) {
            return;
        }
        // A wait dialog still showing is closed first, so only the new one stays open.
        stopWait();
        waitDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        // Back press cannot close it, so the spinner stays until stopWait runs.
        waitDialog.setCancelable(false);
        if (content != null) waitDialog.setTitleText(content);
        waitDialog.show();
    }

    /**
     * When the owning Activity is finishing or destroyed, dismiss is skipped but the field is
     * still cleared. A dialog that is no longer showing stays referenced until the next showWait.
     */
    public void stopWait(){
        if (waitDialog != null && waitDialog.isShowing()){
            Context context = waitDialog.getContext();
            if (context instanceof Activity) {
                if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
                    waitDialog.dismiss();
                }
            }
            else {
                waitDialog.dismiss();
            }

            waitDialog = null;
        }
    }

    public void showAlert(String title, String content, Context context){
        // Warning dialog with a confirm button labelled from R.string.done; it stays open until
        // the user taps it.
        if (context == null || ((Activity) context).isDestroyed()){
            return;
        }

        SweetAlertDialog showDialog = new SweetAlertDialog(context,SweetAlertDialog.WARNING_TYPE);
        if (title != null) showDialog.setTitleText(title);
        if (content != null) showDialog.setContentText(content);

        showDialog.setConfirmText(context.getString(R.string.done));
        showDialog.show();
    }

    public void showSuccess(String title, String content, Context context){
        if (context == null){
            return;
        }

        // Unlike the other dialogs, showSuccess accepts any non-Activity context and checks only
        // Activities for destruction.
        boolean isDestroyed = context instanceof Activity && ((Activity) context).isDestroyed();

        if (isDestroyed){
            return;
        }

        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context,SweetAlertDialog.SUCCESS_TYPE);
        if (title != null) {
            sweetAlertDialog.setTitleText(title);
        }
        if (content != null) {
            sweetAlertDialog.setContentText(content);

        }
        sweetAlertDialog.show();
        Handler handler = new Handler(Looper.getMainLooper());
        // Without a confirm button, the success dialog closes itself 1500 ms later through the
        // main looper.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sweetAlertDialog.cancel();
            }
        }, 1500);
    }

    public void showError(String title, String content, Context context){
        // Same flow as showAlert, but with the error icon.
        if (context == null || ((Activity) context).isDestroyed()){
            return;
        }

        SweetAlertDialog showDialog = new SweetAlertDialog(context,SweetAlertDialog.ERROR_TYPE);
        if (title != null) showDialog.setTitleText(title);
        if (content != null) showDialog.setContentText(content);

        showDialog.setConfirmText(context.getString(R.string.done));
        showDialog.show();
    }
}
