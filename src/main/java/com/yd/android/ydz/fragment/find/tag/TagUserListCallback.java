/*
 * Fetcher result callback that delivers a user list to
 * TagUserListFragment.updateDataListWithResult. Its only state is the target fragment.
 */
package com.yd.android.ydz.fragment.find.tag;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.ListRequestResult;
import com.yd.android.ydz.framework.cloudapi.result.UserListResult;

final class TagUserListCallback implements DataFetcher.ResultCallback {

    private final TagUserListFragment fragment;

    private TagUserListCallback(TagUserListFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback create(TagUserListFragment fragment) {
        return new TagUserListCallback(fragment);
    }

    private static DataFetcher.ResultCallback newInstance(TagUserListFragment fragment) {
        return new TagUserListCallback(fragment);
    }

    @Override
    public void onResult(Object result) {
        // The inner cast requires a UserListResult at runtime, and the outer cast presents it as
        // the ListRequestResult the fragment method is called with. Results of any other list type
        // are therefore rejected.
        fragment.updateDataListWithResult((ListRequestResult) (UserListResult) result);
    }
}
