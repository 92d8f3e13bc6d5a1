/*
 * Draws a draggable floating ball over the current activity by adding a view to its WindowManager,
 * tied to the activity's window token. FloatWindowManager binds this service and gets a
 * FloatWindowBinder: show() goes through mHandler to showFloatWindow, hide() removes the view, and
 * setRedPoint and updateView refresh the ball's image level. onBind must have found an Activity,
 * because it sets mActivity, mParams and the views that every later call uses. Touch events drag
 * the ball and snap it to the nearer side edge, and timed animations slide half of it off-screen.
 * Each animation start flips isShowTotalFloatWindow, which feeds the image level. A one-time
 * guidance tip stays up until any touch or hide cancels it and stores that in shared preferences.
 */
package com.sdk.inner.ui.floatmenu;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;

import com.sdk.inner.log.LogUtil;
import com.sdk.inner.maneger.FloatMessageManager;
import com.sdk.inner.platform.ControlCenter;
import com.sdk.inner.ui.dialog.FloatHomeDialog;
import com.sdk.inner.utils.CommonFunctionUtils;
import com.sdk.inner.utils.ResourceUtil;

public class FloatWindowService extends Service implements View.OnClickListener,
		View.OnTouchListener, Animator.AnimatorListener {
	/**
	 * Shared-preferences key for whether the first-run tip is still due. It defaults to true when
	 * missing.
	 */
	private final String IS_FIRST_SHOW = "zw_is_first_show_float";
	/**
	 * Last raw touch position. It is reset after every drag step, so each move's delta is
	 * incremental, not measured from the initial press.
	 */
	private int startX;
	private int startY;
	/**
	 * While true, a touch cancels any running hide or show animation before handling the event.
	 */
	private boolean isDownShowNot = true;
	private WindowManager mWM;
	private WindowManager.LayoutParams mParams;
	private ImageView floatWindowImgBtn;
	private ViewGroup mView;
	/**
	 * Tracks whether mView is currently in the window manager, so showFloatWindow adds it at most
	 * once.
	 */
	private boolean isAdded = false;
	/**
	 * True until cancelTip runs. While true, the scheduled hide animation returns early and the
	 * ball stays fully visible.
	 */
	private boolean isFirstInstall;
	/**
	 * When set during a move, ACTION_UP returns true so the collapse gesture does not also trigger
	 * a click.
	 */
	private boolean isIntercept;
	private boolean isUserHide = false;
	private boolean isUserShow = false;

	private Activity mActivity;
	private Point mDisplaySize;

	private ObjectAnimator translateAnimation = null;
	private ObjectAnimator translateAnimationShow = null;
	private AnimatorSet animatorSet;
	private AnimatorSet animatorSetShow;
	//红点变量
	private boolean isRedPoint;
	/**
	 * Red-point part of the image level: SHOW_NOT (0) or SHOW_RED_POINT (0x10).
	 */
	private int isShowRedPoint = SHOW_NOT;
	private FloatHomeDialog mFloatHomeDialog;

	//悬浮球状态
	private static final int SHOW_NOT = 0;//没有红点
	private static final int SHOW_RED_POINT = 0x10;//有红点
	/**
	 * 1 when the ball is fully visible, 0 when half-hidden. It is added to the image level, and
	 * onAnimationStart flips it.
	 */
	private int isShowTotalFloatWindow;//悬浮球状态
	private boolean mIsRedPackIcon;//是否显示红包逻辑
	private AnimationDrawable logoAnimation;//悬浮球图标动画
	private static final int RED_PACK = 0x1000;
	private static final int SHOW_RIGHT = 1;
	private static final int SHOW_TOTAL_FLOAT_WINDOW = 1;//显示全部悬浮球状态
    /**
     * Message 101 comes from FloatWindowBinder.show(), so showFloatWindow runs on this handler's
     * looper and not on the binder caller's thread.
     */
    Handler mHandler =new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 101:
					showFloatWindow();
                    break;
                default:
                    break;
            }


        }
    };

	@Override
	public IBinder onBind(Intent arg0) {
		LogUtil.d("FloatWindowService onBind");
		// The host activity comes from ControlCenter and not from the Intent. Without an Activity,
		// nothing is initialised, but a binder is still returned.
		Context mContext = ControlCenter.getInstance().getmContext();
		if (mContext != null && mContext instanceof Activity) {
			mActivity = (Activity) mContext;
			// initView must run first because it needs mActivity and creates mWM and mParams.
			// initListener needs the button that initVariable inflates.
			initView();
			initVariable();
			initListener();
		} else {
			LogUtil.e("FloatWindowService Activity is null:" + mContext);
		}
		return new FloatWindowBinder();
	}

	private void initVariable() {
		mView = (ViewGroup) View.inflate(this, getResources().getIdentifier("zw_uc_server_float_window", "layout", getPackageName()), null);
		floatWindowImgBtn = (ImageView) mView.findViewById(getResources().getIdentifier("zw_imgBtn_float_window", "id", getPackageName()));
		floatWindowImgBtn.setTag("sdk_user_open");
		// Missing preference means true, so the tip shows until cancelTip stores false.
		isFirstInstall = CommonFunctionUtils.getStringKeyForBoolValue(mActivity, IS_FIRST_SHOW, true);
		mIsRedPackIcon = ControlCenter.getInstance().mPurseState;
		LogUtil.d("掌玩悬浮球 initVariable mIsRedPackIcon="+mIsRedPackIcon);
	}

	private void initListener() {
		floatWindowImgBtn.setOnTouchListener(this);
		floatWindowImgBtn.setOnClickListener(this);
	}

	private void initView() {
		// WindowManager用于增加、删除、修改、和View
		mWM = (WindowManager) mActivity.getSystemService((Context.WINDOW_SERVICE));
		// LayoutParams定义了View要显示的窗口的属性
		// 其中type为类型，这个属性最为关键，不同类型的窗口级别不一样
		mParams = new WindowManager.LayoutParams();
		//获得屏幕分辨率
		mDisplaySize = new Point();
		// Point-based getSize exists from API 13. Older devices read width and height separately.
		if (Build.VERSION.SDK_INT >= 13) {
			mWM.getDefaultDisplay().getSize(mDisplaySize);
		} else {
			mDisplaySize.x = mWM.getDefaultDisplay().getWidth();
			mDisplaySize.y = mWM.getDefaultDisplay().getHeight();
		}
		mParams.height = LayoutParams.WRAP_CONTENT;
		mParams.width = LayoutParams.WRAP_CONTENT;
		mParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL // 控件外的事件透过去
				| LayoutParams.FLAG_NOT_FOCUSABLE;
		mParams.format = PixelFormat.TRANSLUCENT;
		// This window type needs the activity's window token, set below. That token ties the
		// ball's lifetime to that activity's window.
		mParams.type = LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;// 窗口类型
		mParams.token = mActivity.getWindow().getDecorView().getWindowToken();
		mParams.gravity = Gravity.START | Gravity.TOP;// 这里设置锚点，即从左上角开始，一直到浮动窗口所设置的Gravity值
		mParams.x = 0;
		// This starting y is replaced by showFloatWindow before the view is first added.
		mParams.y = mDisplaySize.y / 2  + 100;
	}

	/**
	 * 显示floatWindow
	 */
	public void showFloatWindow() {
		mParams.x = 0;
		// Places the ball 175dp above the vertical middle. For example, at density 3 and a height
		// of 1920, y = 960 - 525 = 435.
		mParams.y = mDisplaySize.y / 2 - dip2px(175);
		try {
			LogUtil.w("showFloatWindow");
			// Clears any half-hidden offset, rotation or dimming left from the previous show, so
			// the ball reappears whole.
			floatWindowImgBtn.setTranslationX(0);
			floatWindowImgBtn.setRotation(0);
			floatWindowImgBtn.setAlpha(1f);
			LogUtil.w("showFloatWindow-------------------------------------");
			if (!isAdded) {
				isAdded = true;
				mWM.addView(mView, mParams);
			}

			// The view is measured here so getMeasuredWidth is valid before layout. The hide
			// animation and right-edge snapping use that width.
			floatWindowImgBtn.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			// Marks the ball fully shown before the image level is computed and the hide timer is
			// started.
			isShowTotalFloatWindow = SHOW_TOTAL_FLOAT_WINDOW;
			FloatWindowManager.getInstance().updateRedState();
			setFloatWindowImg();
			updateViewLayoutToHide(3000);//在3秒之后自动隐藏
			if (isFirstInstall && !tripIsAdded) {
				createTips();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A failed add leaves isAdded false, so the next show tries again.
			isAdded = false;
		}
	}

	boolean tripIsAdded = false;//是否已经展示了提示
	private ObjectAnimator tipAnimator;
	private LayoutParams mTipParams;
	private int tipHeight;
	private int tipWidth;
	private ViewGroup mTripView;
	private boolean isShouldRemove = false;

	public void onClick(View view) {
		// Every tap triggers a message request, even when the tapped view is not the ball.
		FloatMessageManager.getInstance().requestMessage(mActivity);
		LogUtil.d("点击悬浮球");
		if (view.getId() == this.floatWindowImgBtn.getId()) {
			setFloatWindowImg();
			mFloatHomeDialog = new FloatHomeDialog(mActivity);
			mFloatHomeDialog.show();
		}
	}

	public void updateViewLayoutToShow() {
		LogUtil.d("updateViewLayoutToShow");
		floatWindowImgBtn.setAlpha(1f);
		// The ball is disabled while it slides back. onAnimationEnd enables it again.
		floatWindowImgBtn.setEnabled(false);
		mWM.updateViewLayout(mView, mParams);
		// A zero-duration animation from the current half-hidden offset back to 0. Its start
		// callback flips isShowTotalFloatWindow to fully shown.
		translateAnimationShow = ObjectAnimator.ofFloat(floatWindowImgBtn, "translationX",
				floatWindowImgBtn.getTranslationX(), 0f);
		animatorSetShow = new AnimatorSet();
		animatorSetShow.setTarget(floatWindowImgBtn);
		animatorSetShow.playTogether(translateAnimationShow);
		animatorSetShow.setDuration(0);
		animatorSetShow.setStartDelay(1);
		animatorSetShow.start();
		translateAnimationShow.addListener(this);// 设置Listener联动悬浮窗平移位置
		updateViewLayoutToHide(3000);
	}

	public boolean onTouch(View v, MotionEvent event) {
		// Any touch dismisses the first-run tip permanently, because cancelTip also stores the
		// preference.
		cancelTip();
		if (isDownShowNot) {
			if (animatorSet != null && animatorSet.isStarted()) animatorSet.cancel();
			if (animatorSetShow != null && animatorSetShow.isStarted()) animatorSetShow.cancel();
		}

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				LogUtil.d("ACTION_DOWN");
				//获取初始位置
				startX = (int) event.getRawX();
				startY = (int) event.getRawY();
				// Touching a half-hidden ball slides it back into full view and restarts the
				// 3-second hide timer.
				if (isShowTotalFloatWindow == SHOW_NOT) {
					isDownShowNot = false;
					LogUtil.d("展示整个~~~~");
					updateViewLayoutToHide(3000);//在3秒之后自动隐藏
					updateViewLayoutToShow();
					isIntercept = true;
				}
				isDownShowNot = true;
				isIntercept = false;
				floatWindowImgBtn.setClickable(true);
			}
			break;
			case MotionEvent.ACTION_MOVE: {
				LogUtil.d("move+++++");
				int nowX = (int) event.getRawX();
				int nowY = (int) event.getRawY();
				int movedX = nowX - startX;
				int movedY = nowY - startY;
				LogUtil.d("ViewConfiguration.get(this).getScaledTouchSlop() = " + ViewConfiguration.get(mActivity).getScaledTouchSlop());
				// Compares the squared distance with four times the touch slop, not with slop
				// squared. With a slop of 16, a move over 8px (64) stops the tap from counting as
				// a click.
				if (movedX * movedX + movedY * movedY > ViewConfiguration.get(mActivity).getScaledTouchSlop() * 4) {
					LogUtil.d("禁止点击事件");
					floatWindowImgBtn.setClickable(false);
				}

				// A move outward past the square root of the slop while at an edge (for example
				// 4px for a slop of 16) collapses the ball after 10ms instead of dragging it
				// off-screen.
				if ((mParams.x == 0 && movedX
						< -Math.sqrt(ViewConfiguration.get(mActivity).getScaledTouchSlop())) ||
						(mParams.x == mDisplaySize.x - floatWindowImgBtn.getWidth() && movedX > Math.sqrt(ViewConfiguration.get(mActivity).getScaledTouchSlop()))) {
					LogUtil.d("动画收起来");
					floatWindowImgBtn.setEnabled(false);
					updateViewLayoutToHide(10);
					isIntercept = true;
					if (tripIsAdded) cancelTip();
				} else {
					LogUtil.d("拖动");
					// A negative coordinate from the previous step is reset to 0, not moved
					// further. The upper bounds below keep the ball's full size on screen.
					mParams.x = mParams.x < 0 ? 0 : mParams.x + movedX;
					mParams.y = mParams.y < 0 ? 0 : mParams.y + movedY;
					if (mParams.x > mDisplaySize.x- floatWindowImgBtn.getWidth()) {
						mParams.x = mDisplaySize.x - floatWindowImgBtn.getWidth();
					}
					if(mParams.y > mDisplaySize.y-floatWindowImgBtn.getHeight()){
						mParams.y = mDisplaySize.y-floatWindowImgBtn.getHeight();
					}
					mWM.updateViewLayout(mView, mParams);
					// The start point is reset after each applied move, so the next delta is
					// relative to this position.
					startX = (int) event.getRawX();
					startY = (int) event.getRawY();
					LogUtil.e("start x = " + startX + "startY = " + startY);
				}
			}
			break;
			case MotionEvent.ACTION_UP:
				if (tripIsAdded) {
					LogUtil.d("关闭提示");
					cancelTip();
				}
				isDownShowNot = true;
				if (isIntercept) return true;
				if (isShouldRemove) {
					hideFloatWindow();
					isUserHide = true;
					break;
				}

				// Snaps to the nearer side. On a 1080px-wide screen, releasing at x=600 puts the
				// ball at 1080 minus its width, and releasing at 400 puts it at 0.
				if (event.getRawX() < mDisplaySize.x / 2) {
					LogUtil.d("图标icon吸附在左边");
					mParams.x = 0;
					setFloatWindowImg();
					updateViewLayoutToHide(3000);
				} else {
					LogUtil.d("图标icon吸附在右边");
					mParams.x = (int) (mDisplaySize.x - floatWindowImgBtn.getMeasuredWidth());
					setFloatWindowImg();
					updateViewLayoutToHide(3000);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				if (tripIsAdded) {
					LogUtil.d("关闭提示");
					cancelTip();
				}
				break;
		}
		// true,则事件被拦截
		// false,不拦截
		return false;
	}

	public void hideFloatWindow() {
		isShouldRemove = false;
		LogUtil.d("hideFloatWindow");
		if (mView != null) {
			try {
				// isAdded is cleared before the removal, so even a failed removal lets the next
				// show add the view again.
				isAdded = false;
				mWM.removeViewImmediate(mView);
			} catch (Exception e) {
				LogUtil.w(e.toString());
			}
		}
		cancelTip();
	}

	public void setShowRedPoint(boolean isRedPoint) {

		// Maps the flag to the value that setFloatWindowImg adds into the image level.
		isShowRedPoint = isRedPoint ? SHOW_RED_POINT : SHOW_NOT;
		this.isRedPoint = isRedPoint;
		LogUtil.d("红点状态：isShowRedPoint=" + isShowRedPoint);
	}

	public void updateViewLayoutToHide(final int time) {
		LogUtil.d("updateViewLayoutToHide");
		LogUtil.d("隐藏mParams.x >>>>>>>>>>>>>>>>  " + this.mParams.x);
		// Applies any new position first. The slide is scheduled 20ms later on mHandler.
		mWM.updateViewLayout(mView, this.mParams);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// x == 0 means the ball is on the left edge, so it slides left. Otherwise it
				// slides right. The distance is half the measured width: a 120px ball moves 60px.
				if (FloatWindowService.this.mParams.x == 0) {
					LogUtil.d("floatWindowImgBtn.getWidth()>>>>>>>>>>>>>>" + floatWindowImgBtn.getMeasuredWidth());
					translateAnimation = ObjectAnimator.ofFloat(floatWindowImgBtn, "translationX", 0f, -floatWindowImgBtn.getMeasuredWidth() / 2);
					LogUtil.d("左移");
				} else {

					translateAnimation = ObjectAnimator.ofFloat(floatWindowImgBtn, "translationX", 0f, floatWindowImgBtn.getMeasuredWidth() / 2);
					LogUtil.d("右移");
				}

				// Cancelling the previous set keeps a single pending hide, so repeated touches
				// restart the countdown.
				if (animatorSet != null && animatorSet.isStarted()) animatorSet.cancel();
				if(isFirstInstall)return;
				animatorSet = new AnimatorSet();
				animatorSet.setTarget(floatWindowImgBtn);
				animatorSet.playTogether(translateAnimation);
				animatorSet.setDuration(200);
				// The time argument is the delay before the 200ms slide. Callers pass 3000 for the
				// normal auto-hide and 10 for the edge-swipe collapse.
				animatorSet.setStartDelay(time);
				animatorSet.start();
				translateAnimation.addListener(FloatWindowService.this);// 设置Listener联动悬浮窗平移位置

			}
		}, 20);

	}

	public void onAnimationStart(Animator arg0) {
		LogUtil.d("开始动画是否展示全部悬浮窗 isShowTotalFloatWindow = " + isShowTotalFloatWindow);
		// SHOW_RIGHT is 1, so 1 - value toggles between 0 (half-hidden) and 1 (full). Hide and
		// show animations both register this listener, so each start alternates the state.
		isShowTotalFloatWindow = SHOW_RIGHT - isShowTotalFloatWindow;
		floatWindowImgBtn.setEnabled(false);
	}

	public void onAnimationRepeat(Animator arg0) {

	}

	public void onAnimationEnd(Animator arg0) {
		// The ball is dimmed only after a hide, when the flipped state is SHOW_NOT.
		if (isShowTotalFloatWindow == SHOW_NOT) {
			floatWindowImgBtn.setAlpha(0.5f);
		}
		floatWindowImgBtn.setEnabled(true);

		LogUtil.d("结束动画偏移值getTranslationX>>>>>>>>>>>>>>>>>>" + floatWindowImgBtn.getTranslationX());

	}

	public void onAnimationCancel(Animator arg0) {

	}

	public void setFloatWindowImg() {
		LogUtil.d("悬浮球设置图片：isShowRedPoint="+isShowRedPoint);
		if (mIsRedPackIcon) {
			// The level sums independent flags. For example, red pack, red point and full view
			// give 0x1000 + 0x10 + 1 = 0x1011, and no flags with the ball half-hidden give 0.
			floatWindowImgBtn.setImageLevel(RED_PACK + isShowRedPoint + isShowTotalFloatWindow);
		} else {
			floatWindowImgBtn.setImageLevel(isShowRedPoint + isShowTotalFloatWindow);

		}
		LogUtil.d("悬浮球设置图片：isShowRedPoint + isShowTotalFloatWindow="+(RED_PACK + isShowRedPoint + isShowTotalFloatWindow));
	}


	public void updateView() {
		// Runs only after login. updateRedState calls back through the binder into setShowRedPoint
		// before the image is refreshed.
		if (ControlCenter.getInstance().isLogin()) {
			LogUtil.d("悬浮球updateView");
			FloatWindowManager.getInstance().updateRedState();
			setFloatWindowImg();
			mWM.updateViewLayout(mView, mParams);
		}
	}

	public void createTips() {
		// cancelTip sets mTripView to null, so the view and its params are rebuilt on the next
		// call and not reused after removal.
		if (mTipParams == null || mTripView == null) {
			mTripView = (ViewGroup) View.inflate(mActivity, ResourceUtil.getLayoutResIDByName(mActivity, "zw_windows_float_guidance"), null);
			mTipParams = new LayoutParams();
			mTipParams.height = LayoutParams.WRAP_CONTENT;
			mTipParams.width = LayoutParams.WRAP_CONTENT;
			mTipParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL // 控件外的事件透过去
					| LayoutParams.FLAG_NOT_FOCUSABLE;
			mTipParams.format = PixelFormat.TRANSLUCENT;
			mTipParams.type = LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;// 窗口类型
			mTipParams.token = mActivity.getWindow().getDecorView().getWindowToken();
			mTipParams.gravity = Gravity.START | Gravity.TOP;// 这里设置锚点，即从左上角开始，一直到浮动窗口所设置的Gravity值
			int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			mTripView.measure(w, h);
			tipWidth = mTripView.getMeasuredWidth();
			mTripView.measure(w, h);
			tipHeight = mTripView.getMeasuredHeight();
			LogUtil.e("ll_sendHeight = " + tipWidth);
			// The tip sits 55dp to the right of the ball's x, raised by half its own height plus
			// 20px from the ball's y.
			mTipParams.x = mParams.x + dip2px(55);
			mTipParams.y = mParams.y - (tipHeight / 2) - 20;
		}
		mWM.addView(mTripView, mTipParams);
		if (Build.VERSION.SDK_INT >= 11) {
			// Loops a 5-second bounce through offsets 0, 30, 0, 20, 0px after a 1-second delay.
			// The animator is kept so cancelTip can stop it.
			ObjectAnimator animator = ObjectAnimator.ofFloat(mTripView, "translationX", 0, 30, 0, 20, 0);
			animator.setDuration(5000);
			animator.setInterpolator(new BounceInterpolator());
			animator.setRepeatCount(ValueAnimator.INFINITE);
			animator.setStartDelay(1000);
			animator.start();
			tipAnimator = animator;
		}
		tripIsAdded = true;
	}

	private int dip2px(int dp) {
		float density = mActivity.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel. For example, 55dp at density 2.75 gives 151.25 + 0.5, which
		// is 151.
		return (int) (dp * density + 0.5f);
	}

	public void cancelTip() {

		// Clearing the flag and the stored preference means the tip never returns, on this run or
		// later ones, and lets hide animations proceed.
		isFirstInstall = false;
		CommonFunctionUtils.setSharePreferences(mActivity, IS_FIRST_SHOW, false);
		if (tipAnimator != null) tipAnimator.cancel();
		if (mTripView != null) {
			try {
				// The flag is cleared before removal, so a failed removal still stops onTouch from
				// calling cancelTip for the tip again.
				tripIsAdded = false;
				mWM.removeViewImmediate(mTripView);
				mTripView = null;
			} catch (Exception e) {
				LogUtil.w(e.toString());
			}
		}
	}

	/**
	 * FloatWindowManager casts the bound IBinder to this class, and its package-private methods
	 * are the manager's only way to control the service.
	 */
	public class FloatWindowBinder extends Binder {

		void show() {

			Message msg = new Message();
			msg.what = 101;
			mHandler.sendMessage(msg);

		}

		void hide() {

			FloatWindowService.this.hideFloatWindow();
		}

		void setRedPoint(boolean state) {

			FloatWindowService.this.setShowRedPoint(state);
			FloatWindowService.this.setFloatWindowImg();
		}

		void updateView() {

			FloatWindowService.this.updateView();
		}
	}


	private void startAnim(boolean gzhstate) {
		// Builds a looping two-frame animation, 500ms per frame, with the red variant when
		// gzhstate is true. It starts only while the ball is fully visible.
		logoAnimation = new AnimationDrawable();
		int[] res;
		if (gzhstate) {
			res = new int[]{ResourceUtil.getDrawableResIDByName(mActivity, "floatview_icon_logo_red_1"),
					ResourceUtil.getDrawableResIDByName(mActivity, "floatview_icon_logo_red_2")};
		} else {
			res = new int[]{ResourceUtil.getDrawableResIDByName(mActivity, "floatview_icon_logo_1"),
					ResourceUtil.getDrawableResIDByName(mActivity, "floatview_icon_logo_2")};
		}

		for (int i = 0; i < res.length; i++) {
			Drawable drawable = getResources().getDrawable(res[i]);
			logoAnimation.addFrame(drawable, 500);
		}
		logoAnimation.setOneShot(false);
		floatWindowImgBtn.setImageDrawable(logoAnimation);
		if (isShowTotalFloatWindow != SHOW_NOT)
			logoAnimation.start();

	}

	private void continueAnim() {
		// Restarts or stops the last built animation. These do nothing if startAnim has not run.
		if (logoAnimation != null)
			logoAnimation.start();
	}

	private void stopAnim() {
		if (logoAnimation != null)
			logoAnimation.stop();

	}

}
