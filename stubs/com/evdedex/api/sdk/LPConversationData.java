// Stand-in for the messaging SDK's LPConversationData: the conversation an event is about.
package com.evdedex.api.sdk;

import android.os.Parcel;
import android.os.Parcelable;

public class LPConversationData implements Parcelable {
    private final String mId;

    public LPConversationData(String id) {
        mId = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
    }

    public static final Creator<LPConversationData> CREATOR = new Creator<LPConversationData>() {
        @Override
        public LPConversationData createFromParcel(Parcel in) {
            return new LPConversationData(in.readString());
        }

        @Override
        public LPConversationData[] newArray(int size) {
            return new LPConversationData[size];
        }
    };
}
