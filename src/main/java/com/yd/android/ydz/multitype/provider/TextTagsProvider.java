/*
 * Shows a TextList's strings as tags inside a SimpleLinearListView. On each bind, a new
 * SimpleLinearGridAdapter is built over textList.items. It inflates provider_text_tags_item for
 * each string and sets that string on the item's tv_tag.
 */
package com.yd.android.ydz.multitype.provider;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yd.android.common.util.ViewUtils;
import com.yd.android.common.widget.SimpleLinearGridAdapter;
import com.yd.android.common.widget.SimpleLinearListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.multitype.model.TextList;

public class TextTagsProvider extends BaseHolder<TextList> {

    private SimpleLinearListView listView;

    public TextTagsProvider(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        super(inflater.inflate(R.layout.provider_text_tags, parent, false));
        initViews();
    }

    @Override
    public void bind(TextList textList) {
        super.bind(textList);
        // A new adapter is set on every bind, so a reused row always shows only the current list's
        // strings.
        listView.setSimpleLinearGridAdapter(new SimpleLinearGridAdapter<String>(textList.items,
                R.layout.provider_text_tags_item) {
            @Override
            protected void bindView(View view, String item) {
                ViewUtils.findTextView(view, R.id.tv_tag).setText(item);
            }
        });
    }

    private void initViews() {
        // The root of provider_text_tags must itself be a SimpleLinearListView, or this cast
        // fails.
        listView = (SimpleLinearListView) itemView;
        // Average width in horizontal mode is turned off once here, not on each bind.
        listView.setAverageWidthWhenHorizontal(false);
    }
}
