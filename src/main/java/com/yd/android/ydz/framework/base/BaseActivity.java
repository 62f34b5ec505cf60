/*
 * Base for the app's activities: it records a lifecycle status, forwards each lifecycle step to
 * registered page lifecycles and to the activity stack, and registers the activity on the event
 * bus with a request-type-to-method map built by subclasses. It can also host a fragment back
 * stack, which exists only after setLaunchFragmentAttr, so launching, setting the current fragment
 * and back handling depend on that call coming first. Touch dispatch cancels taps that come too
 * soon after the last accepted tap, unless the gesture moved or fast clicks were allowed for one
 * gesture. Numeric ids are read from intent extras under several keys, and pay results from
 * returned intents are rebroadcast locally.
 */
package com.yd.android.ydz.framework.base;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.AnimRes;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.umeng.analytics.MobclickAgent;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.framework.ResourceIds;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.constant.RequestType;
import com.yd.android.ydz.framework.image.ViewDecorator;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public abstract class BaseActivity extends FragmentActivity
{
	/**
	 * Distance in raw pixels, on either axis, beyond which a gesture counts as a move and escapes
	 * the fast-click filter; with a down at (100, 100), a move to (149, 100) is a move, one to
	 * (148, 100) is not.
	 */
	private static final int ACTION_MOVE_GAP_PX = 48;
	/**
	 * Values held in mStatus and read through status(); each lifecycle override sets the matching
	 * value before notifying the page lifecycles.
	 */
	protected static final int STATUS_CREATED = 0;
	protected static final int STATUS_STARTED = 1;
	protected static final int STATUS_RESUMED = 2;
	protected static final int STATUS_PAUSED = 3;
	protected static final int STATUS_STOPPED = 4;
	protected static final int STATUS_DESTROYED = 5;
	private static final String TAG = "BaseActivity";


	/**
	 * Minimum gap between accepted taps, 480 ms kept in nanoseconds so it compares directly with
	 * System.nanoTime differences.
	 */
	private static final long DOUBLE_CLICK_DURATION = TimeUnit.MILLISECONDS.toNanos(480);
	/**
	 * nanoTime of the last tap accepted by isClickTooFast, starting at 0; rejected taps leave it
	 * unchanged, so the window counts from the last accepted tap.
	 */
	private long mLastClickTime;
	/**
	 * Set by acquireFastClickSupport and cleared on the next ACTION_UP, so it exempts only one
	 * gesture from the filter.
	 */
	private boolean mAllowFastClickTemporarily;

	/**
	 * When this fragment's child back stack has entries, back presses and isFragmentBackStackEmpty
	 * look at it before the activity's own stack.
	 */
	private BaseFragment mCurrentFragment;


	/**
	 * Latches true once the current gesture moves past ACTION_MOVE_GAP_PX; reset on each
	 * ACTION_DOWN.
	 */
	private boolean mIsMoveAction = false;

	/**
	 * Created lazily by setLaunchFragmentAttr; while null, back handling falls back to plain
	 * activity behaviour and the assert-guarded methods throw.
	 */
	private FragmentBackStackManager mFragmentBackStackManager;

	/**
	 * Coordinates of the last ACTION_DOWN, the origin that isMoveAction measures against.
	 */
	private float mTouchDownX;

	private float mTouchDownY;

	private int mStatus = STATUS_CREATED;

	/**
	 * Fans lifecycle events out to the Lifecycle listeners added through registerPageLifecycle.
	 */
	private LifecycleDispatcher mPageLifecycleHelper;
	@SuppressWarnings("unchecked")
	@Override
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Window window=getWindow();
		ViewDecorator.decorate(window.getDecorView());
		mStatus = STATUS_CREATED;

		ActivityStack.getInstance().addActivity(this);
		mPageLifecycleHelper = new LifecycleDispatcher();

		// The map is built and checked before registering, so a subclass that registers a
		// TO_MODULE request type fails here with IllegalArgumentException, and an exception from
		// onLoadCommandMap surfaces as a RuntimeException.
		Map<RequestType, Method> map = requestCommandMap();
		assertCommandMap(map);
		EventBus2.getInstance().register(this, map);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		super.onPostCreate(savedInstanceState);
		// Subclasses register lifecycles here, after their own onCreate has run and before
		// mPageLifecycleHelper.onCreate(), so the registered lifecycles also receive the create event.
		registerPageLifecycles();
		mPageLifecycleHelper.onCreate();
	}

	/**
	 * Hook run once from onPostCreate; overrides call registerPageLifecycle for each listener.
	 */
	protected void registerPageLifecycles()
	{
		//子类实现
	}

	public final void registerPageLifecycle(Lifecycle lifecycle)
	{
		mPageLifecycleHelper.addListener(lifecycle);
	}

	public void unregisterPageLifecycle(Lifecycle lifecycle)
	{
		mPageLifecycleHelper.removeListener(lifecycle);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
	}

	/**
	 * 得到某个命令码所对应的方法
	 *
	 * @param map 保存命令码的集合
	 * @throws NoSuchMethodException
	 */
	protected void onLoadCommandMap(Map<RequestType, Method> map) throws NoSuchMethodException
	{
	}

	public void hideSoftInputView()
	{
		// The hide request is skipped when the window's soft-input mode is exactly
		// SOFT_INPUT_STATE_HIDDEN, and it needs a focused view because the window token comes from
		// it.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
		{
			// 如果软件盘显示，强行隐藏
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
			View localView = getCurrentFocus();
			if (localView != null)
			{
				inputMethodManager.hideSoftInputFromWindow(localView.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	protected void setSoftInputMode()
	{
		// Asks the window to keep the soft keyboard hidden whenever it gains focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * 过滤异常
	 */
	protected boolean filterException(Exception exception)
	{
		// Returns true when there is no exception; otherwise shows its message as a toast and
		// returns false.
		boolean result = true;
		if (exception != null)
		{
			ToastUtils.showText(this, exception.getMessage());
			result = false;
		}
		return result;
	}

	public int status()
	{
		return mStatus;
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		mStatus = STATUS_STARTED;
		mPageLifecycleHelper.onStart();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		mStatus = STATUS_RESUMED;
		ActivityStack.getInstance().onActivityResumed(this);
		mPageLifecycleHelper.onResume();
		// Analytics calls run only when a key was found at startup; page tracking also needs a
		// name from onGetUIPageName, and onPause ends the page before pausing the session, the
		// reverse of this order.
		if (BaseApplication.isUmengEnabled())
		{
			MobclickAgent.onResume(this);
			String pageName = onGetUIPageName();
			if (pageName != null)
				MobclickAgent.onPageStart(pageName);
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		mStatus = STATUS_PAUSED;
		ActivityStack.getInstance().onActivityPaused(this);
		mPageLifecycleHelper.onPause();
		if (BaseApplication.isUmengEnabled())
		{
			String pageName = onGetUIPageName();
			if (pageName != null)
				MobclickAgent.onPageEnd(pageName);
			MobclickAgent.onPause(this);
		}
	}

	/**
	 * Page name reported to analytics; null, the default, turns off page start and end tracking
	 * for this activity.
	 */
	protected String onGetUIPageName(){
		return null;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		boolean isTouchResult = true;
		// ACTION_UP turns a too-fast tap into ACTION_CANCEL so views see a cancelled gesture
		// instead of a click; for example, with taps 300 ms apart the second is cancelled and
		// mLastClickTime keeps the first tap's time.
		switch (ev.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				mTouchDownX = ev.getX();
				mTouchDownY = ev.getY();
				mIsMoveAction = false;
				break;
			case MotionEvent.ACTION_UP:
				// isClickTooFast comes last so the short-circuit keeps moved gestures and exempted
				// taps from updating mLastClickTime.
				if (!mAllowFastClickTemporarily && !mIsMoveAction && isClickTooFast())
				{
					ev.setAction(MotionEvent.ACTION_CANCEL);
				}
				// Cleared on every ACTION_UP, whether the exemption was used or not.
				mAllowFastClickTemporarily = false;
				break;
			case MotionEvent.ACTION_MOVE:
				mIsMoveAction = mIsMoveAction || isMoveAction(ev);
				break;
			default:
				break;
		}
		// Cancel events, including taps rewritten above, go through the guarded branch where an
		// IllegalArgumentException from the view hierarchy is swallowed and the result stays true.
		if (ev.getAction() == MotionEvent.ACTION_CANCEL)
		{
			try
			{
				isTouchResult = super.dispatchTouchEvent(ev);
			}
			catch (IllegalArgumentException e)
			{
				//忽略分发ACTION_CANCEL事件时抛出的异常
			}
		}
		else
		{
			isTouchResult = super.dispatchTouchEvent(ev);
		}
		return isTouchResult;
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		mStatus = STATUS_STOPPED;
		mPageLifecycleHelper.onStop();
	}

	@Override
	protected void onDestroy()
	{
		// The stack entry, page lifecycles, fragment stack and event-bus registration are all
		// released before super.onDestroy.
		mStatus = STATUS_DESTROYED;
		ActivityStack.getInstance().removeActivity(this);
		mPageLifecycleHelper.onDestroy();
		if (mFragmentBackStackManager != null)
			mFragmentBackStackManager.destroy();
		EventBus2.getInstance().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onBackPressed()
	{
		// Order: with no stack manager, plain activity back; else the current fragment's child
		// stack pops first; else, with an empty stack, a SlidingClosableFragment at the bottom is
		// finished instead of the activity unless the activity is itself a
		// SlidingClosableActivity; otherwise the top fragment handles back.
		if (mFragmentBackStackManager == null)
		{
			super.onBackPressed();
		}
		else if (mCurrentFragment != null  && !mCurrentFragment.isChildFragmentBackStackEmpty())
		{
			//回退本页面的Fragment栈
			mCurrentFragment.processBackPressed();
		}
		else if (mFragmentBackStackManager.isEmpty())
		{
			//Fragment栈已经为空，finish本Activity，此时要判断堆栈中第一个元素是否为可滑动关闭的Fragment
			BaseFragment fragment = mFragmentBackStackManager.getPrimaryFragment();
			if (!(this instanceof SlidingClosableActivity) && fragment instanceof SlidingClosableFragment)
			{
				//当前的Activity不可滑动关闭并且栈底元素为可滑动关闭Fragment
				fragment.finish();
			}
			else
			{
				super.onBackPressed();
			}
		}
		else
		{
			//该逻辑中不用处理Fragment栈是否为空
			mFragmentBackStackManager.getTopFragment().onBackPressed();
		}
	}

	@Override
	public void finish()
	{
		// Guarded by isFinishing so repeated calls do nothing; the event-bus unregister happens
		// before the thread check, so a call off the main thread unregisters and then throws
		// AssertionError.
		if (!this.isFinishing())
		{
			EventBus2.getInstance().unregister(this);
			if (Looper.getMainLooper() != Looper.myLooper())
			{
				throw new AssertionError("FINISH_NOT_IN_MAIN_THREAD activity=" + getClass().getName());
			}
			super.finish();
			// Replaces the exit transition with a slide to the right; subclasses return false from
			// needSlideOutRightAnimation to keep the default.
			if (needSlideOutRightAnimation())
			{
				overridePendingTransition(0, ResourceIds.Anim.slide_out_right);
			}
		}
	}

	protected boolean needSlideOutRightAnimation()
	{
		return true;
	}

	protected final boolean isFragmentBackStackEmpty()
	{
		// Mirrors onBackPressed: false while the current fragment's child stack or the activity's
		// stack has entries, true when no stack manager exists.
		if (mFragmentBackStackManager == null)
		{
			return true;
		}
		else if ((mCurrentFragment != null && !mCurrentFragment.isChildFragmentBackStackEmpty()))
		{
			return false;
		}
		return mFragmentBackStackManager.isEmpty();
	}

	/**
	 * 获得命令码CommandId的注册表
	 */
	private Map<RequestType, Method> requestCommandMap()
	{
		Map<RequestType, Method> map = new HashMap<RequestType, Method>();
		try
		{
			onLoadCommandMap(map);
		}
		catch (Exception e)
		{
			// Checked exceptions such as NoSuchMethodException become unchecked so onCreate fails
			// at once.
			throw new RuntimeException(e);
		}
		return map;
	}

	/**
	 * 检查CommandIdMap中命令码的注册是否合法
	 *
	 * @param map
	 *           命令码注册表
	 */
	private void assertCommandMap(Map<RequestType, Method> map)
	{
		Set<RequestType> requestCommands = map.keySet();
		//检查是否有不合法的命令码类型
		for (RequestType requestType : requestCommands)
		{
			// Request types whose module is TO_MODULE are rejected; only other directions may be
			// handled by an activity.
			if (requestType.getModule().equals(ModuleDirection.TO_MODULE))
			{
				throw new IllegalArgumentException("the CommandID." + requestType.name()
						+ " can not be registered in activity, because the CommandType is CommandType."
						+ requestType.getModule().name() + "!");
			}
		}
	}

	/**
	 * <p>跳转到一个新的Fragment
	 * <p>调用前，请先调用setLaunchFragmentAttr(int replaceResId, int enterAnimRes, int popExitAnimRes)对Fragment所需的参数进行设置
	 * <strong>注意：只有设置了Fragment启动相关参数才可以使用本函数。
	 * </p>
	 * @param fragment  将显示的Fragment
	 */
	public final void launchFragment(BaseFragment fragment)
	{
		// The fragment gets the manager as its navigator before launch; with no manager yet, the
		// launch call throws NullPointerException.
		fragment.setFragmentHandler(mFragmentBackStackManager);
		mFragmentBackStackManager.launch(fragment);
	}

	/**
	 * <p>跳转到一个新的Fragment</p>
	 * <p>调用前，请先调用setLaunchFragmentAttr(int replaceResId, int enterAnimRes, int popExitAnimRes)对Fragment所需的参数进行设置
	 * </p>
	 * @param fragment  将显示的Fragment
	 * @param enterAnimRes  在Fragment显示前的动画
	 * @param exitAnimRes 如果是回退操作从该Fragment的退出动画
	 */
	public final void launchFragment(BaseFragment fragment, @AnimRes int enterAnimRes, @AnimRes int exitAnimRes)
	{
		fragment.setFragmentHandler(mFragmentBackStackManager);
		mFragmentBackStackManager.launch(fragment, enterAnimRes, exitAnimRes);
	}

	/**
	 * 设当前显示的Fragment
	 * @param fragment
	 */
	public final void setCurrentFragment(BaseFragment fragment)
	{
		// Throws IllegalArgumentException while no fragment stack exists.
		assertFragmentBackStackManager();
		mCurrentFragment = fragment;
	}

	/**
	 * 得到当前显示的Fragment
	 */
	public final BaseFragment getCurrentFragment()
	{
		return mCurrentFragment;
	}

	/**
	 * 设置主页面
	 * @param fragment
	 */
	public final void setPrimaryFragment(BaseFragment fragment)
	{
		mFragmentBackStackManager.setPrimaryFragment(fragment);
	}

	/**
	 * 获得主页面
	 */
	protected final BaseFragment getPrimaryFragment()
	{
		return mFragmentBackStackManager.getPrimaryFragment();
	}

	/**
	 * 设置Fragment启动相关参数
	 */
	protected final void setLaunchFragmentAttr(
			int replaceResId, int enterAnimRes, int popExitAnimRes)
	{
		// Later calls reuse the first manager and only update its container id and animations.
		if (mFragmentBackStackManager == null)
		{
			mFragmentBackStackManager =
					new FragmentBackStackManager(getSupportFragmentManager());
		}
		mFragmentBackStackManager.setLaunchAttr(replaceResId, enterAnimRes, popExitAnimRes);
	}

	FragmentNavigator getFragmentHandler()
	{
		assertFragmentBackStackManager();
		return mFragmentBackStackManager;
	}

	@Override
	public void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
	}

	/**
	 * 得到由本activity托管的fragment栈顶
	 * @return 没有设置Fragment启动相关参数时为null
	 */
	public BaseFragment getTopFragment()
	{
		if (mFragmentBackStackManager != null)
		{
			return mFragmentBackStackManager.getTopFragment();
		}
		return null;
	}

	public void acquireFastClickSupport()
	{
		// Exempts only the next ACTION_UP from the fast-click filter.
		mAllowFastClickTemporarily = true;
	}

	private boolean isMoveAction(MotionEvent event)
	{
		// Strictly greater than the gap on either axis; a diagonal of 40 px on both axes is not a
		// move.
		return Math.abs(event.getX() - mTouchDownX) > ACTION_MOVE_GAP_PX
				|| Math.abs(event.getY() - mTouchDownY) > ACTION_MOVE_GAP_PX;
	}

	private boolean isClickTooFast()
	{
		final long time = System.nanoTime();
		// Only accepted taps reset the clock, so taps every 300 ms are accepted at 0, 600 and 1200
		// ms and cancelled at 300 and 900 ms.
		boolean isFastClick = time - mLastClickTime < DOUBLE_CLICK_DURATION;
		if (!isFastClick)
		{
			mLastClickTime = time;
		}
		return isFastClick;
	}

	private void assertFragmentBackStackManager()
	{
		if (mFragmentBackStackManager == null)
		{
			throw new IllegalArgumentException("you must call setLaunchFragmentAttr" +
					"(int replaceResId, int enterAnimRes, int popExitAnimRes) first");
		}
	}

	protected FragmentBackStackManager getFragmentBackStackManager()
	{
		return mFragmentBackStackManager;
	}

	public void exitAllFragment()
	{
		if (mFragmentBackStackManager != null)
		{
			mFragmentBackStackManager.exitAll();
		}
	}

	public boolean canUserForFragmentContainer()
	{
		return mFragmentBackStackManager != null;
	}

	public long getArgumentId()
	{
		// Tries keys id, gid, pid, tid, rid and uid in turn and returns the first non-zero value,
		// or 0 when none hold one.
		long id = getArgumentIdOnlyWithKey("id");
		if (id == 0)
		{
			id = getArgumentIdOnlyWithKey("gid");
		}
		if (id == 0)
		{
			id = getArgumentIdOnlyWithKey("pid");
		}
		if (id == 0)
		{
			id = getArgumentIdOnlyWithKey("tid");
		}
		if (id == 0)
		{
			id = getArgumentIdOnlyWithKey("rid");
		}
		if (id == 0)
		{
			id = getArgumentIdOnlyWithKey("uid");
		}
		return id;
	}

	public long getArgumentId(String argName, boolean matchOnlyName)
	{
		long id = getArgumentIdOnlyWithKey(argName);
		if (id == 0L)
		{
			// Falls back to the id key only when matchOnlyName is false and argName is not already
			// id.
			if (!matchOnlyName && !"id".equals(argName))
			{
				id = getArgumentIdOnlyWithKey("id");
			}
		}
		return id;
	}

	private long getArgumentIdOnlyWithKey(String key)
	{
		if (getIntent() != null)
		{
			Bundle bundle = getIntent().getExtras();
			if (bundle != null)
			{
				// Reads the extra first as a decimal string, then as a long; failures are
				// swallowed, so a string "42" or a long 42 both give 42, and a missing,
				// non-numeric or zero value gives 0.
				long newGroupId = 0;
				try
				{
					newGroupId = Long.parseLong(bundle.getString(key));
				}
				catch (Exception e)
				{
				}
				if (newGroupId == 0)
				{
					try
					{
						newGroupId = bundle.getLong(key);
					}
					catch (Exception e)
					{
					}
				}
				return newGroupId;
			}
		}
		return 0;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Any returned intent with a non-empty pay_result extra is rebroadcast locally as
		// UNION_PAY_RESULT carrying pay_result and result_data, whatever the request or result
		// code.
		if(data!=null&&data.getExtras()!=null){
			String resultStr=data.getExtras().getString("pay_result");
			if(StringUtils.isNotEmpty(resultStr)){
				String resultData=data.getExtras().getString("result_data");
				Intent intent=new Intent(BroadcastActions.UNION_PAY_RESULT);
				intent.putExtra("pay_result",resultStr);
				intent.putExtra("result_data",resultData);
				LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
			}

		}
	}
}
