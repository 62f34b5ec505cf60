/*
 * Adapter for GroupInfo lists where each row is inflated once, given a GroupHolder kept as the
 * view's tag, and rebound on reuse. Subclasses can supply their own holder by overriding
 * createHolder, and row ids come from the group id instead of the position.
 */
package com.yd.android.ydz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.image.ImageCacheUtils;

public class GroupListAdapter<T extends GroupInfo> extends DataListAdapter2<T> {

    public GroupListAdapter(Context context) {
        super(context);
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the group's id; the base class would return the position.
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.geek_similar_journey_item, parent, false);
            convertView.setTag(createHolder(convertView));
        }
        // The unchecked cast holds because every row created here gets its holder from
        // createHolder.
        GroupHolder<T> holder = (GroupHolder<T>)convertView.getTag();
        holder.bind(getItem(position));
        return convertView;
    }

    protected GroupHolder<T> createHolder(View contentView) {
        return new GroupHolder<T>(contentView);
    }

    public static class GroupHolder<V extends GroupInfo> {
        private ImageView image;
        private TextView name;
        private TextView dayCount;
        private TextView price;

        /**
         * Last group passed to bind, readable through getGroup.
         */
        private V group;

        public V getGroup() {
            return group;
        }

        public GroupHolder(View contentView) {
            image = (ImageView)contentView.findViewById(R.id.iv_pic);
            name = (TextView)contentView.findViewById(R.id.tv_group_name);
            dayCount = (TextView)contentView.findViewById(R.id.tv_day_count);
            price = ViewUtils.findTextView(contentView, R.id.tv_price);
        }

        public void bind(V groupInfo) {
            group = groupInfo;
            // Example: on a 1080 px wide screen the cover is requested at 540 by 270, half the
            // screen wide and twice as wide as tall.
            int picSize = DisplayUtils.getScreenWidth() / 2;
            int picHeight = picSize / 2;
            ImageCacheUtils.showImage(image, groupInfo.getBkgPicUrl(), picSize, picHeight, R.drawable.img_default_group_cover);
            name.setText(groupInfo.getTitle());
            // Renders as the destination, two spaces, a bar, two spaces, then the day count, for
            // example "Paris  |  5 days".
            dayCount.setText(String.format("%s  |  %d days", groupInfo.getDestination(), groupInfo.getDayCount()));
            int priceValue = groupInfo.getGroupPriceOrFavour();
            price.setText("¥" + priceValue);
        }
    }
}
