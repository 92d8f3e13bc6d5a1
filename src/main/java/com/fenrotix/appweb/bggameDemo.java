/*
 * Hosts a test screen whose buttons call BelnoTecSDK for login, account switch, role data
 * submission, payment, logout and exit, and forwards lifecycle events, activity results, new
 * intents and permission results to the same SDK instance. onCreate loads the app id and key saved
 * through SPUtil under "demo_id" and installs the SDK listener. It then initializes the SDK at
 * once, or later from onRequestPermissionsResult after a permission grant. The save button
 * validates new credentials, stores them and, on success, pushes them into chinaSDK and
 * ControlCenter. Pressing back asks the SDK to exit, and the activity finishes only from the
 * listener's onExit callback.
 */
package com.fenrotix.appweb;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.belnotec.yegameSdk.BelnoTecListener;
import com.belnotec.yegameSdk.BelnoTecSDK;
import com.belnotec.yegameSdk.yegame.SDKTools;
import com.belnotec.yegameSdk.yegame.chinaSDK;
import com.belnotec.yegameSdk.yegame.log.LogUtil;
import com.belnotec.yegameSdk.yegame.param.PayParams;
import com.belnotec.yegameSdk.yegame.param.UserExtraData;
import com.belnotec.yegameSdk.yegame.verify.SDKToken;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.utils.SPUtil;
import com.lorvilix.bggameSdk.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * Demo activity that drives each BelnoTecSDK call from a button and forwards the activity
 * lifecycle to the SDK.
 */
public class bggameDemo extends Activity {

    Button btn_login;
    Button btn_share;
    Button btn_pay;
    Button btn_logout;
    Button btn_switch;
    Button btn_exit;
    Button btn_submit;

    /**
     * Starts at 1, but pay overwrites it with the parsed amount before each SDK call.
     */
    float price = 1;
    /**
     * Set by pay on every press, even when the amount then fails to parse.
     */
    String orderID = "";
    String extension = null;
    EditText mEditText;
    TextView mTextView;
    Activity mActivity = bggameDemo.this;
    private final BelnoTecSDK sdk = BelnoTecSDK.getInstance();
    /**
     * Used as defaults until onCreate replaces them with saved values; sdkInit reads these fields,
     * so they must hold the wanted pair before init runs.
     */
    private String mAppid = "YOUR_APP_ID";
    private String mAppkey = "YOUR_APP_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo_layout);
        Log.i("Demo", "onCreate");
        // Saved values win; the current field values are only fallbacks when no entry exists under
        // demo_appid or demo_appkey.
        SPUtil savedIds = new SPUtil(bggameDemo.this, "demo_id");
        mAppid = savedIds.getString("demo_appid", mAppid);
        mAppkey = savedIds.getString("demo_appkey", mAppkey);

        btn_login = (Button) findViewById(R.id.button_login);
        btn_pay = (Button) findViewById(R.id.button_pay);
        btn_share = (Button) findViewById(R.id.button_share);
        btn_logout = (Button) findViewById(R.id.button_logout);
        btn_exit = (Button) findViewById(R.id.button_exit);
        btn_switch = (Button) findViewById(R.id.button_switch);
        btn_submit = (Button) findViewById(R.id.button_submit);
        btn_save = (Button) findViewById(R.id.btn_save);
        et_appid = (EditText) findViewById(R.id.et_appid);
        et_appkey = (EditText) findViewById(R.id.et_appkey);
        et_channel = (EditText) findViewById(R.id.et_channel);

        // This view ID comes from the com.fenrotix.sdkbx R class, not the app's own R like the other
        // views.
        mEditText = (EditText) findViewById(com.fenrotix.sdkbx.R.id.text);
        // Places the cursor after any preset amount so that typing appends to it.
        mEditText.setSelection(mEditText.getText().length());
        mTextView = (TextView) findViewById(R.id.text_view);

