/*
 * Edits a trip plan's departure city and date, its ordered destination cities with their day
 * counts, and its return city, and unlocks a group whose plan is paid. The departure and return
 * rows are fixed header and footer views, the destinations come from DestinationAdapter, and a
 * last footer either adds a city or unlocks the group. Each edit changes local state first, then
 * goes to the server through DataFetcher.fetchInto or as an EDIT_PLAN_INFO command on EventBus2.
 * Success handlers set static flush flags so the group and journey home pages reload. A picked
 * city is read from the static sCity in onNewResume, and mSearchType tells which row it was picked
 * for.
 */
package com.yd.android.ydz.fragment.group;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.loading.NumberPickerDialog;
import com.yd.android.common.loading.PopupsUtils;
import com.yd.android.common.dialog.BaseDialog;
import com.yd.android.common.dialog.MessageDialog;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.util.DisplayUtils;
import com.yd.android.common.util.ReflectUtils;
import com.yd.android.common.util.TimeUtils2;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.common.util.ViewUtils;
import com.yd.android.common.widget.draglistview.DraggableListView;
import com.yd.android.ydz.R;
import com.yd.android.ydz.component.PayStatusListener;
import com.yd.android.ydz.error.ActivityHelper;
import com.yd.android.ydz.error.DatePickerHelper;
import com.yd.android.ydz.fragment.base.BaseGroupHomeFragment;
import com.yd.android.ydz.fragment.base.GroupHomeV2Fragment;
import com.yd.android.ydz.fragment.base.GroupHomeV3Fragment;
import com.yd.android.ydz.fragment.base.JourneyHomeV2Fragment;
import com.yd.android.ydz.fragment.base.JourneyHomeV3Fragment;
import com.yd.android.ydz.fragment.site.WrapNewSearchCityFragment;
import com.yd.android.ydz.fragment.user.PagerUserGroupFragment;
import com.yd.android.ydz.framework.base.ActionBarFragment;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.cloudapi.api.ApiRequests;
import com.yd.android.ydz.framework.cloudapi.api.PaymentApi;
import com.yd.android.ydz.framework.cloudapi.data.City;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.data.Journey;
import com.yd.android.ydz.framework.cloudapi.data.PlanInfo;
import com.yd.android.ydz.framework.cloudapi.data.PlanInfo.AddArrangeItem;
import com.yd.android.ydz.framework.cloudapi.data.PlanInfo.DayItem;
import com.yd.android.ydz.framework.cloudapi.data.PlanInfo.DestinationItem;
import com.yd.android.ydz.framework.cloudapi.data.PlanInfo.RemoveArrangeItem;
import com.yd.android.ydz.framework.cloudapi.data.PlanInfo.SortArrangeItem;
import com.yd.android.ydz.framework.cloudapi.model.MemberInfo;
import com.yd.android.ydz.framework.cloudapi.model.PlanDetail2;
import com.yd.android.ydz.framework.cloudapi.result.CreatePaymentResult;
import com.yd.android.ydz.framework.cloudapi.result.GroupInfoResult;
import com.yd.android.ydz.framework.cloudapi.result.IdUrlMsgResult;
import com.yd.android.ydz.framework.constant.RequestType;
import com.yd.android.ydz.pay.alipay.AlipayHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

public class AdjustDateDestinationFragment extends ActionBarFragment implements PayStatusListener {
	private static final String TAG = "AdjustDateDestinationFragment";
	
	// City picked on the search page, consumed in onNewResume
	public static City sCity;

	/**
	 * Converted once, at class load, from 16 dp to pixels; it is also the header's top padding, so
	 * the first row has the same gap above it as between rows.
	 */
	private static final int ROW_DIVIDER_HEIGHT = DisplayUtils.dipToPx(16);
	/**
	 * The TYPE_* values are stored in mSearchType before the city search opens, so onNewResume can
	 * tell a departure, return or added city apart.
	 */
	private static final int TYPE_DEP_CITY = 1;
	private static final int TYPE_ARR_CITY = 2;
	private static final int TYPE_ADD_CITY = 3;

	private DraggableListView mListView;
	private View mAddCityView;
	/**
	 * Header row holding the departure city and the start and end dates; it is package-private so
	 * the listener and lambdas can compare holders against it.
	 */
	DestinationViewHolder mVhStart;
	private DestinationViewHolder mVhBack;
	DestinationAdapter mAdapter;
	
