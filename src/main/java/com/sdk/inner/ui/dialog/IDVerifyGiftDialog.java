/*
 * Shows a gift code and lets the user copy it. onCreate wires both buttons and calls setData,
 * which calls LoginService's bingCardGift directly and fills the code text from the response. Both
 * buttons copy the code to the clipboard and then close the dialog.
 */
package com.sdk.inner.ui.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sdk.inner.service.LoginService;
import com.sdk.inner.utils.ResourceUtil;

import org.json.JSONObject;

public class IDVerifyGiftDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private JSONObject mGift;

    private Button mBtnCopy;
    private Button mBtnCommit;
    private TextView mTxtGiftCode;

    public IDVerifyGiftDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutResIDByName(getContext(), "dialog_layout_idverify_gift"));

        mBtnCopy = (Button) findViewById(ResourceUtil.getIdResIDByName(getContext(), "btn_idgift_copy"));
        mBtnCopy.setOnClickListener(this);
        mBtnCommit = (Button) findViewById(ResourceUtil.getIdResIDByName(getContext(), "btn_idgift_commit"));
        mBtnCommit.setOnClickListener(this);

        mTxtGiftCode = (TextView) findViewById(ResourceUtil.getIdResIDByName(getContext(), "txt_gitf_code"));

        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Touching outside closes the dialog without copying anything.
        setCanceledOnTouchOutside(true);
        setData();
    }

    private void setData() {
        // A null response leaves the code text empty, which copy later reports as an error.
        mGift = new LoginService().bingCardGift();
        if (mGift != null) {
            JSONObject jsonObject;
            // A missing key or a wrong JSON shape throws; the exception is ignored and the code
            // text stays empty.
            try {
                jsonObject = mGift.getJSONObject("state");
                // The response must carry state.code equal to 1; any other code shows state.msg in
                // a toast and leaves the code empty.
                if (jsonObject.getInt("code") != 1) {
                    Toast.makeText(mContext, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                    return;
                }
                jsonObject = mGift.getJSONObject("data");
                mTxtGiftCode.setText(jsonObject.getString("code_num"));
            } catch (Exception e) {}
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "btn_idgift_copy")) {
            copy();
        }
        // Both buttons do the same thing: copy, then close.
        if (v.getId() == ResourceUtil.getIdResIDByName(getContext(), "btn_idgift_commit")) {
            copy();
        }
    }

    private void copy() {
        ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        // The empty check stops an empty text being copied when setData found no code.
        if (!TextUtils.isEmpty(mTxtGiftCode.getText())) {
            ClipData mClipData = ClipData.newPlainText("Label", mTxtGiftCode.getText());
            cm.setPrimaryClip(mClipData);//让剪切板获取到文本
            Toast.makeText(mContext, "复制成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mContext, "复制出错", Toast.LENGTH_SHORT).show();
        }
        // The dialog is dismissed whether or not the copy succeeded.
        dismiss();
    }


}
