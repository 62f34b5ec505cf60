/*
 * Builds chat-room requests for looking up a room, editing its name and trouble flag, and joining
 * or leaving it. All of them return unsent FetchRequests against the chat endpoint and are keyed
 * by room id. The lookup is the exception: it can also locate a room by group or by peer user.
 */
package com.yd.android.ydz.framework.cloudapi.api;

import com.yd.android.common.request.BaseResult;
import com.yd.android.common.request.FetchRequest;
import com.yd.android.common.request.PostRequest;
import com.yd.android.common.util.StringUtils;
import com.yd.android.ydz.framework.cloudapi.data.GlobalType;
import com.yd.android.ydz.framework.cloudapi.result.RoomInfoResult;

public final class ChatRoomApi {
  private static final String ownerIdKey = "owner_id";
  private static final String typeIdKey = "type_id";
  private static final String groupIdKey = "group_id";
  private static final String roomIdKey = "room_id";
  private static final String receiveUserIdKey = "receive_user_id";

  private static final String nameKey = "name";
  private static final String troubleKey = "trouble";


  /**
   * Picks one way to identify the room, in priority order: a non-empty roomId wins, else a
   * non-zero groupId, else userId. For example, ("", 42, 7) sends group_id 42 with the group chat
   * type and ignores 7.
   */
  public static FetchRequest<RoomInfoResult> getRoomInfo(String roomId, long groupId, long userId) {
    PostRequest<RoomInfoResult> result = new PostRequest<>(RoomInfoResult.class,
        "http://api.travelapp.example/api/chat", "getRoomInfo");

    if (StringUtils.isNotEmpty(roomId)) {
      result.addParam(roomIdKey, roomId);
    } else if (groupId != 0) {
      // room of a group
      result.addParam(groupIdKey, groupId);
      result.addParam(typeIdKey, GlobalType.CHAT_GROUP);
    } else {
      // one-to-one room with a user
      result.addParam(receiveUserIdKey, userId);
      result.addParam(typeIdKey, GlobalType.CHAT_PERSONAL);
    }

    return result;
  }

  public static FetchRequest<BaseResult> editRoomInfo(String roomId, String name, Boolean trouble) {
    PostRequest<BaseResult> result = new PostRequest<>(BaseResult.class,
        "http://api.travelapp.example/api/chat", "editorRoomInfo");
    result.addParam(roomIdKey, roomId);

    result.addStringParam(nameKey, name);

    // A null trouble leaves the flag out of the request entirely; true and false are sent as 1 and
    // 0.
    if (trouble != null)
      result.addParam(troubleKey, trouble ? 1 : 0);

    return result;
  }

  public static FetchRequest<BaseResult> joinRoom(String roomId) {
    PostRequest<BaseResult> result = new PostRequest<>(BaseResult.class,
        "http://api.travelapp.example/api/chat", "joinRoom");
    result.addParam(roomIdKey, roomId);

    return result;
  }

  public static FetchRequest<BaseResult> quitRoom(String roomId) {
    PostRequest<BaseResult> result = new PostRequest<>(BaseResult.class,
        "http://api.travelapp.example/api/chat", "quitRoom");
    result.addParam(roomIdKey, roomId);

    return result;
  }


}
