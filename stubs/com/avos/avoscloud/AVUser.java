package com.avos.avoscloud;

/**
 * Stand-in for the LeanCloud SDK's user, a cloud object of its own kind.
 */
public class AVUser extends AVObject {
}
