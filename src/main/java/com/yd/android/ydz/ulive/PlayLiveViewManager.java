/*
 * Drives the overlay drawn over a live stream page, for both the broadcaster and viewers. It
 * inflates the shared layout into the host's container, routes the buttons to onClick, and fills
 * the header, viewer strip, chat lists, praise count, diamond total and rank countdown from the
 * bound LiveIntroItem. Incoming socket messages arrive through onMessage and are dispatched by
 * type id to update these views and counters. Outgoing actions build MsgVM objects and hand them
 * to msgSender. Camera, recording, playback, lian-mai streams and closing the page are delegated
 * to LivePageHost. bindLiveIntro and setMsgSender must have run before most handlers, since those
 * read liveItem and msgSender without null checks.
 */
package com.yd.android.ydz.ulive;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.AppContext;
import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.request.ListRequestResult;
import com.yd.android.common.request.RequestExtra;
import com.yd.android.common.dialog.BaseDialog;
import com.yd.android.common.dialog.MessageDialog;
import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.Logger;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.TimeUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.common.widget.UserAvatarView;
import com.yd.android.common.widget.wave.PeriscopeLayout;
import com.yd.android.ydz.R;
import com.yd.android.ydz.component.ColorItemDecoration;
import com.yd.android.ydz.error.AvatarBinder;
import com.yd.android.ydz.error.EntryNavigator;
import com.yd.android.ydz.error.NetQualityDrawables;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.live.LiveIntroListFragment;
import com.yd.android.ydz.fragment.live.PlaybackIntroListFragment;
import com.yd.android.ydz.framework.base.BaseActivity;
import com.yd.android.ydz.framework.base.Navigator;
import com.yd.android.ydz.framework.cloudapi.api.LiveApi;
import com.yd.android.ydz.framework.cloudapi.api.UserApi;
import com.yd.android.ydz.framework.cloudapi.data.IUser;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.data.live.Gift;
import com.yd.android.ydz.framework.cloudapi.data.live.GiftInfo;
import com.yd.android.ydz.framework.cloudapi.data.live.LiveIntroItem;
import com.yd.android.ydz.framework.cloudapi.data.live.LiveViewer;
import com.yd.android.ydz.framework.cloudapi.data.live.RankDurationInfo;
import com.yd.android.ydz.framework.cloudapi.result.LiveIntroItemResult;
import com.yd.android.ydz.framework.image.Pager;
import com.yd.android.ydz.ulive.mina.LiveMinaSocket;
import com.yd.android.ydz.ulive.msg.MsgAdapter;
import com.yd.android.ydz.ulive.msg.holder.CommentViewHolder;
import com.yd.android.ydz.ulive.msg.holder.PlainTextViewHolder;
import com.yd.android.ydz.ulive.msg.holder.RightCommentViewHolder;
import com.yd.android.ydz.ulive.msg.holder.ShareMsgViewHolder;
import com.yd.android.ydz.ulive.msg.holder.StickMsgViewHolder;
import com.yd.android.ydz.ulive.msg.holder.WhiteTextViewHolder;
import com.yd.android.ydz.ulive.msg.vm.IViewModel;
import com.yd.android.ydz.ulive.msg.vm.MsgVM;
import com.yd.android.ydz.ulive.msg.vm.SimpleLiveUser;
import com.yd.android.ydz.ulive.rank.RankUserListFragment;
import com.yd.android.ydz.ulive.widget.LiveMsgListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class PlayLiveViewManager
    implements View.OnClickListener,
        LiveMinaSocket.MessageListener,
        LiveEndDialog.LiveEndActionListener {
  private static final String TAG = "PlayLiveViewManager";

  /**
   * Adapter for the horizontal viewer strip: one avatar per user, followed by a single loading
   * cell while the loading flag is set. For example, 5 viewers with loading shown give 6 items,
   * and position 5 is the loading cell.
   */
  public static class ViewerAdapter extends RecyclerView.Adapter<ViewerViewHolder> {
    public static final int VIEW_TYPE_VIEWER = 0;
    public static final int VIEW_TYPE_LOADING = 1;

    /**
     * Users in display order; joiners are inserted at index 0 by onMessage and onConnected.
     */
    private ArrayList<IUser> mViewers = new ArrayList<>();
    /**
     * Passed to UserInfoDialog when an avatar is tapped; it is set from bindLiveIntro.
     */
    private long mLiveId;
    private String mLoadingText;
    private boolean mLoadingVisible;

    @Override
    public ViewerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
      return createViewerHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(ViewerViewHolder viewHolder, int position) {
      bindViewerHolder(viewHolder, position);
    }

    public boolean isLoadingVisible() {
      return mLoadingVisible;
    }

    public void setLoading(boolean isVisible, String text) {
      mLoadingVisible = isVisible;
      mLoadingText = text;
      // Refreshes the whole list because the loading cell appears or disappears at the end.
      notifyDataSetChanged();
    }

    /**
     * Viewer cells are avatar views 34dp wide that fill the strip's height; the loading cell is
     * centered gray 12sp text that wraps its width. bindViewerHolder later casts itemView
     * according to getItemViewType, so this mapping must stay in step with it.
     */
    public ViewerViewHolder createViewerHolder(ViewGroup viewGroup, int viewType) {
      ViewerViewHolder holder;
      if (viewType == VIEW_TYPE_VIEWER) {
        final UserAvatarView avatarView = new UserAvatarView(viewGroup.getContext());
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        final int size = DisplayUtils.dipToPx(34);
        avatarView.setOnClickListener(avatarClickListener);
        RecyclerView.LayoutParams params =
            new RecyclerView.LayoutParams(size, RecyclerView.LayoutParams.MATCH_PARENT);
        avatarView.setLayoutParams(params);
        holder = new ViewerViewHolder(avatarView);
      } else { // loading view
        TextView loadingView = new TextView(viewGroup.getContext());
        RecyclerView.LayoutParams params =
            new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.MATCH_PARENT);
        loadingView.setGravity(Gravity.CENTER);
        final int gray = viewGroup.getContext().getResources().getColor(R.color.gray_text);
        loadingView.setTextColor(gray);
        loadingView.setTextSize(12);
        loadingView.setPadding(0, 0, DisplayUtils.dipToPx(4), 0);
        loadingView.setLayoutParams(params);
        holder = new ViewerViewHolder(loadingView);
      }
      return holder;
    }

    @Override
    public int getItemViewType(int position) {
      // The only position equal to the viewer count is the trailing loading cell, which exists
      // only when getItemCount added it.
      return (position == getViewerCount()) ? VIEW_TYPE_LOADING : VIEW_TYPE_VIEWER;
    }

    public void bindViewerHolder(ViewerViewHolder holder, int position) {
      if (getItemViewType(position) == VIEW_TYPE_VIEWER) {
        holder.bindViewer(mViewers.get(position));
      } else {
        holder.bindLoading(mLoadingText);
      }
    }

    @Override
    public int getItemCount() {
      final int viewerCount = getViewerCount();
      return viewerCount + (mLoadingVisible ? 1 : 0);
    }

    public int getViewerCount() {
      return mViewers != null ? mViewers.size() : 0;
    }

    public void clearViewers() {
      if (mViewers != null) {
        mViewers.clear();
        notifyDataSetChanged();
      }
    }

    public void setViewers(List<LiveViewer> viewers) {
      // Clearing first makes this a full replacement; a null list leaves the strip empty.
      clearViewers();
      if (viewers != null) {
        if (mViewers == null) {
          mViewers = new ArrayList<>(viewers);
        } else {
          mViewers.addAll(viewers);
        }
      }
      notifyDataSetChanged();
    }

    /**
     * Appends a later page after the existing avatars.
     */
    public void addViewers(List<LiveViewer> viewers) {
      if (mViewers == null) {
        setViewers(viewers);
      } else {
        mViewers.addAll(viewers);
        notifyDataSetChanged();
      }
    }

    /**
     * Inserts at the given index; 0 puts the user first.
     */
    public void insertViewer(int position, IUser viewer) {
      if (mViewers == null) {
        mViewers = new ArrayList<>();
        mViewers.add(viewer);
      } else {
        mViewers.add(position, viewer);
      }
      notifyDataSetChanged();
    }

    /**
     * Matches by user id and removes only the last matching entry, scanning from the end, so
     * earlier copies of a duplicated id stay in place.
     */
    public void removeViewer(IUser viewer) {
      if (mViewers != null) {
        for (int i = mViewers.size() - 1; i >= 0; --i) {
          if (mViewers.get(i).getUserId() == viewer.getUserId()) {
            mViewers.remove(i);
            notifyDataSetChanged();
            break;
          }
        }
      }
    }

    /**
     * Reads the user stored under tag_bind_data on the tapped avatar and opens that user's info
     * dialog for this live id; views without an IUser tag ignore the tap.
     */
    private final View.OnClickListener avatarClickListener =
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            Object tag = view.getTag(R.id.tag_bind_data);
            if (tag instanceof IUser) {
              IUser viewer = (IUser) tag;
              new UserInfoDialog(view.getContext(), mLiveId, viewer.getUserId()).show();
            }
          }
        };

    public void setLiveId(long liveId) {
      this.mLiveId = liveId;
    }
  }

  /**
   * Holds either an avatar or the loading text view; each bind method casts itemView to the type
   * created for its view type.
   */
  public static class ViewerViewHolder extends RecyclerView.ViewHolder {
    public ViewerViewHolder(View itemView) {
      super(itemView);
    }

    public void bindViewer(IUser viewer) {
      UserAvatarView avatarView = (UserAvatarView) itemView;
      AvatarBinder.bind(viewer, avatarView, null);
    }

    public void bindLoading(String loadingText) {
      ((TextView) itemView).setText(loadingText);
    }
  }

  /**
   * Callbacks into the page that owns the player or publisher. The manager uses them for camera,
   * flash, recording, playback, lian-mai streams, the gift list and finishing the page.
   */
  public interface LivePageHost {
    void takeSnapshot();

    void switchCamera();

    boolean switchFlash();

    BaseActivity getBaseActivity();

    boolean isExternCreateLive();

    boolean isPlayerOwner();

    void requestCoverImage();

    void stopRecording();

    void startRecording(LiveIntroItem liveItem);

    void finishPage();

    void stopPlay();

    void notifyReceiveMsg(MsgVM model);

    void mockCallStateRing();

    void notifyLmInvite(long streamId);

    void lianMaiBegin(long streamId);

    void notifyCloseLm(long streamId);

    void lianMaiEnd(long streamId);

    List<GiftInfo> getGiftInfoList();

    void setGiftInfoList(List<GiftInfo> result);

    /** 获取全屏的容器 */
    FrameLayout getContainerLayout();
  }

  /**
   * Taps on the praise area are batched: each tap restarts this delay, so one praise message goes
   * out once taps pause for 500 ms.
   */
  private static final int PRAISE_SEND_DELAY_MS = 500;
  private static final int PRAISE_MSG_WHAT = 1;
  /**
   * The bound live item. It is null until bindLiveIntro runs, and is replaced by refreshLiveIntro
   * or by the closed-room result.
   */
  LiveIntroItem liveItem;
  protected View rootView;
  protected TextView nicknameView;
  protected UserAvatarView avatarView;
  protected TextView subtitleView;
  protected TextView diamondCountView;
  protected ImageView closeButton;
  protected ImageView lianMaiCloseButton;
  protected LiveMsgListView msgListView;
  protected LiveMsgListView topMsgListView;
  protected TextView attentionButton;

  private TextView countdownView;
  /**
   * Non-null while the countdown ticker runs. refreshCountdown and stopCountdown unsubscribe it
   * and set it to null, so a later refresh can start a new one.
   */
  private Subscription countdownSubscription;
  /**
   * Taps not yet sent; the handler flushes this count and resets it to zero.
   */
  private int pendingLikeCount;
  private MsgAdapter msgListAdapter;
  private MsgAdapter topMsgAdapter;
  private ReceiveGiftViewManager giftAnimator;
  private Pager pagination = new Pager();
  private TextView netQualityText;
  private View netQualityView;
  /**
   * True from requestViewers until onViewersLoaded finishes, so scrolling does not fire a second
   * page request while one is in flight.
   */
  private boolean viewersLoading;
  /**
   * Created with the no-argument constructor, so it runs on the looper of the thread that builds
   * this manager. Example: three taps 200 ms apart each remove the pending message and post a new
   * one, so 500 ms after the third tap a single message reports 3 likes.
   */
  private Handler handler =
      new Handler() {
        @Override
        public void handleMessage(Message msg) {
          super.handleMessage(msg);
          switch (msg.what) {
            case PRAISE_MSG_WHAT:
              if (pendingLikeCount > 0) {
                sendPraiseMessage(pendingLikeCount);
                pendingLikeCount = 0;
              }
              break;
          }
        }
      };
  private ViewerAdapter viewerAdapter;
  protected RecyclerView memberList;
  private TextView praiseCountView;
  protected ImageView commentButton;
  protected ImageView cameraButton;
  protected ImageView shareButton;
  protected ImageView giftButton;
  protected ImageView storeButton;
  protected ImageView flashButton;
  private PeriscopeLayout periscopeLayout;
  protected View praiseArea;
  private ImageView snapshotButton;
  /**
   * Gifts sent by the local user in this session, keyed by gift id cast to int, counting how many
   * of each have been sent.
   */
  private SparseIntArray giftCounts =
      new SparseIntArray();
  /**
   * Gifts received from others, keyed first by sender user id and then by gift id, both cast to
   * int.
   */
  private SparseArray<SparseIntArray> userGiftCounts =
      new SparseArray<>();
  protected LivePageHost host;
  /**
   * Outbound channel for chat messages and commands; it must be set through setMsgSender before
   * any action that sends.
   */
  LiveEventHandler msgSender;

  public PlayLiveViewManager(LivePageHost host, LiveIntroItem liveIntroItem) {
    this.host = host;
    FrameLayout container = this.host.getContainerLayout();
    // The layout is inflated without attaching and then added explicitly, so rootView is the
    // inflated layout root itself.
    rootView =
        LayoutInflater.from(this.host.getBaseActivity())
            .inflate(
                R.layout.live_living_up_common,
                container,
                false);
    container.addView(rootView);
    // Must run before the adapters below, which need the list views it looks up.
    bindViews();

    // Holder classes for the main chat list; MsgAdapter receives them together with the list view.
    Class[] normalMsgVHTypes = {
      CommentViewHolder.class,
      WhiteTextViewHolder.class,
      ShareMsgViewHolder.class,
      StickMsgViewHolder.class,
      PlainTextViewHolder.class
    };
    msgListAdapter = new MsgAdapter(this.host.getBaseActivity(), msgListView, normalMsgVHTypes);
    msgListView.setAdapter(msgListAdapter);
    msgListView.setCanScroll(true);

    // Messages from users flagged as top go to this separate list, which has its own holder type.
    Class[] topMsgVHTypes = {RightCommentViewHolder.class};
    topMsgAdapter = new MsgAdapter(this.host.getBaseActivity(), topMsgListView, topMsgVHTypes);
    topMsgListView.setAdapter(topMsgAdapter);
    topMsgListView.setCanScroll(true);

    attentionButton = (TextView) rootView.findViewById(R.id.tv_attention);
    attentionButton.setOnClickListener(this);

    countdownView = (TextView) rootView.findViewById(R.id.tv_countdown);
    countdownView.setVisibility(View.GONE);

    praiseCountView = (TextView) rootView.findViewById(R.id.tv_praise_count);

    LinearLayoutManager layoutManager =
        new LinearLayoutManager(this.host.getBaseActivity(), LinearLayoutManager.HORIZONTAL, false);
    memberList.setLayoutManager(layoutManager);

    // Puts 10dp of spacing between avatars but none before the first one.
    ColorItemDecoration decoration =
        new ColorItemDecoration(
            0, DisplayUtils.dipToPx(10), 0);
    decoration.setOffsetFirst(false);
    memberList.addItemDecoration(decoration);

    viewerAdapter = new ViewerAdapter();
    memberList.setAdapter(viewerAdapter);
    memberList.addOnScrollListener(
        new RecyclerView.OnScrollListener() {
          int lastPosition;

          @Override
          public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
          }

          @Override
          public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // 展示loading时不滚动加载
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // Requests the next viewer page once the last visible cell reaches the end of the
            // loaded viewers. Example: with 20 viewers loaded and position 19 visible, 19 + 1 >=
            // 20, so a request fires if the pager reports another page. No request is made while
            // viewersLoading is true.
            int position = manager.findLastVisibleItemPosition();

            if (!viewersLoading) {
              if (position + 1 >= viewerAdapter.getViewerCount()) {
                if (pagination.hasNext()) {
                  showViewersLoading();
                  requestViewers(pagination.getPage(), "scroll");
                } else if (lastPosition != position) {
                  Logger.error(TAG, "lookLoad no more page");
                }
              }
            }
            lastPosition = position;
          }
        });

    if (liveIntroItem != null) {
      bindLiveIntro(liveIntroItem);
    }

    // The broadcaster gets camera and flash controls and no gift or follow button. Viewers get the
    // gift button and no camera or flash. The store button is hidden for both.
    if (this.host.isPlayerOwner()) {
      cameraButton.setVisibility(View.VISIBLE);
      shareButton.setVisibility(View.VISIBLE);
      giftButton.setVisibility(View.GONE);
      storeButton.setVisibility(View.GONE);
      flashButton.setVisibility(View.VISIBLE);
      attentionButton.setVisibility(View.GONE);
    } else {
      cameraButton.setVisibility(View.GONE);
      shareButton.setVisibility(View.VISIBLE);
      giftButton.setVisibility(View.VISIBLE);
      storeButton.setVisibility(View.GONE);
      flashButton.setVisibility(View.GONE);
    }
    giftAnimator = new ReceiveGiftViewManager(rootView);
    // Starts the signal indicator at the best level until the host reports otherwise.
    updateNetQuality(0);
  }

  /**
   * Sends one type 3 message carrying the batched tap count, and only when a user session exists;
   * the local count was already raised on each tap.
   */
  private void sendPraiseMessage(int likeCount) {
    User sender = UserSession.getUser();
    if (sender != null) {
      MsgVM msg = new MsgVM();
      msg.setTypeId(3);
      msg.setContent("点赞" + likeCount + "次");
      msg.setLoveCount(likeCount);
      msgSender.handleMessage2(msg);
    }
  }

  /** 消息发送器 */
  public LiveEventHandler getMsgSender() {
    return msgSender;
  }

  public void setMsgSender(LiveEventHandler msgSender) {
    this.msgSender = msgSender;
  }

  /**
   * Ticks every 63 ms on the main thread and redraws the remaining time; errors and completion are
   * ignored.
   */
  private void subscribeCountdown() {
    Subscriber subscriber =
        new Subscriber() {
          @Override
          public void onCompleted() {}

          @Override
          public void onError(Throwable e) {}

          @Override
          public void onNext(Object o) {
            onTick((Long) o);
          }

          public void onTick(Long timeMillis) {
            refreshCountdown();
          }
        };
    countdownSubscription =
        Observable.interval(63, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber);
  }

  /**
   * Shows the time left until the rank duration's end and keeps the ticker alive only while that
   * time is positive. Example: an endAt 10,000 ms after now shows the remaining 10 seconds and
   * starts the ticker if it is not running; once now reaches endAt, the view hides and the ticker
   * stops. Missing or empty duration info hides it the same way.
   */
  private void refreshCountdown() {
    RankDurationInfo rankDurationInfo = liveItem.getRankDurationInfo();
    if (rankDurationInfo == null || rankDurationInfo.isEmpty()) {
      countdownView.setVisibility(View.GONE);
      if (countdownSubscription != null) {
        countdownSubscription.unsubscribe();
        countdownSubscription = null;
      }
      return;
    }

    final long endAt = rankDurationInfo.getEndAt();
    final long now = System.currentTimeMillis();
    if (now < endAt) {
      if (countdownView.getVisibility() != View.VISIBLE) {
        countdownView.setVisibility(View.VISIBLE);
      }
      countdownView.setText(TimeUtils.formatMinutesSecondsCentis((endAt - now)));

      if (countdownSubscription == null) {
        subscribeCountdown();
      }
    } else {
      countdownView.setVisibility(View.GONE);
      if (countdownSubscription != null) {
        countdownSubscription.unsubscribe();
        countdownSubscription = null;
      }
    }
  }

  /**
   * Order matters: liveItem is set first because requestViewers, refreshHeader and
   * refreshCountdown all read it. The stored room id is the broadcaster's user id, and a fixed
   * notice message is added as the first chat line.
   */
  protected void bindLiveIntro(LiveIntroItem item) {
    liveItem = item;
    LiveRoomState.getInstance().setRoomId(item.getUser().getUserId());
    viewerAdapter.setLiveId(item.getId());
    msgListAdapter.setExtraId(item.getId());
    topMsgAdapter.setExtraId(item.getId());
    requestViewers(1, "init");

    refreshHeader();

    MsgVM vm = new MsgVM();
    vm.setTypeId(0);
    vm.setContent("直播消息：我们提倡绿色直播，封面和直播内容含吸毒、低俗、引诱、暴露等都将会被封停账号，网警24小时在线巡查哦！");
    vm.setUser(new SimpleLiveUser());
    msgListAdapter.addModel(vm);
    refreshCountdown();
    praiseCountView.setText(String.valueOf(item.getLoveCount()));
  }

  /**
   * Swaps in fresh live data but updates only the praise count; the header, viewers and countdown
   * keep their earlier state.
   */
  protected void refreshLiveIntro(LiveIntroItem item) {
    liveItem = item;
    praiseCountView.setText(String.valueOf(item.getLoveCount()));
  }

  private void refreshHeader() {
    AvatarBinder.bind(liveItem.getUser(), avatarView, nicknameView);
    // Adding zero redraws the viewer and diamond texts from the current values without changing
    // them.
    addViewerCount(0);
    addDiamondCount(0);
    if (host.isPlayerOwner()) { // 不可关注自己
      attentionButton.setVisibility(View.GONE);
    } else {
      updateAttentionButton();
    }
  }

  /**
   * Hides the button once the broadcaster is followed; otherwise shows it with the follow style
   * and text.
   */
  private void updateAttentionButton() {
    if (liveItem.getUser().isFollowed()) {
      attentionButton.setVisibility(View.GONE);
    } else {
      attentionButton.setVisibility(View.VISIBLE);
      attentionButton.setBackgroundResource(R.drawable.xml_bkg_round_orange_16);
      attentionButton.setText(R.string.attention);
    }
  }

  /**
   * Adds a delta to the stored viewer count and shows the result: +1 on join, -1 on leave, 0 to
   * redraw.
   */
  private void addViewerCount(int count) {
    liveItem.setViewerCount(liveItem.getViewerCount() + count);
    String viewerText = String.format("观众%d", liveItem.getViewerCount());
    subtitleView.setText(viewerText);
  }

  /**
   * Raises the broadcaster's diamond total to count only when it is lower, never lowering it, then
   * redraws. Example: a stored 120 with count 100 stays 120; with count 150 it becomes 150.
   */
  public void ensureDiamondCount(int count) {
    User user = liveItem.getUser();
    if (user.getDiamondCount() < count) {
      user.setDiamondCount(count);
    }
    addDiamondCount(0);
  }

  /**
   * Adds count to the broadcaster's diamond total and shows it; callers pass a gift's diamond
   * value, or 0 to redraw.
   */
  private void addDiamondCount(int count) {
    User user = liveItem.getUser();
    user.setDiamondCount(user.getDiamondCount() + count);
    String viewerText = String.format("获钻%d", user.getDiamondCount());
    diamondCountView.setText(viewerText);
  }

  @Override
  public void onClick(View v) {
    final int id = v.getId();

    // Before a live item is bound, only the close button works, and it finishes the page.
    if (liveItem == null) {
      if (id == R.id.iv_close) {
        host.finishPage();
      }
      return;
    }

    if (id == R.id.uav_avatar) {
      new UserInfoDialog(
              v.getContext(),
              liveItem.getId(),
              liveItem.getMemberId())
          .show();
      return;
    }

    BaseActivity activity = host.getBaseActivity();
    if (id == R.id.view_praise_area) {
      // Each tap counts locally at once and the send is deferred. Removing the pending message
      // before reposting restarts the 500 ms window.
      ++pendingLikeCount;
      liveItem.setLoveCount(liveItem.getLoveCount() + 1);
      praiseCountView.setText(String.valueOf(liveItem.getLoveCount()));
      activity.acquireFastClickSupport();
      periscopeLayout.addBubble();
      handler.removeMessages(PRAISE_MSG_WHAT);
      handler.sendEmptyMessageDelayed(PRAISE_MSG_WHAT, PRAISE_SEND_DELAY_MS);
    } else if (id == R.id.iv_close) {
      if (host.isPlayerOwner()) {
        // An invisible root means the live already ended and the end dialog is up, so close
        // finishes the page without asking.
        if (rootView.getVisibility() == View.VISIBLE) {
          new MessageDialog(activity,
              "确定要关闭直播吗?",
              new BaseDialog.Callback<MessageDialog>() {
                @Override
                public void onResult(MessageDialog dialog) {
                  requestCloseLive();
                }
              },
              null)
              .show();
        } else {
          host.finishPage();
        }
      } else {
        // A viewer who is the current lian-mai user must confirm first. Confirming broadcasts a
        // type 17 end with the stored stream id and clears the lian-mai user before leaving.
        if (UserSession.isSelf(LiveRoomState.getInstance().getLianMaiUserId())) {
          new MessageDialog(activity,
              "你还在连麦, 确定要退出吗?",
              new BaseDialog.Callback<MessageDialog>() {
                @Override
                public void onResult(MessageDialog dialog) {
                  MsgVM vm = new MsgVM();
                  vm.setTypeId(17);
                  vm.setLmStreamId(liveItem.getLianMaiStreamId());
                  msgSender.handleMessage2(vm);
                  LiveRoomState.getInstance().setLianMaiUserId(0);
                  exitRoom(false);
                }
              },
              null)
              .show();
        } else {
          exitRoom(false);
        }
      }
    } else if (id == R.id.iv_btn_camera) {
      host.switchCamera();
    } else if (id == R.id.iv_btn_share) {
      EntryNavigator.shareLive(activity, liveItem);
    } else if (id == R.id.iv_btn_comment) {
      if (UserSession.getLoginUser() != null) {
        CommentInputFragment commentInputFragment = new CommentInputFragment();
        commentInputFragment.setPlayLiveViewManager(this);
        commentInputFragment.show(
            activity.getSupportFragmentManager(), "TagLiveCommentInputFragment");
      } else {
        ToastUtils.showResId(activity, R.string.please_login_first);
      }
    } else if (id == R.id.iv_btn_gift) {
      if (UserSession.getLoginUser() != null) {
        GiveGiftFragment giftFragment = new GiveGiftFragment();
        giftFragment.setPlayLiveViewManager(this);
        giftFragment.setViewManager(host);
        giftFragment.show(activity.getSupportFragmentManager(), "giveGiftTag");
      } else {
        ToastUtils.showResId(activity, R.string.please_login_first);
      }
    } else if (id == R.id.tv_diamond_count) {
      Navigator.launchFragment(RankUserListFragment.instantiate(liveItem.getId(), host.isPlayerOwner()));
    } else if (id == R.id.iv_btn_flash) {
      // The host returns the new flash state, and the icon mirrors it.
      boolean isOpen = host.switchFlash();
      flashButton.setImageResource(
          isOpen ? R.drawable.img_live_flash_open : R.drawable.img_live_flash_close);
    } else if (id == R.id.iv_btn_lm_close) {
      // The broadcaster cancels the other side through a type 18 message; a viewer ends their own
      // session with endLianMai.
      if (host.isPlayerOwner()) {
        new MessageDialog(activity,
            "确定要取消对方的连麦吗?",
            new BaseDialog.Callback<MessageDialog>() {
              @Override
              public void onResult(MessageDialog dialog) {
                cancelLianMai();
              }
            },
            null)
            .show();
      } else {
        new MessageDialog(activity,
            "确定要结束连麦吗?",
            new BaseDialog.Callback<MessageDialog>() {
              @Override
              public void onResult(MessageDialog dialog) {
                endLianMai();
              }
            },
            null)
            .show();
      }
    } else if (v == attentionButton) {
      if (UserSession.getLoginUser() != null) {
        User user = liveItem.getUser();

        // getUserResult makes the blocking follow call and onFollowResult applies its outcome;
        // both receive the same captured user object.
        DataFetcher.fetchInto(
            activity,
            () -> getUserResult(user),
            result -> onFollowResult(user, activity, result));
      } else {
        ToastUtils.showResId(activity, R.string.please_login_first);
      }
    } else if (v == snapshotButton) {
      host.takeSnapshot();
    }
  }

  /**
   * Requests the opposite of the current follow state, so a followed user is unfollowed and vice
   * versa. The local flag is not changed here.
   */
  static BaseResult getUserResult(User user) {
    boolean followed = !user.isFollowed();
    return UserApi.follow(followed, user.getUserId()).execute();
  }

  /**
   * Only a successful result flips the local flag. On failure the flag is unchanged, so a
   * still-followed user means an unfollow attempt failed, which selects the unfollow error text.
   */
  void onFollowResult(User user, BaseActivity activity, BaseResult result) {
    if (result != null && result.isSuccess()) {
      user.setFollowed(!user.isFollowed());
      ToastUtils.showText(activity, user.isFollowed() ? "已关注" : "已取消关注");
      updateAttentionButton();
    } else {
      int resId = user.isFollowed() ? R.string.un_follow_failed : R.string.follow_failed;
      ToastUtils.showResId(activity, resId);
    }
  }

  private void sendMockGift() {
    List<GiftInfo> gifts = LiveRoomState.getInstance().getGifts();
    if (gifts != null) {
      Random random = new Random(System.currentTimeMillis());
      MsgVM model = (MsgVM) MsgVM.mockGift(random.nextInt());

      GiftInfo giftInfo = gifts.get(random.nextInt(gifts.size()));
      model.setGift(new Gift(giftInfo.getId(), giftInfo.getDiamondCount(), random.nextInt(100)));
      giftAnimator.showGift(model, giftInfo);
    } else {
      ToastUtils.showText(AppContext.getInstance(), "no gift list");
    }
  }

  /**
   * Asks the server to close the room; onCloseLiveResult handles the reply.
   */
  private void requestCloseLive() {
    BaseActivity activity = host.getBaseActivity();
    DataFetcher.subscribeTo(
        activity,
        LiveApi.closeRoom(liveItem.getId()),
        result -> onCloseLiveResult(result));
  }

  /**
   * On success, the room end is broadcast, the returned item replaces liveItem, recording stops,
   * and the end dialog opens with this manager as its action listener. On failure only a toast is
   * shown and the live keeps running.
   */
  void onCloseLiveResult(LiveIntroItemResult result) {
    if (result != null && result.isSuccess()) {
      msgSender.handleCommand(6, "主播关闭直播");
      // 返回的直播数据没有主播信息时沿用当前主播
      LiveIntroItem liveIntroItem = result.getData();
      if (liveIntroItem != null) {
        if (liveIntroItem.getUser() == null || liveIntroItem.getUser().getUserId() == 0) {
          liveIntroItem.setUser(liveItem.getUser());
        }
        liveItem = liveIntroItem;
      }

      // An end time of zero means none was given, so the current time is used for the end dialog.
      if (liveItem.getEndAt() == 0) {
        liveItem.setEndAt(System.currentTimeMillis());
      }

      host.stopRecording();
      hideView();
      new LiveEndDialog(rootView.getContext(), host.isPlayerOwner(), liveItem, this).show();
    } else {
      ToastUtils.showText(host.getBaseActivity(), "关闭失败,请重试");
    }
  }

  /**
   * Looks up the views in the inflated layout and routes the listed controls to onClick; the
   * lian-mai close button starts hidden. The praise layout receives the ten bubble drawables it
   * picks from.
   */
  private void bindViews() {
    avatarView = (UserAvatarView) rootView.findViewById(R.id.uav_avatar);
    nicknameView = (TextView) rootView.findViewById(R.id.tv_nickname);
    subtitleView = (TextView) rootView.findViewById(R.id.tv_subtitle);
    diamondCountView = (TextView) rootView.findViewById(R.id.tv_diamond_count);
    netQualityText = (TextView) rootView.findViewById(R.id.tv_net_quality);
    netQualityView = rootView.findViewById(R.id.view_net_quality);
    memberList = (RecyclerView) rootView.findViewById(R.id.rv_member_list);

    closeButton = (ImageView) rootView.findViewById(R.id.iv_close);

    praiseArea = rootView.findViewById(R.id.view_praise_area);
    commentButton = (ImageView) rootView.findViewById(R.id.iv_btn_comment);
    cameraButton = (ImageView) rootView.findViewById(R.id.iv_btn_camera);
    shareButton = (ImageView) rootView.findViewById(R.id.iv_btn_share);
    giftButton = (ImageView) rootView.findViewById(R.id.iv_btn_gift);
    storeButton = (ImageView) rootView.findViewById(R.id.iv_btn_store);
    flashButton = (ImageView) rootView.findViewById(R.id.iv_btn_flash);
    lianMaiCloseButton = (ImageView) rootView.findViewById(R.id.iv_btn_lm_close);
    snapshotButton = (ImageView) rootView.findViewById(R.id.iv_btn_snapshot);
    lianMaiCloseButton.setVisibility(View.GONE);
    ViewUtils.setClickListenerAll(this,
        avatarView,
        praiseArea,
        closeButton,
        cameraButton,
        shareButton,
        commentButton,
        giftButton,
        diamondCountView,
        flashButton,
        lianMaiCloseButton,
        snapshotButton);

    msgListView = (LiveMsgListView) rootView.findViewById(R.id.lv_message);
    topMsgListView = (LiveMsgListView) rootView.findViewById(R.id.lv_top_message);

    periscopeLayout = (PeriscopeLayout) rootView.findViewById(R.id.pl_praise);
    Resources resources = rootView.getContext().getResources();
    int[] assetIdList = {
      R.drawable.live_like_balloon,
      R.drawable.live_like_heart,
      R.drawable.live_like_plane,
      R.drawable.live_like_smily,
      R.drawable.live_like_suitcase,
      R.drawable.live_like_ticket,
      R.drawable.live_like_praise1,
      R.drawable.live_like_praise2,
      R.drawable.live_like_praise3,
      R.drawable.live_like_praise4,
    };
    Drawable[] drawables = new Drawable[assetIdList.length];
    for (int i = 0; i < assetIdList.length; ++i) {
      drawables[i] = resources.getDrawable(assetIdList[i]);
    }
    periscopeLayout.setDrawables(drawables);
  }

  /**
   * Takes the same path as tapping close, including its confirmation dialogs.
   */
  public void clickCloseButton() {
    closeButton.performClick();
  }

  public LiveIntroItem getLiveItem() {
    return liveItem;
  }

  @Override
  public void onClickEndDialogExitAction() {
    exitRoom(true);
  }

  /**
   * Fires the cancel-save request, ignores its result and exits at once without waiting for it.
   */
  @Override
  public void onClickEndDialogNotSaveAction() {
    DataFetcher.subscribeTo(
        host.getBaseActivity(),
        LiveApi.cancelViewSave(liveItem.getId()),
        result -> discardResult(result));
    exitRoom(true);
  }

  static void discardResult(BaseResult result) {}

  @Override
  public void onClickEndDialogSaveAction() {
    exitRoom(true);
  }

  /**
   * Sends the exit command and finishes the page. With refreshLists set, both live list fragments
   * reload from the network next time, through their static flags.
   */
  public void exitRoom(boolean refreshLists) {
    msgSender.handleCommand(2, "退出");
    if (refreshLists) {
      LiveIntroListFragment.sFlushFromNet = true;
      PlaybackIntroListFragment.sFlushFromNet = true;
    }
    host.finishPage();
  }

  /**
   * INVISIBLE keeps the space in the layout; layout is requested again only when showing.
   */
  public void setBottomPanelHidden(boolean hidden) {
    int visibility = hidden ? View.INVISIBLE : View.VISIBLE;
    rootView.findViewById(R.id.layout_bottom_panel).setVisibility(visibility);
    msgListView.setVisibility(visibility);
    periscopeLayout.setVisibility(visibility);

    if (!hidden) {
      rootView.requestLayout();
    }
  }

  /**
   * Returns whether msgSender accepted the type 7 message; nothing is sent without a user session.
   * The per-gift counter is stored before sending, so it advances even when the send fails, while
   * the diamond total and animation follow only a successful send. The gift is built with count 1
   * and set to the running total after the send call returns. Example: the third send of the same
   * gift stores 3 and animates 3.
   */
  public boolean sendGiftMessage(GiftInfo giftInfo) {
    boolean result = false;
    User sender = UserSession.getUser();
    if (sender != null) {
      MsgVM msg = new MsgVM();
      msg.setTypeId(7);
      msg.setContent(String.format("送了一%s%s", giftInfo.getUnit(), giftInfo.getTitle()));

      int userGiftCount = giftCounts.get((int) giftInfo.getId()) + 1;

      Gift gift = new Gift(giftInfo.getId(), giftInfo.getDiamondCount(), 1);
      msg.setGift(gift);
      giftCounts.put((int) giftInfo.getId(), userGiftCount);
      result = msgSender.handleMessage2(msg);
      if (result) {
        addDiamondCount((int) giftInfo.getDiamondCount());

        gift.setGiftCount(userGiftCount);
        giftAnimator.showGift(msg, giftInfo);
      }
    }
    return result;
  }

  public void onReset() {}

  /**
   * Ignored until a live item is bound; otherwise stores the new duration and lets
   * refreshCountdown start or stop the ticker to match.
   */
  public void updateRankDuration(RankDurationInfo rankDurationInfo) {
    if (liveItem != null) {
      liveItem.setRankDurationInfo(rankDurationInfo);
      refreshCountdown();
    }
  }

  private ArrayList<IViewModel> mockMessages() {
    ArrayList<IViewModel> models = new ArrayList<>();
    models.add(MsgVM.mockComment(1));
    models.add(MsgVM.mockComment(2));
    models.add(MsgVM.mockComment(7));
    models.add(MsgVM.mockComment(9));
    models.add(MsgVM.mockComment(11));
    models.add(MsgVM.mockGift(6));
    models.add(MsgVM.mockJoin(8));
    models.add(MsgVM.mockShare(10));
    return models;
  }

  private ArrayList<User> mockUsers(int startIndex, int count) {
    ArrayList<User> users = new ArrayList<>();
    for (int i = 0; i < count; ++i) {
      users.add(
          new User(
              1678,
              "mock" + startIndex + i,
              "https://pic3.zhimg.com/bea3780857d458f2bdd205c56dc03db2_b.jpg"));
    }
    return users;
  }

  /**
   * Marks a load as in flight and fetches one page of viewers for this live.
   */
  private void requestViewers(int page, String reason) {
    viewersLoading = true;
    BaseActivity activity = host.getBaseActivity();
    DataFetcher.subscribeTo(
        activity,
        LiveApi.fetchViewerList(liveItem.getId(), page),
        result -> onViewersResult(result)
    );
  }

  /**
   * A null result is treated as code 0, which onViewersLoaded does not count as success.
   */
  public void onViewersResult(ListRequestResult<LiveViewer, ?> result) {
    if (result == null) {
      onViewersLoaded(0, null, null);
    } else {
      onViewersLoaded(result.getCode(), result.getInnerDataList(), result.getExtra());
    }
  }

  /**
   * Nothing happens once the activity is finishing, so viewersLoading then stays set. Code 1 is
   * the only success. A non-empty page replaces the list when the pager is on its first page;
   * otherwise the pager advances and the page is appended. An empty page clears the list. Any
   * other code keeps the current avatars. In every non-finishing case the loading cell is hidden.
   */
  public void onViewersLoaded(int code, List<LiveViewer> data, RequestExtra extra) {
    if (!host.getBaseActivity().isFinishing()) {
      if (code == 1) {
        if (data != null && data.size() != 0) {
          // Missing paging info counts as a single page.
          int pageCount = extra != null ? extra.getPageCount() : 1;
          pagination.setPageCount(pageCount);
          if (pagination.isFirstPage()) {
            setViewers(data);
          } else {
            pagination.advancePage();
            appendViewers(data);
          }
        } else {
          setViewers((List<LiveViewer>) null);
        }
      }
      hideViewersLoading();
      viewersLoading = false;
    }
  }

  protected void appendViewers(List<LiveViewer> data) {
    if (data != null && data.size() > 0) {
      viewerAdapter.addViewers(data);
    }
  }

  private void setViewers(List<LiveViewer> data) {
    int dataSize = data != null ? data.size() : 0;
    if (dataSize > 0) {
      viewerAdapter.setViewers(data);
    } else {
      viewerAdapter.setViewers((List<LiveViewer>) null);
    }
  }

  private void hideViewersLoading() {
    viewerAdapter.setLoading(false, null);
  }

  private void showViewersLoading() {
    viewerAdapter.setLoading(true, "Loading...");
  }

  public void stopCountdown() {
    if (countdownSubscription != null) {
      countdownSubscription.unsubscribe();
      countdownSubscription = null;
    }
  }

  /**
   * Counts how many of this gift the sender has given so far and sets that running total on the
   * gift for the animation. It then adds the gift's diamond value to the header total. Example: a
   * user's second gift of the same id finds 1 stored, stores 2 and animates count 2.
   */
  private void onGiftMessage(MsgVM model) {
    final Gift gift = model.getGift();
    long uid = model.getUser().getUserId();

    SparseIntArray userGiftCounter = userGiftCounts.get((int) uid);
    if (userGiftCounter == null) {
      userGiftCounter = new SparseIntArray();
      userGiftCounts.put((int) uid, userGiftCounter);
    }
    long giftId = gift.getId();
    int giftCount = userGiftCounter.get((int) giftId) + 1;
    userGiftCounter.put((int) giftId, giftCount);
    gift.setGiftCount(giftCount);

    GiftInfo giftInfo = LiveRoomState.getInstance().findGift(giftId);
    giftAnimator.showGift(model, giftInfo);

    addDiamondCount((int) gift.getDiamondCount());
  }

  /**
   * Used when the end arrives by message: fills in a missing end time, stops playback rather than
   * recording, hides the overlay and shows the end dialog.
   */
  private void onLiveEnded() {
    if (liveItem.getEndAt() == 0) {
      liveItem.setEndAt(System.currentTimeMillis());
    }
    host.stopPlay();
    hideView();
    new LiveEndDialog(rootView.getContext(), host.isPlayerOwner(), liveItem, this).show();
  }

  public void hideView() {
    rootView.setVisibility(View.INVISIBLE);
  }

  /**
   * Adds one bubble, or two when the message carries more than one like, and adds the full count
   * to the total. Example: a message with 5 likes shows two bubbles and raises 100 to 105.
   */
  private void onLikeMessage(MsgVM model) {
    long likeCount = model.getLoveCount();

    periscopeLayout.addBubble();
    if (likeCount > 1) {
      periscopeLayout.addBubble();
    }

    liveItem.setLoveCount(likeCount + liveItem.getLoveCount());
    praiseCountView.setText(String.valueOf(liveItem.getLoveCount()));
  }

  @Override
  public void onMessage(MsgVM model) {
    Logger.info(TAG, "notifyReceiveMsg %s", model.getOriginalString());
    // Dispatches on type id; ids not listed, such as 11, are ignored.
    switch (model.getTypeId()) {
      case 1: // 用户进入直播间
        msgListAdapter.addModel(model);
        // Joiners appear first in the viewer strip.
        viewerAdapter.insertViewer(0, model.getUser());
        addViewerCount(1);
        break;
      case 2: { // 用户离开直播间
        addViewerCount(-1);
        SimpleLiveUser user = model.getUser();
        // Removal matches by user id.
        viewerAdapter.removeViewer(user);
        break;
      }
      case 3: {// 点赞信息
        onLikeMessage(model);
        break;
      }
      case 4: { // 评论信息
        // Comments from top users go to the separate top list; every comment raises the comment
        // count.
        if (model.getUser().isTop()) {
          topMsgAdapter.addModel(model);
        } else {
          msgListAdapter.addModel(model);
        }
        liveItem.setCommentCount(liveItem.getCommentCount() + 1);
        break;
      }
      case 5: { // 分享直播
        msgListAdapter.addModel(model);
        liveItem.setShareCount(liveItem.getShareCount() + 1);
        break;
      }
      case 6: { // 直播结束
        onLiveEnded();
        break;
      }
      case 7:
        onGiftMessage(model);
        break;
      // These ids are forwarded to the host unchanged.
      case 8:
      case 9:
      case 10:
        host.notifyReceiveMsg(model);
        break;
      // Type 12 sets the local top flag and 13 clears it, but only when the message is about the
      // local user; the message is shown in either case.
      case 12:
      case 13:
        if (UserSession.isSelfUser(model.getUser())) {
          LiveRoomState.getInstance().setTop(model.getTypeId() == 12);
        }
        msgListAdapter.addModel(model);
        break;
      case 14:
        // The message carries new rank duration info; refreshCountdown then starts or stops the
        // ticker for it.
        liveItem.setRankDurationInfo(model.getDura());
        refreshCountdown();
        break;
      case 15:
        onLianMaiInvite(model);
        break;
      case 16:
        onLianMaiStarted(model);
        break;
      case 17:
        onLianMaiEnded(model);
        break;
      case 18:
        // 只有收到自己的消息才需要做联麦拒绝的后续动作
        final long userId = model.getLmUserId();
        // The named user ends the session through endLianMai, whose type 17 message is handled by
        // onLianMaiEnded.
        if (UserSession.isSelf(userId)) {
          endLianMai();
        }
        break;
    }
  }

  /**
   * Handles a type 16 start message: the host starts the lian-mai stream, the sender becomes the
   * lian-mai user, and the stream id is stored. Only the broadcaster gets the close button.
   */
  private void onLianMaiStarted(MsgVM model) {
    long streamId = model.getLmStreamId();

    host.lianMaiBegin(streamId);

    SimpleLiveUser user = model.getUser();
    LiveRoomState.getInstance().setLianMaiUserId(user.getUserId());
    liveItem.setLianMaiStreamId(streamId);
    if (host.isPlayerOwner()) {
      lianMaiCloseButton.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Clears the lian-mai state on a type 17 end; a user id and stream id of zero mean no session.
   */
  private void onLianMaiEnded(MsgVM model) {
    long streamId = model.getLmStreamId();

    host.lianMaiEnd(streamId);

    LiveRoomState.getInstance().setLianMaiUserId(0);
    liveItem.setLianMaiStreamId(0);
    if (host.isPlayerOwner()) {
      lianMaiCloseButton.setVisibility(View.GONE);
    }
  }

  /**
   * 结束连麦
   */
  private void endLianMai() {
    // Read before it is reset to zero below; the message, the host notice and the cleared state
    // all use this value.
    long streamId = liveItem.getLianMaiStreamId();

    MsgVM vm = new MsgVM();
    vm.setTypeId(17);
    vm.setLmStreamId(streamId);
    msgSender.handleMessage2(vm);

    lianMaiCloseButton.setVisibility(View.GONE);
    host.notifyCloseLm(streamId);
    liveItem.setLianMaiStreamId(0);
    LiveRoomState.getInstance().setLianMaiUserId(0);
  }

  /**
   * Asks the current lian-mai user to end. That client answers the type 18 message with
   * endLianMai, and the broadcaster's state is cleared when the resulting type 17 arrives in
   * onLianMaiEnded.
   */
  public void cancelLianMai() {
    MsgVM vm = new MsgVM();
    vm.setTypeId(18);
    vm.setLmUserId(LiveRoomState.getInstance().getLianMaiUserId());
    vm.setLmStreamId(liveItem.getLianMaiStreamId());
    msgSender.handleMessage2(vm);
  }

  /**
   * Only the client whose user id equals receiverId reacts, in onLianMaiInvite.
   */
  public void sendLianMaiInvite(long receiverId) {
    MsgVM vm = new MsgVM();
    vm.setTypeId(15);
    vm.setLmUserId(receiverId);
    msgSender.handleMessage2(vm);
  }

  /**
   * 收到连麦邀请
   */
  private void onLianMaiInvite(MsgVM vm) {
    BaseActivity activity = host.getBaseActivity();
    final long userId = vm.getLmUserId();
    // Invites for other users are ignored. If the live item reports that lian-mai is not possible,
    // the invite is declined with a toast. Otherwise a dialog lets the user accept through
    // LianMaiInviteCallback or reject with no further action.
    if (UserSession.isSelf(userId)) {
      if (!liveItem.canLianMai()) {
        ToastUtils.showText(activity, "收到了连麦邀请, 但已被其他用户抢先接受。");
        return;
      }

      MessageDialog messageDialog = new MessageDialog(activity,
          "主播邀请你连麦, 是否同意?",
          R.string.live_lm_connect,
          new LianMaiInviteCallback(this, vm),
          R.string.live_lm_reject,
          null);
      messageDialog.setTitle("连麦邀请");
      messageDialog.show();
    }
  }

  /**
   * On connection, a logged-in viewer announces the join with a type 1 message and adds themselves
   * to the strip and chat locally; the broadcaster sends nothing.
   */
  @Override
  public void onConnected() {
    User loginUser = UserSession.getUser();
    if (loginUser != null && !host.isPlayerOwner()) {
      MsgVM vm = new MsgVM();
      vm.setTypeId(1);
      vm.setContent("来了^_^");
      msgSender.handleMessage2(vm);
      viewerAdapter.insertViewer(0, loginUser);
      msgListAdapter.addModel(vm);
    }
  }

  @Override
  public void onShareSuccess() {
    // Announces a share as type 5 and shows it locally.
    User loginUser = UserSession.getUser();
    if (loginUser != null) {
      MsgVM vm = new MsgVM();
      vm.setTypeId(5);
      vm.setContent("分享了直播");
      msgSender.handleMessage2(vm);
      msgListAdapter.addModel(vm);
    }
  }

  /**
   * Needs a logged-in user, non-empty text and a set msgSender. The sent comment is added to the
   * local list chosen by the same top-user rule used for incoming type 4 comments.
   */
  public void sendComment(String comment) {
    User loginUser = UserSession.getUser();
    if (loginUser != null && StringUtils.isNotEmpty(comment)) {
      // 送出评论
      if (msgSender != null) {
        MsgVM msg = new MsgVM();
        msg.setTypeId(4);
        msg.setContent(comment);
        msgSender.handleMessage2(msg);

        if (msg.getUser().isTop()) {
          topMsgAdapter.addModel(msg);
        } else {
          msgListAdapter.addModel(msg);
        }
      }
    }
  }

  /**
   * Maps levels 0, 1 and 2 to their text with green, yellow and red. Any other value, including a
   * negative one, falls through to the gray last level. The indicator's background drawable is
   * rebuilt with that color on each call.
   */
  public void updateNetQuality(int phase) {
    String text;
    int color;
    // 等级0 优 1 良 2中 3 差
    if (phase == 0) {
      text = "信号质量优";
      color = Color.GREEN;
    } else if (phase == 1) {
      text = "信号质量良";
      color = Color.YELLOW;
    } else if (phase == 2) {
      text = "信号质量中";
      color = Color.RED;
    } else {
      text = "信号质量差";
      color = Color.GRAY;
    }

    netQualityText.setText(text);
    Logger.error(TAG, "updateQuality_%d", phase);
    Drawable drawable = NetQualityDrawables.create(color);
    netQualityView.setBackgroundDrawable(drawable);
  }

  /**
   * Shows a network error dialog whose confirm action either closes the broadcaster's live through
   * the server or makes the viewer leave the room.
   */
  public void showNetError(final boolean upStream) {
    new MessageDialog(host.getBaseActivity(),
        upStream ? R.string.live_net_error_can_not_publish_live :
            R.string.live_net_error_can_not_watch_live,
        new BaseDialog.Callback<MessageDialog>() {
          @Override
          public void onResult(MessageDialog dialog) {
            if (upStream) {
              requestCloseLive();
            } else {
              exitRoom(false);
            }
          }
        })
        .show();
  }
}
