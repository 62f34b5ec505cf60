/*
 * Holds back a one-time onLoadFinished callback until the page is resumed, user-visible and not
 * hidden, its enter animation has ended, and any parent BaseFragment has finished loading; then it
 * notifies its navigator and wakes child fragments that were waiting on it. On create it registers
 * the subclass's RequestType handler methods with EventBus2, and it unregisters them on destroy or
 * finish. It forwards lifecycle events to registered listeners and routes back presses through
 * nested child back stacks. Navigation goes through a FragmentNavigator that the launching
 * fragment sets: the activity's navigator for top-level launches, or the child back-stack manager
 * for child launches.
 */
package com.yd.android.ydz.framework.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.AnimRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.umeng.analytics.MobclickAgent;
import com.yd.android.common.AppContext;
import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.constant.RequestType;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class BaseFragment extends Fragment implements DataFetcher.ReceiveTarget {
    private static final String TAG = "BaseFragment";

    /**传值的键值**/
    public static String PAGE_NAME_FOR_URL_SCHEME = "key_page_name_for_url_scheme";

    /**
     * True from onViewCreated until onDestroyView starts.
     */
    private boolean mViewAccessAble = false;
    /**
     * Null until setLaunchChildFragmentAttr or attachChildFragmentBackStackManager runs. While
     * null, back presses go straight to onBackPressed and the child-launch asserts fail in debug
     * mode.
     */
    private FragmentBackStackManager mChildFragmentBackStackManager;
    /**
     * Set by whoever launches this fragment. When it is null, finish and the navigator delegates
     * below do nothing beyond their local steps.
     */
    private FragmentNavigator mFragmentHandler;
    private boolean mNeedSingleTop;
    private boolean mOfflineModeConfirmed = false;
    /**
     * Consulted first on back press, so a non-empty stack nested inside the current child is
     * unwound before this fragment's own stack.
     */
    private BaseFragment mCurrentChildFragment;
    /**
     * Created in onCreate, so registerPageLifecycle and unregisterPageLifecycle must not be called
     * before then.
     */
    private LifecycleDispatcher mPageLifecycleHelper;

    /**
     * Milliseconds to wait after the enter animation ends before checking whether the page can
     * load.
     */
    private static final int ANIMATION_END_DELAY = 100;
    /**
     * Moves from NONE to DOING_ANIM while an enter animation runs, or to WAITING_PARENT while the
     * parent is unfinished, and ends at FINISHED. DOING_ANIM returns to NONE when the check after
     * the animation cannot load yet.
     */
    private LoadState mLoadState = LoadState.NONE;

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public String getPageNameForUrlScheme() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            return bundle.getString(PAGE_NAME_FOR_URL_SCHEME);
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records a marker such as "HomeFragment_onCreate" built from the runtime class name.
        AppContext.currentTag = getClass().getSimpleName() + "_onCreate";

        // 注册本页面处理的命令,并且缓存对应的方法引用
        Map<RequestType, Method> requestCommandMap = requestCommandMap();
        // Validates the map before registering it, so in debug mode a forbidden command is never
        // placed on the bus.
        assertCommandMap(requestCommandMap);
        EventBus2.getInstance().register(this, requestCommandMap);

        // Created after bus registration; listeners get their first event when onViewCreated
        // dispatches onCreate.
        mPageLifecycleHelper = new LifecycleDispatcher();
    }

    @Override
    public final Animation onCreateAnimation(int transit, boolean enter,
                                             int nextAnim) {
        Animation anim = null;
        // Exit animations are left to the superclass. An enter with nextAnim 0 returns null and
        // leaves the state at NONE, so onResume starts the load check.
        if (!enter) {
            return super.onCreateAnimation(transit, enter, nextAnim);
        } else if (nextAnim != 0) {
            try {
                anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The Handler binds to the looper of the thread running onAnimationEnd,
                        // and the check runs ANIMATION_END_DELAY ms later.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // If the state moved on meanwhile (already finished or waiting on
                                // the parent), nothing happens. Resetting to NONE before checking
                                // means a failed check leaves NONE, so later visibility, hidden or
                                // resume events can retry.
                                if (mLoadState == LoadState.DOING_ANIM) {
                                    mLoadState = LoadState.NONE;
                                    checkLoadFinished();
                                }
                            }

                        }, ANIMATION_END_DELAY);
                    }
                });
                // Set only after the animation loaded. If loading threw, the state stays NONE and
                // onResume starts the load check instead. The fragment manager may ask for the
                // animation after onResume has already loaded the page: that load stands.
                if (mLoadState == LoadState.NONE) {
                    mLoadState = LoadState.DOING_ANIM;
                }
                return anim;
            } catch (Exception e) {
                // The error is only logged, and the method falls through to return anim, which is
                // null when loading failed.
                e.printStackTrace();
            }
        }
        return anim;
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        mViewAccessAble = true;
        // Captured once per view creation; subclasses decide it by overriding needSingleTop.
        mNeedSingleTop = needSingleTop();
        // Subclasses register listeners here before the dispatch below, so those listeners also
        // receive the create event.
        onRegisterPageLifecycle();
        mPageLifecycleHelper.onCreate();
    }

    /**
     * Subclasses return false to stop onResume from starting the load check. setUserVisibleHint
     * and onHiddenChanged can still start it while the state is NONE.
     */
    protected boolean canLoadDataWhenResume() {
        return true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppContext.currentTag = getClass().getSimpleName() + "_onResume";
        // Only NONE starts a check: DOING_ANIM waits for the animation callback and WAITING_PARENT
        // waits for the parent. No shown path moves FINISHED back to NONE, so onLoadFinished runs
        // at most once per instance.
        if (this.mLoadState == LoadState.NONE) {
            if (canLoadDataWhenResume()) {
                checkLoadFinished();
            }
        }
        mPageLifecycleHelper.onResume();

        // Paired with onPageEnd in onPause under the same name; a null page name skips tracking in
        // both places.
        if (BaseApplication.isUmengEnabled()) {
            String pageName = onGetUIPageName();
            if (pageName != null) {
                MobclickAgent.onPageStart(pageName);
            }
        }
    }

    protected boolean needSingleTop() {
        return false;
    }

    public void onNewBundle(Bundle bundle) {
    }

    public void onNewResume() {
        AppContext.currentTag = getClass().getSimpleName() + "_onNewResume";
    }

    public void onNewPause() {
    }

    @Override
    public void onStart() {
        super.onStart();
        mPageLifecycleHelper.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        mPageLifecycleHelper.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPageLifecycleHelper.onPause();

        if (BaseApplication.isUmengEnabled()) {
            String pageName = onGetUIPageName();
            if (pageName != null) {
                MobclickAgent.onPageEnd(pageName);
            }
        }
    }

    /**
     * Return a non-null name to take part in analytics page start and end tracking.
     */
    protected String onGetUIPageName() {
        return null;
    }

    @Override
    public void onDestroyView() {
        // Cleared before super so the flag already reads false while the superclass tears the view
        // down.
        mViewAccessAble = false;
        super.onDestroyView();
    }

    public void onKeyPressed(int keyCode, KeyEvent event) {
    }

    /**
     * 判断当前的Fragment是否需要加载
     */
    private void checkLoadFinished() {
        // All three must hold. For example, a pager page that is resumed but has a false visible
        // hint stays NONE until setUserVisibleHint(true) re-enters here.
        if (isResumed() && getUserVisibleHint() && !isHidden()) {
            // The parent must be a BaseFragment or this cast throws ClassCastException.
            BaseFragment parentFragment = (BaseFragment) getParentFragment();
            if (parentFragment != null && !parentFragment.isLoadFinished()) {
                // 如果嵌套Fragment的父Fragment未加载完毕等待父Fragment加载完毕后再启动加载
                mLoadState = LoadState.WAITING_PARENT;
            } else {
                // The navigator hears of the resume before the state becomes FINISHED.
                if (getFragmentHandler() != null) {
                    getFragmentHandler().onFragmentResumed(this);
                }
                // Set before onLoadFinished and before notifying children, so a child checking
                // parentFragment.isLoadFinished() sees true. Example: child C checks first and
                // goes WAITING_PARENT; parent P then finishes here, and C's callback re-checks and
                // finishes too.
                mLoadState = LoadState.FINISHED;
                onLoadFinished();

                // 加载完毕后,通知子Fragment加载
                List<Fragment> childFragmentList = getChildFragmentManager()
                        .getFragments();
                // The support FragmentManager may return null here when it holds no fragments.
                if (childFragmentList != null) {
                    for (Fragment childFragment : childFragmentList) {
                        if (childFragment instanceof BaseFragment) {
                            ((BaseFragment) childFragment)
                                    .onParentFragmentLaunchFinished();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A pager can call this before onCreate; the check then fails isResumed and leaves the
        // state unchanged.
        if (mLoadState == LoadState.NONE) {
            checkLoadFinished();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && mLoadState == LoadState.NONE) {
            checkLoadFinished();
        }
    }

    /**
     * 页面可见且进场动画结束后调用一次
     */
    protected void onLoadFinished() {
    }

    public boolean isLoadFinished() {
        return (mLoadState == LoadState.FINISHED);
    }

    @Override
    public void onDestroy() {
        // Listeners get onDestroy first, then the bus drops this page and the child back stack is
        // destroyed, all before super.onDestroy.
        mPageLifecycleHelper.onDestroy();
        EventBus2.getInstance().unregister(this);
        clearChildFragmentBackStackManager();
        super.onDestroy();
    }

    protected void clearChildFragmentBackStackManager() {
        if (mChildFragmentBackStackManager != null) {
            mChildFragmentBackStackManager.destroy();
        }
    }

    public final boolean isViewAccessAble() {
        return mViewAccessAble;
    }

    private enum LoadState {
        NONE, DOING_ANIM, WAITING_PARENT, FINISHED
    }

    /**
     * 嵌套Fragment中父Fragment加载完毕时回调该函数(用于控制嵌套Fragment加载完毕时顺序)
     */
    private void onParentFragmentLaunchFinished() {
        // Ignored unless this fragment deferred its load to the parent; other states either run
        // their own trigger or are already finished.
        if (mLoadState == LoadState.WAITING_PARENT)
            checkLoadFinished();
    }

    /**
     * Subclasses put RequestType-to-handler Method entries here. A NoSuchMethodException from
     * their lookups is wrapped in a RuntimeException by requestCommandMap, which fails onCreate.
     */
    protected void onLoadCommandMap(Map<RequestType, Method> map) throws NoSuchMethodException {
    }

    /**
     * 收集Fragment当中注册到EventBus2的方法引用
     */
    private Map<RequestType, Method> requestCommandMap() {
        HashMap<RequestType, Method> map = new HashMap<>();
        try {
            onLoadCommandMap(map);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return map;
    }

    /**
     * 用来检查,注册的方法是否有越权行为的出现
     */
    private void assertCommandMap(Map<RequestType, Method> map) {
        // The check runs only in debug mode; release builds register every key supplied.
        if (AppContext.AppInfo.isDebugMode()) {
            Set<RequestType> keys = map.keySet();
            for (RequestType key : keys) {
                // Any TO_MODULE command key is rejected, with an error naming the command and this
                // class.
                if (key.getModule().equals(ModuleDirection.TO_MODULE)) {
                    throw new IllegalArgumentException("the CommandID." + key.name() + " can not be registered in fragment, because the CommandType is CommandType." + key.getModule().name() + " in " + getClass().getSimpleName() + " !");
                }
            }
        }
    }

    public final void setChildCurrentFragment(BaseFragment currentFragment) {
        // In debug mode this throws before the field changes if no child back-stack manager
        // exists.
        assertChildFragmentBackStackManager();
        mCurrentChildFragment = currentFragment;
    }

    public final BaseFragment getChildCurrentFragment() {
        return mCurrentChildFragment;
    }

    /**
     * 设置当前Fragment的主要Fragment
     */
    protected final void setChildPrimaryFragment(BaseFragment fragment) {
        assertChildFragmentBackStackManager();
        mChildFragmentBackStackManager.setPrimaryFragment(fragment);
    }

    /**
     *
     * @param fragmentHostViewId 此Fragment启动新的Fragment时使用的容器
     * @param slideInAnim        进场动画
     * @param slideOutAnim       退出动画
     */
    protected final void setLaunchChildFragmentAttr(int fragmentHostViewId, int slideInAnim, int slideOutAnim) {
        // A new manager is built when there is none, or when the current one wraps a different
        // FragmentManager, such as one taken from another fragment by
        // attachChildFragmentBackStackManager.
        if (mChildFragmentBackStackManager == null || mChildFragmentBackStackManager.getFragmentManager() != getChildFragmentManager()) {
            mChildFragmentBackStackManager = new FragmentBackStackManager(getChildFragmentManager());
        }
        mChildFragmentBackStackManager.setLaunchAttr(fragmentHostViewId,
                slideInAnim, slideOutAnim);
    }

    private FragmentNavigator getFragmentHandler() {
        return mFragmentHandler;
    }

    final void setFragmentHandler(FragmentNavigator fragmentHandler) {
        this.mFragmentHandler = fragmentHandler;
    }

    /**
     *
     * @param fragment 启动新Fragment时嵌入到同一个 FragmentBackStackManager管理
     */
    public final BaseFragment attachChildFragmentBackStackManager(
            BaseFragment fragment) {
        // Shares the other fragment's manager, which is null if that fragment had none. Returning
        // this allows chaining, as in newFragment.attachChildFragmentBackStackManager(host).
        this.mChildFragmentBackStackManager = fragment
                .getChildFragmentBackStackManager();
        return this;
    }

    public final FragmentBackStackManager getChildFragmentBackStackManager() {
        return mChildFragmentBackStackManager;
    }

    /**
     * 启动一个新Fragment
     * @param fragment 将要启动的新Fragment
     */
    public final void launchFragment(BaseFragment fragment) {
        // A fragment that is not added drops the launch silently. The host activity must be a
        // BaseActivity or the cast throws.
        if (isAdded()) {
            fragment.setFragmentHandler(((BaseActivity) getActivity())
                    .getFragmentHandler());
            fragment.getFragmentHandler().onFragmentAttached(fragment);
        }
    }

    public final void launchFragment(BaseFragment fragment, @AnimRes int slideInAnim, @AnimRes int slideOutAnim) {
        if (isAdded()) {
            fragment.setFragmentHandler(((BaseActivity) getActivity())
                    .getFragmentHandler());
            fragment.getFragmentHandler().onFragmentTransition(fragment, slideInAnim, slideOutAnim);
        }
    }

    /**
     * 在子Fragment栈中启动Fragment
     * @param fragment 启动此新的Fragment,必须已经调用 setLaunchChildFragmentAttr(int fragmentHostViewId, int slideInAnim, int slideOutAnim)
     */
    protected final void launchChildFragment(BaseFragment fragment) {
        assertChildFragmentBackStackManager();
        // The child back-stack manager itself serves as the launched fragment's navigator, so its
        // later finish or navigation goes back through this stack.
        fragment.setFragmentHandler(mChildFragmentBackStackManager);
        fragment.getFragmentHandler().onFragmentAttached(fragment);
    }

    /**
     * 结束掉此Fragment
     */
    public void finish() {
        // Hides the keyboard first, while the focused view still belongs to the window.
        // Unregistering here as well as in onDestroy stops bus delivery as soon as the page is
        // finished.
        hideInputMethod();
        if (getFragmentHandler() != null) {
            getFragmentHandler().onFragmentDetached(this);
        }
        EventBus2.getInstance().unregister(this);

    }

    protected void switchSubFragment(BaseFragment fragment) {
        // Subclasses that switch sub-pages must override this; the base version always throws.
        throw new IllegalStateException("this function must be overrided");
    }

    /**
     * 用来处理BackPressed时的逻辑
     */
    final void processBackPressed() {
        // Dispatch order: with no child stack this fragment handles the press itself; else a
        // current child with a non-empty nested stack recurses; else an empty own stack means this
        // fragment handles it; else the top child of the stack handles it.
        if (mChildFragmentBackStackManager == null) {
            onBackPressed();
        } else if (mCurrentChildFragment != null
                && !mCurrentChildFragment.isChildFragmentBackStackEmpty()) {
            mCurrentChildFragment.processBackPressed();
        } else if (mChildFragmentBackStackManager.isEmpty()) {
            onBackPressed();
        } else {
            mChildFragmentBackStackManager.getTopFragment().onBackPressed();
        }
    }

    /**
     * 强制关闭软键盘进入
     */
    public void hideInputMethod() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            View focusedViewInActivity = activity.getCurrentFocus();
            // Nothing happens when no view in the activity has focus, because the window token
            // comes from that view.
            if (focusedViewInActivity != null) {
                ((InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(
                                focusedViewInActivity.getWindowToken(), 0);
            }
        }
    }

    /**
     * 强制打开软键盘进入
     * @param editText    edittext是需要显示的控件
     */
    public void showInputMethod(EditText editText) {
        FragmentActivity activity = getActivity();
        if (activity != null && editText != null) {

            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            editText.requestFocus();
            // SHOW_FORCED keeps the keyboard up until it is explicitly hidden, for example by
            // hideInputMethod.
            imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        }

    }

    protected void onBackPressed() {
        // 子Fragment栈不为空时先结束栈顶的Fragment
        if (mChildFragmentBackStackManager != null
                && !mChildFragmentBackStackManager.isEmpty()) {
            // Only the top fragment of the child stack is finished; this fragment stays.
            mChildFragmentBackStackManager.getTopFragment().finish();
        } else {
            // With no stacked child left, every BaseFragment child handles the press too, and then
            // this fragment finishes.
            List<Fragment> childFragmentList = getChildFragmentManager().getFragments();
            if (childFragmentList != null) {
                for (Fragment childFragment : childFragmentList) {
                    if (childFragment instanceof BaseFragment) {
                        ((BaseFragment) childFragment).onBackPressed();
                    }
                }
            }
             finish();
        }
    }

    public void clearNextStepFragment() {
        // These four navigator delegates do nothing when no navigator has been set.
        if (getFragmentHandler() != null) {
            getFragmentHandler().onExit();
        }
    }

    public void clearSomeFragment(int tabId) {
        if (getFragmentHandler() != null) {
            getFragmentHandler().onTabSelected(tabId);
        }
    }

    protected final void showPreviousFragment() {
        if (getFragmentHandler() != null) {
            getFragmentHandler().onBackPressed();
        }
    }

    protected final void hidePreviousFragment() {
        if (getFragmentHandler() != null) {
            getFragmentHandler().onFinish();
        }
    }

    protected Object getParent() {
        // Returns the parent fragment when nested, otherwise the host activity, which is null once
        // detached.
        return getParentFragment() == null ? getActivity() : getParentFragment();
    }

    public final boolean isChildFragmentBackStackEmpty() {
        // Mirrors the recursion in processBackPressed, so true means a back press would reach this
        // fragment's own onBackPressed.
        if (mChildFragmentBackStackManager == null) {
            return true;
        } else if (mCurrentChildFragment != null
                && !mCurrentChildFragment.isChildFragmentBackStackEmpty()) {
            return false;
        } else {
            return mChildFragmentBackStackManager.isEmpty();
        }
    }

    private void assertChildFragmentBackStackManager() {
        // Only debug builds fail fast; in release a null manager causes a NullPointerException at
        // the caller's next use.
        if (AppContext.AppInfo.isDebugMode() && mChildFragmentBackStackManager == null) {
            throw new IllegalStateException(
                    "you must call setLaunchChildFragmentAttr(int containerViewRes, int enterAnimRes, int popExitAnimRes) or attachChildFragmentBackStackManager(BaseFragment fragment) first");
        }
    }

    public boolean isSupportOfflineMode() {
        return false;
    }

    protected String getDescription() {
        return "";
    }

    /**
     * 生命周期回调
     */
    protected void onRegisterPageLifecycle() {
    }

    public final void registerPageLifecycle(Lifecycle lifecycle) {
        mPageLifecycleHelper.addListener(lifecycle);
    }

    public void unregisterPageLifecycle(Lifecycle lifecycle) {
        mPageLifecycleHelper.removeListener(lifecycle);
    }

    @Override
    public boolean pageInvalidForReceiveData() {
        // Data callbacks are refused once the fragment is detached from its activity.
        return getActivity() == null;
    }

    /**** 通用数据操作类 *************************************************************************************************************/

    public static final String[] POSSIBLE_IDS = {"id", "gid", "pid", "tid", "rid", "uid"};

    /**
     * 依次按POSSIBLE_IDS中的key从Bundle中获得Id,返回第一个不为0的值
     */
    public long getArgumentId() {
        Bundle bundle = getArguments();
        // Example: arguments {"gid": "42"} give 0 for "id", then 42 for "gid". The result is 0 if
        // no key matches or there are no arguments.
        long result = 0;
        for (String key : POSSIBLE_IDS) {
            result = getArgumentIdOnlyWithKey(bundle, key);
            if (result != 0) {
                break;
            }
        }
        return result;
    }

    /**
     * 从Bundle指定Key的值
     *
     * @param key
     * @param strict 是否需要严格匹配, 如果为false,在匹配不到时会使用默认的参数"id"再次寻找
     */
    public long getArgumentId(String key, boolean strict) {
        Bundle bundle = getArguments();
        long value = getArgumentIdOnlyWithKey(bundle, key);
        // 当特殊Key找不到Value时,使用"id"查找
        if (value == 0 && !strict && !"id".equals(key)) {
            value = getArgumentIdOnlyWithKey(bundle, "id");
        }
        return value;
    }

    /**
     * 从Bundle中获得指定key的参数
     *
     * @param bundle 传递的参数
     * @param key    需要查找的key
     */
    public static long getArgumentIdOnlyWithKey(Bundle bundle, String key) {
        // Tries a String, then a long, then an int, swallowing each failure. "15" parses to 15;
        // for 15L the null string fails to parse and getLong gives 15; for an int 15, getLong
        // returns its default 0 and getInt gives 15. A stored 0 cannot be told apart from a
        // missing key.
        long id = 0;
        if (bundle != null) {
            try {
                id = Long.parseLong(bundle.getString(key));
            } catch (Exception e) {
            }
            if (id == 0) {
                try {
                    id = bundle.getLong(key);
                } catch (Exception e) {
                }
            }
            if (id == 0) {
                try {
                    id = bundle.getInt(key);
                } catch (Exception e) {
                }
            }
        }
        return id;
    }

    /**
     * 从Bundle中获得String值
     *
     * @param key 需要查找的key
     */
    public String getStringArgument(String key) {
        String value = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            try {
                // Errors are logged and null is returned, as for a missing key or no arguments.
                value = bundle.getString(key);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return value;
    }

}
