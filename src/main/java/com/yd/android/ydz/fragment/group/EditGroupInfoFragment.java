/*
 * Creates a new group or edits an existing one, chosen by whether a GroupInfo came in the
 * arguments. In edit mode flushView fills the form from that group; in create mode the fragment
 * registers with LocationManager and the user must upload a cover photo first. The photo is picked
 * and cropped through PickImageHelper, saved to a fixed local file and posted as an upload
 * command, and updateUploadPhoto stores the returned URL in mPicUrl. The save action posts a
 * create-or-modify command. updateCreateModifyGroup handles the reply, opening the new group's
 * home on create, or updating the local copy and refresh flags on edit.
 */
package com.yd.android.ydz.fragment.group;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.AppContext;
import com.yd.android.common.PlaceInfo;
import com.yd.android.common.loading.PopupsUtils;
import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.ReflectUtils;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.component.LocationManager;
import com.yd.android.ydz.error.ActivityHelper;
import com.yd.android.ydz.error.DatePickerHelper;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.base.GroupHomeV2Fragment;
import com.yd.android.ydz.fragment.base.GroupHomeV3Fragment;
import com.yd.android.ydz.fragment.base.JourneyHomeV2Fragment;
import com.yd.android.ydz.fragment.base.JourneyHomeV3Fragment;
import com.yd.android.ydz.fragment.site.CountryCityFragment;
import com.yd.android.ydz.framework.AppDirectories;
import com.yd.android.ydz.framework.base.ActionBarFragment;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.model.PlanDetail2;
import com.yd.android.ydz.framework.cloudapi.result.IdUrlMsgResult;
import com.yd.android.ydz.framework.component.ActionBarController.ActionItem;
import com.yd.android.ydz.framework.component.PickImageHelper;
import com.yd.android.ydz.framework.constant.RequestType;
import com.yd.android.ydz.framework.image.ImageCacheUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Map;

/**
 * 修改行程信息
 * 
 */
public class EditGroupInfoFragment extends ActionBarFragment {

	/**
	 * Bundle key under which mCachedRequestCode survives recreation between the pick and the crop
	 * result.
	 */
	private static final String KEY_REQUEST_CODE = "request_code";

	/**
	 * Request code passed to the image picker and matched in onActivityResult; it is also cached
	 * so the later code 3 result can be tied back to the group photo.
	 */
	private static final int REQUEST_GROUP_PHOTO = 0x68;

	private GroupInfo mGroupInfo;

	private EditText mEdtGroupName;// 行程名称
	
	private EditText mEdtTweet;//行程介绍

	private TextView mTvStartDate;// 开始日期

	private TextView mTvAddress;// 所在地区

	private ImageView mIvGroupPhoto;//行程图片

	private ImageView mIvUploadPhoto;

	/**
	 * Fixed file in the app image directory that receives the cropped photo, which is then shown
	 * and uploaded.
	 */
	private String mLocalGroupImagePath;

	private PickImageHelper mPickImageHelper;

	/**
	 * Remembers which pick started the current crop; onActivityResult only uploads the code 3
	 * result when this equals REQUEST_GROUP_PHOTO.
	 */
	private int mCachedRequestCode;

	/**
	 * Requested size of the cropped cover, a 2:1 ratio that matches the sw by sw / 2 box used in
	 * flushView.
	 */
	private static final int GROUP_PIC_WIDTH = 1280;

	private static final int GROUP_PIC_HEIGHT = 640;

	/**
	 * URL of the uploaded cover; creation is refused while it is null, and in edit mode it stays
	 * null unless a new photo was uploaded.
	 */
	private String mPicUrl;

	/**
	 * Kept so onActionClick can tell the save or next-step action apart from any other action the
	 * base class adds.
	 */
	private ActionItem mAction;

	public static EditGroupInfoFragment instantiate(GroupInfo args) {

		Bundle bundle = new Bundle();

		bundle.putSerializable("key_group_info", args);

		EditGroupInfoFragment f = new EditGroupInfoFragment();
		f.setArguments(bundle);
		return f;
	}

