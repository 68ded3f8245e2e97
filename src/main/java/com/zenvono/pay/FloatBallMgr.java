/*
 * Puts a draggable ball in a small window over the host activity, and counts minutes online for
 * stay-time statistics. showFloatBall builds the view and window, and animateToEdge slides the
 * ball to the nearer side and posts a delayed handler message. handleMessage then slides it half
 * off screen through animateToX, whose end listener marks it hidden. onTouch drags the ball, tells
 * a tap from a drag and sends taps to onClick, which opens UserCenterActivity. startTimer and
 * stopTimer run a per-minute tick and keep the minute count in the "count" preference between
 * runs.
 */
package com.zenvono.pay;

import app.userdb.UserDao;
import app.pay.util.AppUtil;
import app.pay.util.DensityUtil;
import app.pay.util.PrefsUtil;
import app.pay.util.ResourceUtil;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenvono.pay.activity.UserCenterActivity;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.StatisticaUtil;
import com.zenvono.pay.view.RedPointView;
import com.zenvono.stats.AdjustStats;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as touch listener, click listener and handler callback for itself, so all three paths read
 * and write the same fields, above all layoutParams.x and hidden.
 */
public class FloatBallMgr implements View.OnTouchListener, View.OnClickListener, Handler.Callback {

	public enum FloatBallPosition {
		left, right
	}

	private static final String TAG = "FloatBallMgr";
	public static FloatBallMgr sInstance;
	public WindowManager windowManager;
	public View floatView;
	public ImageView floatBallView;
	public RelativeLayout floatLayout;
	public WindowManager.LayoutParams layoutParams;
	/**
	 * Read once in showFloatBall and not refreshed on rotation, so every edge and bound
	 * calculation uses the size from when the ball was shown.
	 */
	public float screenWidth, screenHeight;
	public float curX, curY;
	public float rawX, rawY;
	/**
	 * The touch point inside the ball at ACTION_DOWN, subtracted on each move so the ball does not
	 * jump to put its corner under the finger.
	 */
	public float touchOffsetX, touchOffsetY;
	public float downRawX, downRawY;
	/**
	 * Set only when the hide animation ends, and cleared again by animateToEdge and
	 * openUserCenter; onTouch uses it to restore the normal image.
	 */
	public boolean hidden;
	public Activity activity;
	public ValueAnimator moveAnimator, hideAnimator;
	public Handler handler;
	public int animDuration = 2000;
	public float overshootTension = 1.5F;
	/**
	 * The orientation at show time; removeFloatBall compares against it before saving lastX and
	 * lastY.
	 */
	public int orientation;

	public FloatBallMgr() {
		// Makes sure SDKConfig is set up before the manager is used, with areaList being null
		// taken as the sign it has not been initialised.
		if (SDKConfig.areaList == null) SDKConfig.init();
	}

	public static FloatBallMgr getInstance() {
		if (sInstance == null) {
			sInstance = new FloatBallMgr();
		}
		return sInstance;
	}