	/**
	 * isPaid() decides whether anything can be edited; updateUnlockGroup clears it after a
	 * successful unlock.
	 */
	GroupInfo mGroupInfo;
	/**
	 * Its id is sent with every plan request; updateQueryGroupInfo replaces it with the server's
	 * copy.
	 */
	PlanInfo mPlanInfo;
	private Journey mJourney;
	/**
	 * When set, the header's end date is hidden and cannot be picked.
	 */
	private boolean mGeekJourney;
	
	// Which city the search page was opened for (one of the TYPE_* values)
	int mSearchType;
	
	/**
	 * One listener serves the header, the footer, every list row and the add-city footer; each
	 * clickable view carries its DestinationViewHolder under tag_view_holder, so the tag
	 * identifies the row.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final int viewId = v.getId();
			// Recomputed on every click, so clicks change behaviour at once after an unlock.
			final boolean editable = !mGroupInfo.isPaid();
			
			Object tag = v.getTag(R.id.tag_view_holder);
			// While the group is paid, the same footer acts as the unlock button.
			if (viewId == R.id.layout_add_city) {
				if (editable) {
					mSearchType = TYPE_ADD_CITY;
					launchFragment(WrapNewSearchCityFragment.instantiate(null, true));
				} else {
					// Missing paid info counts as price 0, which picks the hint without a price
					// and the free unlock path.
					int priceUnpaid = mGroupInfo.getPaidInfo() != null
							? mGroupInfo.getPaidInfo().getPriceUnpaid()
							: 0;
					String hint = priceUnpaid <= 0
							? "解锁后，该团的行程不再支持在线购买，是否确认要解锁？"
							: String.format("解锁后，该团的行程不再支持在线购买, 此团解锁需付费%d元, 是否确认要解锁？", priceUnpaid);
					MessageDialog dialog = new MessageDialog(getActivity(),
							hint,
							confirmDialog -> onUnlockConfirmed(priceUnpaid, confirmDialog),
							null);
					dialog.show();
				}
			} else if (editable && tag instanceof DestinationViewHolder) {
				DestinationViewHolder holder = (DestinationViewHolder) tag;
				if (viewId == R.id.tv_end_date && holder == mVhStart) {
					// The picked time is sent as the lastLoginTime of a MemberInfo keyed by plan
					// id; the server reply is routed to updateEditPlanInfo through the command
					// map.
					DatePickerHelper.showDatePicker((TextView) v, new DatePickerHelper.DateSelectListener() {
						@Override
						public void onDateSelected(long time) {
							MemberInfo member = new MemberInfo(mPlanInfo.getId());
							member.setLastLoginTime(time);
							EventBus2.getInstance().post(new CommandRequest(RequestType.EDIT_PLAN_INFO, member));
						}
					});
				} else if (viewId == R.id.layout_night) {
					adjustDayCount(holder);
				} else if (viewId == R.id.iv_delete) {
					new MessageDialog(getActivity(),
							String.format("确定要删除目的地 %s 吗？", holder.destination.getCity()),
							new BaseDialog.Callback<MessageDialog>() {
								@Override
								public void onResult(MessageDialog dialog) {
									final DestinationItem destination = holder.destination;
									// The row leaves the adapter before the request runs; if the
									// server fails, baseNetOperateResult only reports the error
									// and the row stays removed locally.
									mAdapter.removeDestination(destination);
									DataFetcher.fetchInto(AdjustDateDestinationFragment.this,
											() -> deleteDestination(destination),
											result -> onDeleteResult(AdjustDateDestinationFragment.this, result));
								}

							}, null).show();
				} else if (viewId == R.id.tv_city) {
					// Only the header and footer holders listen on tv_city, so any holder here
					// that is not mVhStart is mVhBack.
					if (holder == mVhStart) {
						mSearchType = TYPE_DEP_CITY;
						launchFragment(WrapNewSearchCityFragment.instantiate(null, true));
					} else {
						mSearchType = TYPE_ARR_CITY;
						launchFragment(WrapNewSearchCityFragment.instantiate(null, true));
					}
				}
			}
		}
	}; 

	// A free unlock goes straight to the server, otherwise the price is paid first
	final void onUnlockConfirmed(int priceUnpaid, MessageDialog dialog) {
		if (priceUnpaid <= 0) {
			unlockGroup();
		} else {
			payToUnlockGroup(priceUnpaid);
		}
	}

	final BaseResult deleteDestination(DestinationViewHolder holder) {
		return ApiRequests.removeDestination(
				mPlanInfo.getId(), holder.destination.getId()).execute();
	}

	private BaseResult deleteDestination(DestinationItem destination) {
		return ApiRequests.removeDestination(
				mPlanInfo.getId(), destination.getId()).execute();
	}

	static void onDeleteResult(AdjustDateDestinationFragment page, BaseResult result) {
		page.baseNetOperateResult(result);
	}
	
	/**
	 * Journey must not be null, because onCreateContentView calls getPlanInfo on it; both objects
	 * travel as Serializable arguments.
	 */
	public static AdjustDateDestinationFragment instantiate(GroupInfo groupInfo, Journey journey, boolean geekJourney) {
		Bundle args = new Bundle();
		args.putSerializable("key_journey", journey);
		args.putSerializable("key_group_info", groupInfo);
		args.putBoolean("key_geek_journey", geekJourney);
		
		AdjustDateDestinationFragment fragment = new AdjustDateDestinationFragment();
		fragment.setArguments(args);
		return fragment;
	}

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setTitle(R.string.title_adjust_date_destination);
		// Clears any city left from an earlier search, so the first resume does not apply it.
		resetSDate();
		
