/*
 * Holds the player's name, contact details, points, access, commission, referral data and
 * messaging token as strings, plus createdAt as a string-to-string map. Only name, phone and
 * commission have getters; the other fields can only be set, so code reading this object sees just
 * those three. The Firebase database maps such an object by its getter and setter names, so
 * renaming one changes the key it uses.
 */
package com.open.pk.model;

import java.util.HashMap;

/**
 * The player's node under Users/uid in the Firebase database.
 */
public class UserModule {
    String name, email, phone, points, temp, access, commission, referCode, parentId, fcmToken;
    HashMap<String, String> createdAt;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public void setAccess(String access) {
        this.access = access;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public void setReferCode(String referCode) {
        this.referCode = referCode;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setFcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
    }

    public void setCreatedAt(HashMap<String, String> createdAt) {
        this.createdAt = createdAt;
    }
}
