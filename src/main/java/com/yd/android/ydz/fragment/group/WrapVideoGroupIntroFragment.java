/*
 * Builds a wrapper fragment whose argument bundle names VideoGroupIntroFragment as the inner
 * fragment, together with a title and a topic id.
 */
package com.yd.android.ydz.fragment.group;

import android.os.Bundle;

import com.yd.android.ydz.fragment.base.AbsWrapBaseFragment;

/** 包装视频小组介绍Fragment */
public class WrapVideoGroupIntroFragment extends AbsWrapBaseFragment<VideoGroupIntroFragment> {
    public static WrapVideoGroupIntroFragment instantiate(String title, int topicId) {
        Bundle args = makeBaseBundle(title, VideoGroupIntroFragment.class);
        WrapVideoGroupIntroFragment fragment = new WrapVideoGroupIntroFragment();
        // The topic id goes into the bundle from makeBaseBundle before setArguments, so the
        // fragment receives one complete bundle.
        args.putInt("key_topic_id", topicId);
        fragment.setArguments(args);
        return fragment;
    }
}
