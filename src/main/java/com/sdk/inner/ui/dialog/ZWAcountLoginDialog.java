/*
 * Shows an account-and-password login dialog that prefills the most recent saved login, offers a
 * drop-down of saved logins and passes valid input to ControlUI.doLoadingLogin. onCreate wires the
 * clickable views to the single onClick dispatcher and registers the dialog with ControlUI.
 * onClick routes each click by resource id to login, phone login, registration, password recovery
 * or an agreement page. The drop-down is a PopupWindow over a ListView; its LoginHistoryAdapter
 * reads BaseInfo.loginList in reverse and builds rows through createLoginMore and the shared
 * tv_acc and ly_close fields. The isStartMainLogin flag decides whether onStop reopens the login
 * UI after the dialog goes away.
 */
package com.sdk.inner.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.base.LoginInfo;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;
import com.sdk.inner.ui.uiUtils;
import com.sdk.inner.ui.web.WebDialog;
import com.sdk.inner.utils.CommonFunctionUtils;
import com.sdk.inner.utils.PreferenceUtil;
import com.sdk.inner.utils.ResourceUtil;

public class ZWAcountLoginDialog extends Dialog implements View.OnClickListener {
    /**
     * Tracks whether this class last showed the history popup; closePopWindow and clickLoginMore
     * test it alongside pop, so it must be updated wherever pop is shown or dismissed.
     */
    private boolean isShow = false;
    private ListView mListView;
    private LoginHistoryAdapter mAdapter;
    private PopupWindow pop;
    /**
     * Each createLoginMore call sets this to the new row's account text and sets ly_close to its
     * delete button. getView copies both into the row's holder right away, before the next row
     * overwrites them.
     */
    private TextView tv_acc;
    private LinearLayout ly_close;

    private Context mContext;
    private EditText mAcount;
    private EditText mPsd;
    private Button submit;
    /**
     * When true, onStop reopens the login UI if the user is still not logged in. Switching to
     * phone login or registration clears it, so dismissing this dialog does not bring the main
     * login back on top.
     */
    private boolean isStartMainLogin = true;
    private ImageView iv_account_clear;
    private ImageView iv_pwd_clear;

    private ZWRegDialog mZWRegDialog;
    private ZwFindPwdByPhoneDialog mFindPwdByPhoneDialog;
    private ZWPhoneLoginDialog mZWPhoneLoginDialog;
    private BaseInfo mBaseInfo;
    private CheckBox checkBox;


    public ZWAcountLoginDialog(Context context) {
        super(context);
        mContext = context;
    }

