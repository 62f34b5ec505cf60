/*
 * Shows the home feed of trend posts with a one-tab drop-down filter, a header holding hot-tag
 * slots and a followed-user live entry, an auto-scrolling banner, and pull-to-refresh. Pages are
 * requested through mPresenter, which is built with this fragment as its FoundHomeView, and
 * results come back through updateComposeDataList and updateBannerList. One shared click listener
 * sends header, live-entry and row clicks to onTrendViewClick, which falls back to the static
 * onClickFindInfo helpers so other fragments can reuse the row handling. Follow changes are posted
 * on EventBus and applied to each loaded row, and the static sFlushFromNet flag makes this list
 * reload on its next resume after another fragment changed follow or like state.
 */
package com.yd.android.ydz.fragment.find;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.yd.android.common.AppContext;
import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.request.RequestExtra;
import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.common.widget.AutoScrollViewPager;
import com.yd.android.common.widget.UserAvatarView;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.common.widget.parallax.ParallaxFrameLayout;
import com.yd.android.common.widget.parallax.ParallaxScrollHandler;
import com.yd.android.common.widget.parallax.ParallaxUtils;
import com.yd.android.common.loading.PopupItem;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.DataListAdapter;
import com.yd.android.ydz.adapter.TrendTagHolder;
import com.yd.android.ydz.adapter.find.DropDownAdapter;
import com.yd.android.ydz.adapter.find.FindListAdapter;
import com.yd.android.ydz.adapter.find.FindListFactory;
import com.yd.android.ydz.adapter.find.HomeFeedAdapter;
import com.yd.android.ydz.comment.FindPresenter;
import com.yd.android.ydz.error.AvatarBinder;
import com.yd.android.ydz.error.EntryNavigator;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.base.DropDownMenuPagingListFragment;
import com.yd.android.ydz.fragment.base.GroupHomeV3Fragment;
import com.yd.android.ydz.fragment.base.JourneyHomeV3Fragment;
import com.yd.android.ydz.fragment.find.tag.TrendTopicActivity;
import com.yd.android.ydz.fragment.find.tag.TrendTopicEntryFragment;
import com.yd.android.ydz.fragment.group.BannerPagerAdapter;
import com.yd.android.ydz.fragment.live.LiveIntroViewHolder;
import com.yd.android.ydz.fragment.user.UserHomeFragment;
import com.yd.android.ydz.framework.base.BaseFragment;
import com.yd.android.ydz.framework.base.Navigator;
import com.yd.android.ydz.framework.cloudapi.api.PoiApi;
import com.yd.android.ydz.framework.cloudapi.api.UserApi;
import com.yd.android.ydz.framework.cloudapi.data.ActivityIntro;
import com.yd.android.ydz.framework.cloudapi.data.FindInfo;
import com.yd.android.ydz.framework.cloudapi.data.FoundHomeDataItem;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.data.TrendTagDetail;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.data.VideoInfo;
import com.yd.android.ydz.framework.cloudapi.data.live.LiveIntroItem;
import com.yd.android.ydz.framework.component.EventData;
import com.yd.android.ydz.framework.component.LookPicListFragment;
import com.yd.android.ydz.navigation.NavigatorJump;
import com.yd.android.ydz.view.FoundHomeView;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 一道走首页中的动态列表页面
 * */

