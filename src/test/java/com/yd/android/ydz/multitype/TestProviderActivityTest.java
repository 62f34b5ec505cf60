/*
 * Runs TestProviderActivity under Robolectric against a local StubServer and checks the rows its
 * list builds. open starts the server and points HttpUtil's server property at it. It then
 * initialises AppContext, builds the activity with the extra id=7 and idles the main looper. close
 * tears the activity down and then stops the server. The test reads the adapter's items and lays
 * the list out at a fixed size. It then matches row holders to model classes and checks one row's
 * text and pixel height.
 */
package com.yd.android.ydz.multitype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.yd.android.common.AppContext;
import com.yd.android.common.http.HttpUtil;
import com.yd.android.common.util.DisplayUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.multitype.model.Placeholder;
import com.yd.android.ydz.multitype.model.Rating;
import com.yd.android.ydz.multitype.model.TextDraft;
import com.yd.android.ydz.multitype.provider.DividerProvider;
import com.yd.android.ydz.multitype.provider.IconTitleSubtitleMoreProvider;
import com.yd.android.ydz.multitype.provider.TextLabelProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import multitype.MultiTypeAdapter;
import stubserver.StubServer;

/**
 * TestProviderActivity (route TestProvider) opens and shows its sample list: each row is made by
 * the provider that ProviderRegistry (registered as the app starts) pairs with the row's model
 * class, and the height a model sets reaches its row.
 */
@RunWith(RobolectricTestRunner.class)
public class TestProviderActivityTest {

    /**
     * Made fresh in open for each test and destroyed in close, so no activity carries over from
     * one test to the next.
     */
    private ActivityController<TestProviderActivity> controller;
    private StubServer server;

    @Before
    public void open() throws Exception {
        // the sample pictures' hosts: the stand-in server
        server = StubServer.start(0);
        // The property is set before the activity exists, so any request it starts while being
        // created already goes to this server.
        System.setProperty(HttpUtil.serverProperty, server.address());
        // Initialised ahead of buildActivity because setup() runs the activity's creation at once,
        // and anything that reads AppContext then must find it set.
        AppContext.init(RuntimeEnvironment.getApplication());
        // The id extra is what the title check later expects to see echoed back as "id=7".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestProviderActivity.class).putExtra("id", "7");
        // setup() takes the activity through create, start, resume and visible, so it is fully on
        // screen when the test begins.
        controller = Robolectric.buildActivity(TestProviderActivity.class, intent).setup();
        // Work the activity posted to the main looper, such as filling the list, has run only
        // after this idle, before any test looks at it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void close() {
        // Runs the rest of the lifecycle in order so the activity releases what it holds before
        // the server goes away.
        controller.pause().stop().destroy();
        // the setting stays at the stopped server: pictures still loading go nowhere outside
        server.stop();
    }

    @Test
    public void showsEachModelThroughItsProvider() {
        TestProviderActivity activity = controller.get();
        // String.valueOf turns the CharSequence title into a String for the comparison, and a null
        // title into "null", which fails the check.
        assertEquals("id=7", String.valueOf(activity.getTitle()));
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        MultiTypeAdapter adapter = (MultiTypeAdapter) list.getAdapter();
        List<Object> items = adapter.getItems();
        assertEquals(26, adapter.getItemCount());
        // RecyclerView binds a holder only for rows that fit, and findViewHolderForAdapterPosition
        // gives null for a row with none. The list is therefore given an exact 1080 by 20000 pixel
        // size, so all 26 rows get holders, not just the first screenful.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);

        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        // The providers are the view holders themselves, so a holder's class names the provider
        // that built the row.
        assertTrue(first instanceof IconTitleSubtitleMoreProvider);
        assertEquals("Haha", ((TextView) first.itemView.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(list.findViewHolderForAdapterPosition(1) instanceof DividerProvider);
        // Together with the holder checks above, this ties TextDraft to
        // IconTitleSubtitleMoreProvider and Placeholder to DividerProvider.
        assertSame(items.get(0).getClass(), TextDraft.class);
        assertSame(items.get(1).getClass(), Placeholder.class);

        // Ends at the last Rating whose height is above 0; if there is none it stays -1, the
        // lookup finds no holder and the next check fails.
        int secondRating = -1;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof Rating && ((Rating) items.get(i)).height > 0) {
                secondRating = i;
            }
        }
        RecyclerView.ViewHolder rating = list.findViewHolderForAdapterPosition(secondRating);
        assertTrue(rating instanceof TextLabelProvider);
        // The expected 60 goes through DisplayUtils.dipToPx, so the check follows the screen
        // density the test runs at rather than a fixed pixel count.
        assertEquals(DisplayUtils.dipToPx(60), rating.itemView.getHeight());
        // Checking tv_text ties the row to this Rating's own text, not merely to some
        // TextLabelProvider row.
        assertEquals("这是一个文本2", ((TextView) rating.itemView.findViewById(R.id.tv_text)).getText().toString());
    }
}
