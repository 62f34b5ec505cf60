/*
 * Renders the entries of a live room's fan contribution ranking. getView inflates a row once,
 * stores a ViewHolder under the row's tag_view_holder tag and rebinds that holder on every call.
 * The holder shows a medal image for the first three positions and a 1-based number for the rest,
 * and builds the diamond line with a highlighted count. Only when the adapter is built for the
 * host does it show a pin/unpin action, whose label follows the bound user's top flag. Taps on
 * that action go to the listener passed in, and RankUserListFragment's onClick reads the holder
 * back from the same tag.
 */
package com.yd.android.ydz.ulive.rank;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.common.widget.UserAvatarView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.DataListAdapter2;
import com.yd.android.ydz.error.AvatarBinder;
import com.yd.android.ydz.framework.cloudapi.data.live.LiveRankUser;

/**
 * 直播间的榜单列表适配器
 */
public class LiveRankUserAdapter extends DataListAdapter2<LiveRankUser> {

    /**
     * Handed to each row's ViewHolder when the row is created and attached to its action view, so
     * every row shares this one listener.
     */
    private View.OnClickListener clickListener;

    /**
     * 是否是主播当前直播间
     */
    private boolean isPlayer;

    /**
     * isPlayer is fixed for the adapter's lifetime, because it is read only when a holder is
     * created.
     */
    public LiveRankUserAdapter(Context context, View.OnClickListener listener, boolean isPlayer) {
        super(context);
        this.clickListener = listener;
        this.isPlayer = isPlayer;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.live_rank_user_item_normal, parent, false);
            // The holder is made only when a row is inflated, so the action visibility chosen from
            // isPlayer stays with the row through recycling.
            view.setTag(R.id.tag_view_holder, new ViewHolder(view, clickListener, isPlayer));
        }

        final ViewHolder holder = (ViewHolder) view.getTag(R.id.tag_view_holder);
        // Rebinding on every call matters because convertView may be a recycled row that still
        // shows a different user.
        holder.bind(getItem(position), position);

        return view;
    }

    public static class ViewHolder {

        //前三名的奖章
        private static final int[] gradeIcons = new int[]{
                R.drawable.ic_live_rank_grade_1,
                R.drawable.ic_live_rank_grade_2,
                R.drawable.ic_live_rank_grade_3};

        /**
         * Opaque orange in ARGB, shared by all holders and applied only to the diamond count.
         */
        private static final ForegroundColorSpan highlightSpan = new ForegroundColorSpan(0xFFFF8000);

        private View itemView;

        private LiveRankUser user;

        //前三名, 显示的奖章图标
        private ImageView gradeImage;

        //4名以下, 显示名次文字
        private TextView gradeText;

        //头像
        private UserAvatarView avatarView;

        //昵称
        private TextView nicknameText;

        //赠送的钻石数量
        private TextView diamondCountText;

        //操作
        private TextView actionText;

        /**
         * @param itemView      视图
         * @param listener      点击事件, 目前实现onClick(view)接口回调
         * @param isHolderRight 是否是主播在自己的直播间查看
         *                      如果是的话，则激活此按钮
         *                      如果不是, 则服隐藏并关闭该按钮
         */
        public ViewHolder(View itemView, View.OnClickListener listener, boolean isHolderRight) {
            this.itemView = itemView;

            this.gradeText = (TextView) itemView.findViewById(R.id.tv_grade);
            this.gradeImage = (ImageView) itemView.findViewById(R.id.iv_grade);
            this.avatarView = (UserAvatarView) itemView.findViewById(R.id.iv_avatar);
            this.nicknameText = (TextView) itemView.findViewById(R.id.tv_nickname);
            this.diamondCountText = (TextView) itemView.findViewById(R.id.tv_diamond_count);
            this.actionText = (TextView) itemView.findViewById(R.id.tv_action);

            // 只有主播本人, 并且在自己的直播间看时, 才将此多选框显示
            this.actionText.setVisibility(isHolderRight ? View.VISIBLE : View.GONE);

            // Tags the action view with this holder under tag_view_holder, which is how the
            // fragment's onClick finds the row's current user on a tap.
            ViewUtils.setClickAndTagAll(listener, R.id.tag_view_holder, ViewHolder.this, actionText);
        }

        public void bind(@NonNull LiveRankUser user, int position) {
            // Kept so that refreshTopState and getUser see the user shown now; a click handler
            // holding this holder gets whichever user was bound last.
            this.user = user;

            AvatarBinder.bind(user, this.avatarView, this.nicknameText);

            // position is 0-based: positions 0 to 2 pick gradeIcons[0] to gradeIcons[2], while
            // position 3 falls to the else branch and shows the text 4.
            if (position >= 0 && position < gradeIcons.length) {
                this.gradeText.setVisibility(View.GONE);

                this.gradeImage.setVisibility(View.VISIBLE);
                this.gradeImage.setImageResource(gradeIcons[position]);
            } else {
                this.gradeText.setText(String.valueOf(position + 1));
                this.gradeText.setVisibility(View.VISIBLE);

                this.gradeImage.setVisibility(View.GONE);
                // Clearing the drawable keeps a recycled row from holding a medal image while the
                // image is hidden.
                this.gradeImage.setImageDrawable(null);
            }

            final SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            stringBuilder.append("贡献 ");
            // For a count of 120 the text reads 贡献 120 钻石, with only 120 coloured.
            StringUtils.appendSpan(stringBuilder, String.valueOf(this.user.getDiamondCount()), highlightSpan);
            stringBuilder.append(" 钻石");
            this.diamondCountText.setText(stringBuilder);

            //更新置顶显示状态
            refreshTopState();

        }

        /**
         * 显示置顶或取消置顶按钮
         */
        public void refreshTopState() {
            // Does nothing when the action is hidden, so for non-host viewers the top flag never
            // changes the row.
            if (this.actionText.getVisibility() == View.VISIBLE) {
                if (user.isTop()) {
                    this.actionText.setText("取消置顶");
                    this.actionText.setTextColor(actionText.getResources().getColor(R.color.gray_text));
                    actionText.setBackgroundResource(R.drawable.xml_bkg_round_stroke_dark_gray_4);
                } else {
                    this.actionText.setText("置顶");
                    this.actionText.setTextColor(actionText.getResources().getColor(R.color.orange));
                    actionText.setBackgroundResource(R.drawable.xml_bkg_round_stroke_orange_4);
                }
            }
        }

        /**
         * Returns the user from the last bind, or null before the first bind.
         */
        public LiveRankUser getUser() {
            return user;
        }
    }

}
