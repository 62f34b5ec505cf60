/*
 * Edits the signed-in user's profile. The form is filled from the session user, edited through
 * pickers, tag views and sub-screens, and saved as a request that carries only the fields that
 * differ from that user. After a successful save the user is fetched again, stored in the session,
 * and the screen finishes. An avatar goes through three steps: pick the image, receive the
 * processed result (code 3), then upload it through an event-bus command whose reply lands in
 * updateUploadPhoto and sets mPicUrl for the next save. Values handed back by other screens arrive
 * through the static fields, which onNewResume reads and then clears.
 */
package com.yd.android.ydz.fragment.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.loading.PopupItem;
import com.yd.android.common.loading.PopupsUtils;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.ReflectUtils;
import com.yd.android.common.util.SimpleDate;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.util.TimeUtils2;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.common.widget.SimpleGridView;
import com.yd.android.common.widget.TagShowView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.ActivityHelper;
import com.yd.android.ydz.error.AvatarBinder;
import com.yd.android.ydz.error.DatePickerHelper;
import com.yd.android.ydz.error.PasswordValidator;
import com.yd.android.ydz.error.UserSession;
import com.yd.android.ydz.fragment.site.CountryCityFragment;
import com.yd.android.ydz.fragment.userintro.FuzzyUserIntroFragment;
import com.yd.android.ydz.framework.AppDirectories;
import com.yd.android.ydz.framework.base.ActionBarFragment;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.cloudapi.api.UserApi;
import com.yd.android.ydz.framework.cloudapi.data.User;
import com.yd.android.ydz.framework.cloudapi.model.ModifyUserRequest;
import com.yd.android.ydz.framework.cloudapi.result.IdUrlMsgResult;
import com.yd.android.ydz.framework.cloudapi.result.UserResult;
import com.yd.android.ydz.framework.component.ActionBarController;
import com.yd.android.ydz.framework.component.PickImageHelper;
import com.yd.android.ydz.framework.constant.RequestType;
import com.yd.android.common.dialog.DialogHelper;
import com.yd.android.ydz.framework.image.ImageCacheUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

public class UserinfoFragment extends ActionBarFragment {

    /**
     * Serves as the activity request code for picking an avatar and as the return code of the
     * upload command, so updateUploadPhoto can recognise its own reply by this value (101).
     */
    private static final int REQUEST_AVATAR = 100 + 1;

    /**
     * Bundle key under which mCachedRequestCode survives recreation.
     */
    private static final String KEY_REQUEST_CODE = "request_code";

    /**
     * When non-null at resume, replaces the address text. It is cleared in onCreateContentView and
     * after every resume, so each value is applied once.
     */
    public static String sAddres;
    /**
     * When true at resume, the tweet text is reloaded from mUser and mFlushTweet is set.
     */
    public static boolean sFlushTweet;
    /**
     * Once set, saving always sends the tweet, even if its text equals mUser's.
     */
    public boolean mFlushTweet;


    /**
     * Session user captured when the view is created; every change check in onActionClick compares
     * against it.
     */
    private User mUser;

    private EditText mEdtNickName;
    private RadioGroup mRgSex;

    private ImageView mIvAvatar;
    private View mLayoutAvatar;

    private TextView mTvBirthday;
    private TextView mTvNativeAddress;
    private TextView mTvTweet;
    private EditText mEdtProfession;

    private TagShowView mTsvWantTo;
    private TagShowView mTsvPersonalTag;

    private SimpleGridView mSgvRecommendLabel;
    private ArrayList<String> mRecommendLabelList = new ArrayList<String>();

    private TextView mTvAffective;
    private int mAffectiveId;

    private TextView mTvXingZuo;
    /**
     * Starts at the user's constellation, so saving sends it only if another entry was picked.
     */
    private int mXingZuoId;

    /**
     * Save action, recognised by identity in onActionClick.
     */
    private ActionBarController.ActionItem mApplyAction;

