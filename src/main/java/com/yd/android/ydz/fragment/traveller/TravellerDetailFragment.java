/*
 * Lets the user create a new traveller or edit an existing Certificate, then save it through
 * CertificateApi. A null Certificate in the arguments means add mode; otherwise flushView prefills
 * the form. Tapping the action-bar check runs checkInput, which validates every field in a fixed
 * order and copies into mCarrier only the values that differ from the original. A non-empty change
 * set is sent through DataFetcher with an Add or Update supplier, and the result returns through
 * onGotResult. Field clicks reach onFieldClick, which opens the birthday picker or the type list.
 */
package com.yd.android.ydz.fragment.traveller;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.loading.PopupItem;
import com.yd.android.common.loading.PopupsUtils;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.util.SimpleDate;
import com.yd.android.common.util.TimeUtils2;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.error.DatePickerHelper;
import com.yd.android.ydz.framework.base.ActionBarFragment;
import com.yd.android.ydz.framework.cloudapi.api.CertificateApi;
import com.yd.android.ydz.framework.cloudapi.data.Certificate;
import com.yd.android.ydz.framework.cloudapi.model.SearchParams;
import com.yd.android.ydz.framework.component.ActionBarController;

import java.util.ArrayList;
import java.util.List;

public class TravellerDetailFragment extends ActionBarFragment {

    /**
     * Argument key under which instantiate stores the Certificate and onCreateContentView reads it
     * back.
     */
    private static final String KEY_TRAVELLER = "key_traveller";

    private EditText mEdtSur;
    private EditText mEdtCur;
    private EditText mEdtSurEname;
    private EditText mEdtCurEname;
    private RadioGroup mRgSex;
    private TextView mTvBirthday;
    private TextView mTvCtType;
    private EditText mEdtCtNumber;
    private EditText mEdtPhoneNumber;
    private EditText mEdtEmail;

    /**
     * Created at construction from this fragment. One listener serves both the birthday and type
     * views, and onFieldClick tells them apart by view id.
     */
    private View.OnClickListener mOnClickListener = TravellerDetailClickListener.create(this);

    /**
     * The traveller being edited, or null in add mode. Its values are the baseline checkInput
     * compares against, so unchanged fields are left out of the request.
     */
    private Certificate mCertificate;

