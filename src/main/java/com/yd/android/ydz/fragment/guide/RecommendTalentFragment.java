/*
 * Shows a guide step that lists recommended users, with a skip action. The outer fragment sets a
 * title, inflates its layout and places a nested user-list fragment into the container. Its
 * next-step action, labelled with the skip string, finishes the hosting activity. The nested
 * fragment requests data by posting a RECOMMEND_TALENT command on the event bus. It also registers
 * a reflective mapping, so the UPDATE_RECOMMEND_TALENT response is delivered to
 * updateUserListCommand as a UserListResult.
 */
package com.yd.android.ydz.fragment.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yd.android.common.util.ReflectUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.adapter.UserListAdapter;
import com.yd.android.ydz.fragment.base.HasNextFragment;
import com.yd.android.ydz.fragment.base.UserListFragment;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.cloudapi.result.UserListResult;
import com.yd.android.ydz.framework.constant.RequestType;

import java.lang.reflect.Method;
import java.util.Map;

public class RecommendTalentFragment extends HasNextFragment {

    @Override
    protected void onNextAction() {
        // Skipping ends the whole hosting activity instead of launching another guide step.
        getActivity().finish();
    }

    @Override
    protected int nextStepTextResId() {
        return R.string.action_skip;
    }

    public static class RecommendTalentUserFragment extends UserListFragment {

        @Override
        protected void onLoadCommandMap(Map<RequestType, Method> mappings) throws NoSuchMethodException {
            super.onLoadCommandMap(mappings);
            // The method is looked up by name and parameter type on the runtime class. Renaming
            // updateUserListCommand or changing its parameter makes this throw
            // NoSuchMethodException when the map is loaded.
            mappings.put(RequestType.UPDATE_RECOMMEND_TALENT, ReflectUtils.getMethod(getClass(), "updateUserListCommand", UserListResult.class));
        }

        @Override
        public UserListAdapter.UserListViewHolder onCreateUserListViewHolder(View itemView) {
            // Every row holder is built with false and null as its extra constructor arguments.
            return new UserListAdapter.UserListViewHolder(itemView, false, null);
        }

        @Override
        protected String lastPageFooterText(int userCount) {
            // The count is formatted into the footer, e.g. 12 users gives "共有12位达人".
            return String.format("共有%d位达人", userCount);
        }

        @Override
        protected void onReloadData(int page) {
            // The page argument is not used, so every reload posts the same request; results
            // arrive later through the mapped update command.
            EventBus2.getInstance().post(new CommandRequest(RequestType.RECOMMEND_TALENT));
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateContentView(inflater, container, savedInstanceState);
        setTitle(R.string.title_recommend_talent);
        View v = inflater.inflate(R.layout.fragment_recommend_talent, container, false);
        FragmentManager fragmentManager = getChildFragmentManager();
        Fragment fragment = new RecommendTalentUserFragment();
        // commitAllowingStateLoss lets the replace run even after the host state was saved; in
        // that case the transaction may not survive a state restore.
        fragmentManager.beginTransaction().replace(R.id.layout_container, fragment).commitAllowingStateLoss();
        return v;
    }
}
