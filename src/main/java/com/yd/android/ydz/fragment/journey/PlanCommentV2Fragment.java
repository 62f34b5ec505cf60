/*
 * Opens the group compose comment list for a plan, storing the plan's type id and id, the two send
 * flags and a description in the arguments, with needEmptyPage overridden to return true.
 */
package com.yd.android.ydz.fragment.journey;

import android.os.Bundle;

import com.yd.android.ydz.fragment.base.AbsWrapBaseFragment;
import com.yd.android.ydz.fragment.group.GroupComposeCommentFragment;
import com.yd.android.ydz.framework.cloudapi.data.journey.Plan;

public class PlanCommentV2Fragment extends AbsWrapBaseFragment<PlanCommentV2Fragment.InnerPlanCommentV2Fragment> {


    /**
     * Only the plan's type id and id are kept, not the Plan object. plan must be non-null.
     */
    public static PlanCommentV2Fragment instantiate(Plan plan,
                                                    boolean sendUi, boolean canSend, String description) {
        Bundle bundle = makeBaseBundle(description, InnerPlanCommentV2Fragment.class);
        bundle.putInt("key_type_id", plan.getTypeId());
        bundle.putLong("key_owner_id", plan.getId());
        bundle.putBoolean("key_send_ui", sendUi);
        bundle.putBoolean("key_can_send", canSend);
        PlanCommentV2Fragment fragment = new PlanCommentV2Fragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static class InnerPlanCommentV2Fragment extends GroupComposeCommentFragment {

        @Override
        protected boolean needEmptyPage() {
            return true;
        }
    }
}
