/*
 * Stand-in for the Zego live SDK's user (com.zego.zegoavkit2.entity.ZegoUser), which no registry
 * serves: who logs into a channel.
 */
package com.zego.zegoavkit2.entity;

public class ZegoUser {

    private String userId;
    private String userName;

    public ZegoUser(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
