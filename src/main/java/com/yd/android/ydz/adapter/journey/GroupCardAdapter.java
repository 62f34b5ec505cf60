/*
 * Shows groups as cards with a cover, title, headline and day count. getView inflates a card once
 * per recycled view and stores the holder from createHolder as the view's plain tag; later calls
 * only rebind it. Subclasses can return their own holder from createHolder and adjust views in the
 * setupViews hook.
 */
package com.yd.android.ydz.adapter.journey;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.StringUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.DataListAdapter2;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.image.ImageCacheUtils;

public class GroupCardAdapter<T extends GroupInfo> extends DataListAdapter2<T> {

    public GroupCardAdapter(Context context) {
        super(context);
    }

    @Override
    public long getItemId(int position) {
        // Each item must be a GroupInfo; its id is used as the row id.
        return ((GroupInfo) getItem(position)).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.geek_intro_group_item, parent, false);
            convertView.setTag(createHolder(convertView));
        }

        ((GroupCardHolder) convertView.getTag()).bind((GroupInfo) getItem(position));

        return convertView;
    }

    protected GroupCardHolder<T> createHolder(View root) {
        return new GroupCardHolder<T>(root);
    }

    public static class GroupCardHolder<V extends GroupInfo> {

        private ImageView coverView;
        private TextView nameView;
        protected TextView tweetView;
        private TextView dayCountView;

        public GroupCardHolder(View root) {
            this.coverView = root.findViewById(R.id.iv_pic);
            this.nameView = root.findViewById(R.id.tv_group_name);
            this.dayCountView = root.findViewById(R.id.tv_day_count);
            this.tweetView = root.findViewById(R.id.tv_tweet);
            // setupViews runs inside the constructor after all four views are found, so an
            // override sees them but not its own subclass fields, which are not yet initialized.
            setupViews();
        }

        protected void setupViews() {}

        public void bind(V vo) {
            int screenWidth = DisplayUtils.getScreenWidth();
            // The cover is requested at screen width by half of it, for example 1080 by 540, with
            // the default group cover shown while it loads.
            ImageCacheUtils.showImage(this.coverView, vo.getBkgPicUrl(), screenWidth, screenWidth / 2, R.drawable.img_default_group_cover);
            this.nameView.setText(vo.getTitle());
            String tweet = vo.getHeadLine();
            this.tweetView.setText(tweet);
            this.tweetView.setVisibility(StringUtils.isEmpty(tweet) ? View.GONE : View.VISIBLE);
            // Uses the default locale; for example, 5 gives "5 days".
            this.dayCountView.setText(String.format("%d days", vo.getDayCount()));
        }
    }
}
