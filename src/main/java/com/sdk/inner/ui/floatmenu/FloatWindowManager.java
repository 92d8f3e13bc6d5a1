package com.sdk.inner.ui.floatmenu;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.sdk.inner.base.BaseInfo;
import com.sdk.inner.log.LogUtil;
import com.sdk.inner.maneger.FloatMessageManager;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.utils.CommonFunctionUtils;

/**
 * 悬浮球管理类 (单例)
 */
public class FloatWindowManager {
	private static FloatWindowManager singleInstance = null;
	private FloatWindowService.FloatWindowBinder floatWindowBinder;
	private Context mContext;

	private FloatWindowManager() {

	}

	public static FloatWindowManager getInstance() {
		if (singleInstance == null) {
			singleInstance = new FloatWindowManager();
		}
		return singleInstance;
	}

	/**
	 * Only starts the bind. The binder arrives later in onServiceConnected, so show() and hide()
	 * called before that do nothing.
	 */
	public void initFloatWindow(Context context) {
		LogUtil.d("initFloatWindow");
		mContext = context;
		Intent floatIntent = new Intent(mContext, FloatWindowService.class);
		//绑定服务, 数据共享
		mContext.bindService(floatIntent, conn, Context.BIND_AUTO_CREATE);
	}

	/**
	 * 显示悬浮球
	 */
	public void show() {
		if (floatWindowBinder != null) {
			floatWindowBinder.show();
		}
	}

	/**
	 * 隐藏悬浮球
	 */
	public void hide() {
		if (floatWindowBinder != null) {
			floatWindowBinder.hide();
		}
	}

	/**
	 * 设置小红点
	 */
	public void setRedPoint(boolean state) {

		if (floatWindowBinder != null) {
			floatWindowBinder.setRedPoint(state);
		}

	}

	/**
	 * 更新悬浮球
	 */
	public void updateView() {
		if (floatWindowBinder != null) {
			floatWindowBinder.updateView();
		}
	}

	/**
	 * 解绑service
	 */
	public void release() {
		// Needs a prior initFloatWindow, since mContext and the bound connection come from there.
		mContext.unbindService(conn);
	}

	public void updateRedState() {
		BaseInfo baseInfo = ControlCenter.getInstance().getBaseInfo();
		//第一个条件 是手机绑定计数
		int bindState = CommonFunctionUtils.getIntKeyForValue(mContext, "BINGPHONE_COUNTER"+baseInfo.login.getU());
		//第二个条件 是存储关注微信公众号的值（true和false）
		//第三个条件 是未读消息条数
		int newMessageSize = FloatMessageManager.getInstance().getNewMessageSize();
		boolean gzhstate = CommonFunctionUtils.getStringKeyForBoolValue(mContext,
				"WX_GONGZHONGHAO"+baseInfo.login.getU());

		LogUtil.d("红点状态：gzhstate="+gzhstate+" bindState="+bindState+" newMessageSize="+newMessageSize);
		// The red point is cleared only when all four hold: the bind counter is at least 3, the
		// flag is false, there are no unread messages and the H5 page's red state is off. For
		// example, a counter of 3, a false flag and 0 messages clear it, and one unread message sets it.
		if(bindState >= 3 && !gzhstate && newMessageSize <= 0 && !baseInfo.showRedPoint){
			setRedPoint(false);
		}else{
			setRedPoint(true);
		}
	}

	private ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}

		/**
		 * 连接上服务
		 */
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			LogUtil.d("FloatWindowManager onServiceConnected");
			// The cast holds because FloatWindowService.onBind returns a FloatWindowBinder.
			floatWindowBinder = (FloatWindowService.FloatWindowBinder) service;
		}
	};
}
