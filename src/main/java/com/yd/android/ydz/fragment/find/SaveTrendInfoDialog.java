/*
 * Dialog that offers to resume or discard a draft kept in UserSession, showing its pictures as a
 * horizontal strip of square thumbnails built by PicAdapter and PicViewHolder. The constructor
 * inflates the layout, wires the views, sizes the window and then fills the strip. Give-up clears
 * the draft and opens either PublishEntryFragment or a blank PublishV2Fragment, depending on
 * toPublishEntry. Continue-edit reads the draft text, clears the draft and reopens
 * PublishV2Fragment with the pictures and that text.
 */
package com.yd.android.ydz.fragment.find;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.ListUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.component.ColorItemDecoration;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.publish.PublishEntryFragment;
import com.yd.android.ydz.framework.base.Navigator;
import com.yd.android.ydz.framework.image.ImageCacheUtils;

import java.util.ArrayList;
import java.util.List;

public class SaveTrendInfoDialog extends Dialog implements View.OnClickListener {
    protected ImageView leftArrow;
    protected ImageView rightArrow;
    private PicAdapter adapter;
    /**
     * Picture URLs given to the constructor; the same list is handed to the adapter and, on
     * continue-edit, to PublishV2Fragment.
     */
    private ArrayList<String> pics;
    private RecyclerView picList;
    /**
     * Picks the screen opened after giving up: true opens PublishEntryFragment, false opens
     * PublishV2Fragment.
     */
    private boolean toPublishEntry;
    protected View rootView;

    public static class PicAdapter extends RecyclerView.Adapter<PicViewHolder> {
        /**
         * Null until setPics is called, and getItemCount reports 0 while it is null.
         */
        private List<String> pics;

        @Override
        public PicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each item is a bare ImageView fixed to a square of live_user_info_pic_height pixels
            // and center-cropped to fill it.
            ImageView result = new ImageView(parent.getContext());
            result.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int size = DisplayUtils.getDimenPixelSize(R.dimen.live_user_info_pic_height);
            result.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            return new PicViewHolder(result);
        }

        @Override
        public void onBindViewHolder(PicViewHolder holder, int position) {
            holder.bindPic(this.pics.get(position));
        }

        @Override
        public int getItemCount() {
            return this.pics != null ? this.pics.size() : 0;
        }

        public void setPics(List<String> pics) {
            this.pics = pics;
            notifyDataSetChanged();
        }
    }

    public static class PicViewHolder extends RecyclerView.ViewHolder {
        public PicViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The cast relies on itemView being an ImageView, as onCreateViewHolder creates it. The
         * image is loaded at the same square size, with a loading drawable shown until it arrives.
         */
        public void bindPic(String url) {
            int size = DisplayUtils.getDimenPixelSize(R.dimen.live_user_info_pic_height);
            ImageCacheUtils.showImage((ImageView)itemView, url, size, size, R.drawable.ic_picture_loading);
        }
    }

    public SaveTrendInfoDialog(Context context, ArrayList<String> pics, boolean toPublishEntry) {
        super(context, R.style.Theme_Dialog_Transparent);
        this.toPublishEntry = toPublishEntry;
        this.pics = pics;
        View view = LayoutInflater.from(context).inflate(R.layout.save_trend_info_layout, null, false);
        setContentView(view);
        findViews(view);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window width is the screen width minus 12 dp on each side. For example, a 1080 px
        // screen at density 3 gives 1080 - 2 * 36 = 1008 px. Gravity 1 is
        // Gravity.CENTER_HORIZONTAL.
        params.width = DisplayUtils.getScreenWidth() - (DisplayUtils.dipToPx(12) * 2);
        params.gravity = 1;
        getWindow().setAttributes(params);
        initListeners();
        // Must come after findViews, since refreshPics uses picList and adapter, which are both
        // created there.
        refreshPics();
    }

    private void refreshPics() {
        // With no pictures the strip is GONE and the adapter is never given a list; otherwise it
        // is made VISIBLE.
        if (ListUtils.isEmpty(this.pics)) {
            this.picList.setVisibility(View.GONE);
            return;
        }
        this.picList.setVisibility(View.VISIBLE);
        this.adapter.setPics(this.pics);
    }

    private void initListeners() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_give_up:
                UserSession.setDraft(null, null);
                dismiss();
                if (this.toPublishEntry) {
                    Navigator.launchFragment(PublishEntryFragment.instantiate(0, 1));
                    return;
                } else {
                    Navigator.launchFragment(PublishV2Fragment.instantiate(null));
                    return;
                }
            case R.id.tv_continue_edit:
                // The draft text is read here because the next line calls setDraft(null, null) on
                // the session.
                String content = UserSession.getDraft();
                UserSession.setDraft(null, null);
                dismiss();
                ArrayList<String> pics = this.pics;
                // These are the pictures given to the constructor, which may be null or empty,
                // sent along with the draft text.
                Navigator.launchFragment(PublishV2Fragment.instantiate(pics, content));
                return;
            default:
                return;
        }
    }

    private void findViews(View view) {
        this.leftArrow = (ImageView) view.findViewById(R.id.iv_to_left);
        this.rightArrow = (ImageView) view.findViewById(R.id.iv_to_right);
        this.picList = (RecyclerView) view.findViewById(R.id.rv_pic);
        // Only the give-up and continue-edit views get this dialog as their click listener;
        // onClick ignores any other id.
        ViewUtils.setClickListenerForIds(view, this, R.id.tv_give_up, R.id.tv_continue_edit);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, and false keeps the normal order, so
        // the thumbnails scroll sideways from the first picture.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), 0, false);
        this.picList.setLayoutManager(layoutManager);
        this.picList.addItemDecoration(new ColorItemDecoration(0, DisplayUtils.dipToPx(10), 0));
        this.adapter = new PicAdapter();
        this.picList.setAdapter(this.adapter);
    }
}
