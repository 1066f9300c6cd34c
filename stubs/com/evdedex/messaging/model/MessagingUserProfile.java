// Stand-in for the messaging SDK's MessagingUserProfile: a stored participant.
package com.evdedex.messaging.model;

import android.text.TextUtils;

import com.evdedex.api.response.model.UserProfile;

public class MessagingUserProfile {
    private final String mFirstName;
    private final String mLastName;
    private String mOriginatorId;

    public MessagingUserProfile(String firstName, String lastName, UserProfile.UserType userType) {
        mFirstName = firstName;
        mLastName = lastName;
    }

    public void setOriginatorID(String originatorId) {
        mOriginatorId = originatorId;
    }

    public String getOriginatorId() {
        return mOriginatorId;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public boolean isEmptyUser() {
        return TextUtils.isEmpty(mFirstName) && TextUtils.isEmpty(mLastName);
    }
}
