/*
 * Handles the GROUP module's group and travel-plan requests by binding each RequestType to one of
 * its public methods, which registerMethods records by name and parameter classes. Each bound
 * method hands its work to ThreadUtils.runInBackground, so the caller returns at once. The
 * background task makes one ApiRequests call, waits for its result, wraps that result in a
 * CommandRequest with the matching UPDATE_ type, and posts it on EventBus2 under getModuleType().
 * Some methods put caller values (a tag, a group id, a day, the edited object) in the event ahead
 * of the result, so the receiver can match the answer to its request. The class keeps no per-call
 * state, so calls do not depend on each other's order.
 */
package com.yd.android.ydz.framework.group;

import com.yd.android.common.async.ThreadUtils;
import com.yd.android.common.exception.ResultException;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.util.ReflectUtils;
import com.yd.android.ydz.framework.base.BaseService2;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.cloudapi.api.ApiRequests;
import com.yd.android.ydz.framework.cloudapi.data.Cover;
import com.yd.android.ydz.framework.cloudapi.data.GroupInfo;
import com.yd.android.ydz.framework.cloudapi.data.journey.Plan;
import com.yd.android.ydz.framework.cloudapi.model.Credentials;
import com.yd.android.ydz.framework.cloudapi.model.MemberInfo;
import com.yd.android.ydz.framework.cloudapi.model.PlanDetail2;
import com.yd.android.ydz.framework.cloudapi.result.CommentListResult;
import com.yd.android.ydz.framework.cloudapi.result.FlightListResult;
import com.yd.android.ydz.framework.cloudapi.result.FoundHomeResult;
import com.yd.android.ydz.framework.cloudapi.result.GroupInfoResult;
import com.yd.android.ydz.framework.cloudapi.result.IdUrlMsgResult;
import com.yd.android.ydz.framework.cloudapi.result.PlanDetailResult;
import com.yd.android.ydz.framework.cloudapi.result.PlanInfoListResult;
import com.yd.android.ydz.framework.constant.ModuleType;
import com.yd.android.ydz.framework.constant.RequestType;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import rx.functions.Func1;

/**
 * 和旅行计划相关的接口
 * 
 * 
 */
public class GroupService extends BaseService2 {

	private final static String TAG = GroupService.class.getSimpleName();

