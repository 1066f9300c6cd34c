// Stand-in for the messaging SDK's AgentData: the agent details sent to the host app.
package com.evdedex.messaging.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AgentData implements Parcelable {
    private final String mFirstName;
    private final String mLastName;
    private final String mEmployeeId;

    public AgentData(String firstName, String lastName, String employeeId) {
        mFirstName = firstName;
        mLastName = lastName;
        mEmployeeId = employeeId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mFirstName);
        dest.writeString(mLastName);
        dest.writeString(mEmployeeId);
    }

    public static final Creator<AgentData> CREATOR = new Creator<AgentData>() {
        @Override
        public AgentData createFromParcel(Parcel in) {
            return new AgentData(in.readString(), in.readString(), in.readString());
        }

        @Override
        public AgentData[] newArray(int size) {
            return new AgentData[size];
        }
    };
}
