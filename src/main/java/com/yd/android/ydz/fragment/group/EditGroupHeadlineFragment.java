/*
 * Lets the user edit a group's headline in a multi-line text box and saves it through the event
 * bus. The GroupInfo arrives serialized in the arguments and is shown in onCreateContentView. The
 * check action posts a modify-group command tagged with this class's simple name. The reply comes
 * back through the reflective command map to updateCreateModifyGroup. On success it writes the new
 * text into the local GroupInfo, flags the group and journey home fragments to reload from local
 * data, and closes the page; on failure it shows a toast and hands the result to the shared error
 * handler.
 */
package com.yd.android.ydz.fragment.group;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.yd.android.common.util.ReflectUtils;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.ActivityHelper;
import com.yd.android.ydz.fragment.base.GroupHomeV2Fragment;
import com.yd.android.ydz.fragment.base.GroupHomeV3Fragment;
import com.yd.android.ydz.fragment.base.JourneyHomeV2Fragment;
import com.yd.android.ydz.fragment.base.JourneyHomeV3Fragment;
import com.yd.android.ydz.framework.base.SlidingClosableFragment;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.model.PlanDetail2;
import com.yd.android.ydz.framework.cloudapi.result.IdUrlMsgResult;
import com.yd.android.ydz.framework.component.ActionBarController.ActionItem;
import com.yd.android.ydz.framework.constant.RequestType;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * 修改圈子大标题
 * 
 */
public class EditGroupHeadlineFragment extends
		SlidingClosableFragment {

	private GroupInfo mGroupInfo;

	private EditText mEdtContent;

	/**
	 * Wraps the group in a Bundle under "key_group_info" so onCreateContentView can read it back,
	 * even after the fragment is recreated.
	 */
	public static EditGroupHeadlineFragment instantiate(GroupInfo args) {

		Bundle bundle = new Bundle();

		bundle.putSerializable("key_group_info", args);

		EditGroupHeadlineFragment f = new EditGroupHeadlineFragment();
		f.setArguments(bundle);
		return f;
	}

	@Override
	protected void onAddCustomAction() {
		super.onAddCustomAction();
		addImageAction(R.drawable.img_cell_check_on);
	}

	@Override
	protected void onActionClick(ActionItem item) {
		super.onActionClick(item);
		modifyContent();
	}
	
	/**
	 * 修改信息
	 */
	private void modifyContent(){
		// An empty text is rejected with a toast and nothing is sent; the text is not trimmed, so
		// whitespace alone counts as content.
		String content = mEdtContent.getText().toString();
		if(content.length()<=0){
			ToastUtils.showText(getActivity(), "请填写行程亮点");
		}else{
			
			if(content.equals(mGroupInfo.getHeadLine())){
				finish();
			}
			
			// Only the group id and the headline are set on the request object, so the request
			// carries just the headline change.
			PlanDetail2 updateInfo = new PlanDetail2(mGroupInfo.getId());
			updateInfo.setHeadLine(content);
			EventBus2.getInstance().post(
					new CommandRequest(RequestType.CREATE_MODIFY_GROUP,
							EditGroupHeadlineFragment.class.getSimpleName(), updateInfo));
			
		}
	}

	@Override
	protected void onLoadCommandMap(Map<RequestType, Method> map)
			throws NoSuchMethodException {
		super.onLoadCommandMap(map);

		Class<?> clz = getClass();

		// Binds the modify-group reply to the public method below by name and parameter types;
		// renaming that method or changing its signature needs the same change here, or the lookup
		// throws NoSuchMethodException.
		map.put(RequestType.UPDATE_CREATE_MODIFY_GROUP, ReflectUtils.getMethod(
				clz, "updateCreateModifyGroup", String.class,
				IdUrlMsgResult.class));
	}
	
	public void updateCreateModifyGroup(String tag, IdUrlMsgResult result){
		FragmentActivity activity = getActivity();
		if (activity == null) {
			return;
		}

		// Every sender of this request type gets the same reply, so only replies tagged with this
		// class's simple name, as posted in modifyContent, are handled.
		if (!StringUtils.isEqual(tag, EditGroupHeadlineFragment.class.getSimpleName())) {
			return;
		}

		if (result.isSuccess()) {
			// The headline is read back from the edit box at reply time, not from the sent
			// request, so the local copy matches what is on screen.
			mGroupInfo.setHeadLine(mEdtContent.getText().toString());
			// These static flags tell the group and journey home fragments to refresh their group
			// from local data, which now holds the new headline.
			GroupHomeV2Fragment.sFlushGroupFromLocal = true;
			GroupHomeV3Fragment.sFlushGroupFromLocal = true;
			JourneyHomeV2Fragment.sFlushGroupFromLocal = true;
			JourneyHomeV3Fragment.sFlushGroupFromLocal = true;
			finish();
		} else {
			ToastUtils.showText(getActivity(), "修改行程亮点失败");

			ActivityHelper.handleBaseResult(activity, result);
		}
	}
	

	@Override
	protected View onCreateContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		setTitle("编辑行程亮点");
		
		// The arguments must hold a GroupInfo; mGroupInfo is dereferenced here and in
		// modifyContent without a null check.
		mGroupInfo = (GroupInfo) getArguments().getSerializable("key_group_info");
		
		View view = inflater.inflate(R.layout.multiline_edittext_page, container, false);
		mEdtContent = (EditText) view.findViewById(R.id.edt_content);
		mEdtContent.setText(mGroupInfo.getHeadLine());
		mEdtContent.setHint("请填写本次行程亮点");
		return view;
	}

}
