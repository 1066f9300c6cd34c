// Stand-in for the messaging SDK's LPConversationData: the conversation an event is about.
package com.evdedex.api.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.evdedex.api.response.types.CloseReason;

public class LPConversationData implements Parcelable {
    private final String mId;
    private final CloseReason mCloseReason;

    public LPConversationData(String id, CloseReason closeReason) {
        mId = id;
        mCloseReason = closeReason;
    }

    public String getId() {
        return mId;
    }

    public CloseReason getCloseReason() {
        return mCloseReason;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeInt(mCloseReason == null ? -1 : mCloseReason.ordinal());
    }

    public static final Creator<LPConversationData> CREATOR = new Creator<LPConversationData>() {
        @Override
        public LPConversationData createFromParcel(Parcel in) {
            String id = in.readString();
            int reason = in.readInt();
            return new LPConversationData(id, reason < 0 ? null : CloseReason.values()[reason]);
        }

        @Override
        public LPConversationData[] newArray(int size) {
            return new LPConversationData[size];
        }
    };
}
