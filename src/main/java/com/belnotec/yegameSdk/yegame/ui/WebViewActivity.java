/*
 * Full-screen activity that runs a web game in a WebView and bridges it to BelnoTecSDK in both
 * directions. onCreate configures the view and registers JSInterface as youyusdk. Once permissions
 * are in place, init sets an SDK listener and starts the SDK with an app id and key from manifest
 * meta-data. The game URL is loaded only when the SDK reports onInit. Later SDK results reach the
 * page as javascript: URLs calling youyu* functions, while page calls through JSInterface turn
 * game JSON into SDK requests. From onStart on, each lifecycle callback and onActivityResult is
 * passed to the SDK before the superclass.
 */
package com.belnotec.yegameSdk.yegame.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.belnotec.bggameSdk.R;
import com.belnotec.yegameSdk.BelnoTecListener;
import com.belnotec.yegameSdk.BelnoTecSDK;
import com.belnotec.yegameSdk.yegame.SDKTools;
import com.belnotec.yegameSdk.yegame.chinaSDK;
import com.belnotec.yegameSdk.yegame.log.LogUtil;
import com.belnotec.yegameSdk.yegame.param.PayParams;
import com.belnotec.yegameSdk.yegame.param.UserExtraData;
import com.belnotec.yegameSdk.yegame.verify.SDKToken;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.platform.ControlUI;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends Activity {

    /**
     * Created in onCreate; the SDK callbacks posted to the main thread all dereference it, so they
     * rely on onCreate having run first.
     */
    private YEWebview mWebView;
    /**
     * Game URL, null until onInit reads it from ControlCenter; shouldOverrideUrlLoading compares
     * hosts against it and onLogout reloads it.
     */
    private String mUrl;

    /**
     * Fetched when the activity object is constructed, so the lifecycle forwards, the listener
     * callbacks and the JS bridge all talk to the same SDK instance.
     */
    private final BelnoTecSDK sdk = BelnoTecSDK.getInstance();

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature only works before setContentView, which is why the title bar is
        // dropped before the WebView is installed.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mWebView = new YEWebview(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(params);
        setContentView(mWebView);
        // Settings are applied before any URL is loaded; the first real load only happens later,
        // from the onInit callback.
        webViewSetting();
        mWebView.setWebViewClient(new WebViewClient() {
            //重写shouldOverrideUrlLoading方法,使游戏站内的链接不使用其他的浏览器打开,站外的链接交给浏览器,不带youyusdk接口
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //如果不需要其他对点击链接事件的处理返回true，否则返回false
                if (mUrl != null && TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(mUrl).getHost())) {
                    view.loadUrl(url);
                } else {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                return true;
            }
        });
        mWebView.setBackgroundColor(0); // 设置背景色
        mWebView.setBackgroundResource(R.drawable.webview_bg);
        // Page script sees this object as window.youyusdk; its methods are invoked on a WebView
        // background thread, not the UI thread, which is why several of them post their work with
        // runOnUiThread.
        mWebView.addJavascriptInterface(new JSInterface(), "youyusdk");
        // From API 23 permissions are granted at runtime: when they are missing, init is deferred
        // until onRequestPermissionsResult sees PERMISSION_REQUEST_CODE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//判断当前的api
            if (SDKTools.isPermission(this)) {
                init();
            } else {
                SDKTools.checkPermission(this);//如果没有权限
            }
        } else {//如果api小于23，就不用设置权限了。
            init();
        }
    }

    private void webViewSetting() {
        //android 8.0以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mWebView.getSettings().setSafeBrowsingEnabled(false);
        }
        WebSettings webSettings = mWebView.getSettings();
        //开启javascript
        webSettings.setJavaScriptEnabled(true);
        //进行网页的缩放
        webSettings.setUseWideViewPort(true);
        // Together with the wide viewport, overview mode zooms a page wider than the screen out so
        // its full width fits.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // Pinch zoom stays available through the built-in controls while their on-screen zoom
        // buttons are hidden.
        webSettings.setDisplayZoomControls(false);
        //允许访问文件
        webSettings.setAllowFileAccess(true);
        //允许JS自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        //设置编码格式
        webSettings.setDefaultTextEncodingName("utf-8");
        // Cookies are accepted process-wide; third-party cookies need a separate per-WebView
        // switch, which only exists from API 21.
        CookieManager.getInstance().setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        }
        //开启DOM存储
        webSettings.setDomStorageEnabled(true);
        //滚动条
        mWebView.setVerticalScrollbarOverlay(true);
        // Without a WebChromeClient a WebView does not show JavaScript alert dialogs; the override
        // itself just defers to the default handling.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.i("onRequestPermissionsResult");
        // init runs for any result carrying this request code, whatever the grant results are;
        // other request codes only reach the superclass.
        if (requestCode == SDKTools.PERMISSION_REQUEST_CODE) {
            init();//授权完成后，初始化sdk
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Sets the listener first and calls sdkInit last, so the listener is in place before
     * initialisation starts.
     */
    private void init() {
        BelnoTecSDK.getInstance().setSdkListener(new BelnoTecListener() {
            @Override
            public void onResult(final int i, final String msg) {
                LogUtil.i("" + i + "==========");
                // Code 11 sends the fixed value 1 to youyuChatCallback, code 12 forwards msg to
                // the same function, and any other code goes to youyuResult. Each call is posted
                // to the main thread because WebView.loadUrl must be called on the UI thread.
                if (i == 11) {
                    sdk.sdkRunOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.loadUrl("javascript:youyuChatCallback('" + 1 + "')");
                        }
                    });
                } else if (i == 12) {
                    sdk.sdkRunOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.loadUrl("javascript:youyuChatCallback('" + msg + "')");
                        }
                    });
                } else {
                    sdk.sdkRunOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            mWebView.loadUrl("javascript:youyuResult('" + i + "')");
                        }
                    });
                }
            }

            @Override
            public void onLoginResult(final SDKToken token) {
                // Builds the JSON text by hand, with uid taken from the token's user id and token
                // taken from its token_bg value. The text is then wrapped in single quotes inside
                // the javascript: call.
                final String result = "{\"uid\":\"" + token.getUserID() + "\",\"token\":\"" + token.getToken_bg() + "\"}";
                Log.d("MergeSDK", "onLoginResult uid:" + token.getUserID());
                sdk.sdkRunOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:youyuLoginCallback('" + result + "')");
                    }
                });
            }

            @Override
            public void onInit() {
                try {
                    // Channel info must parse as JSON with state.code equal to 1. Only then is the
                    // game URL read, and it comes from ControlCenter rather than from the parsed
                    // data. A JSONException is only printed, leaving mUrl unset and nothing
                    // loaded.
                    JSONObject jsonObject = new JSONObject(chinaSDK.getInstance().getChannelInfo());
                    JSONObject state = jsonObject.optJSONObject("state");
                    int code = state.optInt("code", 0);
                    if (code == 1) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        JSONObject extension = data.optJSONObject("extension");
                        mUrl = ControlCenter.getInstance().mGameUrl;
                        LogUtil.i(mUrl + "=========");
                        // A null or empty game URL skips loading entirely.
                        if (!TextUtils.isEmpty(mUrl)) {
                            sdk.sdkRunOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    mWebView.loadUrl(mUrl);
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onLogout() {
                // Reloads the game URL stored by onInit, returning the page to its start.
                sdk.sdkRunOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl(mUrl);
                    }
                });
            }

            @Override
            public void onPayResult(final String s) {
                sdk.sdkRunOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:youyuPayResult('" + s + "')");
                    }
                });
            }

            @Override
            public void onExit() {
                sdk.sdkRunOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // finish alone would leave the process running; System.exit(0) then ends
                        // it.
                        finish();
                        System.exit(0);
                    }
                });
            }
        });
        // When the string meta-data mergeswitch is "true" (case-insensitive), the first pair of
        // meta-data keys is used. Any other value, including a missing one, selects the second
        // pair, since Boolean.parseBoolean returns false for null.
        String appid = "";
        String appkey = "";
        if (Boolean.parseBoolean(SDKTools.getMetaData(this, "mergeswitch"))) {
            appid = SDKTools.getMetaData(this, "FENROTIX_APPID");
            appkey = SDKTools.getMetaData(this, "FENROTIX_APPKEY");
        } else {
            appid = SDKTools.getMetaData(this, "zhangwan_real_appid");
            appkey = SDKTools.getMetaData(this, "ZW_APPKEY");
        }
        BelnoTecSDK.getInstance().sdkInit(this, true, appid, appkey);
    }

    //登录充值js，参数需要加"state":{"code":1,"msg":""},
    private String buildLoginResult(String loginResult) {
        // Wraps loginResult in a state/data envelope with code 1, then renames token_bg to token
        // and sdkUsername to sdkUserName. replaceAll acts on every match in the text, values
        // included. For example, {"token_bg":"x"} becomes
        // {"state":{"code":1,"msg":""},"data":{"token":"x"}}.
        String result = "{\"state\":{\"code\":1,\"msg\":\"\"},\"data\":" + loginResult.toString() + "}";
        result = result.replaceAll("token_bg", "token");
        result = result.replaceAll("sdkUsername", "sdkUserName");
        return result;
    }

    @Override
    public void onBackPressed() {
        // super is never called, so Back does not close the activity here. It asks the SDK to
        // exit, and the listener's onExit is where finish happens.
        BelnoTecSDK.getInstance().sdkExit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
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
        super.onPause();
    }

    @Override
    public void onResume() {
        sdk.sdkonResume();
        super.onResume();
    }

    @Override
    public void onNewIntent(Intent intent) {
        sdk.sdkonNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onStop() {
        sdk.sdkonStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        sdk.sdkonDestroy();
        super.onDestroy();
    }

    @Override
    public void onRestart() {
        sdk.sdkonRestart();
        super.onRestart();
    }

    public class JSInterface {
        //游戏登录
        @JavascriptInterface
        public void apkLogin() {
            LogUtil.i("apkLogin=======");
            BelnoTecSDK.getInstance().sdkLogin();
        }

        //游戏内充值
        @JavascriptInterface
        public void apkPay(String payjson) {
            LogUtil.d("payjson = " + payjson);
            try {
                // The JSON fields map one-to-one onto PayParams, with ratio and buy count fixed at
                // 1. total is divided by 100 in integer arithmetic, so 650 becomes a price of 6
                // and any total under 100 becomes 0. Missing keys give optString's empty string or
                // optInt's 0.
                JSONObject object = new JSONObject(payjson);
                final PayParams params = new PayParams();
                params.setRatio(1);
                params.setProductID(object.optString("productID"));
                params.setProductName(object.optString("productName"));
                params.setPrice(object.optInt("total")/100);
                params.setBuyNum(1);
                params.setRoleID(object.optString("roleID"));
                params.setRoleName(object.optString("roleName"));
                params.setServerID(object.optString("serverID"));
                params.setServerName(object.optString("serverName"));
                params.setExtension(object.optString("extension"));
                params.setOrderID(object.optString("gameOrder"));
                params.setRoleLevel(object.optInt("roleLevel"));
                params.setPayNotifyUrl(object.optString("notifyUrl"));
                params.setSign(object.optString("sign"));
                LogUtil.i("start apkpay:" + params.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sdk.sdkPay(params, true);
                    }
                });
            } catch (Exception e) {
                // Malformed JSON only prints a stack trace, and no payment is started.
                e.printStackTrace();
            }
        }

        //游戏退出
        @JavascriptInterface
        public void apkExit() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sdk.sdkExit();
                }
            });
        }

        //游戏上报
        @JavascriptInterface
        public void apkSubmitInfo(int dataType, String info) {
            Log.i("", "apkSubmitInfo: " + info);
            try {
                // dataType comes from the JS call itself and the rest from the info JSON. payLevel
                // and extension are fixed values, serverID is read as an int and roleLevel as a
                // string. Unlike the pay path, sdkSubmit is called directly on the bridge thread.
                JSONObject object = new JSONObject(info);
                final UserExtraData extraData = new UserExtraData();
                extraData.setDataType(dataType);
                extraData.setRoleID(object.optString("roleID"));
                extraData.setRoleName(object.optString("roleName"));
                extraData.setRoleLevel(object.optString("roleLevel"));
                extraData.setRoleCTime(object.optLong("createTime"));
                extraData.setPayLevel("0");
                extraData.setServerID(object.optInt("serverID"));
                extraData.setServerName(object.optString("serverName"));
                extraData.setExtension("");
                extraData.setRoleZsLevel(object.optInt("roleTransLevel"));
                sdk.sdkSubmit(extraData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //获取SDK版本
        @JavascriptInterface
        public String apkVersion() {
            return chinaSDK.getInstance().getSDKVersionLocal();
        }

        //游戏内登出
        @JavascriptInterface
        public void apkLogout() {
            sdk.sdkLogout();
        }


        @JavascriptInterface
        public void apkSwitch() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sdk.sdkSwitch();
                }
            });
        }

        //获取游戏唯一标示
        @JavascriptInterface
        public String apkgetUdid() {
            return ControlCenter.getInstance().getBaseInfo().UUID;
        }

        //设置红点
        @JavascriptInterface
        public void apkCheckRedState(final boolean state) {
            // Writes showRedPoint and then asks ControlUI to redraw, both inside one UI-thread
            // runnable, so the redraw sees the new flag.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i("gameSDK", "apkCheckRedState:" + state);
                    ControlCenter.getInstance().getBaseInfo().showRedPoint = state;
                    ControlUI.getInstance().updateRedState();
                }
            });
        }

        @JavascriptInterface
        public String getRealAppid() {
            // Returns data.extension.appid from the channel info JSON. An empty string comes back
            // when the info is null or empty, or when any level is missing or unparsable, since
            // getJSONObject and getString throw in those cases.
            if (TextUtils.isEmpty(chinaSDK.getInstance().getChannelInfo())) {
                return "";
            } else {
                try {
                    return new JSONObject(chinaSDK.getInstance().getChannelInfo()).getJSONObject("data").getJSONObject("extension").getString("appid");
                } catch (Exception e) {
                    return "";
                }
            }
        }

        @JavascriptInterface
        public void apkCheckRole() {
            ControlCenter.getInstance().checkRole();
        }
    }
}
