/*
 * Builds a fixed demo list that mixes many item model types, so that their list rows can be seen
 * together. The activity only supplies TestProviderFragment as its wrapped fragment and titles
 * itself with the argument id. The fragment turns off the presenter, pull-to-refresh with
 * load-next, and auto loading, then in onViewCreated fills one list by hand and passes it to
 * handleLoadDataSuccess as page 1. Placeholder objects are placed between most of the items.
 */
package com.yd.android.ydz.multitype;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.yd.android.common.util.DisplayUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.DistanceFormatter;
import com.yd.android.ydz.framework.presenter.BasePresenter2;
import com.yd.android.ydz.framework.base.WrapFragmentWithActionbarActivity;
import com.yd.android.ydz.multitype.model.ActivityDetail;
import com.yd.android.ydz.multitype.model.CountItem;
import com.yd.android.ydz.multitype.model.LabelItem;
import com.yd.android.ydz.multitype.model.PageQuery;
import com.yd.android.ydz.multitype.model.Placeholder;
import com.yd.android.ydz.multitype.model.Rating;
import com.yd.android.ydz.multitype.model.StringList;
import com.yd.android.ydz.multitype.model.TextDraft;
import com.yd.android.ydz.multitype.model.TextList;
import com.yd.android.ydz.multitype.model.UserItem;
import com.yd.android.ydz.recycler.RecyclerViewListFragment;

import java.util.ArrayList;

public class TestProviderActivity extends WrapFragmentWithActionbarActivity {

    @Override
    protected Class wrapFragmentClass() {
        // Returns the fragment type for the wrapper base class to host.
        return TestProviderFragment.class;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Shows the argument id in the title, for example an id of 5 gives "id=5".
        setTitle("id=" + getArgumentId());
    }

    public static class TestProviderFragment extends RecyclerViewListFragment {

        @Override
        protected BasePresenter2 onCreatePresenter() {
            // No presenter is created, so every row comes from the list built in onViewCreated
            // rather than from a load request.
            return null;
        }

        @Override
        protected boolean needPtrAndLoadNextFeature() {
            // Turned off, as is auto loading below, to match the single page built locally and
            // handed over at the end of onViewCreated.
            return false;
        }

        @Override
        protected boolean enterAutoLoading() {
            return false;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            // A raw ArrayList, because objects of unrelated model types share this one list.
            ArrayList newData = new ArrayList<>();

            TextDraft textDraft = new TextDraft();
            // draftType holds a drawable resource id here.
            textDraft.draftType = R.drawable.img_icon_flight_arrive;
            textDraft.text = "Haha";
            textDraft.valid = true;
            newData.add(textDraft);
            // A Placeholder follows most items, but some, such as the ActivityDetail and the
            // LabelItem, are added without one.
            newData.add(new Placeholder());


            TextDraft textDraft2 = new TextDraft();
            textDraft2.draftType = R.drawable.img_group_buy;
            textDraft2.text = "Haha2";
            textDraft2.subject = "Haha sub";
            newData.add(textDraft2);
            newData.add(new Placeholder());


            ActivityDetail activityDetail = new ActivityDetail(1L);
            activityDetail.title = "测试";
            // subtitle is given an image URL and date and author are given caption text, so what
            // each of them shows depends on how the ActivityDetail row binds these fields.
            activityDetail.subtitle = "http://am.zdmimg.com/201610/07/57f7c2ab52f0b.jpg_e600.jpg";
            activityDetail.date = "此处标题啊";
            activityDetail.author = "此处地址啊";
            activityDetail.count = 680;
            // summary is a distance of 18123 formatted by DistanceFormatter.
            activityDetail.summary = DistanceFormatter.format(18123);
            newData.add(activityDetail);

            TextDraft textDraft3 = new TextDraft();
            textDraft3.draftType = R.drawable.ic_launcher;
            textDraft3.text = "Haha3";
            textDraft3.subject = "Haha 33333";
            textDraft3.valid = true;
            newData.add(textDraft3);
            newData.add(new Placeholder());

            StringList stringList2 = new StringList();
            // The row height is 150dp converted to pixels, and the row holds three image URLs.
            stringList2.height = DisplayUtils.dipToPx(150);
            stringList2.add("http://d.hiphotos.baidu.com/image/pic/item/f7246b600c338744084b7f70530fd9f9d72aa034.jpg");
            stringList2.add("http://static.dingtalk.com/media/lALPAWNFePszVaBqag_106_106.png");
            stringList2.add("http://am.zdmimg.com/201610/07/57f7c2ab52f0b.jpg_e600.jpg");
            newData.add(stringList2);
            newData.add(new Placeholder());

            Rating rating1 = new Rating();
            rating1.comment = "这是一个文本";
            newData.add(rating1);
            newData.add(new Placeholder());

            Rating rating2 = new Rating();
            // Both values are ARGB ints, and count receives a color constant of the same form as
            // backgroundColor.
            rating2.backgroundColor = 0xFFF6F6F6;
            rating2.count = 0xFFFF8000;
            rating2.comment = "这是一个文本2";
            rating2.height = DisplayUtils.dipToPx(60);
            newData.add(rating2);
            newData.add(new Placeholder());

            // This PageQuery is built from a drawable id, while the next one is built from an
            // image URL, -1 and a 120dp height.
            PageQuery pageQuery = new PageQuery(R.drawable.ic_launcher);
            newData.add(pageQuery);
            newData.add(new Placeholder());

            newData.add(new PageQuery("http://b.hiphotos.baidu.com/image/pic/item/b3b7d0a20cf431ad1252e29a4e36acaf2fdd9895.jpg", -1, DisplayUtils.dipToPx(120)));
            newData.add(new Placeholder());

            newData.add(new TextDraft("Title", "更多"));
            newData.add(new Placeholder());

            // A label with gray text and a rounded gray stroke background, with 10dp of padding
            // above and below.
            LabelItem labelItem = new LabelItem("测试按钮", Color.GRAY, R.drawable.xml_bkg_round_stroke_gray_4);
            labelItem.setPadding(0, DisplayUtils.dipToPx(10), 0, DisplayUtils.dipToPx(10));
            newData.add(labelItem);

            // This CountItem takes a 30dp size argument, while the later one uses the no-argument
            // constructor.
            newData.add(new CountItem(DisplayUtils.dipToPx(30)));
            newData.add(new Placeholder());

            newData.add(new UserItem(1L, "Nickname", "http://pic2.nipic.com/20090413/406638_125424003_2.jpg", "行啊,描述"));
            newData.add(new CountItem());

            // The two TextLists hold one and three entries.
            TextList list1 = new TextList();
            list1.add("One");
            newData.add(list1);

            TextList list2 = new TextList();
            list2.add("One");
            list2.add("Two");
            list2.add("Three");
            newData.add(list2);

            // Hands the whole list over as page 1, the only data this fragment ever loads.
            handleLoadDataSuccess(newData, 1);
        }
    }
}