	/**
	 * Every post in this class is sent under this module type, so subscribers listening for GROUP
	 * get each UPDATE_ event produced here.
	 */
	@Override
	protected ModuleType getModuleType() {
		return ModuleType.GROUP;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onPreDestroy() {
		super.onPreDestroy();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The string names and parameter classes must match the public methods below exactly. Those
	 * methods declare boxed types (Long, Integer, Boolean, Double), so the entries list the
	 * wrapper classes. Renaming a method or changing one of its parameter types without updating
	 * its entry breaks this lookup, which is why the method declares NoSuchMethodException. Each
	 * key is an incoming request type, and the bound method then posts a different UPDATE_ type.
	 */
	@Override
	protected void registerMethods(Map<RequestType, Method> methodMap) throws NoSuchMethodException {
		methodMap.put(RequestType.MY_PLAN, ReflectUtils.getMethod(getClass(), "myPlan", Long.class, Integer.class));
		methodMap.put(RequestType.QUIT_GROUP, ReflectUtils.getMethod(getClass(), "quitGroup", Long.class));
		methodMap.put(RequestType.ASK_JOIN, ReflectUtils.getMethod(getClass(), "askJoin", Long.class));
		methodMap.put(RequestType.DEAL_JOIN, ReflectUtils.getMethod(getClass(), "dealJoin", Long.class, Boolean.class));
		methodMap.put(RequestType.DEAL_INVITE, ReflectUtils.getMethod(getClass(), "dealInvite", Long.class, Boolean.class));
		methodMap.put(RequestType.ASK_TRANSFER, ReflectUtils.getMethod(getClass(), "askTransfer", Long.class, Long.class));
		methodMap.put(RequestType.DEAL_TRANSFER, ReflectUtils.getMethod(getClass(), "dealTransfer", Long.class, Boolean.class));
		methodMap.put(RequestType.REMOVE_MEMBER, ReflectUtils.getMethod(getClass(), "removeMember", Long.class, Long.class));
		methodMap.put(RequestType.SEARCH_FLIGHT, ReflectUtils.getMethod(getClass(), "searchFlight", Credentials.class, Integer.class));
		methodMap.put(RequestType.FIND_GROUP_INTRO, ReflectUtils.getMethod(getClass(), "findGroupIntro", Integer.class, Integer.class));
		methodMap.put(RequestType.PLAN_DETAIL, ReflectUtils.getMethod(getClass(), "planDetail", Long.class, Long.class));
		methodMap.put(RequestType.COPY_PLAN, ReflectUtils.getMethod(getClass(), "copyPlan", Long.class));
		methodMap.put(RequestType.DELETE_PLAN, ReflectUtils.getMethod(getClass(), "deletePlan", Long.class));
		methodMap.put(RequestType.DRAG_PLAN_DETAIL, ReflectUtils.getMethod(getClass(), "dragPlanDetails", List.class));
		methodMap.put(RequestType.REMOVE_COVER, ReflectUtils.getMethod(getClass(), "removeCover", Long.class, List.class));
		methodMap.put(RequestType.DELETE_DETAIL_PLAN, ReflectUtils.getMethod(getClass(), "deletePlanDetail", Plan.class));
		methodMap.put(RequestType.ADD_UPDATE_DETAIL_PLAN, ReflectUtils.getMethod(getClass(), "addOrUpdatePlanDetail", String.class, Plan.class, Boolean.class));
		methodMap.put(RequestType.EDIT_PLAN_INFO, ReflectUtils.getMethod(getClass(), "editPlanInfo", MemberInfo.class));
		methodMap.put(RequestType.JOIN_GROUP, ReflectUtils.getMethod(getClass(), "joinGroup", Long.class, Integer.class, List.class, Boolean.class));
		// The name is given with its capital N, matching the method as declared.
		methodMap.put(RequestType.NEARBY_GROUP_INFO, ReflectUtils.getMethod(getClass(), "NearbyGroupIntro", Double.class, Double.class, Integer.class));
		methodMap.put(RequestType.CREATE_MODIFY_GROUP, ReflectUtils.getMethod(getClass(), "createOrModifyGroup", String.class, PlanDetail2.class));
		methodMap.put(RequestType.SEARCH_GROUP_INTRO, ReflectUtils.getMethod(getClass(), "searchGroupIntro", String.class, Integer.class, Integer.class, Integer.class));
		methodMap.put(RequestType.HOT_ADDR, ReflectUtils.getMethod(getClass(), "hotAddr", Integer.class, Integer.class, Integer.class));
		methodMap.put(RequestType.QUERY_GROUP_INFO_BY_ID, ReflectUtils.getMethod(getClass(), "queryGroupInfoById", Long.class));
		methodMap.put(RequestType.SEARCH_PAID_GROUP, ReflectUtils.getMethod(getClass(), "searchPaidGroup", String.class, String.class));
		methodMap.put(RequestType.COPY_PLAN_DETAIL, ReflectUtils.getMethod(getClass(), "copyPlanDetail", String.class, Long.class, Long.class, List.class));
		methodMap.put(RequestType.REPLACE_PLAN, ReflectUtils.getMethod(getClass(), "replacePlan", Long.class, Long.class));
		methodMap.put(RequestType.SET_PAID, ReflectUtils.getMethod(getClass(), "setPaid", Long.class, GroupInfo.PaidInfo.class));
		// No parameter classes are listed because foundHome takes no arguments.
		methodMap.put(RequestType.FOUND_HOME, ReflectUtils.getMethod(getClass(), "foundHome"));
		methodMap.put(RequestType.QUERY_COMMENT, ReflectUtils.getMethod(getClass(), "queryComment", Integer.class, Long.class, Integer.class, Integer.class));
	}

	/**
	 * Sends the paid settings for one group. The posted event holds only the result, not groupId,
	 * so a receiver must already know which group it asked about.
	 */
	public void setPaid(final Long groupId, final GroupInfo.PaidInfo paidInfo) {
		ThreadUtils.runInBackground(new Runnable() {

			@Override
			public void run() {
				// execute() runs on the background thread, so waiting on the network never holds
				// up the caller of setPaid.
				BaseResult result = ApiRequests.setGroupPaidInfo(groupId, paidInfo).execute();
				CommandRequest commandRequest = new CommandRequest(RequestType.UPDATE_SET_PAID, result);
				EventBus2.getInstance().post(commandRequest, getModuleType());
			}
		});
	}

	public void replacePlan(final Long groupId, final Long relationId) {
		ThreadUtils.runInBackground(new Runnable() {

			@Override
			public void run() {
				BaseResult result = ApiRequests.replacePlan(groupId, relationId).execute();
				CommandRequest commandRequest = new CommandRequest(RequestType.UPDATE_REPLACE_PLAN, result);
				EventBus2.getInstance().post(commandRequest, getModuleType());
			}
		});
	}

	/**
	 * Only address reaches the server. tag is never sent and is only echoed back in the event. For
	 * example, two screens that search with tags "a" and "b" can each pick out their own answer.
	 */
	public void searchPaidGroup(final String tag, final String address) {
		ThreadUtils.runInBackground(new Runnable() {

			@Override
			public void run() {
				BaseResult result = ApiRequests.searchPaidGroups(address).execute();
				CommandRequest commandRequest = new CommandRequest(RequestType.UPDATE_SEARCH_PAID_GROUP, tag, result);
				EventBus2.getInstance().post(commandRequest, getModuleType());
			}
		});
	}

	/**
	 * The server receives groupId, id and ids. groupName is used only as an extra value in the
	 * posted event.
	 */
	public void copyPlanDetail(final String groupName, final Long groupId, final Long id, final List<Long> ids) {
		ThreadUtils.runInBackground(new Runnable() {

			@Override
			public void run() {
				BaseResult result = ApiRequests.copyPlanDetail(groupId, id, ids).execute();
				CommandRequest commandRequest = new CommandRequest(RequestType.UPDATE_COPY_PLAN_DETAIL, groupName, result);
				EventBus2.getInstance().post(commandRequest, getModuleType());
			}
		});
	}

	/**
	 * credentials and activeId go to the flight search unchanged. The event carries only the
	 * FlightListResult.
	 */
	public void searchFlight(final Credentials credentials, final Integer activeId) {
		ThreadUtils.runInBackground(new Runnable() {

			@Override
			public void run() {
				FlightListResult result = ApiRequests.searchFlights(credentials, activeId).execute();
				CommandRequest commandRequest = new CommandRequest(RequestType.UPDATE_SEARCH_FLIGHT, result);
				EventBus2.getInstance().post(commandRequest, getModuleType());
			}
		});
	}

	/**
	 * 退出计划
	 * 
	 * @param groupId
	 */
	public void quitGroup(final Long groupId) {
		// The event carries only the result, so listeners learn about success or failure but not
		// which groupId was quit.
		ThreadUtils.runInBackground(new Runnable() {

			@Override
			public void run() {
				BaseResult result = ApiRequests.quitGroup(groupId).execute();
				CommandRequest commandRequest = new CommandRequest(RequestType.UPDATE_QUIT_GROUP, result);
				EventBus2.getInstance().post(commandRequest, getModuleType());
			}
		});
	}

	/**
	 * 申请加入计划
	 * 
	 * @param groupId
	 */
	public void askJoin(final Long groupId) {
		ThreadUtils.runInBackground(new Runnable() {

			@Override
			public void run() {
				BaseResult result = ApiRequests.requestJoinGroup(groupId).execute();
				// groupId goes into the event before the result, so a receiver can update the
				// group the request was made for.
				CommandRequest commandRequest = new CommandRequest(RequestType.UPDATE_ASK_JOIN, groupId, result);
				EventBus2.getInstance().post(commandRequest, getModuleType());
			}
		});
	}

	/**
	 * 处理申请
	 * 
	 * @param memberId
	 * @param agaree
	 */
	public void dealJoin(final Long memberId, final Boolean agaree) {
		// memberId and the Boolean decision are passed to handleJoinRequest as they are, with no
		// checks here.
		ThreadUtils.runInBackground(new Runnable() {

			@Override
			public void run() {
				BaseResult result = ApiRequests.handleJoinRequest(memberId, agaree).execute();
				CommandRequest commandRequest = new CommandRequest(RequestType.UPDATE_DEAL_JOIN, result);
				EventBus2.getInstance().post(commandRequest, getModuleType());
			}
		});
	}

	/**
	 * 处理邀请
	 * 
	 * @param id
	 * @param agree
	 */
	public void dealInvite(final Long id, final Boolean agree) {
		// Works like dealJoin, but for an invitation identified by id. Only the result is posted.
		ThreadUtils.runInBackground(new Runnable() {

			@Override
			public void run() {
				BaseResult result = ApiRequests.handleInvite(id, agree).execute();
				CommandRequest commandRequest = new CommandRequest(RequestType.UPDATE_DEAL_INVITE, result);
				EventBus2.getInstance().post(commandRequest, getModuleType());
			}
		});
	}

	public void askTransfer(final Long groupId, final Long userId) {
		ThreadUtils.runInBackground(new Runnable() {

			@Override
			public void run() {
				BaseResult result = ApiRequests.requestTransferGroup(groupId, userId).execute();
				// groupId is echoed in the event, but userId is not. A listener therefore knows
				// the group, not the user the transfer was offered to.
				CommandRequest commandRequest = new CommandRequest(RequestType.UPDATE_ASK_TRANSFER, groupId, result);
				EventBus2.getInstance().post(commandRequest, getModuleType());
			}
		});
	}

	public void removeMember(final Long groupId, final Long memberId) {
		ThreadUtils.runInBackground(new Runnable() {

			@Override
			public void run() {
				BaseResult result = ApiRequests.removeMember(groupId, memberId).execute();
				// groupId is echoed but memberId is not, so a receiver that needs the removed
				// member must track it itself.
				CommandRequest commandRequest = new CommandRequest(RequestType.UPDATE_REMOVE_MEMBER, groupId, result);
				EventBus2.getInstance().post(commandRequest, getModuleType());
			}
		});
	}

	/**
	 * Answers a pending transfer identified by id. agree is forwarded to handleTransfer and only
	 * the result is posted.
	 */
	public void dealTransfer(final Long id, final Boolean agree) {
		ThreadUtils.runInBackground(new Runnable() {

			@Override
			public void run() {
				BaseResult result = ApiRequests.handleTransfer(id, agree).execute();
				CommandRequest commandRequest = new CommandRequest(RequestType.UPDATE_DEAL_TRANSFER, result);
				EventBus2.getInstance().post(commandRequest, getModuleType());
			}
		});
	}

	/**
	 * One API call, createOrUpdateGroup, covers both creating and modifying, depending on the
	 * contents of group. The returned IdUrlMsgResult is posted behind tag so the caller can match
	 * it.
	 */
	public void createOrModifyGroup(final String tag, final PlanDetail2 group) {
		ThreadUtils.runInBackground(new Runnable() {

			@Override
			public void run() {
				IdUrlMsgResult result = ApiRequests.createOrUpdateGroup(group).execute();
				CommandRequest commandRequest = new CommandRequest(RequestType.UPDATE_CREATE_MODIFY_GROUP, tag, result);
				EventBus2.getInstance().post(commandRequest, getModuleType());
			}
		});
	}

	/**
	 * 修改计划
	 * 
	 * @param planInfo
	 */
	public void editPlanInfo(final MemberInfo planInfo) {

		// The same planInfo object is posted along with the result, so the receiver gets back
		// exactly what it sent once the server answers.
		ThreadUtils.runInBackground(new Runnable() {

			@Override
			public void run() {
				IdUrlMsgResult result = ApiRequests.createOrUpdatePlan(planInfo).execute();
				CommandRequest commandRequest = new CommandRequest(RequestType.UPDATE_EDIT_PLAN_INFO, planInfo, result);
				EventBus2.getInstance().post(commandRequest, getModuleType());
			}
		});
	}

	/**
	 * 加入计划
	 * 
	 * @param groupId
	 * @param method
	 * @param data
	 * @param isForce
	 */
	public void joinGroup(final Long groupId, final Integer method, final List<Long> data, final Boolean isForce) {

		// Calls inviteMembers with the id list, method and isForce as given. The event carries
		// only the result, so the ids in data are not echoed.
		ThreadUtils.runInBackground(new Runnable() {

			@Override
			public void run() {
				BaseResult result = ApiRequests.inviteMembers(groupId, method, data, isForce).execute();
				CommandRequest commandRequest = new CommandRequest(RequestType.UPDATE_JOIN_GROUP, result);
				EventBus2.getInstance().post(commandRequest, getModuleType());
			}
		});
	}

	/**
	 * 查询用户参与或者关注的计划
	 * 
	 * @param userId
	 * @param index
	 */
	public void myPlan(final Long userId, final Integer index) {
		ThreadUtils.runInBackground(new Runnable() {

			@Override
			public void run() {
				// index is passed to getMyPlans as the paging position for userId's plans. The
				// event does not echo userId or index.
				PlanInfoListResult result = ApiRequests.getMyPlans(userId, index).execute();
				CommandRequest commandRequest = new CommandRequest(RequestType.UPDATE_MY_PLAN, result);
				EventBus2.getInstance().post(commandRequest, getModuleType());
			}
		});
	}

	/**
	 * 发现计划
	 * 
	 * @param index
	 * @param size
	 */
	public void findGroupIntro(final Integer index, final Integer size) {

		// index and size page through recommendGroups. For example, index 0 and size 20 ask for
		// the first block of up to twenty entries, if the server treats them that way.
		ThreadUtils.runInBackground(new Runnable() {

			@Override
			public void run() {
				BaseResult result = ApiRequests.recommendGroups(index, size).execute();
				CommandRequest commandRequest = new CommandRequest(RequestType.UPDATE_FIND_GROUP_INTRO, result);
				EventBus2.getInstance().post(commandRequest, getModuleType());
			}
		});
	}

	/**
	 * 获得计划的详细信息
	 * 
	 * @param planId
	 * @param groupId
	 */
	public void planDetail(final Long planId, final Long groupId) {
		ThreadUtils.runInBackground(new Runnable() {

			@Override
			public void run() {
				PlanDetailResult result = ApiRequests.getPlanDetail(planId, groupId).execute();
				// groupId is echoed ahead of the PlanDetailResult, but planId is not.
				CommandRequest commandRequest = new CommandRequest(RequestType.UPDATE_PLAN_DETAIL, groupId, result);
				EventBus2.getInstance().post(commandRequest, getModuleType());
			}
		});
	}

	public void copyPlan(final Long planId) {
		ThreadUtils.runInBackground(new Runnable() {

			@Override
			public void run() {
				// planId is echoed so the receiver knows which plan the copy request was for.
				BaseResult result = ApiRequests.copyPlan(planId).execute();
				CommandRequest commandRequest = new CommandRequest(RequestType.UPDATE_COPY_PLAN, planId, result);
				EventBus2.getInstance().post(commandRequest, getModuleType());
			}
		});
	}

	public void deletePlan(final Long planId) {
		ThreadUtils.runInBackground(new Runnable() {

			@Override
			public void run() {
				// planId is echoed ahead of the result, as in copyPlan, so a list can drop the
				// matching entry.
				BaseResult result = ApiRequests.deletePlan(planId).execute();
				CommandRequest commandRequest = new CommandRequest(RequestType.UPDATE_DELETE_PLAN, planId, result);
				EventBus2.getInstance().post(commandRequest, getModuleType());
			}
		});
	}

	/**
	 * The order of ids in the list is the order sent to sortPlanDetails. Reordering the list
	 * before the call changes what is stored.
	 */
	public void dragPlanDetails(final List<Long> ids) {
		ThreadUtils.runInBackground(new Runnable() {

			@Override
			public void run() {
				BaseResult result = ApiRequests.sortPlanDetails(ids).execute();
				CommandRequest commandRequest = new CommandRequest(RequestType.UPDATE_DRAG_PLAN_DETAIL, result);
				EventBus2.getInstance().post(commandRequest, getModuleType());
			}
		});
	}

	/**
	 * Sends the covers to remove for planId. Only the result is posted, so the receiver must keep
	 * track of which covers it asked to remove.
	 */
	public void removeCover(final Long planId, final List<Cover> covers) {
		ThreadUtils.runInBackground(new Runnable() {

			@Override
			public void run() {
				BaseResult result = ApiRequests.removeCovers(planId, covers).execute();
				CommandRequest commandRequest = new CommandRequest(RequestType.UPDATE_REMOVE_COVER, result);
				EventBus2.getInstance().post(commandRequest, getModuleType());
			}
		});

	}

	public void deletePlanDetail(final Plan plan) {
		ThreadUtils.runInBackground(new Runnable() {

			@Override
			public void run() {
				// The whole Plan object is handed to deletePlanDetail. Only the result is posted.
				BaseResult result = ApiRequests.deletePlanDetail(plan).execute();
				CommandRequest commandRequest = new CommandRequest(RequestType.UPDATE_DELETE_DETAIL_PLAN, result);
				EventBus2.getInstance().post(commandRequest, getModuleType());
			}
		});

	}

	/**
	 * isAdd tells savePlanDetail whether to add the plan or update it. day is never sent and is
	 * only echoed in the event.
	 */
	public void addOrUpdatePlanDetail(final String day, final Plan plan, final Boolean isAdd) {
		ThreadUtils.runInBackground(new Runnable() {

			@Override
			public void run() {
				BaseResult result = ApiRequests.savePlanDetail(plan, isAdd).execute();
				// The event carries day, plan and result in that order, so the receiver knows
				// which day the saved plan belongs to.
				CommandRequest commandRequest = new CommandRequest(RequestType.UPDATE_ADD_UPDATE_DETAIL_PLAN, day, plan, result);
				EventBus2.getInstance().post(commandRequest, getModuleType());
			}
		});

	}

	/**
	 * 发现附近活动
	 * 
	 * @param latitude
	 * @param longitude
	 * @param distance
	 */
	public void NearbyGroupIntro(final Double latitude, final Double longitude, final Integer distance) {
		ThreadUtils.runInBackground(new Runnable() {

			@Override
			public void run() {
				// The result is typed only as Object here, so receivers must cast it to whatever
				// getNearbyGroups produces.
				Object result = ApiRequests.getNearbyGroups(longitude, latitude, distance).execute();
				CommandRequest commandRequest = new CommandRequest(RequestType.UPDATE_NEARBY_GROUP_INFO, result);
				EventBus2.getInstance().post(commandRequest, getModuleType());
			}
		});

	}

	/**
	 * 搜索计划
	 * 
	 * @param keyword
	 * @param lat
	 * @param lng
	 * @param distance
	 */
	public void searchGroupIntro(final String keyword, final Integer lat, final Integer lng, final Integer distance) {
		ThreadUtils.runInBackground(new Runnable() {

			@Override
			public void run() {
				// lat and lng are Integers, unlike the Double coordinates used by
				// NearbyGroupIntro, and are passed through unchanged.
				Object result = ApiRequests.searchGroups(keyword, lat, lng, distance).execute();
				CommandRequest commandRequest = new CommandRequest(RequestType.UPDATE_SEARCH_GROUP_INTRO, result);
				EventBus2.getInstance().post(commandRequest, getModuleType());
			}
		});
	}

	/**
	 * 查询热门地址
	 * 
	 * @param index
	 * @param size
	 * @param type
	 */
	public void hotAddr(final Integer index, final Integer size, final Integer type) {
		ThreadUtils.runInBackground(new Runnable() {

			@Override
			public void run() {
				// index, size and type go to getHotAddresses unchanged. The untyped result is
				// posted without echoing any of them.
				Object result = ApiRequests.getHotAddresses(index, size, type).execute();
				CommandRequest commandRequest = new CommandRequest(RequestType.UPDATE_HOT_ADDR, result);
				EventBus2.getInstance().post(commandRequest, getModuleType());
			}
		});
	}

	/**
	 * 通过id查询计划
	 * 
	 * @param groupId
	 */
	public void queryGroupInfoById(final Long groupId) {
		ThreadUtils.runInBackground(new Runnable() {

			@Override
			public void run() {
				// The event holds only the GroupInfoResult. Receivers must read the group id from
				// the result, not from the event.
				GroupInfoResult result = ApiRequests.getGroupInfo(groupId).execute();
				CommandRequest commandRequest = new CommandRequest(RequestType.UPDATE_QUERY_GROUP_INFO_BY_ID, result);
				EventBus2.getInstance().post(commandRequest, getModuleType());
			}
		});
	}

	public void foundHome() {
		ThreadUtils.runInBackground(new Runnable() {

			@Override
			public void run() {
				// Takes no input and posts the FoundHomeResult under UPDATE_FOUND_HOME.
				FoundHomeResult result = ApiRequests.getFoundHome().execute();
				CommandRequest commandRequest = new CommandRequest(RequestType.UPDATE_FOUND_HOME, result);
				EventBus2.getInstance().post(commandRequest, getModuleType());
			}
		});
	}

	/**
	 * 查询评论; a failed answer comes back as the result that failed.
	 */
	public void queryComment(final Integer typeId, final Long ownerId, final Integer page, final Integer size) {
		ThreadUtils.runInBackground(new Runnable() {

			@Override
			public void run() {
				// onErrorReturn turns an error into a single emitted CommentListResult, so errors
				// from the request never reach single(). toBlocking().single() then blocks this
				// background thread until that one item arrives.
				CommentListResult result = ApiRequests.getComments(typeId, ownerId, page, size)
						.onErrorReturn(new Func1<Throwable, CommentListResult>() {

							@Override
							public CommentListResult call(Throwable throwable) {
								// A ResultException carries a parsed result, for example one with
								// a non-success code. That object is cast and returned so the
								// subscriber sees the real code rather than a generic one.
								if (throwable instanceof ResultException) {
									return (CommentListResult) ((ResultException) throwable).getResult();
								}
								// Any other throwable, such as a network exception, becomes a new
								// result whose code is CODE_UNABLE_CONNECT_SERVER. This lets the
								// receiver treat it like any other failed answer.
								CommentListResult failed = new CommentListResult();
								failed.setCode(BaseResult.CODE_UNABLE_CONNECT_SERVER);
								return failed;
							}
						}).toBlocking().single();
				// ownerId is echoed ahead of the result, so a screen showing comments for several
				// owners can route each page to the right one.
				CommandRequest commandRequest = new CommandRequest(RequestType.UPDATE_QUERY_COMMENT, ownerId, result);
				EventBus2.getInstance().post(commandRequest, getModuleType());
			}
		});
	}

}
