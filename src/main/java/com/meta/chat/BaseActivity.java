/*
 * Base screen for the app's activities. onCreate registers the screen with MsApplication and then
 * runs initViews, initData and initListeners, in that order, through initPage; onDestroy
 * unregisters it. It owns one reusable progress dialog, turns error codes into toasts, sends
 * MobclickAgent pause and resume events, and forces portrait in onResume.
 */
package com.meta.chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradavex.app.R;
import com.meta.chat.app.MsApplication;
import com.meta.chat.app.MsService;
import com.meta.chat.message.RequestManager;
import com.meta.chat.message.ResultHandler;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends Activity {
    /**
     * Set in onCreate, so getService, onStart and onDestroy all need onCreate to have run first.
     */
    private MsApplication app;
    /**
     * Created on first use by showProgressDialog, and cleared only in onDestroy.
     */
    protected Dialog progressDialog;

    protected abstract void initData();

    protected abstract void initListeners();

    protected abstract void initViews();

    /**
     * A true result makes onKeyDown swallow the back key.
     */
    protected abstract boolean isBackEnabled();

    /**
     * Inflates dialog_progress, writes str into tipTextView and starts the rotate animation on img
     * before the dialog exists. The dialog's content is the dialog_view layout, stretched to
     * MATCH_PARENT.
     */
    private Dialog createProgressDialog(Context context, String str) {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null);
        LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.dialog_view);
        ImageView img = (ImageView) v.findViewById(R.id.img);
        ((TextView) v.findViewById(R.id.tipTextView)).setText(str);
        img.startAnimation(AnimationUtils.loadAnimation(context, R.anim.rotate));
        Dialog dialog = new Dialog(context, R.style.praise_dialog);
        // Back and outside touches cannot close the dialog, so only dismissProgress or onDestroy
        // can.
        dialog.setCancelable(false);
        dialog.setContentView(linearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return dialog;
    }

    /**
     * Codes -3 and 9 show the same text, and any code not listed shows no toast.
     */
    public void showErrorMessage(int code) {
        switch (code) {
            case -3:
                showToast("用户名或密码错误!");
                return;
            case 0:
                showToast("服务错误!");
                return;
            case 4:
                showToast("---");
                return;
            case 9:
                showToast("用户名或密码错误!");
                return;
            case 11:
                showToast("网络错误，请检查您的网络设置");
                return;
            case 12:
                showToast("网络超时!");
                return;
            default:
                return;
        }
    }

    public void showProgressDialog(Context context) {
        // The dialog is built once and reused on later calls, keeping the context from the first
        // call. A finishing screen builds none and shows none.
        if (!isFinishing() && this.progressDialog == null) {
            this.progressDialog = createProgressDialog(context, "加载中……");
        }
        if (this.progressDialog != null) this.progressDialog.show();
    }

    public void showProgress() {
        showProgressDialog(this);
    }

    public void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_LONG).show();
    }

    /**
     * Hides the dialog without clearing the field, so the next showProgressDialog shows the same
     * instance again.
     */
    public void dismissProgress() {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * Sends a "click" request with arg under "key". Any reply goes to an EmptyApiCallback, not to
     * this activity.
     */
    protected void reportClick(String arg) {
        ResultHandler resultHandler = new ResultHandler(this, new EmptyApiCallback(this), "click");
        resultHandler.putParam("key", arg);
        RequestManager.getInstance().send(resultHandler);
    }

    /**
     * Subclasses return true to have onStart hand their class and intent extras to
     * MsApplication.setTarget.
     */
    protected Boolean needsService() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast assumes the manifest's application class is MsApplication; any other class
        // throws ClassCastException.
        this.app = (MsApplication) getApplication();
        this.app.addActivity(this);
        // Subclass setup runs inside onCreate, after the screen has been added to the application.
        initPage();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        // Portrait is only requested when the current value differs,
        // before super.onResume runs.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (needsService().booleanValue()) {
            // This runs on every start, including returns from the background, so the target is
            // refreshed each time.
            this.app.setTarget(getClass(), getIntent().getExtras());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the soft keyboard whenever the screen stops.
        hideKeyboard();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.app.removeActivity(this);
        // Dismissing and then nulling the dialog means it does not outlive the activity. A later
        // showProgressDialog on a finishing screen builds nothing.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
    }

    /**
     * Subclasses that override this must call the three abstract methods themselves, or they never
     * run.
     */
    protected void initPage() {
        initViews();
        initData();
        initListeners();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When isBackEnabled() is true the back key is consumed and does
        // nothing; otherwise default handling applies.
        if (keyCode != KeyEvent.KEYCODE_BACK || !isBackEnabled()) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    /**
     * Delegates to MsApplication and depends on app having been set in onCreate.
     */
    public MsService getService() {
        return this.app.getService();
    }

    public void hideKeyboard() {
        // Both the focused view and its window token may be null.
        if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
