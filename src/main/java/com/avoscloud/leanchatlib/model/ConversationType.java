/*
 * Conversation kinds with numeric codes, Single 1601 and Group 1600, plus attribute key names.
 */
package com.avoscloud.leanchatlib.model;

public enum ConversationType {
  Single(1601), Group(1600);

  public static final String NAME_KEY = "name";
  public static final String TYPE_KEY = "type_id";
  public static final String ATTR_TYPE_KEY = "attr.type";

  int value;

  ConversationType(int value) {
    this.value = value;
  }

  public static ConversationType fromInt(int value) {
    switch (value) {
      // Both 0 and 1601 map to Single; 1600 and any other code map to Group.
      case 0:
      case 1601:
        return Single;
      default:
        return Group;
    }
  }

  public int getValue() {
    return value;
  }
}