public class HomeTrendListFragment extends DropDownMenuPagingListFragment
        <Object> implements FoundHomeView {
    /**
     * Static, so one value is shared by all instances. onFollowUserResult and onLikeResult set it
     * only when the acting fragment is not a HomeTrendListFragment. onNewResume reloads when it is
     * true, and resetSDate clears it.
     */
    public static boolean sFlushFromNet = false;

    /**
     * The single tab title. dropDownMenuHeader returns it, and onDropDownItemClick shows it again
     * when position 0 is picked.
     */
    private static final String[] headers = {"一道走"};
    private ListView mOptionListView;//下拉菜单列表
    /**
     * Array index matches the drop-down row position. onDropDownItemClick requires a login for
     * position 1 and reads the tab text from this array for positions other than 0.
     */
    private static final PopupItem[] options = {
            new PopupItem(1, 0, "全部"),
            new PopupItem(2, 0, "关注")
    };

    /**
     * Built with this fragment as its view and tied to the page lifecycle in
     * onRegisterPageLifecycle.
     */
    private FindPresenter mPresenter = new FindPresenter(this);//一道走展现的presenter
    /**
     * Filled in onInnerListViewLayoutInflated with the three live-entry avatar views in order,
     * then bound to users by updateLiveUserList.
     */
    private ArrayList<UserAvatarView> mUavLiveList = new ArrayList<UserAvatarView>();//直播间展示的直播员列表
    private ParallaxFrameLayout mTrendParallax;
    private ViewGroup mHeaderView;
    private PtrClassicFrameLayout mPtrLayout;
    private AutoScrollViewPager mVpBanner;
    /**
     * A single method reference is given to the header, hot-tag holders, live entry and feed
     * adapter, so all their clicks pass through onTrendViewClick.
     */
    private View.OnClickListener mOnClickListener = this::onTrendViewClick;
    private BannerPagerAdapter mBannerPagerAdapter;
    /**
     * Four hot-tag slots in a fixed order (left top, right top, bottom left, bottom right).
     * onCreateHeaderView indexes them 0 to 3 directly.
     */
    private ArrayList<TrendTagHolder> mPicTextViewHolderList = new ArrayList<TrendTagHolder>();
    private LiveIntroViewHolder mLiveIntroItemViewHolder;

    /**
     * 头部、直播入口及列表item中子view的点击事件
     * */
    final void onTrendViewClick(View view) {
        int id = view.getId();
        // The bound data object is checked before the view id. A User tag handles only the follow
        // and avatar ids. Any other id with a User tag drops through to the id checks below and
        // finally to onClickFindInfo.
        Object tag = view.getTag(R.id.tag_bind_data);
        if (tag instanceof User) {
            User user = (User) tag;
            if (id == R.id.tv_attention) {
                //点击关注
                if (UserSession.getAccount() == null) {
                    ToastUtils.showResId(getActivity(), R.string.please_login_first);
                    return;
                }
                // The request toggles the current state: it follows when the user is not followed
                // and unfollows when they are. The callback receives the same user and view.
                DataFetcher.fetchInto(this,
                        () -> UserApi.follow(!user.isFollowed(), user.getUserId()).execute(),
                        result -> onAttentionResult(user, view, result));
                return;
            }
            if (id == R.id.uav_avatar) {
                launchFragment(UserHomeFragment.instantiate(user));
                return;
            }
        }
        // This check runs whatever the id, so any view carrying a TrendTagDetail opens its topic
        // by name.
        if (tag instanceof TrendTagDetail) {
            TrendTagDetail trendTag = (TrendTagDetail) tag;
            // A null AppContext.tokenInfo is reported with the login toast instead of opening the
            // topic.
            if (AppContext.tokenInfo == null) {
                ToastUtils.showResId(AppContext.getContext(), R.string.please_login_first);
            } else {
                TrendTopicActivity.launch(trendTag.getName());
            }
        } else if (id == R.id.tv_see_more) {
            launchFragment(new HotTrendTagListFragment());
        } else if (id == R.id.layout_live_whole_item) {
            // Opens the full room list with a null argument. The followed-user entry below instead
            // opens the single item held by mLiveIntroItemViewHolder.
            EntryNavigator.openRoomList(null);
        } else if (id == R.id.layout_live_for_attention_user) {
            EntryNavigator.openLive(mLiveIntroItemViewHolder.getItem());
        } else {
            // Any click not matched above is treated as a click on a feed row child.
            onClickFindInfo(this, view);
        }
    }

    /**
     * The local follow flag is flipped only on success, so the toast and the rebound button both
     * show the new state. On failure nothing changes, and the message follows the unchanged flag:
     * a followed user gets the unfollow-failed text.
     */
    final void onAttentionResult(User user, View view, BaseResult result) {
        if (result != null && result.isSuccess()) {
            user.setFollowed(!user.isFollowed());
            ToastUtils.showText(getActivity(), user.isFollowed() ? "已关注" : "已取消关注");
            // view is the tv_attention view that started the request, cast so its follow label can
            // be rebound.
            AvatarBinder.bindFollowState((TextView) view, user);
        } else {
            ToastUtils.showResId(getActivity(), user.isFollowed() ? R.string.un_follow_failed
                    : R.string.follow_failed);
        }
    }

    public static HomeTrendListFragment instantiate() {
        // Fragment实例化模板
        HomeTrendListFragment f = new HomeTrendListFragment();
        return f;
    }

    /**
     * 列表中item的子view的点击事件
     * */
    public static void onClickFindInfo(BaseFragment fragment, View view) {
        int id = view.getId();
        Object tagObject = view.getTag(R.id.tag_bind_data);
        Object tagHolder = view.getTag(R.id.tag_view_holder);
        // A non-empty image URL tag marks the click as a picture click inside a row.
        String imageUrl = (String) view.getTag(R.id.tag_bind_image_url);
        // The play-button id is tested before the tag type. A play button whose tag is not a
        // VideoInfo therefore does nothing and does not fall into the later branches.
        if (id == R.id.iv_video_play) {
            //点击发现动态中视频的播放按钮
            if (tagObject instanceof VideoInfo) {
                VideoInfo info = (VideoInfo) tagObject;
                EntryNavigator.playVideo(fragment.getActivity(), info);
            }
        } else if (tagObject instanceof User) {
            //点击发现动态中的头像
            User user = (User) tagObject;
            fragment.launchFragment(UserHomeFragment.instantiate(user));
        } else if (tagObject instanceof String) {
            //点击动态详情中的话题入口
            if (AppContext.tokenInfo == null) {
                ToastUtils.showResId(AppContext.getContext(), R.string.please_login_first);
            } else {
                String name = (String) tagObject;
                TrendTopicActivity.launch(name);
            }
        } else if (tagHolder instanceof FindListAdapter.FindItemHolder) {
            //点击动态详情的其他内容
            FindListAdapter.FindItemHolder holder = (FindListAdapter.FindItemHolder) tagHolder;
            // Picture click: every image URL of the post is collected in order, and the viewer
            // starts at the picture given by a numeric index tag, or at the clicked URL when there
            // is no index. Example: three images and index 1 start at the second URL. A null image
            // list gives an empty list.
            if (StringUtils.isNotEmpty(imageUrl)) {
                List<FindInfo.Img> images = holder.getInfo().getImgList();
                ArrayList<String> picList = new ArrayList<>();
                if (images != null) {
                    for (FindInfo.Img i : images) {
                        picList.add(i.getImg());
                    }
                }
                Object index = view.getTag(R.id.tag_bind_index);
                // The index must lie within 0..picList.size()-1, because it is read with get.
                fragment.launchFragment(LookPicListFragment.instantiate(picList,
                        index instanceof Number ? picList.get(((Number) index).intValue()) : imageUrl));
            } else {
                // Non-picture clicks on a row are dispatched by view id in the private overload.
                onClickFindInfo(fragment, view, holder);
            }
        }
    }

    /**
     * 一道走列表中的关注/点赞等按钮
     * */
    private static void onClickFindInfo(
            BaseFragment fragment, View view, FindListAdapter.FindItemHolder holder) {
        FindInfo info = holder.getInfo();
        int id = view.getId();
        // A group entry opens the journey home for geek journeys and the group home otherwise,
        // both keyed by the group id.
        if (id == R.id.layout_group_want_to) {
            GroupInfo groupInfo = info.getGroupInfo();
            if(groupInfo.isGeekJourney()){
                fragment.launchFragment(JourneyHomeV3Fragment.instantiate(groupInfo.getId()));
            }else{
                fragment.launchFragment(GroupHomeV3Fragment.instantiate(groupInfo.getId()));
            }
        } else if (id == R.id.tv_attention) {
            //点击关注
            if (UserSession.getAccount() == null) {
                ToastUtils.showResId(fragment.getActivity(), R.string.please_login_first);
            } else {
                User user = info.getUserInfo();
                // Follows the same toggle flow as onTrendViewClick, but through the static
                // helpers, so it also works from other fragments.
                DataFetcher.fetchInto(fragment,
                        () -> followUserRequest(user),
                        result -> onFollowUserResult(user, fragment, view, result));
            }
        } else if (id == R.id.tv_like) {
            // Unlike follow, which only shows a toast, the like and comment buttons open the
            // account screen when no one is logged in.
            if (UserSession.getAccount() == null) {
                //没有用户登录
                EntryNavigator.openAccount(fragment.getActivity());
            } else {
                //点击点赞
                //绑定点赞列表
                DataFetcher.fetchInto(fragment,
                        () -> likeRequest(info),
                        result -> onLikeResult(info, holder, fragment, result));
            }
        } else if (id == R.id.tv_comment) {
            if (UserSession.getAccount() == null) {
                //没有用户登录
                EntryNavigator.openAccount(fragment.getActivity());
            } else {
                //点击评论
                //启动评论列表
                fragment.launchFragment(FindDetailCommentFragment.instantiate(info.getId(), true, true));
            }
        } else if (id == R.id.tv_more_like) {
            //点赞的用户列表
            fragment.launchFragment(LikedUserListFragment.instantiate(GlobalType.HOME_DYNAMIC, info.getId()));
        } else if (id == R.id.layout_video_info) {
            //点击视频
            LiveIntroItem liveIntroItem = info.getLiveIntroItem();
            // Copies the post's member id onto the live item before it is opened.
            liveIntroItem.setMemberId(info.getMemberId());
            EntryNavigator.openLive(liveIntroItem);
        } else {
            // Fallback for any other child id: shows the resource entry name of the clicked view.
            ToastUtils.showText(fragment.getActivity(), "clicked Find Info id=" + view.getResources()
                    .getResourceEntryName(id));//item子view的其他事件
        }
    }

    /**
     * The first argument is true when the user is not yet followed, so one call toggles follow
     * state.
     */
    static BaseResult followUserRequest(User user) {
        return UserApi.follow(!user.isFollowed(), user.getUserId()).execute();
    }

    static void onFollowUserResult(final User user, BaseFragment fragment, final View view,
                                   BaseResult result) {
        // On success, besides flipping the flag and rebinding the button, the change is broadcast
        // so that every registered home list updates rows of the same user.
        if (result != null && result.isSuccess()) {
            user.setFollowed(!user.isFollowed());
            ToastUtils.showText(fragment.getActivity(), user.isFollowed() ? "已关注" : "已取消关注");
            AvatarBinder.bindFollowButton((TextView) view, user, R.drawable.ic_trend_attention_huxiang);

            // Type 3 is the follow-change event handled in onEvent. The user id goes in the second
            // argument, which onEvent reads back as data.timestamp, and the new follow state goes
            // in flag.
            EventData data = new EventData(3, user.getUserId(), user.isFollowed());
            EventBus.getDefault().post(data);
            // Another fragment changed the state, so the home list is marked to reload on its next
            // resume.
            if (!(fragment instanceof HomeTrendListFragment)) {
                sFlushFromNet = true;
            }
        } else {
            ToastUtils.showResId(fragment.getActivity(), user.isFollowed() ? R.string.un_follow_failed
                    : R.string.follow_failed);
        }
    }

    static BaseResult likeRequest(FindInfo info) {
        // The third argument is true when the post is not yet liked, so one call toggles the like.
        return PoiApi.lovePeak(info.getId(), GlobalType.HOME_DYNAMIC, !info.isHasLove()).execute();
    }

    static void onLikeResult(FindInfo info, FindListAdapter.FindItemHolder holder,
                             BaseFragment fragment, BaseResult result) {
        // On success, the local like list is updated to match: unliking removes the current
        // account's user id, and liking adds the session user. The holder is then rebound. On
        // failure the result itself is shown, which may be null.
        if (result != null && result.isSuccess()) {
            if (info.isHasLove()) {
                //取消点赞
                info.unlikeIt(UserSession.getAccount().getUserId());
            } else {
                //点赞
                info.likeIt(UserSession.getSessionUser());
            }
            holder.bindLike();
            if (!(fragment instanceof HomeTrendListFragment)) {
                sFlushFromNet = true;
            }
        } else {
            ToastUtils.showResult(fragment.getActivity(), result);
        }
    }

    @Override
    protected void onListItemClick(int position, long id, final Object item, View info) {
        if (item instanceof FindInfo) {
            FindInfo findInfo = (FindInfo) item;
            //点击某个item
            launchFragment(FindDetailCommentFragment.instantiate(findInfo.getId(), false, true));
        } else if (item instanceof TrendTagDetail) {
            TrendTagDetail trendTag = (TrendTagDetail) item;
            Navigator.openFragmentChecked(new TrendTopicEntryFragment(), trendTag.getId(), true);
        }
        else if (item instanceof ActivityIntro) {
            ActivityIntro intro = (ActivityIntro)item;
            // The activity id is appended to the link's query string.
            NavigatorJump.launchUrl("yidaozou://page/activityDetail?id="+intro.mId);
        }
    }

    @Override
    protected List<String> dropDownMenuHeader() {
        return Arrays.asList(headers);//下拉菜单头部列表
    }

    @Override
    protected List<View> dropDownMenuView() {
        // 顶部所展示的控件
        mDropDownMenu.getTabMenuView().setBackgroundResource(R.color.background_actionbar);
        // The menu text size is converted from 18dp to pixels before it is passed.
        mDropDownMenu.setMenuTextSize(DisplayUtils.dipToPx(18));
        mDropDownMenu.setTabUseSelectColor(true);
        mDropDownMenu.setMenuUnselectedIcon(R.drawable.ic_expand_0520);
        mDropDownMenu.setMenuSelectedIcon(R.drawable.ic_collapse_0520);
        ArrayList<View> viewList = new ArrayList<View>();
        // 对下拉的listview进行填充
        mOptionListView = FindListFactory.createListView(getActivity(), Arrays.asList(options));
        viewList.add(mOptionListView);
        // 对下拉的listview添加监听事件
        mOptionListView.setOnItemClickListener(this::onDropDownItemClick);
        return viewList;
    }

    final void onDropDownItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 1 needs a login. Without one, the menu closes and the previous selection and
        // data stay as they were.
        if (position == 1 && UserSession.getAccount() == null) {
            //没有用户登录
            mDropDownMenu.closeMenu();
            ToastUtils.showResId(getActivity(), R.string.please_login_first);
        } else {
            //下拉菜单列表中项的点击事件
            DropDownAdapter adapter = (DropDownAdapter) mOptionListView.getAdapter();
            adapter.setSelectedPosition(position);
            // Position 0 shows the header title rather than its option title. Position 1 shows
            // options[1]'s title.
            mDropDownMenu.setTabText(position == 0 ? headers[0] : options[position].getTitle());
            mDropDownMenu.closeMenu();

            //重新加载数据
            mPresenter.setPage((int) id);
            reloadData();
        }
    }

    @Override
    protected String lastPageFooterText(int count) {
        //列表底部标识文本
        return String.format("共%d条发现", count);
    }

    @Override
    protected DataListAdapter<Object> onCreateAdapter(DragUpdateListView listView, Context context) {
        // Clears any pending reload request when the list adapter is created.
        resetSDate();
        listView.setDivider(null);
        // The built-in divider is removed and then given a 6dp height, which leaves a 6dp gap
        // between rows.
        listView.setDividerHeight(DisplayUtils.dipToPx(6));
        listView.setSelector(R.drawable.transparent);
        // The adapter receives the shared listener, so clicks on row children reach
        // onTrendViewClick.
        return new HomeFeedAdapter(context, mOnClickListener, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNeedDropDownMenu = true;//表示有下拉菜单
    }

    @Override
    public void updateComposeDataList(int offset, List<Object> data, RequestExtra extra) {
        // Ends the pull-to-refresh indicator before the rows are applied. This needs mPtrLayout,
        // which onInnerListViewLayoutInflated assigns.
        mPtrLayout.refreshComplete();
        updateDataList(offset, data, extra);//更新列表数据
    }

    @Override
    protected List<Object> onReloadCacheData() {
        // Returns null, so no cached rows are shown before network data arrives.
        return null;
    }

    @Override
    protected void onReloadData(int page) {
        mPresenter.loadPage(page);//加载数据
    }

    @Override
    public void updateBannerList(List<FoundHomeDataItem> data) {
        // A non-empty banner list starts auto-scrolling and shows the pager. A null or empty list
        // clears the adapter and hides the pager.
        if (data != null && data.size() > 0) {
            mBannerPagerAdapter.setItems(data);
            mVpBanner.startAutoScroll();
            mVpBanner.setVisibility(View.VISIBLE);
        } else {
            mBannerPagerAdapter.setItems(null);
            mVpBanner.setVisibility(View.GONE);
        }
    }

    private void updateLiveUserList(List<User> live) {
        AvatarBinder.bindAvatars(mUavLiveList, live, 0L);
    }

    private void setHotTagHeaderVisiblity(int visibity) {
        // The hot-tag section is looked up inside the header on each call, so the header must
        // already be inflated.
        mHeaderView.findViewById(R.id.layout_whole_hot_tag).setVisibility(visibity);
    }

    @Override
    protected View onCreateHeaderView(LayoutInflater inflater, ListView listView) {
        //listview头部信息
        View headerView = inflater.inflate(R.layout.find_fragment_home_trend_header, listView, false);
        mHeaderView = (ViewGroup) headerView;
        //点击事件
        View.OnClickListener onClickListener = mOnClickListener;
        ViewUtils.setClickListenerForIds(headerView, onClickListener, new int[]{R.id.tv_see_more, R.id.uav_avatar});
        // The top two slots get half the screen width and the bottom two a quarter. On a 1080px
        // screen that is 540px and 270px.
        int width = DisplayUtils.getScreenWidth() / 2;
        int bottomWidth = DisplayUtils.getScreenWidth() / 4;
        //热门标签
        mPicTextViewHolderList.clear();
        mPicTextViewHolderList.add(new TrendTagHolder(headerView.findViewById(R.id.layout_left_top), width, mOnClickListener));
        mPicTextViewHolderList.add(new TrendTagHolder(headerView.findViewById(R.id.layout_right_top), width, mOnClickListener));
        mPicTextViewHolderList.add(new TrendTagHolder(headerView.findViewById(R.id.layout_bottom_left), bottomWidth, mOnClickListener));
        mPicTextViewHolderList.add(new TrendTagHolder(headerView.findViewById(R.id.layout_bottom_right), bottomWidth, mOnClickListener));
        // The loop starts at 1, so only the first slot keeps its default name size and the other
        // three use 12.
        for (int i = 1; i < mPicTextViewHolderList.size(); i++) {
            mPicTextViewHolderList.get(i).setNameTextSize(12);
        }
        // Half of 8dp goes on the inner edges between slots. At density 3 that is 12px, so slot 2
        // gets 6px on its right and slot 3 gets 18px on its left.
        int padding = DisplayUtils.dipToPx(8) / 2;
        mPicTextViewHolderList.get(0).setItemPadding(0, 0, padding, 0);
        mPicTextViewHolderList.get(1).setItemPadding(padding, 0, 0, padding);
        mPicTextViewHolderList.get(2).setItemPadding(padding, padding, padding / 2, 0);
        mPicTextViewHolderList.get(3).setItemPadding(padding + padding / 2, padding, 0, 0);

        // The hot-tag section starts hidden when the header is created.
        setHotTagHeaderVisiblity(View.GONE);
        //关注用户的直播
        mLiveIntroItemViewHolder = new LiveIntroViewHolder(headerView.findViewById(R.id.layout_live_for_attention_user));
        mLiveIntroItemViewHolder.resetMargins();
        mLiveIntroItemViewHolder.getItemView().setVisibility(View.GONE);
        mLiveIntroItemViewHolder.getItemView().setOnClickListener(mOnClickListener);
        mLiveIntroItemViewHolder.getAvatarView().setOnClickListener(mOnClickListener);
        return headerView;
    }

    @Override
    protected void configNoDataView(ImageView imageView, TextView textView) {
        // The base setup runs first, then the image and text are replaced with the trend-specific
        // ones.
        super.configNoDataView(imageView, textView);
        imageView.setImageResource(R.drawable.img_no_data_trend);
        textView.setText(R.string.no_data_trend);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered when the view is created and unregistered in onDestroyView, so onEvent runs
        // only while the view exists.
        EventBus.getDefault().register(this);
        // Three fixed avatar URLs fill the live-entry avatars when the view is created.
        String[] headImages = {
                "http://img.example/image/member/53/1/31928.jpg",
                "http://img.example/image/member/73/1/6448.jpg",
                "http://img.example/image/member/227/4/33632.jpg"
        };

        ArrayList<User> list = new ArrayList<>();
        for (String s : headImages) {
            // Each placeholder user gets id 0L and the same string field "0". Only the image
            // differs.
            list.add(new User(0L, "0", s));
        }

        updateLiveUserList(list);//直播间展示的用户列表
    }

    @Override
    protected void onRegisterPageLifecycle() {
        super.onRegisterPageLifecycle();
        // The presenter is registered after the base registrations, so it follows this page's
        // lifecycle.
        registerPageLifecycle(mPresenter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives follow changes posted by onFollowUserResult. For type 3, every loaded FindInfo
     * whose user id equals data.timestamp takes data.flag as its follow state, and the list is
     * then refreshed once. If no data list is loaded, the event is ignored.
     */
    public void onEvent(EventData data) {
        if (data.type == 3) {
            //处理关注用户时，整个一道走列表用户是否关注状态
            List<Object> objects = getAllData();
            if (objects != null) {
                for (Object object : objects) {
                    if (object instanceof FindInfo) {
                        FindInfo findInfo = (FindInfo) object;
                        User user = findInfo.getUserInfo();
                        if (user.getUserId() == data.timestamp) {
                            user.setFollowed(data.flag);
                        }
                    }
                }
                notifyDataSetChanged();
            }
        }
    }

    @Override
    protected int innerListViewLayout() {
        return R.layout.normal_listview_home_trend_list;
    }

    @Override
    protected void onInnerListViewLayoutInflated(View rootView) {
        super.onInnerListViewLayoutInflated(rootView);
        // The whole live entry is the parallax fixed view and also opens the room list when
        // clicked.
        View liveLayout = rootView.findViewById(R.id.layout_live_whole_item);
        liveLayout.setOnClickListener(mOnClickListener);
        mUavLiveList.clear();
        // The order avatar1, avatar2, avatar3 sets the order in which updateLiveUserList binds
        // users.
        mUavLiveList.add((UserAvatarView) liveLayout.findViewById(R.id.uav_avatar1));
        mUavLiveList.add((UserAvatarView) liveLayout.findViewById(R.id.uav_avatar2));
        mUavLiveList.add((UserAvatarView) liveLayout.findViewById(R.id.uav_avatar3));
        //热门轮转
        mVpBanner = (AutoScrollViewPager) rootView.findViewById(R.id.vp_hot_tag);
        // The banner advances every 5000 ms while auto-scroll is running.
        mVpBanner.setInterval(5000L);
        // 24dp side padding with clipToPadding off lets neighbouring pages show at the edges, and
        // they are spaced 10dp apart.
        mVpBanner.setClipToPadding(false);
        mVpBanner.setPadding(DisplayUtils.dipToPx(24), 0, DisplayUtils.dipToPx(24), 0);
        mVpBanner.setPageMargin(DisplayUtils.dipToPx(10));
        // Keeps up to nine pages on each side of the current page alive.
        mVpBanner.setOffscreenPageLimit(9);

        mBannerPagerAdapter = new BannerPagerAdapter(this);
        mVpBanner.setAdapter(mBannerPagerAdapter);

        mTrendParallax = (ParallaxFrameLayout) rootView.findViewById(R.id.trend_parallax);
        mTrendParallax.setFixedView(liveLayout);
        mTrendParallax.setDisableTouchDown(false);
        mTrendParallax.setParallaxScrollHandler(new ParallaxScrollHandler() {
            @Override
            public boolean canScrollDown(ParallaxFrameLayout parallaxFrameLayout, View listView, View fixedView) {
                // Scrolling down is handed on while the list is not at its end.
                return !ParallaxUtils.isAtEnd(getListView());
            }
        });

        //下拉刷新
        mPtrLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptr_layout);
        mPtrLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View listView, View fixedView) {
                // A refresh may start only when the list view is scrolled to its top. The refresh
                // ends in updateComposeDataList, which calls refreshComplete.
                return listView.getScrollY() <= 0;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                reloadData();
            }
        });
    }

    @Override
    public void onNewResume() {
        super.onNewResume();
        // A reload is done only when another fragment flagged a change. The flag is then cleared
        // so the next resume does not reload again.
        if (sFlushFromNet) {
            reloadData();
        }
        resetSDate();
    }

    protected void resetSDate() {
        // Clears the static flag, which is shared by all instances.
        sFlushFromNet = false;
    }
}