    	View view = inflater.inflate(R.layout.normal_draggable_listview, container, false);
    	view.setBackgroundResource(R.color.normal_background);
    	
		mListView = (DraggableListView) view.findViewById(R.id.listview);
		mListView.setDivider(null);
		mListView.setDividerHeight(ROW_DIVIDER_HEIGHT);
		mListView.setSelector(R.drawable.transparent);
		mListView.setHeaderDividersEnabled(false);
		mListView.setFooterDividersEnabled(false);
        
        // Header and footer reuse the row layout but sit outside the adapter, so they are never
        // dragged or recycled, and they are added as not selectable.
        View firstItem = inflater.inflate(R.layout.adjust_date_destination_item, mListView, false);
        mListView.addHeaderView(firstItem, null, false);
        firstItem.setPadding(0, ROW_DIVIDER_HEIGHT, 0, 0);
        
        View lastItem = inflater.inflate(R.layout.adjust_date_destination_item, mListView, false);
        mListView.addFooterView(lastItem, null, false);
        
        // Added after the return row, so it is always the last view in the list.
        mAddCityView = inflater.inflate(R.layout.adjust_date_destination_footer, mListView, false);
        mListView.addFooterView(mAddCityView, null, false);
        mAddCityView.findViewById(R.id.layout_add_city).setOnClickListener(mOnClickListener);
        
		Bundle bundle = getArguments();
		mJourney = (Journey) bundle.getSerializable("key_journey");
		mPlanInfo = mJourney.getPlanInfo();
		mGroupInfo = (GroupInfo)bundle.getSerializable("key_group_info");
		mGeekJourney = bundle.getBoolean("key_geek_journey");
		
        mAdapter = new DestinationAdapter();
        // Converts the plan into one DestinationItem per destination, with its days.
        ArrayList<DestinationItem> destinations = Journey.planInfoToArrangeGroup(mPlanInfo);
        mAdapter.setDestinations(destinations);
        mListView.setAdapter(mAdapter);
        // With onlyDate true, the nights box and drag handle are hidden and only the city and end
        // date respond to clicks.
        mVhStart = new DestinationViewHolder(firstItem, true, mOnClickListener);
        mVhBack = new DestinationViewHolder(lastItem, true, mOnClickListener);
        if (mGeekJourney) {
        	mVhStart.endDateText.setVisibility(View.INVISIBLE);
        }
        
        mListView.setDropListener(new DraggableListView.DropListener() {
            @Override
            public void drop(int from, int to) {
            	// A drop onto the same position sends nothing; otherwise the adapter renumbers
            	// every order before the full order list goes to the server.
            	if (from != to) {
                    mAdapter.moveDestination(from, to);
                    sortDestinations();
            	}
            }
        });
		