    /**
     * A null certificate is allowed and gives add mode; the Certificate travels as a Serializable
     * in the fragment arguments.
     */
    public static TravellerDetailFragment instantiate(Certificate certificate) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_TRAVELLER, certificate);

        TravellerDetailFragment fragment = new TravellerDetailFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected void onAddCustomAction() {
        super.onAddCustomAction();

        addImageAction(R.drawable.img_cell_check_on);
    }

    @Override
    protected void onActionClick(ActionBarController.ActionItem action) {
        super.onActionClick(action);

        // checkInput also fills mCarrier, which the suppliers below read, so it must run before
        // the fetch is started.
        int result = checkInput();
        // RESULT_SAME means the form matches the stored traveller, so the screen closes with no
        // network call. Negative results keep the screen open, with the hint toast that checkInput
        // already showed.
        if (RESULT_SAME == result) {
            finish();
        } else if (RESULT_SUCCESS == result) {
            PopupsUtils.showMessage(getActivity(), R.string.waiting_for_save);

            // Add or update is chosen by whether an original Certificate exists; both paths end in
            // onGotResult.
            if (mCertificate == null) {
                DataFetcher.fetchInto(this, AddTravellerSupplier.create(this), AddTravellerResultConsumer.create(this));
            } else {
                DataFetcher.fetchInto(this, UpdateTravellerSupplier.create(this), UpdateTravellerResultConsumer.create(this));
            }
        }
    }

    /**
     * Executes the create call with the params from the latest checkInput and returns its result;
     * AddTravellerSupplier.produce calls it.
     */
    BaseResult buildAddRequest() {
        return CertificateApi.create(mCarrier).execute();
    }

    /**
     * Like buildAddRequest but for the update call; in edit mode mCarrier was built with the
     * certificate id.
     */
    BaseResult buildUpdateRequest() {
        return CertificateApi.update(mCarrier).execute();
    }

    /**
     * Success codes of checkInput. The failure codes run from -1 for an empty sur field to -10 for
     * an empty email.
     */
    private static final int RESULT_SAME = 0;
    private static final int RESULT_SUCCESS = 1;

    /**
     * Change set rebuilt by checkInput on each save attempt. In edit mode it holds only the fields
     * that differ from mCertificate.
     */
    private SearchParams mCarrier;
    /**
     * The chosen type id; 0 means none is chosen yet, which fails validation. It is set by
     * onCtTypeSelected or copied from the certificate in flushView.
     */
    private int mCtType;

    // Returns 1 when there are changes to save, 0 when nothing changed,
    // or a negative value naming the first empty field.
    private int checkInput() {
        FragmentActivity context = getActivity();

        // Text fields are trimmed, so input of only spaces counts as empty; the birthday text
        // below is not trimmed.
        String sur = mEdtSur.getText().toString().trim(), cur = mEdtCur.getText().toString().trim(),
                surEname = mEdtSurEname.getText().toString().trim(), curEname = mEdtCurEname.getText().toString().trim();
        // RadioGroup reports -1 when nothing is checked, and the sexId >= 0 test treats that as
        // missing.
        int sexId = mRgSex.getCheckedRadioButtonId();
        String birthday = mTvBirthday.getText().toString(), ctNum = mEdtCtNumber.getText().toString().trim(),
                phoneNumber = mEdtPhoneNumber.getText().toString().trim(), email = mEdtEmail.getText().toString().trim();

        // A fresh SearchParams is made on every call, so values from an earlier failed attempt do
        // not linger; in edit mode it carries the certificate id.
        mCarrier = (mCertificate == null) ? new SearchParams() : new SearchParams(mCertificate.getId());
        // Each nested level checks one field in the order sur, cur, surEname, curEname, sex,
        // birthday, type, number, phone, email, so only the first empty one is reported. Example
        // in edit mode: if only the email differs, only setKeyword is called, and hasAnyField
        // decides whether RESULT_SUCCESS is returned.
        if (sur.length() > 0) {
            if (mCertificate == null || !sur.equals(mCertificate.getSur())) {
                mCarrier.setTitle(sur);
            }
            if (cur.length() > 0) {
                if (mCertificate == null || !cur.equals(mCertificate.getCur())) {
                    mCarrier.setAuthor(cur);
                }
                if (surEname.length() > 0) {
                    if (mCertificate == null || !surEname.equals(mCertificate.getSurEname())) {
                        mCarrier.setPublisher(surEname);
                    }
                    if (curEname.length() > 0) {
                        if (mCertificate == null || !curEname.equals(mCertificate.getCurEname())) {
                            mCarrier.setIsbn(curEname);
                        }
                        if (sexId >= 0) {
                            // Any checked button other than rb_male is stored as "F".
                            String sex = (sexId == R.id.rb_male) ? "M" : "F";
                            if (mCertificate == null || !sex.equals(mCertificate.getSex())) {
                                mCarrier.setCategory(sex);
                            }
                            if (birthday.length() > 0) {
                                // The original birth time is formatted with the same formatDay
                                // used to display it, so an untouched birthday compares equal as
                                // text and is not resent. A changed one is parsed back to
                                // milliseconds.
                                String origincBirthday = (mCertificate == null) ? null : TimeUtils2.formatDay(mCertificate.getBirthAt());
                                if (mCertificate == null || !birthday.equals(origincBirthday)) {
                                    mCarrier.setStartTime(new SimpleDate(birthday).getTimeMillis());
                                }
                                // An mCtType of 0 or below counts as no type chosen.
                                if (mCtType > 0) {
                                    if (mCertificate == null || mCtType != mCertificate.getCtType()) {
                                        mCarrier.setPageSize(mCtType);
                                    }
                                    if (ctNum.length() > 0) {
                                        if (mCertificate == null || !ctNum.equals(mCertificate.getCtNumber())) {
                                            mCarrier.setRegion(ctNum);
                                        }
                                        if (phoneNumber.length() > 0) {
                                            if (mCertificate == null || !phoneNumber.equals(mCertificate.getPhone())) {
                                                mCarrier.setTag(phoneNumber);
                                            }
                                            if (email.length() > 0) {
                                                if (mCertificate == null || !email.equals(mCertificate.getEmail())) {
                                                    mCarrier.setKeyword(email);
                                                }
                                                // In edit mode this gives RESULT_SAME when every
                                                // field matched the original.
                                                if (mCarrier.hasAnyField()) {
                                                    return RESULT_SUCCESS;
                                                } else {
                                                    return RESULT_SAME;
                                                }
                                            } else {
                                                // Each empty text field reports its own hint as the
                                                // toast. Sex has no such view, so a literal message
                                                // is used for it.
                                                ToastUtils.showText(context, mEdtEmail.getHint());

                                                return -10;
                                            }
                                        } else {
                                            ToastUtils.showText(context, mEdtPhoneNumber.getHint());

                                            return -9;
                                        }
                                    } else {
                                        ToastUtils.showText(context, mEdtCtNumber.getHint());

                                        return -8;
                                    }
                                } else {
                                    ToastUtils.showText(context, mTvCtType.getHint());

                                    return -7;
                                }
                            } else {
                                ToastUtils.showText(context, mTvBirthday.getHint());

                                return -6;
                            }
                        } else {
                            ToastUtils.showText(context, "请选择性别");

                            return -5;
                        }
                    } else {
                        ToastUtils.showText(context, mEdtCurEname.getHint());

                        return -4;
                    }
                } else {
                    ToastUtils.showText(context, mEdtSurEname.getHint());

                    return -3;
                }
            } else {
                ToastUtils.showText(context, mEdtCur.getHint());

                return -2;
            }
        } else {
            ToastUtils.showText(context, mEdtSur.getHint());

            return -1;
        }
    }

    /**
     * Shared by the add and update callbacks. It dismisses the waiting dialog from onActionClick
     * first, so the dialog also clears on failure.
     */
    void onGotResult(BaseResult result) {
        PopupsUtils.dismissDialog();

        // A null result is treated as a failure and passed to showResult like a real failure; the
        // form stays open for another try.
        if (result == null || !result.isSuccess()) {
            ToastUtils.showResult(getActivity(), result);
        } else {
            // Raises the static flag on OftenTravellerListFragment before closing; nothing else is
            // done with the saved data here.
            OftenTravellerListFragment.sFlushFromNet = true;

            finish();
        }
    }

    void onFieldClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_birthday) {
            // The listener only vetoes dates. If the chosen time is now or later, the view resets
            // to the original birthday (cleared in add mode) and an error toast is shown.
            DatePickerHelper.show(mTvBirthday, new DatePickerHelper.DateSelectListener() {

                @Override
                public void onDateSelected(long time) {
                    if (time >= System.currentTimeMillis()) {
                        renderOriginBirthdayView();

                        ToastUtils.showText(getActivity(), "出生日期选择错误");
                    }
                }

            });
        } else if (id == R.id.tv_ct_type) {
            String[] strings = Certificate.getCtypeStringArray();
            // A null array is treated as empty.
            int count = (strings == null) ? 0 : strings.length;
            // Index 0 of the array is never offered, so at least two entries are needed for a
            // list. Example: three strings produce items with ids 1 and 2, and the picked id
            // reaches mCtType through CtTypeSelectListener.
            if (count > 1) {
                List<PopupItem> items = new ArrayList<PopupItem>();
                for (int i = 1; i < count; i++) {
                    items.add(new PopupItem(i, 0, strings[i]));
                }

                PopupsUtils.showListDialog(getActivity(), items, mTvCtType.getHint().toString(), CtTypeSelectListener.create(this));
            }
        }
    }

    void onCtTypeSelected(PopupItem item, int position) {
        // Items built in onFieldClick carry their array index as id, starting at 1, so any pick
        // passes the mCtType > 0 check.
        mCtType = item.getId();
        mTvCtType.setText(item.getTitle());
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The certificate is read here, before onViewCreated chooses the mode; without arguments
        // it stays null and the screen opens in add mode.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mCertificate = (Certificate) bundle.getSerializable(KEY_TRAVELLER);
        }

        View view = inflater.inflate(R.layout.traveller_detail_info, container, false);

        mEdtSur = (EditText) view.findViewById(R.id.edt_sur);
        mEdtCur = (EditText) view.findViewById(R.id.edt_cur);

        mEdtSurEname = (EditText) view.findViewById(R.id.edt_sur_ename);
        mEdtCurEname = (EditText) view.findViewById(R.id.edt_cur_ename);

        mRgSex = (RadioGroup) view.findViewById(R.id.rg_sex);
        mTvBirthday = (TextView) view.findViewById(R.id.tv_birthday);
        mTvCtType = (TextView) view.findViewById(R.id.tv_ct_type);
        mEdtCtNumber = (EditText) view.findViewById(R.id.edt_ct_number);

        mEdtPhoneNumber = (EditText) view.findViewById(R.id.edt_phone_number);
        mEdtEmail = (EditText) view.findViewById(R.id.edt_email);

        // Only these two views open pickers; the other fields are typed in directly.
        mTvBirthday.setOnClickListener(mOnClickListener);
        mTvCtType.setOnClickListener(mOnClickListener);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // flushView needs the views bound in onCreateContentView, which is why it runs here.
        if (mCertificate != null) {
            setTitle("修改旅客");
            flushView();
        } else {
            setTitle("新增旅客");
        }
    }

    /**
     * Copies the original values into the form and sets mCtType. An edited traveller with an
     * unchanged type therefore passes validation without that type being resent.
     */
    private void flushView() {
        mEdtSur.setText(mCertificate.getSur());
        mEdtCur.setText(mCertificate.getCur());

        mEdtSurEname.setText(mCertificate.getSurEname());
        mEdtCurEname.setText(mCertificate.getCurEname());

        mRgSex.check(mCertificate.isMale() ? R.id.rb_male : R.id.rb_female);
        renderOriginBirthdayView();
        mTvCtType.setText(mCertificate.getCtTypeStr());
        mEdtCtNumber.setText(mCertificate.getCtNumber());

        mEdtPhoneNumber.setText(mCertificate.getPhone());
        mEdtEmail.setText(mCertificate.getEmail());

        mCtType = mCertificate.getCtType();
    }

    /**
     * Also used by the date veto, which is why it covers add mode by clearing the text.
     */
    private void renderOriginBirthdayView() {
        if (mCertificate != null) {
            mTvBirthday.setText(TimeUtils2.formatDay(mCertificate.getBirthAt()));
        } else {
            mTvBirthday.setText(null);
        }
    }
}