    //缓存被修改后的图片地址
    private String mPicUrl;

    private PickImageHelper mPickImageHelper;

    /**
     * Set in onCreateContentView to the image directory plus ".avatar.jpg". The processed image is
     * written here, displayed from here and uploaded from here.
     */
    private String mLocalAvatarImagePath;

    /**
     * Holds REQUEST_AVATAR between the pick result and the processed-image result (code 3), so
     * code 3 knows the image is an avatar. It is saved in instance state because recreation can
     * happen in between.
     */
    private int mCachedRequestCode;

    /**
     * Fills the fixed list of ten recommended labels that flushRecommendLabelView renders into the
     * grid.
     */
    public UserinfoFragment() {
        mRecommendLabelList.add("摄影师");
        mRecommendLabelList.add("创意控");
        mRecommendLabelList.add("小资");
        mRecommendLabelList.add("旅游达人");
        mRecommendLabelList.add("驴友");
        mRecommendLabelList.add("设计师");
        mRecommendLabelList.add("购物狂");
        mRecommendLabelList.add("上班族");
        mRecommendLabelList.add("电影控");
        mRecommendLabelList.add("时尚达人");

    }

    /**
     * Takes the label text from the clicked view's tag and inserts it before the last entry, which
     * is the "+" item, so "+" stays at the end.
     */
    final void onRecommendLabelClick(View clickSource) {
        mTsvPersonalTag.addTagBeforeLast((String) clickSource.getTag(R.id.tag_bind_data));
    }

    /**
     * Supplies the grid children created by ViewUtils.setChildCount in flushRecommendLabelView.
     */
    private ViewSwitcher.ViewFactory mRecommendLabelViewFactory = new ViewSwitcher.ViewFactory() {

        @Override
        public View makeView() {
            return createLabelView();
        }
    };

