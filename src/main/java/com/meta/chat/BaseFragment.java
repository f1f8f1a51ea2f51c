/*
 * Base class for fragments that builds the view, runs setup hooks in a fixed order, and offers
 * helpers for view lookups, toasts, a shared progress dialog and error-code messages. onCreateView
 * caches the application, both contexts and the root view before calling initViews, initListeners
 * and loadData, so every hook can use rootView and findViewById.
 */
package com.meta.chat;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradavex.app.R;
import com.meta.chat.app.MsApplication;
import com.meta.chat.app.MsService;

public abstract class BaseFragment extends Fragment {
    protected Context appContext;
    protected Context context;
    protected MsApplication app;
    protected View rootView;
    private Dialog progressDialog;

    protected abstract View createView(LayoutInflater layoutInflater, ViewGroup viewGroup);

    protected void initListeners() {
    }

    /**
     * Loads the tab's data; runs once its view is built, when the tab is first shown.
     */
    protected void loadData() {
    }

    protected abstract void initViews();

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * These hooks run on every onCreateView call, so a fragment whose view is recreated runs them
     * again.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the application class to be MsApplication; any other class throws
        // ClassCastException.
        this.app = (MsApplication) getActivity().getApplication();
        this.appContext = getActivity().getApplicationContext();
        this.context = getActivity();
        this.rootView = createView(inflater, container);
        initViews();
        initListeners();
        loadData();
        return this.rootView;
    }

    /**
     * Searches only rootView, so it needs onCreateView to have set it first.
     */
    public View findViewById(int resId) {
        return this.rootView.findViewById(resId);
    }

    public MsService getService() {
        return this.app.getService();
    }

    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }

    public void showProgress() {
        // Builds the dialog once and reuses it for later calls, bound to the activity returned at
        // first use.
        if (this.progressDialog == null) {
            this.progressDialog = createProgressDialog(getActivity(), "加载中……");
        }
        this.progressDialog.show();
    }

    private Dialog createProgressDialog(Context context, String message) {
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null);
        LinearLayout dialogLayout = (LinearLayout) layout.findViewById(R.id.dialog_view);
        ImageView hint = (ImageView) layout.findViewById(R.id.img);
        TextView text = (TextView) layout.findViewById(R.id.tipTextView);
        hint.startAnimation(AnimationUtils.loadAnimation(context, R.anim.rotate));
        text.setText(message);
        Dialog dialog = new Dialog(context, R.style.praise_dialog);
        // The dialog is not cancelable, so back cannot close it and only dismissProgress does.
        dialog.setCancelable(false);
        dialog.setContentView(dialogLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return dialog;
    }

    public void showErrorMessage(int errCode) {
        // Only codes 4, 11 and 12 show a toast, saying no data, network error and network timeout;
        // any other code is ignored silently.
        switch (errCode) {
            case 4:
                showToast("没有数据！");
                break;
            case 11:
                showToast("网络错误！");
                break;
            case 12:
                showToast("网络超时!");
                break;
        }
    }

    public void dismissProgress() {
        // The null check lets dismissProgress be called before any showProgress.
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
    }
}