    private ImageView iv_more_account;
    private LinearLayout mLoginMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "dialog_layout_login_acount"));
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "float_close")).setOnClickListener(this);
        mAcount = findViewById(ResourceUtil.getIdResIDByName(getContext(), "dialog_layout_login_acount_editacount"));
        mPsd = findViewById(ResourceUtil.getIdResIDByName(getContext(), "dialog_layout_login_acount_psd"));
        submit = findViewById(ResourceUtil.getIdResIDByName(getContext(), "submit"));
        iv_more_account = findViewById(ResourceUtil.getIdResIDByName(getContext(), "zw_iv_login_more_account"));
        iv_account_clear = findViewById(ResourceUtil.getIdResIDByName(getContext(), "zw_iv_login_account_clear"));
        iv_pwd_clear = findViewById(ResourceUtil.getIdResIDByName(getContext(), "zw_iv_login_pwd_clear"));
        checkBox = findViewById(ResourceUtil.getIdResIDByName(getContext(), "dialog_checkbox"));
        iv_more_account.setOnClickListener(this);
        iv_account_clear.setOnClickListener(this);
        iv_pwd_clear.setOnClickListener(this);
        // Touches outside the dialog do not close it, so the user has to use the close button or
        // one of the switch links.
        setCanceledOnTouchOutside(false);
        submit.setOnClickListener(this);
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "login_textview_phone")).setOnClickListener(this);
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "login_textview_reg")).setOnClickListener(this);
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "dialog_layout_forget_pass_txt")).setOnClickListener(this);
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "login_textview_user_xieyi")).setOnClickListener(this);
        findViewById(ResourceUtil.getIdResIDByName(getContext(), "login_textview_privacy")).setOnClickListener(this);

        submit.setOnClickListener(this);
        /**
         * 记录在当前页面
         */
        ControlUI.getInstance().mZWAcountLoginDialog = this;
        //设置历史账号到输入框内
        mBaseInfo = ControlCenter.getInstance().getBaseInfo();
        // The last entry of loginList is taken as the latest login, which matches the reverse
        // order used by the history adapter. With a null or empty list both fields stay empty.
        if (mBaseInfo.loginList != null && mBaseInfo.loginList.size() > 0) {
            //设置上一个登录账号密码
            LoginInfo loginInfo = mBaseInfo.loginList.get(mBaseInfo.loginList.size() - 1);
            if (!TextUtils.isEmpty(loginInfo.getU())) {
                mAcount.setText(loginInfo.getU());
            }
            if (!TextUtils.isEmpty(loginInfo.getP())) {
                mPsd.setText(loginInfo.getP());
            }
        }

        /**
         * 自游梁显示
         */
        if (ControlCenter.getInstance().mIsZiyouliang){
            // Only in this mode is the checkbox restored from the privacy_selected preference and
            // saved back to it on every change; ZWAgreementAgreeDialog also sets this key to true
            // when the user agrees. Otherwise the checkbox keeps the layout's initial state.
            boolean isChecked = PreferenceUtil.getBoolean(mContext, "privacy_selected", false);
            checkBox.setChecked(isChecked);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    PreferenceUtil.putBoolean(mContext, "privacy_selected", b);
                }
            });
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dialog.dismiss ends in onStop, so closing this dialog with the close button while not
        // logged in starts the login UI again. The flag suppresses this when another login dialog
        // has taken over.
        if (isStartMainLogin) {
            if (!ControlCenter.getInstance().isLogin()) {
                ControlUI.getInstance().startUI(mContext, ControlUI.LOGIN_TYPE.LOGIN);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "float_close")) {
            this.dismiss();
        }
        //忘记密码
        if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "dialog_layout_forget_pass_txt")) {
            // Created once and reused on later clicks. This dialog stays open behind it, unlike in
            // the phone and registration branches.
            if (mFindPwdByPhoneDialog == null) {
                mFindPwdByPhoneDialog = new ZwFindPwdByPhoneDialog(mContext);
            }
            mFindPwdByPhoneDialog.show();
        }
        if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "submit")) {
            // Login is blocked until the agreement checkbox is ticked, whatever the field
            // contents.
            if (!checkBox.isChecked()) {
                Toast.makeText(mContext, "请阅读并勾选用户协议及隐私协议，即可进入游戏", Toast.LENGTH_SHORT).show();
                return;
            }
            do_login();
        }
        //手机登陆
        if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "login_textview_phone")) {
            if (mZWPhoneLoginDialog == null) {
                mZWPhoneLoginDialog = new ZWPhoneLoginDialog(mContext);
            }
            mZWPhoneLoginDialog.show();
            // Cleared before dismiss because dismiss triggers onStop, which would otherwise
            // relaunch the main login UI over the phone login dialog.
            isStartMainLogin = false;
            ZWAcountLoginDialog.this.dismiss();
        }
        if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "login_textview_reg")) {
            if (mZWRegDialog == null) {
                mZWRegDialog = new ZWRegDialog(mContext);
            }
            mZWRegDialog.show();
            isStartMainLogin = false;
            ZWAcountLoginDialog.this.dismiss();
        }
        if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "zw_iv_login_account_clear")) {
            mAcount.setText("");
        }
        if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "zw_iv_login_more_account")) {
            clickLoginMore();
        }
        if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "zw_iv_login_pwd_clear")) {
            mPsd.setText("");
        }
        if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "login_textview_user_xieyi")) {
            // Agreement pages use the context held by ControlCenter rather than this dialog's
            // context, and each click creates a new WebDialog.
            WebDialog mLoginTipsWebDialog = new WebDialog(ControlCenter.getInstance().getmContext(),
                    ControlUI.WEB_TYPE.USER_AGREEMENT);
            mLoginTipsWebDialog.show();
        }
        if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "login_textview_privacy")) {
            WebDialog mLoginTipsWebDialog = new WebDialog(ControlCenter.getInstance().getmContext(),
                    ControlUI.WEB_TYPE.PRIVACY_AGREEMENT);
            mLoginTipsWebDialog.show();
        }
    }

    @Override
    public void show() {
        super.show();
    }

    //登陆
    private void do_login() {
        // Both fields are trimmed, so leading or trailing spaces never reach the login call or
        // count toward the length check.
        String userStr = mAcount.getText().toString().trim();
        String passStr = mPsd.getText().toString().trim();
        if (checkLoginInputText(userStr, passStr)) {
            ControlUI.getInstance().doLoadingLogin(userStr, passStr);
        }
    }

    /**
     * Returns false with a toast when either value is null or shorter than 4 characters. The
     * account is checked first, so at most one toast appears; for example, account "abc" fails at
     * 3 < 4 even if the password is valid.
     */
    public boolean checkLoginInputText(String userStr, String passStr) {
        if (userStr == null || userStr.length() < 4) {
            Toast.makeText(mContext, "账号应为4–20个数字，字母或下划线", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (passStr == null || passStr.length() < 4) {
            Toast.makeText(mContext, "密码应至少为4个字符，区分大小写", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void dismiss() {
        // The popup is closed first so that the history drop-down goes away together with the
        // dialog.
        closePopWindow();
        super.dismiss();
    }

    /**
     * 关闭弹窗
     */
    private void closePopWindow() {
        // Acts only when isShow is true. Dropping the reference makes the next clickLoginMore
        // build a new PopupWindow and ListView, while the existing adapter is reused.
        if (isShow) {
            if (pop != null) {
                pop.dismiss();
                pop = null;
                isShow = false;
            }
        }
    }

    /**
     * 创建历史登陆ListView条目
     */
    private LinearLayout createLoginMore(Context ctx) {
        // Each row is laid out horizontally with weights 1, 8 and 2 for an empty spacer, the
        // account name and the delete button, so the name takes 8 of the 11 parts.
        LinearLayout list = new LinearLayout(ctx);
        list.setOrientation(LinearLayout.HORIZONTAL);

        //账号信息布局
        LinearLayout lyAcc = new LinearLayout(ctx);
        lyAcc.setOrientation(LinearLayout.VERTICAL);
        lyAcc.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        // Stored in the shared field, which getView reads immediately after this call returns.
        tv_acc = new TextView(ctx);
        tv_acc.setTextColor(0xC0000000);
        lyAcc.addView(tv_acc);

        //删除按钮
        ly_close = createImageLayout("game_close_little", 2, ctx);
        View view = new View(ctx);
        list.addView(view, getLayoutParamH(1));
        list.addView(lyAcc, getLayoutParamH(8));
        // The delete button is 85 percent as tall as the account field; for a 100 px field the int
        // cast gives 85 px.
        double scale = 0.85;
        list.addView(ly_close, new LinearLayout.LayoutParams(0, (int) (mAcount.getHeight() * scale), 2));

        return list;
    }

    /**
     * Centers a single image in a vertical layout whose weight sum is weight + 2, so the image
     * takes weight / (weight + 2) of the height. With weight 2, as used for the delete button,
     * that is half.
     */
    protected LinearLayout createImageLayout(String fileName, float weight, Context ctx) {
        LinearLayout result = new LinearLayout(ctx);
        result.setOrientation(LinearLayout.VERTICAL);
        result.setGravity(Gravity.CENTER);
        result.setWeightSum(weight + 2);
        ImageView image = new ImageView(ctx);
        Bitmap bitmap = uiUtils.getResBitmap(fileName);
        image.setImageBitmap(bitmap);
        image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        result.addView(image, getLayoutParamV(weight));

        return result;
    }

    /**
     * Full width, with the height shared by weight, for children of a vertical LinearLayout.
     */
    protected LinearLayout.LayoutParams getLayoutParamV(float weight) {
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 0, weight);
        return param;
    }

    /**
     * Zero width shared by weight and the parent's full height, for children of a horizontal
     * LinearLayout.
     */
    protected LinearLayout.LayoutParams getLayoutParamH(float weight) {
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.MATCH_PARENT, weight);
        return param;
    }

    private void clickLoginMore() {

        // With no saved logins, nothing is shown and no popup is created.
        if (mBaseInfo.loginList == null
                || mBaseInfo.loginList.size() < 1) return;

        if (pop == null) {

            // The adapter outlives popups: after closePopWindow nulls pop, this branch builds a
            // new ListView and PopupWindow but keeps the same adapter.
            if (mAdapter == null)
                mAdapter = new LoginHistoryAdapter();
            mListView = new ListView(mContext);

            //设置listView的背景
            GradientDrawable myGrad = new GradientDrawable();

            myGrad.setColor(0xFAFFFFFF);

            // Corner radii come in x/y pairs for top-left, top-right, bottom-right and
            // bottom-left, so the top corners stay square and the bottom two are rounded by 15 px.
            float[] radii = new float[]{0f, 0f, 0f, 0f, 15f, 15f, 15f, 15f};

            myGrad.setCornerRadii(radii);

            myGrad.setStroke(1, 0xFFD2D2D2);

            mListView.setBackground(myGrad);

            //设置listView分割线
            mListView.setDivider(new ColorDrawable(0xFFC0C3C4));

            mListView.setDividerHeight(1);

            // The popup takes the account field's width as measured at this moment, and its height
            // wraps the list.
            pop = new PopupWindow(mListView, mAcount.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);

            mListView.setAdapter(mAdapter);

            pop.setBackgroundDrawable(new ColorDrawable());

            pop.setOutsideTouchable(true);

            // Drops down directly below the account field, shifted 1 px down.
            pop.showAsDropDown(mAcount, 0, 1);
            isShow = true;
        } else {
            // An existing popup is toggled. A visible one is hidden but kept for reuse, and a
            // hidden one is shown again only while isShow is false.
            if (pop.isShowing()) {
                pop.dismiss();
                isShow = false;
            } else {
                if (!isShow) {
                    pop.showAsDropDown(mAcount, 0, 1);
                    isShow = true;
                }
            }
        }
    }

    /**
     * Reads mBaseInfo.loginList directly, so once notifyDataSetChanged runs the row count reflects
     * any deletion.
     */
    class LoginHistoryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mBaseInfo.loginList == null ? 0 : mBaseInfo.loginList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the LoginInfo stored there.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final View myview;
            ViewHolder holder;
            // New rows take their account text and delete button from the fields that
            // createLoginMore has just set; recycled rows get them back from the view tag.
            if (convertView == null) {
                holder = new ViewHolder();
                myview = createLoginMore(mContext);
                holder.del_iv = ly_close;
                holder.account_tv = tv_acc;
                myview.setTag(holder);
            } else {
                myview = convertView;
                holder = (ViewHolder) convertView.getTag();
            }

            if (holder != null) {
                //从最近一次登录开始倒序
                final int position_count = mBaseInfo.loginList.size() - 1;
                if (mBaseInfo.loginList.get(position_count - position) == null) return null;
                final String name = mBaseInfo.loginList.get(position_count - position).getU();
                final String password = mBaseInfo.loginList.get(position_count - position).getP();
                // Listeners are rebound on every call because a recycled row may now show a
                // different entry; each listener captures that entry's name and password.
                myview.setId(position);
                holder.setId(position);
                holder.account_tv.setText(name);
                holder.account_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Picking an account fills both fields with its saved values and closes
                        // the drop-down.
                        mAcount.setText(name);
                        mPsd.setText(password);
                        closePopWindow();
                    }
                });
                holder.del_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The confirmation cannot be dismissed with the back key. Its cancel
                        // button has no listener, so it only closes the prompt.
                        AlertDialog.Builder builders = new AlertDialog.Builder(mContext)
                                .setMessage("您确定要删除： " + name + "的账号信息吗？").setCancelable(false)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // The entry is removed by account name through
                                        // CommonFunctionUtils. An emptied list closes the popup;
                                        // otherwise the adapter redraws from the shortened list.
                                        CommonFunctionUtils.delete_loginList(mContext, mBaseInfo.loginList, name);
                                        if (mBaseInfo.loginList.isEmpty()) {
                                            closePopWindow();
                                        } else {
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }).setNegativeButton("取消", null);
                        builders.create().show();
                    }
                });
            }
            return myview;
        }

        class ViewHolder {
            public TextView account_tv;
            public LinearLayout del_iv;

            /**
             * Both children take the row's position as their view id.
             */
            void setId(int id) {
                del_iv.setId(id);
                account_tv.setId(id);
            }
        }
    }

}