    /**
     * Every label view shares one click listener; its text and data tag are filled later by
     * flushRecommendLabelView.
     */
    final View createLabelView() {
        TextView textView = new TextView(getActivity());
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getActivity().getResources().getColor(R.color.darker_gray_text));
        textView.setBackgroundResource(R.drawable.xml_bkg_round_stroke_gray);
        textView.setOnClickListener(mOnLabelClickListener);
        return textView;
    }

    /**
     * The action view carries the tag and its owning TagShowView, set in bindTagItem. A null tag
     * means the "+" item, which opens an input dialog whose prompt depends on the owning view; the
     * entered text is added before "+". Any other tag is removed.
     */
    final void onTagActionClick(View clickSource) {
        final TagShowView tagShowView = (TagShowView) clickSource.getTag(R.id.tag_bind_data2);
        final String tag = (String) clickSource.getTag(R.id.tag_bind_data);
        if (tag == null) {
            DialogHelper.showInputDialog(getActivity(), tagShowView == mTsvPersonalTag ? "请输入标签" : "请输入想去的地方", "", "", tagShowView::addTagBeforeLast);
        } else {
            tagShowView.removeTag(tag);
        }
    }

    /**
     * One binder serves both tag views; the owning view is passed in on each bind.
     */
    private TagShowView.TagBinder mTagShowListener = this::bindTagItem;


    final View createTagItemView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.user_label_item, null, false);
    }


    /**
     * A null tag shows only a "+" action with the title hidden; a real tag shows its title plus a
     * "×" action. Storing the tag and its view on the action view lets the single shared listener
     * act on the right list.
     */
    final void bindTagItem(TagShowView tagShowView, View itemView, int index, String tag) {

        TextView tvTag = ViewUtils.findTextView(itemView, R.id.tv_title);
        TextView actionTag = ViewUtils.findTextView(itemView, R.id.tv_action);

        tvTag.setText(tag);
        actionTag.setText(tag == null ? "+" : "×");
        tvTag.setVisibility(tag == null ? View.GONE : View.VISIBLE);

        actionTag.setTag(R.id.tag_bind_data, tag);
        actionTag.setTag(R.id.tag_bind_data2, tagShowView);
        actionTag.setOnClickListener(mOnTagShowClickListener);

    }


    /**
     * Keeps the returned item so onActionClick can tell a save apart from other actions.
     */
    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();
        mApplyAction = addTextAction(R.string.action_save);
    }

    /**
     * Joins the tags with commas, the same separator onViewCreated splits on, so the result is
     * comparable with the stored string.
     */
    private String getCurrentPersonalTag() {
        return StringUtils.join(",", mTsvPersonalTag.getTagList());
    }

    private String getCurrentWantToTag() {
        return StringUtils.join(",", mTsvWantTo.getTagList());
    }


    /**
     * Validation runs first: an invalid nickname or an empty address returns without sending
     * anything. Each field is then compared with mUser and set on the request only when it
     * differs, while mPicUrl is sent whenever an upload has succeeded. With no changes the screen
     * just finishes. Otherwise a waiting popup is shown and executeEditorInfo runs through
     * DataFetcher, with its result going to updateModifyUserInfo.
     */
    @Override
    protected void onActionClick(ActionBarController.ActionItem actionItem) {
        super.onActionClick(actionItem);
        if (actionItem == mApplyAction) {

            ModifyUserRequest request = new ModifyUserRequest();

            String nickName = mEdtNickName.getText().toString().trim();
            if (!PasswordValidator.validate(nickName, R.string.your_name, R.string.nick_name_restriction, null, 0, PasswordValidator.NICK_NAME_REGEX)) {
                return;
            }
            if (!nickName.equals(mUser.getNickname())) {
                request.nickname = nickName;
            }

            // 1 = male, 2 = female
            int sex = mRgSex.getCheckedRadioButtonId() == R.id.radio_button_male ? 1 : 2;
            if (sex != mUser.getSex()) {
                request.sex = sex;
            }

            String address = mTvNativeAddress.getText().toString();
            if (StringUtils.isEmpty(address)) {
                ToastUtils.showText(getActivity(), "请选择常居地");
                return;
            }
            if (!address.equals(mUser.getCurrentCity())) {
                request.currentCity = address;
            }

            String bday = mTvBirthday.getText().toString();
            // Compares the formatted day strings, so only a change of day counts. The text is
            // parsed back to milliseconds only when it differs.
            if (!StringUtils.isEqual(bday, TimeUtils2.formatDay(mUser.getBirthday()))) {
                request.birthday = new SimpleDate(bday).getTimeMillis();
            }

            String tweet = mTvTweet.getText().toString().trim();
            // mFlushTweet forces the tweet into the request after another screen has edited it.
            if (mFlushTweet || !tweet.equals(mUser.getTweet())) {
                request.tweet = tweet;
            }

            String profession = mEdtProfession.getText().toString().trim();
            if (!profession.equals(mUser.getProfession())) {
                request.profession = profession;
            }

            String affective = mTvAffective.getText().toString();
            if (!affective.equals(mUser.getAffective())) {
                request.affective = affective;
            }

            String personalTag = getCurrentPersonalTag();
            if (!personalTag.equals(mUser.getPersonalTag())) {
                request.personalTag = personalTag;
            }

            String dreamPlace = getCurrentWantToTag();
            if (!dreamPlace.equals(mUser.getDreamPlace())) {
                request.dreamPlace = dreamPlace;
            }

            if (mXingZuoId != mUser.getConstellation()) {
                request.constellation = mXingZuoId;
            }

            if(mPicUrl != null)
                request.picUrl = mPicUrl;

            // The early finish skips the network call entirely when nothing differs.
            if (!request.hasChanges()) {
                ToastUtils.showText(getActivity(), "资料没有改动");
                finish();
                return;
            }

            PopupsUtils.showMessage(getActivity(), R.string.login_wait_message);
            DataFetcher.fetchInto(this, () -> executeEditorInfo(request), this::updateModifyUserInfo);

        }
    }

    /**
     * Runs the edit call synchronously and returns its result; DataFetcher invokes it and hands
     * the result to updateModifyUserInfo.
     */
    static BaseResult executeEditorInfo(ModifyUserRequest request) {
        return UserApi.editorInfo(request).execute();
    }

    /**
     * A single listener for the form's clickable views, dispatching on view identity.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (v == mLayoutAvatar) {
                chooseAvatar();
            } else if (v == mTvBirthday) {
                // The listener handles only the rejection case. A date at or after now restores
                // the user's stored birthday text and shows an error.
                DatePickerHelper.showDatePicker(mTvBirthday, new DatePickerHelper.DateSelectListener() {
                    @Override
                    public void onDateSelected(long timeMillis) {
                        // a birthday in the future is rejected and the old value restored
                        if (timeMillis >= System.currentTimeMillis()) {
                            long birthday = mUser.getBirthday();
                            mTvBirthday.setText(TimeUtils2.formatDay(birthday));
                            ToastUtils.showText(getActivity(), "出生日期选择错误");
                            return;
                        }
                    }
                });
            } else if (v == mTvNativeAddress) {
                // Opens the city picker seeded with the current address text.
                launchFragment(CountryCityFragment.instantiate(mTvNativeAddress.getText().toString(), true));
            } else if (v == mTvAffective) {
                clickAffective();
            } else if (v == mTvTweet) {
                // Geek users get a different tweet editor; both receive mUser.
                if (mUser.isGeekUser()) {
                    launchFragment(EditGeekTweetCoverFragment.instantiate(mUser));
                } else {
                    launchFragment(EditUserTweetFragment.instantiate(mUser));
                }
            } else if (v == mTvXingZuo) {
                clickXingZuo();
            }
        }
    };

    private View.OnClickListener mOnLabelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onRecommendLabelClick(v);
        }
    };

    private View.OnClickListener mOnTagShowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onTagActionClick(v);
        }
    };

    /**
     * resetSDate runs first so static values left from an earlier instance are not applied on this
     * instance's first resume.
     */
    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        setTitle(R.string.modify_profile);
        resetSDate();

        mLocalAvatarImagePath = AppDirectories.getImageDir() + File.separator + ".avatar.jpg";
        View view = inflater.inflate(R.layout.user_information, container, false);
        mUser = UserSession.getCurrentUser();
        mEdtNickName = (EditText) view.findViewById(R.id.text_nick_name_editable);
        mRgSex = (RadioGroup) view.findViewById(R.id.radio_group_sex);
        mTvNativeAddress = (TextView) view.findViewById(R.id.text_address);
        mLayoutAvatar = view.findViewById(R.id.layout_avatar);
        mIvAvatar = (ImageView) mLayoutAvatar.findViewById(R.id.iv_avatar);
        mTvBirthday = (TextView) view.findViewById(R.id.text_birthday);
        mTvTweet = (TextView) view.findViewById(R.id.text_tweet);
        mEdtProfession = (EditText) view.findViewById(R.id.edt_profession);
        mTvAffective = (TextView) view.findViewById(R.id.tv_affective);
        mTvXingZuo = ViewUtils.findTextView(view, R.id.tv_xingzuo);


        mTvBirthday.setOnClickListener(mOnClickListener);
        mLayoutAvatar.setOnClickListener(mOnClickListener);
        mTvNativeAddress.setOnClickListener(mOnClickListener);
        mTvAffective.setOnClickListener(mOnClickListener);
        mTvTweet.setOnClickListener(mOnClickListener);
        mTvXingZuo.setOnClickListener(mOnClickListener);

        mTsvWantTo = ViewUtils.findTagShowView(view, R.id.tsv_want_to);
        mTsvPersonalTag = ViewUtils.findTagShowView(view, R.id.tsv_personal_tag);
        // Both tag views share the same item factory and binder, so items look and behave alike.
        mTsvWantTo.setViewFactory(mLabelViewFactory);
        mTsvWantTo.setTagShowListener(mTagShowListener);
        mTsvPersonalTag.setViewFactory(mLabelViewFactory);
        mTsvPersonalTag.setTagShowListener(mTagShowListener);

        mSgvRecommendLabel = ViewUtils.findSimpleGridView(view, R.id.sgv_label);

        // Sets the constellation baseline before the form is filled.
        mXingZuoId = mUser.getConstellation();

        if (mUser != null) {
            flushView();
        }

        return view;
    }

    /**
     * Inflates the tag item views for both tag views.
     */
    private ViewSwitcher.ViewFactory mLabelViewFactory = new ViewSwitcher.ViewFactory() {
        @Override
        public View makeView() {
            return createTagItemView();
        }
    };

    /**
     * Fills the recommended grid and splits the user's comma strings into tags. It then appends
     * null to each tag view as the trailing "+" item, which addTagBeforeLast relies on being last.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        flushRecommendLabelView();
        mTsvWantTo.setTagData(StringUtils.split(mUser.getDreamPlace(), ","));
        mTsvPersonalTag.setTagData(StringUtils.split(mUser.getPersonalTag(), ","));
        // a null tag is shown as the "+" entry
        mTsvWantTo.addTag(null);
        mTsvPersonalTag.addTag(null);
    }

    /**
     * The grid has three columns, so the ten labels fill four rows (3+3+3+1). The loop casts each
     * child to TextView because the factory only creates TextViews; each label is stored as the
     * view's data tag for onRecommendLabelClick.
     */
    private void flushRecommendLabelView() {
        int size = mRecommendLabelList != null ? mRecommendLabelList.size() : 0;
        mSgvRecommendLabel.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
        mSgvRecommendLabel.setNumColumns(3);
        ViewUtils.setChildCount(size, mSgvRecommendLabel, mRecommendLabelViewFactory);
        for (int i = 0; i < size; i++) {
            TextView textView = (TextView) mSgvRecommendLabel.getChildAt(i);
            textView.setTag(R.id.tag_bind_data, mRecommendLabelList.get(i));
            textView.setText(mRecommendLabelList.get(i));
        }
    }

    /**
     * Offers six states with ids 1 to 6. Only the chosen title is written to the view, and saving
     * compares that text with the user's value.
     */
    private void clickAffective() {
        ArrayList<PopupItem> popupList = new ArrayList<PopupItem>();
        popupList.add(new PopupItem(AF_SINGLE, 0, R.string.affective_single));
        popupList.add(new PopupItem(AF_LOVING, 0, R.string.affective_loving));
        popupList.add(new PopupItem(AF_MARRIED, 0, R.string.affective_married));
        popupList.add(new PopupItem(AF_SECRET, 0, R.string.affective_secret));
        popupList.add(new PopupItem(AF_KEEP_ALONE, 0, R.string.affective_keep_alone));
        popupList.add(new PopupItem(AF_DIVORCED, 0, R.string.affective_divorced));
        PopupsUtils.showListDialog(getActivity(), popupList, "选择情感状态", this::onAffectiveSelected);
    }

    private static final int AF_SINGLE = 1;
    private static final int AF_LOVING = 2;
    private static final int AF_MARRIED = 3;
    private static final int AF_SECRET = 4;
    private static final int AF_KEEP_ALONE = 5;
    private static final int AF_DIVORCED = 6;

    /**
     * Stores the chosen id and shows its title.
     */
    final void onAffectiveSelected(PopupItem popupItem, int which) {
        mAffectiveId = popupItem.getId();
        mTvAffective.setText(popupItem.getTitle());
    }

    /**
     * Builds thirteen items with ids 0 through 12, each titled by DatePickerHelper.getZodiacName
     * for that id.
     */
    private void clickXingZuo() {
        ArrayList<PopupItem> popupItemList = new ArrayList<PopupItem>();
        for (int id = 0; id <= 12; id++) {
            int titleId = DatePickerHelper.getZodiacName(id);
            popupItemList.add(new PopupItem(id, 0, titleId));
        }
        PopupsUtils.showListDialog(getActivity(), popupItemList, "选择星座", this::onXingZuoSelected);
    }

    /**
     * The chosen id becomes mXingZuoId, which onActionClick compares with the user's
     * constellation.
     */
    final void onXingZuoSelected(PopupItem popupItem, int which) {
        mXingZuoId = popupItem.getId();
        mTvXingZuo.setText(popupItem.getTitle());
    }

    /**
     * Asks the helper for a 400 × 400 image, with REQUEST_AVATAR as the request code.
     */
    private void chooseAvatar() {
        getPickImageHelper().pickImage(this, REQUEST_AVATAR, getString(R.string.upload_avatar_image), 400, 400);
    }

    /**
     * Copies the user's fields into the views. The avatar is bound, and its placeholder background
     * cleared, only when an avatar URL exists. Sex 1 checks the male button and any other value
     * checks the female button.
     */
    private void flushView() {
        mEdtNickName.setText(mUser.getNickname());
        if (!StringUtils.isEmpty(mUser.getAvatarUrl())) {
            AvatarBinder.bind(mUser, mIvAvatar, null);
            mLayoutAvatar.setBackgroundColor(Color.TRANSPARENT);
        }
        mRgSex.check(mUser.getSex() == 1 ? R.id.radio_button_male : R.id.radio_button_female);
        mTvBirthday.setText(TimeUtils2.formatDay(mUser.getBirthday()));
        mTvNativeAddress.setText(mUser.getUserCity());
        mTvTweet.setText(mUser.getTweet());
        mEdtProfession.setText(mUser.getProfession());
        mTvAffective.setText(mUser.getAffective());
        mTvXingZuo.setText(DatePickerHelper.getZodiacName(mUser.getConstellation()));
    }

    /**
     * Created lazily, so saving or restoring state can create it before any pick happens.
     */
    private PickImageHelper getPickImageHelper() {
        if (mPickImageHelper == null) {
            mPickImageHelper = new PickImageHelper(getActivity());
        }
        return mPickImageHelper;
    }

    /**
     * Saves the cached request code and the helper's own state so the pick flow can resume after
     * recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putInt(KEY_REQUEST_CODE, mCachedRequestCode);
            getPickImageHelper().saveState(outState);
        }
    }

    /**
     * Restores what onSaveInstanceState wrote; the current value is the default when the key is
     * absent.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            mCachedRequestCode = savedInstanceState.getInt(KEY_REQUEST_CODE, mCachedRequestCode);
            getPickImageHelper().restoreState(savedInstanceState);
        }
    }

    /**
     * Only RESULT_OK is handled. REQUEST_AVATAR hands the picked URI (or null) to the helper with
     * the target path and records the code. Code 3 is the processed image: when the cached code is
     * REQUEST_AVATAR, it loads the file at the circle avatar size, shows it, and posts the upload
     * with task id 0 and return code REQUEST_AVATAR, which updateUploadPhoto checks.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_AVATAR:
                    mPickImageHelper.processPickedImage(this, data == null ? null : data.getData(), mLocalAvatarImagePath);
                    mCachedRequestCode = requestCode;
                    break;
                case 3:
                    // result of processing the picked image
                    if (mCachedRequestCode == REQUEST_AVATAR) {
                        int size = DisplayUtils.getDimenPixelSize(R.dimen.circle_avatar_size);
                        ImageCacheUtils.preloadImage(mLocalAvatarImagePath, size, size);
                        Bitmap bitmap = ImageCacheUtils.loadBitmap(mLocalAvatarImagePath, size, size, false);
                        mIvAvatar.setImageBitmap(bitmap);
                        mLayoutAvatar.setBackgroundColor(Color.TRANSPARENT);
                        PopupsUtils.showMessage(getActivity(), R.string.uploading_picture);

                        //从相册选择好图片后 上传图片
                        EventBus2.getInstance().post(new CommandRequest(RequestType.UPLOAD_PHOTO, mLocalAvatarImagePath, 0L, REQUEST_AVATAR));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Maps UPDATE_UPLOAD_PHOTO to updateUploadPhoto by name and parameter types (Long, Integer,
     * IdUrlMsgResult). Renaming that method or changing its parameters makes the lookup throw
     * NoSuchMethodException.
     */
    @Override
    protected void onLoadCommandMap(Map<RequestType, Method> commandMap) throws NoSuchMethodException {
        super.onLoadCommandMap(commandMap);
        commandMap.put(RequestType.UPDATE_UPLOAD_PHOTO, ReflectUtils.getMethod(getClass(), "updateUploadPhoto", Long.class, Integer.class, IdUrlMsgResult.class));
    }

    /**
     * Does nothing once the fragment is detached. On success it fetches the user again before
     * finishing; on failure it dismisses the popup, shows an error and passes the result to
     * ActivityHelper.
     */
    final void updateModifyUserInfo(BaseResult result) {
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            if (result.isSuccess()) {
                DataFetcher.fetchInto(this, this::fetchCurrentUser, this::onGotUserInfo);
            } else {
                PopupsUtils.dismissDialog();
                ToastUtils.showText(activity, "修改资料失败");
                ActivityHelper.handleBaseResult(activity, result);
            }
        }
    }

    /**
     * Fetches the member by mUser's id; this runs through DataFetcher.
     */
    final UserResult fetchCurrentUser() {
        return UserApi.memberInfo(mUser.getUserId()).execute();
    }

    /**
     * The edit has already succeeded here, so success is shown either way. A valid user is saved
     * to the session and the Me screen is flagged to reload locally; otherwise the intro screen is
     * flagged to reload from the network.
     */
    final void onGotUserInfo(UserResult result) {
        if (result != null && result.isSuccess() && result.getData() != null) {
            UserSession.saveUser(result.getData());
            HomeMeFragment.MeIntroFragment.sFlushUserFromLocal = true;
        }else{
            FuzzyUserIntroFragment.sFlushUserFromNet = true;
        }
        PopupsUtils.dismissDialog();
        ToastUtils.showText(mIvAvatar.getContext(), "修改资料成功");
        finish();
    }

    /**
     * Acts only on its own upload (return code REQUEST_AVATAR, task id 0). It dismisses the upload
     * popup and keeps the returned URL in mPicUrl, which the next save sends.
     */
    public void updateUploadPhoto(Long taskId, Integer returnCode, IdUrlMsgResult idUrlMsgResult) {
        if (returnCode == REQUEST_AVATAR && taskId == 0L) {
            PopupsUtils.dismissDialog();
            FragmentActivity activity = getActivity();
            if (activity != null) {
                if (idUrlMsgResult != null && idUrlMsgResult.isSuccess() && idUrlMsgResult.getData() != null) {
                    mPicUrl = idUrlMsgResult.getData().getImgUrl();
                } else {
                    ToastUtils.showText(activity, getString(R.string.upload_picture_failed));
                    ActivityHelper.handleBaseResult(activity, idUrlMsgResult);
                }
            }
        }
    }

    /**
     * Applies values handed back through the static fields, then clears them so each is applied
     * only once.
     */
    @Override
    public void onNewResume() {
        super.onNewResume();
        if(sAddres != null)
            mTvNativeAddress.setText(sAddres);
        if (sFlushTweet) {
            mFlushTweet = true;
            mTvTweet.setText(mUser.getTweet());
        }

        resetSDate();

    }



    /**
     * Clears both static hand-off fields.
     */
    private void resetSDate(){
        sAddres = null;
        sFlushTweet = false;
    }


}
