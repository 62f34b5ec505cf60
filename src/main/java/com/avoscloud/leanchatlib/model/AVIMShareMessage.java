/*
 * A LeanCloud typed IM message of type 1 that carries text, an attrs map and a file map, each
 * bound to a wire field by annotation. The share details (image URL, description, group id and
 * plan flag) live in attrs. Every getter copes with a null map and falls back to null, 0 or false.
 */
package com.avoscloud.leanchatlib.model;

import android.support.v4.util.ArrayMap;

import com.avos.avoscloud.im.v2.AVIMMessageField;
import com.avos.avoscloud.im.v2.AVIMMessageType;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.yd.android.common.util.StringUtils;

import java.util.Map;

/** 分享消息 */
@AVIMMessageType(
  type = 1
)
public class AVIMShareMessage extends AVIMTypedMessage {
  static final String IMG_URL = "img_url";
  static final String DESC = "desc";
  static final String IS_PLAN = "is_plan";
  static final String GROUP_ID = "group_id";

  @AVIMMessageField(name = "_lctext") String text;
  @AVIMMessageField(name = "_lcattrs") Map<String, Object> attrs;
  @AVIMMessageField(name = "_lcfile") Map<String, Object> file;

  public String getPicUrl() {
    // The URL is taken from attrs first. If it is null or empty, the file map's url is used
    // instead, so a message carrying only an uploaded file still yields a picture.
    String url = attrs != null ? (String) attrs.get(IMG_URL) : null;
    if (!StringUtils.isNotEmpty(url)) {
      url = getFileUrl();
    }
    return url;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public Map<String, Object> getAttrs() {
    return attrs;
  }

  public void setAttrs(Map<String, Object> attrs) {
    this.attrs = attrs;
  }

  public String getDesc() {
    return attrs != null ? (String) attrs.get(DESC) : null;
  }

  public long getGroupId() {
    // The value is cast to Number rather than Long, so any boxed numeric type is accepted. A
    // missing map or key gives 0.
    Number num = attrs != null ? (Number) attrs.get(GROUP_ID) : null;
    return num != null ? num.longValue() : 0L;
  }

  public boolean isPlan() {
    Boolean plan = attrs != null ? (Boolean) attrs.get(IS_PLAN) : null;
    // A null map, missing key or null value all count as false.
    return plan != null && plan;
  }

  public void setAttr(String picUrl, String desc, long groupId, boolean isPlan) {
    // This builds a fresh map, so any attrs set earlier are dropped.
    attrs = new ArrayMap<String, Object>();
    attrs.put(IMG_URL, picUrl);
    attrs.put(DESC, desc);
    attrs.put(GROUP_ID, groupId);
    attrs.put(IS_PLAN, isPlan);
  }

  private String getFileUrl() {
    return file != null ? (String) file.get("url") : null;
  }

  public Map<String, Object> getFile() {
    return file;
  }

  public void setFile(Map<String, Object> file) {
    this.file = file;
  }
}
