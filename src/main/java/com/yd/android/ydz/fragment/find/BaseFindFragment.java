/*
 * Provides a paged feed of discovery posts, with shared click handling for sub-views such as play,
 * avatar, image, follow, like and comment buttons. A click is dispatched on the view's id and on
 * the data and holder tags set on that view. A follow or like sends a toggle request through
 * DataFetcher, and a success updates the local objects and the row. A successful follow also posts
 * a type-3 EventBus event so that every visible feed syncs that user's follow state. Successful
 * actions also set a static dirty flag, and the next feed to resume reloads and clears it.
 */
package com.yd.android.ydz.fragment.find;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.widget.list.DragUpdateListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.DataListAdapter;
import com.yd.android.ydz.adapter.find.FindListAdapter;
import com.yd.android.ydz.error.AvatarBinder;
import com.yd.android.ydz.error.EntryNavigator;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.base.DropDownMenuPagingListFragment;
import com.yd.android.ydz.fragment.base.GroupHomeV3Fragment;
import com.yd.android.ydz.fragment.base.JourneyHomeV3Fragment;
import com.yd.android.ydz.fragment.user.UserHomeFragment;
import com.yd.android.ydz.framework.base.BaseFragment;
import com.yd.android.ydz.framework.cloudapi.api.PoiApi;
import com.yd.android.ydz.framework.cloudapi.api.UserApi;
import com.yd.android.ydz.framework.cloudapi.data.FindInfo;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.data.VideoInfo;
import com.yd.android.ydz.framework.component.EventData;
import com.yd.android.ydz.framework.component.LookPicListFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFindFragment extends DropDownMenuPagingListFragment<FindInfo> {

    /**
     * Sub-view clicks are delegated to HomeTrendListFragment.onClickFindInfo with this fragment as
     * the launcher.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HomeTrendListFragment.onClickFindInfo(BaseFindFragment.this, v);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The drop-down filter is off by default. A subclass turns it back on by setting the flag
        // after calling super.onCreate, as FindBeautyFragment does.
        mNeedDropDownMenu = false;
    }

    protected boolean needSexAge(){
        return true;
    }

    @Override
    protected String lastPageFooterText(int totalCount) {
        return String.format("共%d条发现", totalCount);
    }

    @Override
    protected DataListAdapter<FindInfo> onCreateAdapter(DragUpdateListView listView, Context context) {
        // Clearing the shared dirty flag here keeps a freshly built list from reloading a second
        // time on its next resume.
        resetSDate();
        final DragUpdateListView lv = listView;
        lv.setDivider(null);
        // Rows are separated by a 6dp gap with no drawn divider line.
        lv.setDividerHeight(DisplayUtils.dipToPx(6));
        lv.setSelector(R.drawable.transparent);
        final DataListAdapter<FindInfo> adapter = new FindListAdapter(context, mOnClickListener, false);
        return adapter;
    }

    @Override
    protected void onListItemClick(int position, long id, FindInfo item, View view) {
        super.onListItemClick(position, id, item, view);
        // A whole-row tap opens the detail screen with false as its second flag; the comment
        // button passes true there.
        launchFragment(FindDetailCommentFragment.instantiate(item.getId(), false, true));
    }

    @Override
    protected void configNoDataView(ImageView imageView, TextView noDataView) {
        super.configNoDataView(imageView, noDataView);
        imageView.setImageResource(R.drawable.img_no_data_trend);
        noDataView.setText(R.string.no_data_trend);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration is paired with the unregister in onDestroyView, so events are received only
        // while the view exists; keep the two calls balanced.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A type-3 event carries the user id in timestamp and the new follow state in flag. Every item
     * by that user is updated, because one user may appear in many posts. Each item is expected to
     * have a user.
     */
    public void onEvent(EventData event) {
        // type 3 marks a follow state change of a user
        if (event.type == 3) {
            List<FindInfo> findInfoList = getAllData();
            if (findInfoList != null) {
                for (FindInfo info : findInfoList) {
                    User user = info.getUserInfo();
                    if (user.getUserId() == event.timestamp) {
                        user.setFollowed(event.flag);
                    }
                }

                notifyDataSetChanged();
            }
        }
    }


    /**
     * The checks run in a fixed order: the play button id, then a User data tag, then a holder
     * tag. A view matching none of these does nothing. For a holder with an image URL, the picture
     * viewer opens on all of the post's images, starting at the clicked URL.
     */
    public static void onClickFindInfo(BaseFragment fragment, View view) {
        int id = view.getId();
        Object data = view.getTag(R.id.tag_bind_data);
        Object holderTag = view.getTag(R.id.tag_view_holder);
        String url = (String) view.getTag(R.id.tag_bind_image_url);
        if (id == R.id.iv_video_play) {
            if (data instanceof VideoInfo) {
                VideoInfo info = (VideoInfo) data;
                EntryNavigator.playVideo(fragment.getActivity(), info);
            }
        } else if (data instanceof User) {
            User userInfo = (User) data;
            fragment.launchFragment(UserHomeFragment.instantiate(userInfo));
        } else if (holderTag instanceof FindListAdapter.FindItemHolder) {
            FindListAdapter.FindItemHolder findItemHolder = (FindListAdapter.FindItemHolder) holderTag;
            if (StringUtils.isNotEmpty(url)) {
                ArrayList<String> strings = new ArrayList<>();
                List<FindInfo.Img> imgs = findItemHolder.getInfo().getImgList();
                // A post with no image list still opens the viewer, with an empty list plus the
                // clicked URL.
                if (imgs != null) {
                    for (FindInfo.Img img :
                            imgs) {
                        strings.add(img.getImg());
                    }
                }
                fragment.launchFragment(LookPicListFragment.instantiate(strings, url));
            } else {
                onClickFindInfo(fragment, view, findItemHolder);
            }
        }
    }


    /**
     * Handles holder-backed sub-views by id; an unknown id shows a toast with the view's resource
     * entry name.
     */
    private static void onClickFindInfo(BaseFragment fragment, View view, FindListAdapter.FindItemHolder holder) {
        FindInfo info = holder.getInfo();

        int viewId = view.getId();
        if(viewId == R.id.layout_group_want_to){
            GroupInfo groupInfo = info.getGroupInfo();
            // Geek journeys open the journey home page and other groups open the group home page,
            // both using the same group id.
            if(groupInfo.isGeekJourney()){
                fragment.launchFragment(JourneyHomeV3Fragment.instantiate(groupInfo.getId()));
            } else {
                fragment.launchFragment(GroupHomeV3Fragment.instantiate(groupInfo.getId()));
            }

        } else if (viewId == R.id.tv_attention) {
            // Following without an account only shows a toast, whereas like and comment open the
            // account screen instead.
            if (UserSession.getAccount() == null) {
                ToastUtils.showResId(fragment.getActivity(), R.string.please_login_first);
            } else {
                final User userInfo = info.getUserInfo();
                DataFetcher.fetchInto(fragment, UserClickSupplier.of(userInfo),
                        UserClickCallback.of(userInfo, fragment, view));
            }
        } else if (viewId == R.id.tv_like) {
            if (UserSession.getAccount() == null) {
                EntryNavigator.openAccount(fragment.getActivity());
            } else {
                DataFetcher.fetchInto(fragment, FindInfoClickSupplier.of(info),
                        FindItemResultCallback.of(info, holder, fragment));
            }
        } else if (viewId == R.id.tv_comment) {
            if (UserSession.getAccount() == null) {
                EntryNavigator.openAccount(fragment.getActivity());
            } else {
                fragment.launchFragment(FindDetailCommentFragment.instantiate(info.getId(), true, true));
            }
        } else if (viewId == R.id.tv_more_like) {
            fragment.launchFragment(LikedUserListFragment.instantiate(GlobalType.HOME_DYNAMIC, info.getId()));
        } else {
            ToastUtils.showText(fragment.getActivity(), "clicked Find Info id=" + view.getResources().getResourceEntryName(view.getId()));
        }
    }

    /**
     * Requests the opposite of the current state, so it follows when not followed and unfollows
     * when followed. The local flag is left unchanged until the result arrives.
     */
    static BaseResult requestFollow(User userInfo) {
        return UserApi.follow(!userInfo.isFollowed(), userInfo.getUserId()).execute();
    }

    /**
     * The failure message is chosen from the unchanged state: isFollowed() true means an unfollow
     * failed. On success the flag is flipped and the view, which must be a TextView, is rebound.
     * The type-3 event then lets other feeds update the same user.
     */
    static void onFollowResult(User userInfo, BaseFragment fragment, View view, BaseResult baseResult) {
        if (baseResult == null || !baseResult.isSuccess()) {
            ToastUtils.showResId(fragment.getActivity(), userInfo.isFollowed() ? R.string.un_follow_failed : R.string.follow_failed);
        } else {
            userInfo.setFollowed(!userInfo.isFollowed());
            ToastUtils.showText(fragment.getActivity(), userInfo.isFollowed() ? "\u5df2\u5173\u6ce8" : "\u5df2\u53d6\u6d88\u5173\u6ce8");
            AvatarBinder.bindFollowState((TextView) view, userInfo, R.drawable.ic_trend_attention_huxiang);
            EventBus.getDefault().post(new EventData(3, userInfo.getUserId(), Boolean.valueOf(userInfo.isFollowed())));
            sFlushGroupFromNet = true;
        }
    }

    /**
     * Toggles the like on the post under the HOME_DYNAMIC type, sending the opposite of the
     * current isHasLove().
     */
    static BaseResult requestLove(FindInfo findInfo) {
        return PoiApi.lovePeak(findInfo.getId(), GlobalType.HOME_DYNAMIC, !findInfo.isHasLove()).execute();
    }

    static void onLoveResult(FindInfo findInfo, FindListAdapter.FindItemHolder holder, BaseFragment fragment, BaseResult baseResult) {
        if (baseResult == null || !baseResult.isSuccess()) {
            ToastUtils.showResult(fragment.getActivity(), baseResult);
        } else {
            // The branch reads the state from before the request: a post that was not yet liked
            // gains the current user, and a liked post drops the current uid.
            if (!findInfo.isHasLove()) {
                findInfo.likeIt(UserSession.getCurrentUser());
            } else {
                findInfo.unlikeIt(UserSession.getAccount().getUid());
            }

            holder.bindLike();
            sFlushGroupFromNet = true;
        }
    }

    /**
     * Static, so a single flag is shared by every feed instance and subclass: set after any
     * successful follow or like, cleared when a feed is built or resumes.
     */
    public static boolean sFlushGroupFromNet;

    @Override
    public void onNewResume() {
        super.onNewResume();
        // For example, a follow on one tab sets the flag. The first feed to resume then reloads
        // and clears it, so a later feed resuming does not reload.
        if (sFlushGroupFromNet) {
            reloadData();
        }
        resetSDate();
    }

    protected void resetSDate() {
        sFlushGroupFromNet = false;
    }
}