		// Must run after both holders and the adapter exist, because it updates all of them.
		flushPayStatus();
		return view;
    }
    
    /**
     * Applies the lock state to the header, footer, rows, add/unlock footer and drag handle; it
     * runs at creation and again after a successful unlock.
     */
    private void flushPayStatus() {
		boolean editable = !mGroupInfo.isPaid();
		mVhStart.updateViews(editable, R.drawable.xml_img_icon_flight_depart,
				mPlanInfo.getDeparture(), "出发", TimeUtils2.formatDay(mPlanInfo.getStartDate()));
		// The return row shows a fixed label in the end-date slot and an empty start date.
		mVhBack.updateViews(editable, R.drawable.xml_img_icon_flight_arrive,
				mPlanInfo.getArrive(), "", "返程");
		mAdapter.setEditable(editable);

		((ImageView) mAddCityView.findViewById(R.id.iv_icon)).setImageResource(editable
				? R.drawable.img_add_city
				: R.drawable.img_journey_lock_yellow);
		((TextView) mAddCityView.findViewById(R.id.tv_name)).setText(editable
				? R.string.add_destination
				: R.string.unlock_journey);
		
		// Editable lists start a drag from the iv_adjust handle; locked lists use the
		// tag_view_holder id as the drag-start id instead.
		mListView.setDragStartViewId(editable ? R.id.iv_adjust : R.id.tag_view_holder);
    }
    
	@Override
	protected void onLoadCommandMap(Map<RequestType, Method> map) throws NoSuchMethodException {
		super.onLoadCommandMap(map);
		
		map.put(RequestType.UPDATE_EDIT_PLAN_INFO,
				ReflectUtils.getMethod(getClass(),
						"updateEditPlanInfo", MemberInfo.class, IdUrlMsgResult.class));
		map.put(RequestType.UPDATE_QUERY_GROUP_INFO_BY_ID,
				ReflectUtils.getMethod(getClass(),
						"updateQueryGroupInfo", GroupInfoResult.class));
	}
    
	/**
	 * The day rows were already removed locally, so success only raises the flush flags; failure
	 * shows a toast plus the server's error handling.
	 */
	final void updateRemoveJourneyArrange(BaseResult result) {
		if (result != null && result.isSuccess()) {
			GroupHomeV2Fragment.sFlushGroupFromNet = true;
			GroupHomeV3Fragment.sFlushGroupFromNet = true;
			JourneyHomeV2Fragment.sFlushGroupFromLocal = true;
			JourneyHomeV3Fragment.sFlushGroupFromLocal = true;
		} else {
			ToastUtils.showText(getActivity(), "减少天数失败");
			ActivityHelper.handleBaseResult(getActivity(), result);
		}
	}
	
	/**
	 * Added days exist only on the server, so success reloads the whole group; the reply reaches
	 * updateQueryGroupInfo. A detached fragment (no activity) ignores the result.
	 */
	final void updateAddJourneyArrange(BaseResult result) {
		FragmentActivity activity = getActivity();
		if (activity == null) return;
		if (result != null && result.isSuccess()) {
			reloadPlanInfo();
			GroupHomeV2Fragment.sFlushGroupFromNet = true;
			GroupHomeV3Fragment.sFlushGroupFromNet = true;
			JourneyHomeV2Fragment.sFlushGroupFromLocal = true;
			JourneyHomeV3Fragment.sFlushGroupFromLocal = true;
		} else {
			ToastUtils.showText(activity, "增加天数失败");
			ActivityHelper.handleBaseResult(activity, result);
		}
	}
	
    /**
     * Replaces mPlanInfo and the adapter's list, so rows rebind to the server's days and ids;
     * mGroupInfo is left unchanged.
     */
    public void updateQueryGroupInfo(GroupInfoResult result) {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        if (result.isSuccess()) {
        	GroupInfo group = result.getInnerData();
        	mPlanInfo = group.getPlanInfo();
            ArrayList<DestinationItem> destinations = Journey.planInfoToArrangeGroup(mPlanInfo);
            mAdapter.setDestinations(destinations);
			GroupHomeV2Fragment.sFlushGroupFromNet = true;
			GroupHomeV3Fragment.sFlushGroupFromNet = true;
			JourneyHomeV2Fragment.sFlushGroupFromLocal = true;
			JourneyHomeV3Fragment.sFlushGroupFromLocal = true;
        } else {
            ToastUtils.showText(activity, "查询团信息失败");
            ActivityHelper.handleBaseResult(activity, result);
        }
    }
    
    
    public void updateEditPlanInfo(MemberInfo memberInfo, IdUrlMsgResult result) {
        FragmentActivity activity = getActivity();
        if (activity == null) return;
        if (result.isSuccess()) {
			GroupHomeV2Fragment.sFlushGroupFromNet = true;
			GroupHomeV3Fragment.sFlushGroupFromNet = true;
			JourneyHomeV2Fragment.sFlushGroupFromLocal = true;
			JourneyHomeV3Fragment.sFlushGroupFromLocal = true;
        } else {
            ToastUtils.showText(activity, "修改行程失败");
            ActivityHelper.handleBaseResult(activity, result);
        }
    }
    
    /**
     * The progress popup stays up until an order failure, a non-zero pay status or
     * updateUnlockGroup dismisses it.
     */
    final void payToUnlockGroup(final int priceToPay) {
		PopupsUtils.showMessage(getActivity(), "正在生成订单准备付款解锁此团...");
		DataFetcher.fetchInto(this, () -> createPaymentOrder(priceToPay),
				result -> onPaymentOrderCreated(priceToPay, result));
	}

	final CreatePaymentResult createPaymentOrder(int priceToPay) {
		return PaymentApi.createSinglePaymentRecords(priceToPay, mGroupInfo.getId(), mGroupInfo.getPlanId()).execute();
	}

	/**
	 * Success needs a non-null data part carrying the trade number; the subject joins the group
	 * title and id, and the price is sent as whole units, e.g. 30 becomes "30". AlipayHelper
	 * reports back through updatePayStatus on this listener.
	 */
	final void onPaymentOrderCreated(int priceToPay, CreatePaymentResult result) {
		if (result == null || !result.isSuccess() || result.getData() == null) {
			PopupsUtils.dismissDialog();
			ToastUtils.showText(getActivity(), "生成订单失败, 请稍后重试");
			ToastUtils.showResult(getActivity(), result);
		} else {
			final String orderInfo = AlipayHelper.buildOrderInfo(result.getData().getTradeNo(),
					String.format("解锁团%s%d", mGroupInfo.getTitle(), mGroupInfo.getId()),
					String.valueOf(priceToPay));
			AlipayHelper.pay2(getActivity(), this, orderInfo);
		}
	}

	@Override
	public void updatePayStatus(int status) {
		// Status 0 continues to the unlock request; -1 also shows a failure toast; any other
		// value, e.g. 1, only closes the popup.
		if (status == 0) {
			unlockGroup();
		} else {
			PopupsUtils.dismissDialog();
			if (status == -1) {
				ToastUtils.showText(getActivity(), "付款失败, 请稍后重试");
			}
		}
	}
    
    /**
     * Unlocking is a createOrUpdateGroup request with the group id and paid set to false.
     */
    final void unlockGroup() {
    	PlanDetail2 req = new PlanDetail2(mGroupInfo.getId());
    	req.setPaid(false);
    	DataFetcher.fetchInto(this, () -> fetchUnlockGroup(req), this::updateUnlockGroup);
    }
    
    static IdUrlMsgResult fetchUnlockGroup(PlanDetail2 req) {
    	return ApiRequests.createOrUpdateGroup(req).execute();
	}
	
    /**
     * On success the local group and journey copies become unpaid, the views turn editable again,
     * and the home and user-group pages are flagged to reload.
     */
    public void updateUnlockGroup(IdUrlMsgResult result) {
        FragmentActivity activity = getActivity();
        PopupsUtils.dismissDialog();
        if (result.isSuccess()) {
        	mGroupInfo.setPaid(false);
        	mJourney.setPaid(false);
        	flushPayStatus();
			BaseGroupHomeFragment.sFlushGroupFromLocal = true;
			JourneyHomeV2Fragment.sFlushGroupFromLocal = true;
			JourneyHomeV3Fragment.sFlushGroupFromLocal = true;
			PagerUserGroupFragment.sFlushFromNet = true;
        } else {
            ToastUtils.showText(activity, "解锁团失败");
            ActivityHelper.handleBaseResult(activity, result);
        }
    }
    
	/**
	 * The picker starts at the current count and allows 1 to 20 days.
	 */
	final void adjustDayCount(DestinationViewHolder holder) {
		int dayCount = holder.destination.getDayCount();
		BaseDialog dialog = new NumberPickerDialog(getActivity(), dayCount, 1, 20,
				picker -> onDayCountChanged(dayCount, holder, picker), null);
		dialog.setTitle("请选择天数");
		dialog.show();
	}
    
	final void onDayCountChanged(int oldDayCount,
			DestinationViewHolder holder, NumberPickerDialog dialog) {
		int dayCount = dialog.getValue();
		if (oldDayCount != dayCount) {
			adjustDayCount(holder, oldDayCount, dayCount);
		}
	}
	
	/**
	 * More days sends one AddArrangeItem per extra day, e.g. 2 to 5 sends three, and leaves local
	 * data for the reload. Fewer days removes days from the end locally first, e.g. 5 to 3 removes
	 * index 4 then 3, and sends their ids.
	 */
	private void adjustDayCount(DestinationViewHolder holder, int oldDayCount, int dayCount) {
		DestinationItem destination = holder.destination;
		if (dayCount > oldDayCount) {
			ArrayList<AddArrangeItem> days = new ArrayList<AddArrangeItem>();
			for (int i = dayCount - oldDayCount; i > 0; --i) {
				days.add(new AddArrangeItem(mPlanInfo.getId(), destination.getId()));
			}
			DataFetcher.fetchInto(this, () -> addDaysRequest(days), this::updateAddJourneyArrange);
		} else {
			ArrayList<RemoveArrangeItem> days = new ArrayList<RemoveArrangeItem>();
			for (int i = oldDayCount - dayCount; i > 0; --i) {
				DayItem day = destination.remove(destination.getDayCount() - 1);
				days.add(new RemoveArrangeItem(mPlanInfo.getId(),
						day.getId(), destination.getId()));
			}
			// Updates the row's count before the server answers, because the local days are
			// already gone.
			holder.refreshDayCount();
			DataFetcher.fetchInto(this, () -> removeDaysRequest(days), this::updateRemoveJourneyArrange);
		}
	}

	static BaseResult addDaysRequest(ArrayList<AddArrangeItem> days) {
		return ApiRequests.addDay(days).execute();
	}
	
	static BaseResult removeDaysRequest(ArrayList<RemoveArrangeItem> days) {
		return ApiRequests.removeDay(days).execute();
	}

	/**
	 * The reply type UPDATE_QUERY_GROUP_INFO_BY_ID is mapped to updateQueryGroupInfo in
	 * onLoadCommandMap.
	 */
	private void reloadPlanInfo() {
		EventBus2.getInstance().post(new CommandRequest(RequestType.QUERY_GROUP_INFO_BY_ID, mPlanInfo.getGroupId()));
	}
	
	/**
	 * Unlike the other handlers, this one flags the journey pages to reload from the network
	 * rather than from local data.
	 */
	final void baseNetOperateResult(final BaseResult result) {
		if (result != null && result.isSuccess()) {
			GroupHomeV2Fragment.sFlushGroupFromNet = true;
			GroupHomeV3Fragment.sFlushGroupFromNet = true;
			JourneyHomeV2Fragment.sFlushGroupFromNet = true;
			JourneyHomeV3Fragment.sFlushGroupFromNet = true;
		} else {
			ActivityHelper.handleBaseResult(getActivity(), result);
		}
	}
	
	/**
	 * Every destination is sent with its current order, so this relies on moveDestination having
	 * renumbered them just before.
	 */
	private void sortDestinations() {
		ArrayList<DestinationItem> destinations = mAdapter.destinations;
		ArrayList<SortArrangeItem> items = new ArrayList<SortArrangeItem>(destinations.size());
		for (DestinationItem destination : destinations) {
			items.add(new SortArrangeItem(mPlanInfo.getId(),
					destination.getId(), destination.getOrder()));
		}

		DataFetcher.fetchInto(this, () -> sortDestinationsRequest(items), this::baseNetOperateResult);
	}
	
	static BaseResult sortDestinationsRequest(ArrayList<SortArrangeItem> items) {
		return ApiRequests.sortDestinations(items).execute();
	}
	
	@Override
	public void onNewResume() {
		super.onNewResume();
		if (sCity != null) {
			City city = sCity;
			if (mSearchType == TYPE_ADD_CITY) {
				// The new row is shown at once with order equal to its index; it has no server id
				// until onDestinationAdded sets one.
				DestinationItem destination = mAdapter.addCity(city);
				DataFetcher.fetchInto(this, () -> addDestinationRequest(city, destination),
						result -> onDestinationAdded(destination, result));
			} else if (mSearchType == TYPE_DEP_CITY) {
				MemberInfo planInfo = new MemberInfo(mPlanInfo.getId());
				// The departure city name travels in the MemberInfo signature field and the return
				// city in avatarUrl; the label changes locally without waiting for the reply.
				planInfo.setSignature(city.getCnName());
				EventBus2.getInstance().post(new CommandRequest(RequestType.EDIT_PLAN_INFO, planInfo));
				mVhStart.setCityName(city.getCnName());
			} else if (mSearchType == TYPE_ARR_CITY) {
				MemberInfo planInfo = new MemberInfo(mPlanInfo.getId());
				planInfo.setAvatarUrl(city.getCnName());
				EventBus2.getInstance().post(new CommandRequest(RequestType.EDIT_PLAN_INFO, planInfo));
				mVhBack.setCityName(city.getCnName());
			}
		}
		resetSDate();
	}

	final IdUrlMsgResult addDestinationRequest(City city, DestinationItem destination) {
		return ApiRequests.addDestination(mPlanInfo.getId(), city.getId(),
				city.getCnName(), destination.getOrder()).execute();
	}
	
	/**
	 * Storing the server id lets a later delete or sort of this row send the real id.
	 */
	final void onDestinationAdded(DestinationItem destination, IdUrlMsgResult result) {
		baseNetOperateResult(result);
		if (result != null && result.isSuccess()) {
			destination.setId(result.getData().getId());
		}
	}
	
    private void resetSDate() {
		sCity = null;
    }
	
	/**
	 * Holds one row's views; it is stored under tag_view_holder on the row root and on each
	 * clickable child, so both recycling and the click listener can find it.
	 */
	static class DestinationViewHolder {
		private View view;
		DestinationItem destination;
		private ImageView deleteButton;
		private TextView cityText;
		private View dateLayout;
		private View adjustIcon;
		private TextView startDateText;
		private TextView endDateText;
		private View nightLayout;
		private TextView nightCountText;
		
		/**
		 * onlyDate is true for the fixed header and footer and false for adapter rows, which show
		 * the nights box and drag handle instead of dates.
		 */
		public DestinationViewHolder(View view, boolean onlyDate, View.OnClickListener onClickListener) {
			this.view = view;
			this.view.setTag(R.id.tag_view_holder, this);
			deleteButton = (ImageView) view.findViewById(R.id.iv_delete);
			cityText = (TextView) view.findViewById(R.id.tv_city);
			dateLayout = view.findViewById(R.id.layout_date);
			adjustIcon = view.findViewById(R.id.iv_adjust);
			startDateText = (TextView) view.findViewById(R.id.tv_start_date);
			endDateText = (TextView) view.findViewById(R.id.tv_end_date);
			nightLayout = view.findViewById(R.id.layout_night);
			nightCountText = (TextView) view.findViewById(R.id.tv_night_count);
			
			if (onlyDate) {
				nightLayout.setVisibility(View.INVISIBLE);
				adjustIcon.setVisibility(View.INVISIBLE);
				dateLayout.setBackgroundResource(R.color.lightest_gray_text);
			} else {
				startDateText.setVisibility(View.INVISIBLE);
				endDateText.setVisibility(View.INVISIBLE);
			}
			
			endDateText.setTag(R.id.tag_view_holder, this);
			nightLayout.setTag(R.id.tag_view_holder, this);
			deleteButton.setTag(R.id.tag_view_holder, this);
			cityText.setTag(R.id.tag_view_holder, this);
			if (onClickListener != null) {
				if (onlyDate) {
					endDateText.setOnClickListener(onClickListener);
					cityText.setOnClickListener(onClickListener);
				} else {
					nightLayout.setOnClickListener(onClickListener);
					deleteButton.setOnClickListener(onClickListener);
				}
			}
		}

		public void refreshDayCount() {
			nightCountText.setText(String.valueOf(destination.getDayCount()));
		}
		
		public void setCityName(String cityName) {  
			cityText.setText(cityName);
		} 
		
		/**
		 * The background is chosen before updateViews changes the enabled state; reversing the
		 * order would hide the change, and the background would never switch.
		 */
		public void bind(boolean editable, DestinationItem destination) {
			this.destination = destination;
			if (view.isEnabled() != editable) {
				dateLayout.setBackgroundResource(editable
						? R.color.orange
						: R.color.lightest_gray_text);
			}
			updateViews(editable, R.drawable.xml_img_icon_date_delete, destination.getCity(), null, null);
			nightCountText.setText(String.valueOf(destination.getDayCount()));
		}
		
		/**
		 * The recursive enable runs only when the state actually changes, so rebinding an
		 * unchanged row skips walking its children.
		 */
		public void updateViews(boolean editable, int icon, String cityName, String startDate, String endDate) {
			deleteButton.setImageResource(icon);
			cityText.setText(cityName);
			startDateText.setText(startDate);
			endDateText.setText(endDate);
			if (view.isEnabled() != editable) {
				ViewUtils.setEnabledRecursive(view, editable);
			}
		}
	}
	
	/**
	 * Keeps the list object passed to setDestinations, not a copy; sortDestinations reads that
	 * same field.
	 */
	class DestinationAdapter extends BaseAdapter {
		private ArrayList<DestinationItem> destinations;
		private boolean editable = true;

		private DestinationAdapter() {
		}
		
		@Override
		public Object getItem(int position) {
			return getDestination(position);
		}

		@Override
		public int getCount() {
			// A null list shows as empty.
			return destinations != null ? destinations.size() : 0;
		}

		public DestinationItem getDestination(int position) {
			return destinations.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are positions, so they change as rows move.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DestinationViewHolder holder;
			// A recycled row already carries its holder in the tag; a fresh row creates one with
			// the shared listener.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adjust_date_destination_item, parent, false);
				holder = new DestinationViewHolder(convertView, false, mOnClickListener);
			} else {
				holder = (DestinationViewHolder) convertView.getTag(R.id.tag_view_holder);
			}
			holder.bind(editable, getDestination(position));
			return convertView;
		}
		
		public void setDestinations(ArrayList<DestinationItem> destinations) {
			this.destinations = destinations;
			notifyDataSetChanged();
		}

		/**
		 * Removes the first element equal to the given item.
		 */
		public void removeDestination(DestinationItem destination) {
			destinations.remove(destination);
			notifyDataSetChanged();
		}

		/**
		 * Joins city names with commas, e.g. "A,B"; gives "" for a null or empty list.
		 */
		public String getCitiesText() {
			StringBuilder sb = new StringBuilder();
			if (destinations != null) {
				for (DestinationItem destination : destinations) {
					if (sb.length() > 0) {
						sb.append(',');
					}
					sb.append(destination.getCity());
				}
			}
			return sb.toString();
		}

		/**
		 * The order is the size before adding, e.g. with three rows the new one gets order 3,
		 * which is also its index.
		 */
		public DestinationItem addCity(City city) {
			if (destinations == null) {
				destinations = new ArrayList<DestinationItem>();
			}
			DestinationItem destination = new DestinationItem(city.getId(),
					city.getCnName(), destinations.size());
			destinations.add(destination);
			notifyDataSetChanged();
			return destination;
		}

		/**
		 * Every order is rewritten to match its index, e.g. [A,B,C] with 0 to 2 becomes [B,C,A]
		 * with orders 0, 1 and 2.
		 */
		public void moveDestination(int from, int to) {
			DestinationItem item = destinations.remove(from);
			destinations.add(to, item);
			for (int i = destinations.size() - 1; i >= 0; --i) {
				destinations.get(i).setOrder(i);
			}
			notifyDataSetChanged();
		}

		public void setEditable(boolean editable) {
			this.editable = editable;
			notifyDataSetChanged();
		}
	}
}