        btn_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchAcc();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitInfo();
            }
        });

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        btn_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });

        btn_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });

        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String appid = et_appid.getText().toString().trim();
                String appkey = et_appkey.getText().toString().trim();
                String channel = et_channel.getText().toString().trim();
                // Both inputs are trimmed first, so " 123456 " passes as a 6-character id; an
                // appkey of 31 or 33 characters fails and leaves the stored values and SDK
                // parameters untouched.
                if (appid.length()==6&&appkey.length()==32){
                    mAppid =appid;
                    mAppkey = appkey;
                    SPUtil spUtil = new SPUtil(bggameDemo.this,"demo_id");
                    spUtil.putString("demo_appid",mAppid);
                    spUtil.putString("demo_appkey",mAppkey);
                    Toast.makeText(bggameDemo.this,"保存成功，请重新登录",Toast.LENGTH_SHORT).show();
                    // Besides persisting the pair, this writes it into chinaSDK and
                    // ControlCenter's base info for the running process.
                    chinaSDK.getInstance().setMergeParams(mAppid,mAppkey);
                    ControlCenter.getInstance().getBaseInfo().gAppId = mAppid;
                    ControlCenter.getInstance().getBaseInfo().gAppKey = mAppkey;
                }else {
                    Toast.makeText(bggameDemo.this,"appid或appkey不合法",Toast.LENGTH_SHORT).show();
                }
                // The channel is applied regardless of the id and key check and is never
                // persisted, so it is set even when the id or key was rejected and is held only in
                // memory.
                if (!TextUtils.isEmpty(channel)){
                    ControlCenter.getInstance().getBaseInfo().gChannel = channel;
                }


            }
        });

        // Any exception from listener setup, the permission check or init is only printed, so the
        // screen stays usable while the SDK may be uninitialized.
        try {
            // Registered before either init path runs, so the listener is in place when
            // initialization starts.
            sdk.setSdkListener(new BelnoTecListener() {
                //设置监听，名字随意
                @Override
                public void onResult(int arg0, String arg1) {
                    Log.i("MergeSDK", arg0 + "===");
                }

                @Override
                public void onLoginResult(SDKToken arg0) {
                    Log.i("Demo", arg0.toString());
                    String uin = arg0.getUserID();
                    String token = arg0.getSdkUsername();
                }

                @Override
                public void onInit() {
                    Log.i("MergeSDK", "Demo:onInit");
                }

                @Override
                public void onLogout() {
                    Log.i("Demo", "onLogout");
                }

                @Override
                public void onExit() {
                    // This is the only place that closes the activity after a back press, because
                    // onBackPressed calls exit() instead of super.
                    finish();
                }

                @Override
                public void onPayResult( String arg0) {

                }

            });

            // init runs here only if the permissions are already held. Otherwise a permission
            // request is started and init runs once its result grants them.
            if (SDKTools.isPermission(this)) {
                init();
            } else {
                SDKTools.checkPermission(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void init() {
        LogUtil.i("demo初始化：appid=" + mAppid);
        // Reads mAppid and mAppkey at call time, so a pair saved later takes effect here only on a
        // later init. This class calls init only from onCreate or the permission callback.
        sdk.sdkInit(mActivity, true, mAppid, mAppkey);
    }

    private void login() {
        sdk.sdkLogin();
    }

    private void login(String way) {
        sdk.sdkLogin("qq");
    }
    private void realName(){
        sdk.sdkRealName();
    }

    private void switchAcc() {
        sdk.sdkSwitch();
    }

    private void submitInfo() {
        UserExtraData data = new UserExtraData();
        // Every field is a fixed sample value; nothing is read from the UI or from the login
        // result.
        data.setDataType(3);
        data.setUserID("4254234");
        data.setRoleID("241909000056");
        data.setRoleName("赵子龙");
        data.setRoleLevel("1");
        data.setRoleCTime(20180909L);
        data.setPayLevel("0");
        data.setServerID(1909);
        data.setServerName("天地140服");
        data.setUserName("test");
        data.setExtension("");
        sdk.sdkSubmit(data);
    }

    private void logout() {
        sdk.sdkLogout();
    }

    private void exit() {
        sdk.sdkExit();
    }

    //支付按钮调用接口
    private void pay() {
        // The order id is generated before the amount is parsed, so a rejected amount still
        // replaces orderID.
        orderID = generateOrder();//生成的订单号
        try {
            // An empty or non-numeric entry such as "abc" throws here and stops with a toast
            // before any SDK call; "6.5" becomes price 6.5 and reaches setPrice.
            price = Float.parseFloat( mEditText.getText().toString().trim());
        } catch (NumberFormatException e) {
            Toast.makeText(bggameDemo.this,"金额不合法",Toast.LENGTH_SHORT).show();
            return;
        }
        PayParams params = new PayParams();
        params.setCoinNum(100);//银两
        params.setRatio(1);//比率
        params.setProductID("100");// 商品ID
        params.setProductName("100元宝");//商品名称
        params.setProductDesc("购买100元宝");//商品描述
        params.setPrice( price );//商品金额
        params.setBuyNum(1);// 购买的商品数
        params.setRoleID("241909000056");//角色ID
        params.setRoleName("赵子龙");//角色名称
        params.setRoleLevel(1);
        params.setServerID("1909");
        params.setServerName("天地140服");
        params.setVip("0");
        params.setPayNotifyUrl(""); //返回支付结果地址

        // The same generated id goes into both the pass-through extension and the order id.
        params.setExtension( orderID);//透传字段
        params.setOrderID(orderID);//CP生成订单
        boolean isNewOrder = true; //true 每次调用支付都是一个新的订单
        sdk.sdkPay( params, isNewOrder);
    }
    
    
    //生成订单号
    private String generateOrder() {
        // Builds a 20-digit id: 14 digits of local time from this pattern, then six digits 0-9
        // from a fresh Random, such as a time string followed by 042917. Two calls within the same
        // second share the first 14 digits and differ only if their random suffixes do.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String orderNo = format.format(new Date());
        StringBuilder builder = new StringBuilder();
        Random rand = new Random();
        for (int i = 0; i < 6; i++) {
            builder.append(rand.nextInt(10));
        }
        orderNo += builder.toString();
        return orderNo;
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling; if the SDK never invokes onExit, the activity stays
        // open.
        exit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The SDK gets the result before the framework's handling. onStart, onPause, onNewIntent
        // and onRestart use the same SDK-first order, while onResume, onStop and onDestroy call
        // the SDK after super.
        sdk.sdkonActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onStart() {
        sdk.sdkonStart();
        super.onStart();
    }

    @Override
    public void onPause() {
        sdk.sdkonPause();
        Log.i("Demo", "onPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("Demo", "onResume");
        sdk.sdkonResume();
    }

    @Override
    public void onNewIntent(Intent intent) {
        sdk.sdkonNewIntent(intent);
        super.onNewIntent(intent);
        Log.i("Demo", "onNewIntent");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i("Demo", "onStop");
        sdk.sdkonStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("Demo", "ondestroy");
        sdk.sdkonDestroy();
    }

    @Override
    public void onRestart() {
        sdk.sdkonRestart();
        Log.i("Demo", "onRestart");
        super.onRestart();
    }

    /**
     * Assigned in onCreate with the other views, so these are null before that.
     */
    private Button btn_save;

    private EditText et_appid;
    private EditText et_appkey;
    private EditText et_channel;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the SDK's own request code triggers init, and only when isPermission now returns
        // true; otherwise this class makes no further init call until onCreate runs again.
        if (requestCode == SDKTools.PERMISSION_REQUEST_CODE) {
            if (SDKTools.isPermission(this)) {
                init();//授权完成后，初始化sdk
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
