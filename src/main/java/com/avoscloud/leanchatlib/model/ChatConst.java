/*
 * Message type code; the share value matches AVIMShareMessage's type 1.
 */
package com.avoscloud.leanchatlib.model;

public class ChatConst {

  public static final int MSG_TYPE_SHARE = 1;
}
