/*
 * Shows incoming gift messages in two fixed on-screen slots and queues the rest. showGift puts a
 * message in the first idle slot, meaning one whose container is not VISIBLE. Each slot runs an
 * entry animation, then a count animation, then a 2000 ms pause before going invisible. It then
 * runs the shared dequeueTask, which takes the oldest queued pair and feeds it back to showGift,
 * where the just-freed slot is found idle.
 */
package com.yd.android.ydz.ulive;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.Logger;
import com.yd.android.common.widget.UserAvatarView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.AvatarBinder;
import com.yd.android.ydz.framework.cloudapi.data.live.GiftInfo;
import com.yd.android.ydz.framework.image.ImageCacheUtils;
import com.yd.android.ydz.ulive.msg.vm.MsgVM;
import com.yd.android.ydz.ulive.msg.vm.SimpleLiveUser;

import java.util.ArrayList;
import java.util.List;

public class ReceiveGiftViewManager {
    private static final String TAG = "ReceiveGiftViewManager";

    /**
     * One gift slot. Its container's visibility is its busy flag: VISIBLE from show until the 2000
     * ms pause after hide's animation has passed.
     */
    private static class GiftItemView {
        private TextView giftCount;
        private ImageView giftImage;
        private TextView nickname;
        private Runnable onFinished;
        private TextView subtitle;
        private UserAvatarView avatar;
        private ViewGroup container;

        public GiftItemView(View container, Runnable onFinished) {
            this.container = (ViewGroup) container;
            this.onFinished = onFinished;
            this.avatar = (UserAvatarView) container.findViewById(R.id.uav_avatar);
            this.nickname = (TextView) container.findViewById(R.id.tv_nickname);
            this.subtitle = (TextView) container.findViewById(R.id.tv_subtitle);
            this.giftImage = (ImageView) container.findViewById(R.id.iv_gift);
            this.giftCount = (TextView) container.findViewById(R.id.tv_gift_count);
            // Starting invisible makes a new slot idle for the first showGift.
            this.container.setVisibility(View.INVISIBLE);
        }

        public void show(MsgVM msg, GiftInfo gift) {
            AvatarBinder.bind(msg.getUser(), this.avatar, this.nickname);
            // A null gift leaves the subtitle empty and the picture on the loading drawable, but
            // the count below still comes from msg.getGift().
            this.subtitle.setText(gift != null ? String.format("送了一%s%s", gift.getUnit(), gift.getTitle()) : "");
            // The picture is loaded square at a quarter of the screen width, e.g. 270 px on a 1080
            // px wide screen.
            int picSize = DisplayUtils.getScreenWidth() / 4;
            if (gift != null) {
                ImageCacheUtils.showImage(this.giftImage, gift.getImg(), picSize, picSize, R.drawable.ic_picture_loading);
            } else {
                this.giftImage.setImageResource(R.drawable.ic_picture_loading);
            }
            this.giftCount.setText("×" + msg.getGift().getGiftCount());
            this.container.setVisibility(View.VISIBLE);
            Animation anim = AnimationUtils.loadAnimation(this.container.getContext(), R.anim.receive_gift_item);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The count animation starts only after the entry animation ends, so the two
                    // run one after the other.
                    GiftItemView.this.hide();
                }
            });
            this.container.startAnimation(anim);
        }

        // Animates the gift count, then hides the item after a delay and lets the next queued gift show.
        private void hide() {
            Animation anim = AnimationUtils.loadAnimation(this.container.getContext(), R.anim.xml_receive_gift_item_pic);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    GiftItemView.this.container.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            GiftItemView.this.container.setVisibility(View.INVISIBLE);
                            // Runs only after the container is invisible, so the showGift this
                            // triggers sees this slot as idle.
                            GiftItemView.this.onFinished.run();
                        }
                    }, 2000);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            GiftItemView.this.giftCount.startAnimation(anim);
        }


        public boolean isIdle() {
            return this.container.getVisibility() != View.VISIBLE;
        }
    }

    /**
     * Queued gift messages with their GiftInfo, oldest first, waiting for a free slot.
     */
    private ArrayList<Pair<MsgVM, GiftInfo>> pendingGifts = new ArrayList<>();
    private Runnable dequeueTask = new Runnable() {
        @Override
        public void run() {
            // On an empty queue nothing happens, and the freed slot stays idle until the next
            // showGift.
            if (ReceiveGiftViewManager.this.pendingGifts.size() > 0) {
                Pair<MsgVM, GiftInfo> pair = ReceiveGiftViewManager.this.pendingGifts.remove(0);
                if (pair != null) {
                    ReceiveGiftViewManager.this.showGift(pair.first, pair.second);
                }
            }
        }
    };
    private List<GiftItemView> views = new ArrayList<>();

    public ReceiveGiftViewManager(View container) {
        // Both slots share one dequeueTask, so whichever slot finishes first takes the head of the
        // queue.
        this.views.add(new GiftItemView(container.findViewById(R.id.layout_receive_gift_item1), this.dequeueTask));
        this.views.add(new GiftItemView(container.findViewById(R.id.layout_receive_gift_item2), this.dequeueTask));
    }

    public void showGift(MsgVM vm, GiftInfo gift) {
        Logger.info(TAG, "renderGift %s", vm.getOriginalString());
        for (GiftItemView item : this.views) {
            if (item.isIdle()) {
                item.show(vm, gift);
                return;
            }
        }
        // No free slot: replace an older queued entry of the same user and gift, then queue this one.
        SimpleLiveUser vmUser = vm.getUser();
        for (int i = this.pendingGifts.size() - 1; i >= 0; i--) {
            Pair<MsgVM, GiftInfo> pair = this.pendingGifts.get(i);
            SimpleLiveUser pendingUser = pair.first.getUser();
            // Example: with queue [A sending gift 5, B sending gift 7], a new gift 5 from A
            // removes A's entry and is appended, giving [B gift 7, A gift 5]; the search runs from
            // the end and removes at most one match.
            if (vmUser.getUserId() == pendingUser.getUserId() && vm.getGift().getId() == pair.second.getId()) {
                this.pendingGifts.remove(i);
                break;
            }
        }
        this.pendingGifts.add(Pair.create(vm, gift));
    }
}
