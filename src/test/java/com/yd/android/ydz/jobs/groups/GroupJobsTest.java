package com.yd.android.ydz.jobs.groups;

import static com.yd.android.ydz.jobs.groups.GroupAppRule.text;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.yd.android.ydz.R;
import com.yd.android.ydz.activity.MainActivity;
import com.yd.android.ydz.fragment.MainFragment;
import com.yd.android.ydz.fragment.base.GroupHomeV3Fragment;
import com.yd.android.ydz.fragment.group.HomeHomepageV3Fragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The group jobs from the app's start against the stand-in server: browsing the groups it holds,
 * a group's page, joining and leaving, creating and editing a group.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {
    @Rule
    public final GroupAppRule app = new GroupAppRule();

    @Test
    public void theHomeTabListsTheServersGroupsAndARowOpensItsPage() {
        app.register("13800000101", "领队");
        app.login("13800000101");
        app.createGroup("丽江之旅", "丽江");
        long sanya = app.createGroup("三亚之旅", "三亚", "海口");

        MainActivity activity = app.launchApp();
        MainFragment main = (MainFragment) activity.getTopFragment();
        HomeHomepageV3Fragment home = (HomeHomepageV3Fragment) main.getChildFragmentManager().getFragments().get(0);
        app.waitFor(() -> home.getRealCount() == 2);
        ListView list = (ListView) home.getView().findViewById(R.id.listview);
        int first = list.getHeaderViewsCount();
        // the newest first
        android.view.View row = list.getAdapter().getView(first, null, list);
        assertEquals("三亚之旅", text(row, R.id.tv_group_name));
        assertEquals("三亚•海口", text(row, R.id.tv_address));

        list.performItemClick(row, first, list.getAdapter().getItemId(first));
        GroupHomeV3Fragment page = app.top(activity, GroupHomeV3Fragment.class);
        app.waitFor(() -> "三亚之旅".equals(text(page.getView(), R.id.tv_group_name)));
        assertEquals("三亚•海口  2日游", text(page.getView(), R.id.tv_address_day_count));
        assertEquals("三亚之旅的团", text(page.getView(), R.id.tv_headline));
        assertEquals(sanya, app.group(sanya).get("_id").getAsLong());
    }
}