	@Override
	protected void onAddCustomAction() {
		super.onAddCustomAction();
		// An existing group gets a save text action; creating a new one shows a next-step image
		// instead, and both lead to the same submit path.
		if(mGroupInfo!=null){
			mAction = addTextAction(R.string.action_save);
		}else{
			mAction = addImageAction(R.drawable.img_next_step_yellow);
		}
	}

	@Override
	protected void onActionClick(ActionItem item) {
		super.onActionClick(item);
		
		if (item == mAction) {
			
			onClickModifyOrCreateGroup();
		}
	}
	
	/**
	 * 创建或者修改行程
	 */
	private void onClickModifyOrCreateGroup(){
		
		FragmentActivity activity = getActivity();
		// Name and intro are trimmed before the empty check, so input of only spaces is rejected
		// with a hint toast.
		String groupName = mEdtGroupName.getText().toString().trim();
		if (groupName.length() <= 0) {
			ToastUtils.showResId(activity, R.string.hint_input_group_name);
		} else {
			String tweet = mEdtTweet.getText().toString().trim();
			if (tweet.length() <= 0) {
				ToastUtils.showResId(activity, R.string.hint_input_group_intro);
			} else {
				String startDate = mTvStartDate.getText().toString();
				String address = mTvAddress.getText().toString();
				PlanDetail2 updateInfo = null;
				// Create mode needs the uploaded cover URL; the new group is placed at the user's
				// current position, falling back to 0.0 latitude and longitude when
				// AppContext.currentPlace is null.
				if(mGroupInfo==null){
					if(mPicUrl==null){
						ToastUtils.showResId(activity, R.string.please_upload_group_avatar);
						return;
					}
					
					PlaceInfo place = AppContext.currentPlace; //获取用户当前位置
					updateInfo = new PlanDetail2(groupName,place!=null ?place.getLatitude() : 0.0, place != null ? place.getLongitude() : 0.0);
					updateInfo.setIntro(tweet);
					updateInfo.setImageUrl(mPicUrl);
				}
				else{
					// Edit mode builds the request from the existing id and sets title, intro and
					// image URL; mPicUrl is passed as null when no new photo was uploaded.
					updateInfo = new PlanDetail2(mGroupInfo.getId());
					updateInfo.setTitle(groupName);
					updateInfo.setIntro(tweet);
					updateInfo.setImageUrl(mPicUrl);
				}
				// The tag is this class's simple name, which updateCreateModifyGroup checks so
				// that only its own replies are handled.
				EventBus2.getInstance().post(
						new CommandRequest(RequestType.CREATE_MODIFY_GROUP,
								getClass().getSimpleName(), updateInfo));
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read in onCreate so later callbacks can branch on it; a fragment built without arguments
		// is treated as create mode.
		mGroupInfo = getArguments() != null ? (GroupInfo) getArguments().getSerializable("key_group_info"):null;
	}

	@Override
	protected View onCreateContentView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		// Clears any stale static address before the view is built, so onNewResume does not apply
		// a value left by an earlier screen.
		resetSDate();
		
		setTitle(mGroupInfo != null ? R.string.title_modify_group
				: R.string.title_create_group);
		return inflater.inflate(R.layout.fragment_edit_group, container, false);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == mTvStartDate) {
				DatePickerHelper.show(mTvStartDate);
			} else if (v == mTvAddress) {
				launchFragment(CountryCityFragment.instantiate(mTvAddress
						.getText().toString(), false));
			} else if (v == mIvUploadPhoto) {
				// Asks the picker for a crop of 1280 by 640; the result returns to
				// onActivityResult with REQUEST_GROUP_PHOTO.
				getPickImageHelper().pickImage(
						EditGroupInfoFragment.this,REQUEST_GROUP_PHOTO,
						getString(R.string.upload_group_image), GROUP_PIC_WIDTH,
						GROUP_PIC_HEIGHT);
			}
		}
	};

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mLocalGroupImagePath = AppDirectories.getImageDir() + File.separator
				+ ".group.jpg";
		mIvGroupPhoto = (ImageView) view.findViewById(R.id.iv_group_photo);
		mEdtGroupName = (EditText) view.findViewById(R.id.edt_name);
		mTvStartDate = (TextView) view.findViewById(R.id.tv_date);
		mTvAddress = (TextView) view.findViewById(R.id.tv_address);
		mEdtTweet = (EditText) view.findViewById(R.id.edt_group_intro);
		mIvUploadPhoto = (ImageView) view.findViewById(R.id.iv_upload_photo);
		mTvStartDate.setOnClickListener(mOnClickListener);
		mTvAddress.setOnClickListener(mOnClickListener);
		mIvUploadPhoto.setOnClickListener(mOnClickListener);
		// The date and address rows are hidden, so only the name, intro and cover photo can be
		// edited on screen.
		view.findViewById(R.id.layout_date).setVisibility(View.GONE);
		view.findViewById(R.id.layout_address).setVisibility(View.GONE);
		
		// 团信息不为空，说明是修改，刷新数据
		if (mGroupInfo != null) {
			flushView();
		} else {
			// Only create mode registers for location updates; onDestroyView removes the listener
			// in both modes.
			LocationManager.getInstance().addListener(this);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LocationManager.getInstance().removeListener(this);
	}

	/**
	 * 刷新行程信息
	 */
	private void flushView() {
		// The cover is loaded at full screen width and half that height, e.g. a width of 1080
		// gives 1080 by 540, the same 2:1 ratio as the crop size.
		int sw = DisplayUtils.getScreenWidth();

		ImageCacheUtils.showImage(mIvGroupPhoto,
				mGroupInfo.getBkgPicUrl(), sw, sw / 2,
				R.drawable.img_default_group_cover);

		mEdtGroupName.setText(mGroupInfo.getTitle());

		mTvAddress.setText(mGroupInfo.getDestination());

		mEdtTweet.setText(mGroupInfo.getTweet());
	}

	/**
	 * Built lazily so the helper exists both when picking starts and when saved state is restored.
	 */
	private PickImageHelper getPickImageHelper() {
		if (mPickImageHelper == null) {
			mPickImageHelper = new PickImageHelper(getActivity());
		}
		return mPickImageHelper;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saving the cached code and the picker state lets a crop result that arrives after the
		// activity was recreated still be matched to the group photo.
		if (outState != null) {
			outState.putInt(KEY_REQUEST_CODE, mCachedRequestCode);
			getPickImageHelper().saveState(outState);
		}
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		if (savedInstanceState != null) {
			mCachedRequestCode = savedInstanceState.getInt(KEY_REQUEST_CODE,
					mCachedRequestCode);
			getPickImageHelper().restoreState(savedInstanceState);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored, leaving the current photo and mPicUrl
		// unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_GROUP_PHOTO:
				mPickImageHelper.handleResult(
						this,
						data == null ? null : data.getData(),
						mLocalGroupImagePath);
				// Records that this pick came from the group-photo button, so the code 3 result
				// below is accepted.
				mCachedRequestCode = requestCode;
				break;
			case 3: // 裁剪图片返回
				// The cropped file is preloaded, shown at once and uploaded with the user id and
				// the GROUP type, which updateUploadPhoto uses to recognise its own reply; the
				// progress message stays up until that reply arrives.
				if (mCachedRequestCode == REQUEST_GROUP_PHOTO) {
					ImageCacheUtils.preloadImage(mLocalGroupImagePath,
							GROUP_PIC_WIDTH, GROUP_PIC_HEIGHT);
					Bitmap bitmap = ImageCacheUtils.loadBitmap(
							mLocalGroupImagePath, GROUP_PIC_WIDTH,
							GROUP_PIC_HEIGHT, false);
					mIvGroupPhoto.setImageBitmap(bitmap);
					PopupsUtils.showMessage(getActivity(), R.string.uploading_picture); 
					// 上传图片
					long userId = UserSession.getInstance().getUserId();
					EventBus2.getInstance().post(
							new CommandRequest(RequestType.UPLOAD_PHOTO,
									mLocalGroupImagePath, userId, GlobalType.GROUP));
				}
				break;
			}
		}
	}

	@Override
	protected void onLoadCommandMap(Map<RequestType, Method> map)
			throws NoSuchMethodException {
		super.onLoadCommandMap(map);

		Class<?> clz = getClass();
		// Binds both replies to the public methods below by name and parameter types; any change
		// to those signatures must be repeated here, or the lookup throws NoSuchMethodException.
		map.put(RequestType.UPDATE_UPLOAD_PHOTO, ReflectUtils.getMethod(clz,
				"updateUploadPhoto", Long.class, Integer.class,
				IdUrlMsgResult.class));
		map.put(RequestType.UPDATE_CREATE_MODIFY_GROUP, ReflectUtils.getMethod(
				clz, "updateCreateModifyGroup", String.class,
				IdUrlMsgResult.class));
	}

	public void updateCreateModifyGroup(String tag, IdUrlMsgResult result) {
		FragmentActivity activity = getActivity();
		if (activity == null) {
			return;
		}

		if (!StringUtils.isEqual(tag, getClass().getSimpleName())) {
			return;
		}

		if (result.isSuccess()) { 
			// After creation this page closes and the new group's home opens, using the id
			// returned in the result data.
			if(mGroupInfo==null){
				ToastUtils.showText(activity, "创建团成功");
				finish();
				launchFragment(GroupHomeV3Fragment.instantiate(result.getData().getId()));
			}
			else{
				ToastUtils.showText(activity, "修改团信息成功");
				// After an edit, the group home fragments are flagged to reload from the network
				// and the journey home fragments from local data. The local GroupInfo also gets
				// the trimmed name and intro.
				GroupHomeV2Fragment.sFlushGroupFromNet = true;
				GroupHomeV3Fragment.sFlushGroupFromNet = true;
				JourneyHomeV2Fragment.sFlushGroupFromLocal = true;
				JourneyHomeV3Fragment.sFlushGroupFromLocal = true;
				mGroupInfo.setTitle(mEdtGroupName.getText().toString().trim());
				mGroupInfo.setTweet(mEdtTweet.getText().toString().trim());
				finish();
			}
			
		} else {
			if(mGroupInfo==null){
				ToastUtils.showText(activity, "创建团失败");
			}
			else{
				ToastUtils.showText(activity, "修改团信息失败");
			}

			ActivityHelper.handleBaseResult(activity, result);
		}
	}

	public void updateUploadPhoto(Long userId, Integer requestTag,
			IdUrlMsgResult result) {
		// Replies for another upload type or another user are skipped before the progress dialog
		// is dismissed, so such a reply leaves the dialog showing.
		if (requestTag != GlobalType.GROUP
				|| userId != UserSession.getInstance().getUserId()) { // 不是本页面发起的上传请求，则不处理。
			return;
		}
		PopupsUtils.dismissDialog();
		FragmentActivity activity = getActivity();
		if (activity == null) {
			return;
		}

		// On success the image URL from the result data is kept, and if it is empty the result
		// message is used instead; any other outcome shows a failure toast and goes to the shared
		// error handler.
		if (result != null && result.isSuccess() && result.getData() != null) {
			mPicUrl = result.getData().getImgUrl();
			if(StringUtils.isEmpty(mPicUrl)){
				mPicUrl = result.getMessage();
			}
			return;
		}
		ToastUtils.showText(activity, getString(R.string.upload_picture_failed));
		ActivityHelper.handleBaseResult(activity, result);
	}

	@Override
	public void onNewResume() {
		super.onNewResume();
		// When a static address has been left, it is copied into the address view and then cleared
		// by resetSDate, so it is applied only once.
		if(sAddres != null){
			mTvAddress.setText(sAddres);
		}
		resetSDate();
	}
	
	/**
	 * Public and static so another screen can leave a chosen address for this one; null means
	 * there is nothing to apply.
	 */
	public static String sAddres;
	
	private void resetSDate(){
		sAddres = null;
	}
}