	/**
	 * Adds the ball to the activity's window at the position that removeFloatBall saved, with the
	 * red point in its top corner, then snaps it to the nearer edge. Does nothing while it is shown.
	 */
	public void showFloatBall(Activity act) {
		if (ZenvoNoPaySDK.floatBallShown || act == null)
			return;
		activity = act;
		// A Handler built with only a callback binds to the calling thread's Looper, so
		// showFloatBall has to run on a thread that has one, normally the main thread.
		handler = new Handler(this);
		windowManager = act.getWindowManager();
		screenWidth = act.getResources().getDisplayMetrics().widthPixels;
		screenHeight = act.getResources().getDisplayMetrics().heightPixels;
		orientation = act.getResources().getConfiguration().orientation;
		// The ball and its window are both this square size; animateToEdge and onClick rely on it
		// when placing the ball against the right edge.
		int size = DensityUtil.dp2px(act, 44.0F);
		floatBallView = new ImageView(act);
		floatBallView.setImageResource(ResourceUtil.getDrawableResource(act, "ic_float_ball_nor"));
		floatBallView.setOnTouchListener(this);
		redPointView = new RedPointView(act);
		FrameLayout ball = new FrameLayout(act);
		ball.addView(floatBallView, size, size);
		ball.addView(redPointView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		floatLayout = new RelativeLayout(act);
		floatLayout.addView(ball);
		// FLAG_NOT_FOCUSABLE keeps key input with the activity while the ball floats above it;
		// TYPE_APPLICATION ties the window to the activity's token.
		layoutParams = new WindowManager.LayoutParams(size, size, WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
		// With no saved position the ball starts at the left edge, a third of the way down; for
		// example y is 640 on a 1920 px tall screen.
		layoutParams.x = PrefsUtil.getInt(act, "lastX", 0);
		layoutParams.y = PrefsUtil.getInt(act, "lastY", (int) screenHeight / 3);
		windowManager.addView(floatLayout, layoutParams);
		// Set before refreshRedPoints and the snap, since animateToX does nothing while this flag
		// is false.
		ZenvoNoPaySDK.floatBallShown = true;
		hidden = false;
		refreshRedPoints();
		// The snap needs the ball's width, known once the new window is laid out.
		floatBallView.post(new Runnable() {
			@Override
			public void run() {
				animateToEdge();
			}
		});
	}

	/**
	 * Does nothing unless floatBallShown is set. floatBallShown is cleared only after
	 * removeViewImmediate succeeds, so if the removal throws, the animators keep running. The
	 * position is saved only when the orientation still matches the stored one, so coordinates
	 * from one orientation are never restored in the other.
	 */
	public void removeFloatBall(Activity activity) {
		if (!ZenvoNoPaySDK.floatBallShown)
			return;
		LogUtil.e(TAG, "悬浮被移除");
		// Drops the pending auto-hide so handleMessage cannot run against a removed window.
		if (handler != null && handler.hasMessages(0)) {
			handler.removeMessages(0);
		}
		if (floatLayout != null) {
			if (activity.getResources().getConfiguration().orientation == orientation) {
				PrefsUtil.putInt(activity, "lastX", layoutParams.x);
				PrefsUtil.putInt(activity, "lastY", layoutParams.y);
			}
			try {
				windowManager.removeViewImmediate(floatLayout);
				if (hideAnimator != null && hideAnimator.isStarted()) {
					hideAnimator.cancel();
				}
				if (moveAnimator != null && moveAnimator.isStarted()) {
					moveAnimator.cancel();
				}
				ZenvoNoPaySDK.floatBallShown = false;
			} catch (Exception e) {
				LogUtil.e(TAG, e);
			}
		}
	}

	public int getMessageCount() {
		return this.messageCount;
	}

	public int messageCount;

	public int getGiftCount() {
		return giftCount;
	}

	public int giftCount;

	public void setMessageCount(int messageCount) {
		this.messageCount = messageCount;
	}

	public final void removeFloatView() {
		if (floatView != null) {
			windowManager.removeViewImmediate(floatView);
			floatView = null;
		}
	}

	public RedPointView redPointView;
	public boolean hasNewMessage;
	public boolean hasNewGift;

	/**
	 * The red point is visible when either flag is true and hidden only when both are false.
	 */
	public void updateRedPoint() {
		if (redPointView == null)
			return;
		if (!hasNewMessage && !hasNewGift)// 有新消息或者有新礼包时显示红点，否则隐藏
		{
			redPointView.hide();
		} else {
			redPointView.show();
		}
	}

	public void setHasNewMessage(boolean hasNewMessage) {
		this.hasNewMessage = hasNewMessage;
	}

	/**
	 * Turns the two counts into the two flags, with zero or negative counts treated as nothing
	 * new, then redraws the red point.
	 */
	public void refreshRedPoints() {
		if (getMessageCount() <= 0) {
			setHasNewMessage(false);
		} else if (getMessageCount() > 0) {
			setHasNewMessage(true);
		}
		if (getGiftCount() <= 0) {
			setHasNewGift(false);
		} else if (getGiftCount() > 0) {
			setHasNewGift(true);
		}
		LogUtil.e(TAG, "新礼包的数量：" + getGiftCount());
		LogUtil.e(TAG, "新消息的数量：" + getMessageCount());
		updateRedPoint();
	}

	public void setHasNewGift(boolean hasNewGift) {
		this.hasNewGift = hasNewGift;
	}

	/**
	 * Every message takes this path, since message 0 from animateToEdge is the only kind sent.
	 * With width 132 and screen 1080, x 948 is past 540, so the target is 1080 - 66 = 1014,
	 * leaving half the ball on screen.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		// 将悬浮球一半隐藏到较近的屏幕边缘
		animateToX((layoutParams.x < screenWidth / 2) ? -floatBallView.getWidth() / 2
				: (int) screenWidth - floatBallView.getWidth() / 2);
		return true;
	}

	/**
	 * Chooses the side by the ball's centre: x 400 and width 132 give 466, under 540 on a 1080
	 * screen, so it goes to 0; otherwise it goes to 1080 - 132 = 948. It also moves the red
	 * point's tip to that side.
	 */
	public final void animateToEdge() {
		LogUtil.e(TAG, "adjustFloatballPos");
		int destX = 0;
		if (layoutParams.x + (floatBallView.getWidth() / 2) < screenWidth / 2) { // 靠近屏幕左侧
			destX = 0;
			if (redPointView != null)
				redPointView.setTipLayoutParams(FloatBallPosition.left);
		} else// 靠近屏幕右侧
		{
			destX = (int) screenWidth - floatBallView.getWidth();
			if (redPointView != null)
				redPointView.setTipLayoutParams(FloatBallPosition.right);
		}
		moveAnimator = ValueAnimator.ofFloat(layoutParams.x, destX);
		moveAnimator.setDuration(animDuration);
		moveAnimator.setInterpolator(new OvershootInterpolator(overshootTension));
		moveAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float animatedValue = (float) animation.getAnimatedValue();
				// layoutParams.x follows the animation even when the window update below is
				// skipped, so a later save or snap sees the animated value.
				layoutParams.x = (int) animatedValue;
				if (floatLayout != null) {
					// Once the activity is finishing the window is left alone, so no layout update
					// goes to a window that is being torn down.
					if (!isActivityAlive()) // 判断悬浮球所在的Activity是否已经被释放掉
					{
						return;
					}
					try {
						windowManager.updateViewLayout(floatLayout, layoutParams);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		moveAnimator.start();
		hidden = false;
		// After five seconds with no touch or click, handleMessage hides the ball half off screen;
		// onTouch, onClick and removeFloatBall remove this message.
		handler.sendEmptyMessageDelayed(0, 1000 * 5);// 你不点，我帮你隐藏(๑•̀ㅁ•́๑)✧
	}

	/**
	 * Only checks that an activity is held and not finishing; it does not check whether the window
	 * is still attached.
	 */
	public boolean isActivityAlive() {
		return activity != null && !activity.isFinishing();
	}

	/**
	 * Does nothing when the ball is already hidden or floatBallShown is false.
	 */
	public final void animateToX(int destX) {
		LogUtil.e(TAG, "移动距离:" + destX);
		LogUtil.e(TAG, "isHide:" + hidden);
		if (!hidden && ZenvoNoPaySDK.floatBallShown) {
			LogUtil.e(TAG, "destX:" + destX);
			LogUtil.e(TAG, "mWMParams.x:" + layoutParams.x);
			// A short 200 ms slide with no overshoot, unlike the 2000 ms snap in animateToEdge.
			hideAnimator = ValueAnimator.ofFloat(layoutParams.x, destX);
			hideAnimator.setDuration(200);
			hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					float animatedValue = (float) animation.getAnimatedValue();
					layoutParams.x = (int) animatedValue;
					if (floatLayout != null) {
						if (!isActivityAlive()) // 判断悬浮球所在的Activity是否已经被释放掉
						{
							return;
						}
						if (animation.isRunning() && animation != null && hideAnimator.isRunning()
								&& hideAnimator != null)
							try {
								windowManager.updateViewLayout(floatLayout, layoutParams);
							} catch (Exception e) {
							}
					}
				}
			});
			hideAnimator.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animation) {
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					// For a negative target the ball is put back at x 0 once the slide ends, and
					// in both branches the half-hidden image is chosen by side and hidden is set.
					if (destX <= 0) {
						if (destX < 0) {
							layoutParams.x = 0;
							try {
								// 判断悬浮球所在的Activity是否已经被释放掉
								if (floatLayout != null && isActivityAlive()) {
									windowManager.updateViewLayout(floatLayout, layoutParams);
								}
							} catch (Exception e) {
							}
						}
						floatBallView.setImageResource(
								ResourceUtil.getDrawableResource(activity, "ic_float_inner_off_left"));
						hidden = true;
					} else {
						floatBallView.setImageResource(
								ResourceUtil.getDrawableResource(activity, "ic_float_inner_off_right"));
						hidden = true;
					}
				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}
			});
			hideAnimator.start();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any touch stops the snap and the pending auto-hide, so the ball stays still under the
		// finger.
		if (moveAnimator != null)
			moveAnimator.cancel();
		if (handler.hasMessages(0)) {
			handler.removeMessages(0);
		}
		if (hidden) {
			floatBallView.setImageResource(ResourceUtil.getDrawableResource(activity, "ic_float_ball_nor"));
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				LogUtil.i(TAG, "----down---");
				touchOffsetX = event.getX();
				touchOffsetY = event.getY();

				downRawX = event.getRawX();
				downRawY = event.getRawY();

				rawX = event.getRawX();
				rawY = event.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				floatBallView.setImageResource(ResourceUtil.getDrawableResource(activity, "ic_float_ball_pre"));
				LogUtil.i(TAG, "---move--");
				rawX = event.getRawX();
				rawY = event.getRawY();
				// Keeps the grab point fixed: with the ball grabbed 30 px from its left edge and
				// the finger at raw x 500, the ball's left edge goes to 470.
				curX = rawX - touchOffsetX;
				curY = rawY - touchOffsetY;
				// A position above the top edge is dropped, and the ball keeps its last position.
				if (curY < 0)
					return true;
				// The ball moves only while its whole height fits: with a 1920 px screen and 132
				// px height, y 1787 moves it and y 1788 does not.
				if (curY < screenHeight - layoutParams.height) {
					LogUtil.i(TAG, "curX--->" + curX);
					LogUtil.i(TAG, "curY--->" + curY);

					layoutParams.x = (int) curX;
					layoutParams.y = (int) curY;
					if (isActivityAlive() && floatLayout != null) {
						try {
							windowManager.updateViewLayout(floatLayout, layoutParams);
						} catch (Exception e) {

						}
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				floatBallView.setImageResource(ResourceUtil.getDrawableResource(activity, "ic_float_ball_nor"));
				LogUtil.i(TAG, "触发事件---up");
				// ACTION_UP does not update rawX and rawY, so the last DOWN or MOVE point is
				// compared with the down point. At 3x density the tolerance is 15 px, so down at
				// 100 and last at 110 counts as a tap.
				float offset = DensityUtil.dp2px(activity, 5);
				float blurMinX = rawX - offset;
				float blurMaxX = rawX + offset;
				float blurMinY = rawY - offset;
				float blurMaxY = rawY + offset;
				if (downRawX >= blurMinX && downRawX <= blurMaxX && downRawY >= blurMinY && downRawY <= blurMaxY) {
					// 触发单击效果
					onClick(floatBallView);
				} else {
					// Any move beyond the tolerance counts as a drag and ends with a snap to the
					// nearer edge.
					animateToEdge();
				}
				break;
		}
		return true;
	}

	@Override
	public void onClick(View view) {
		// Only the ball image counts; the red point view has no click listener in this class.
		if (view == floatBallView) {
			if (handler.hasMessages(0)) {
				handler.removeMessages(0);
			}
			// When UserCenterActivity is already in the foreground the tap does nothing, and it
			// does not restart the auto-hide either.
			if (!AppUtil.isAppOnForeground(activity, UserCenterActivity.class.getName())) {// 避免重复开启悬浮球
				LogUtil.i(TAG, "弹菜单");
				int destX = 0;
				// The left half gives x 0, the right half gives the screen width less one ball;
				// openUserCenter uses this only to bring a hidden ball back on screen.
				if (layoutParams.x < screenWidth / 2) {// 拖动悬浮球在左侧
				} else {
					destX = (int) screenWidth - DensityUtil.dp2px(activity, 44.0F);
					LogUtil.e(TAG, "mWidthPixels:" + screenWidth);
					LogUtil.e(TAG, "destX:" + destX);
				}
				openUserCenter(destX);
			}
		}
	}

	/**
	 * Written by the timer thread and read and saved by stopTimer on the caller's thread; the
	 * saved value carries over into the next startTimer.
	 */
	public int onlineMinutes ; // 在线分钟数
	/**
	 * A daemon timer, so its thread does not keep the process alive; stopTimer cancels it and sets
	 * it to null, and startTimer makes a new one.
	 */
	public Timer timer = new Timer(true);

	public void startTimer() {
		LogUtil.e(TAG, "开始timer");
		if (timer == null) {
			timer = new Timer(true);
		}
		// Continues from the count saved by stopTimer, so the minute thresholds add up across
		// sessions and do not restart at zero.
		onlineMinutes = PrefsUtil.getInt(ZenvoNoPaySDK.getContext(), "count", 0);
		LogUtil.e(TAG, "count--:--" + onlineMinutes);
		// Daemon timer. The first run comes after 60 s, then one run every 60 s, all on the timer
		// thread.
		timer.schedule(new TimerTask() {
			public void run() {
				LogUtil.e(TAG, "心跳次数:" + ++onlineMinutes);
				LogUtil.e(TAG, "心跳的间隔时间为:" + SDKConfig.getPollInterval() + "(单位为毫秒)");
				LogUtil.e(TAG, "在线时长" + onlineMinutes + "分钟");

				// Each stay event is logged only when the user is not yet marked for that level
				// and markNewFor5 returns true; the && order means the mark is tried only after
				// the check fails.
				if (onlineMinutes > 5 && !UserDao.getInstance(ZenvoNoPaySDK.getContext())
						.isNewFor5(ZenvoNoPaySDK.getInstance().getUser())
						&& UserDao.getInstance(ZenvoNoPaySDK.getContext())
								.markNewFor5(ZenvoNoPaySDK.getInstance().getUser())) {
					StatisticaUtil.logStayFiveMinutes(ZenvoNoPaySDK.getInstance().getUser());
				}

				// Uses a strict greater-than, so with a count starting at zero this first passes
				// on the second tick.
				if (onlineMinutes > 1 && !UserDao.getInstance(ZenvoNoPaySDK.getContext())
						.isNewForOne(ZenvoNoPaySDK.getInstance().getUser())
						&& UserDao.getInstance(ZenvoNoPaySDK.getContext())
								.markNewForOne(ZenvoNoPaySDK.getInstance().getUser())) {
					StatisticaUtil.logStayOneMinute(ZenvoNoPaySDK.getInstance().getUser());
				}

				if (onlineMinutes > 10 && !UserDao.getInstance(ZenvoNoPaySDK.getContext())
						.isNewFor10(ZenvoNoPaySDK.getInstance().getUser())
						&& UserDao.getInstance(ZenvoNoPaySDK.getContext())
								.markNewFor10(ZenvoNoPaySDK.getInstance().getUser())) {
					StatisticaUtil.logStayTenMinutes(ZenvoNoPaySDK.getInstance().getUser());
				}

				if (onlineMinutes > 30 && !UserDao.getInstance(ZenvoNoPaySDK.getContext())
						.isNewFor30(ZenvoNoPaySDK.getInstance().getUser())
						&& UserDao.getInstance(ZenvoNoPaySDK.getContext())
								.markNewFor30(ZenvoNoPaySDK.getInstance().getUser())) {
					StatisticaUtil.logStayThirtyMinutes(ZenvoNoPaySDK.getInstance().getUser());
				}
				// An exception from reporting is caught so it cannot end the timer thread and stop
				// the later ticks.
				try {
					reportOnlineMinutes(onlineMinutes, ZenvoNoPaySDK.getContext());
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}, 1000 * 60, 1000 * 60);// 多长时间上报一次心跳
	}

	/**
	 * Also takes down floatView and drops floatLayout, so the window-update paths that check
	 * floatLayout skip their updates afterwards.
	 */
	public void stopTimer() {
		removeFloatView();
		floatLayout = null;
		LogUtil.e(TAG, "停止timer");
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
		LogUtil.e(TAG, "count--2:--" + onlineMinutes);
		// Saves the count so the next startTimer continues from it.
		PrefsUtil.putInt(ZenvoNoPaySDK.getContext(), "count", onlineMinutes);
	}

	/**
	 * Each threshold is a strict greater-than, and a preference flag set to 1 before logging makes
	 * each level fire once while that flag stays stored; a count of 4 fires count_1 to count_3,
	 * then count_5 waits for 6.
	 */
	public final void reportOnlineMinutes(int count, Context context) {
		if (count > 1 && PrefsUtil.getInt(context, "count_1", 0) == 0) {
			PrefsUtil.putInt(context, "count_1", 1);
			LogUtil.e(TAG, "打点---- count_1-----");
			StatisticaUtil.logStayTotalMinutes(ZenvoNoPaySDK.getInstance().getUser(), "a13",
					AdjustStats.ParamEvent.ADJUST_TT_01_MIN);
		}
		if (count > 2 && PrefsUtil.getInt(context, "count_2", 0) == 0) {
			PrefsUtil.putInt(context, "count_2", 1);
			LogUtil.e(TAG, "打点---- count_2-----");
			StatisticaUtil.logStayTotalMinutes(ZenvoNoPaySDK.getInstance().getUser(), "a14",
					AdjustStats.ParamEvent.ADJUST_TT_02_MIN);
		}
		if (count > 3 && PrefsUtil.getInt(context, "count_3", 0) == 0) {
			PrefsUtil.putInt(context, "count_3", 1);
			LogUtil.e(TAG, "打点---- count_3-----");
			StatisticaUtil.logStayTotalMinutes(ZenvoNoPaySDK.getInstance().getUser(), "a15",
					AdjustStats.ParamEvent.ADJUST_TT_03_MIN);
		}
		if (count > 5 && PrefsUtil.getInt(context, "count_5", 0) == 0) {
			PrefsUtil.putInt(context, "count_5", 1);
			LogUtil.e(TAG, "打点---- count_5-----");
			StatisticaUtil.logStayTotalMinutes(ZenvoNoPaySDK.getInstance().getUser(), "a16",
					AdjustStats.ParamEvent.ADJUST_TT_05_MIN);
		}
		if (count > 10 && PrefsUtil.getInt(context, "count_10", 0) == 0) {
			PrefsUtil.putInt(context, "count_10", 1);
			LogUtil.e(TAG, "打点---- count_10-----");
			StatisticaUtil.logStayTotalMinutes(ZenvoNoPaySDK.getInstance().getUser(), "a17",
					AdjustStats.ParamEvent.ADJUST_TT_10_MIN);
		}
		if (count > 15 && PrefsUtil.getInt(context, "count_15", 0) == 0) {
			PrefsUtil.putInt(context, "count_15", 1);
			LogUtil.e(TAG, "打点---- count_15-----");
			StatisticaUtil.logStayTotalMinutes(ZenvoNoPaySDK.getInstance().getUser(), "a18",
					AdjustStats.ParamEvent.ADJUST_TT_15_MIN);
		}
		if (count > 20 && PrefsUtil.getInt(context, "count_20", 0) == 0) {
			PrefsUtil.putInt(context, "count_20", 1);
			LogUtil.e(TAG, "打点---- count_20-----");
			StatisticaUtil.logStayTotalMinutes(ZenvoNoPaySDK.getInstance().getUser(), "a19",
					AdjustStats.ParamEvent.ADJUST_TT_20_MIN);
		}
		if (count > 30 && PrefsUtil.getInt(context, "count_30", 0) == 0) {
			PrefsUtil.putInt(context, "count_30", 1);
			LogUtil.e(TAG, "打点---- count_30-----");
			StatisticaUtil.logStayTotalMinutes(ZenvoNoPaySDK.getInstance().getUser(), "a20",
					AdjustStats.ParamEvent.ADJUST_TT_30_MIN);
		}

		if (count > 60 && PrefsUtil.getInt(context, "count_60", 0) == 0) {
			PrefsUtil.putInt(context, "count_60", 1);
			LogUtil.e(TAG, "打点---- count_60-----");
			StatisticaUtil.logStayTotalMinutes(ZenvoNoPaySDK.getInstance().getUser(), "a21",
					AdjustStats.ParamEvent.ADJUST_TT_60_MIN);
		}
	}

	/**
	 * 开启UserCenter页面
	 */
	public final void openUserCenter(int destX) {
		// A hidden ball sits half off screen, so it is moved to destX first; if the activity is
		// finishing the move is skipped but hidden is still cleared.
		if (hidden) {// 悬浮球被隐藏
			layoutParams.x = destX;
			if (isActivityAlive()) // 判断悬浮球所在的Activity是否已经被释放掉
			{
				try {
					windowManager.updateViewLayout(floatLayout, layoutParams);
				} catch (Exception e) {

				}
			}
			hidden = false;
		}
		Intent intent = new Intent(activity, UserCenterActivity.class);

		activity.startActivity(intent);
		// Leaves the ball in its pressed image while the user center is open; the next touch sets
		// it back.
		floatBallView.setImageResource(ResourceUtil.getDrawableResource(activity, "ic_float_ball_pre"));
	}

}
