// Stand-in for the messaging SDK's MultiDialog: the channel a dialog runs on.
package com.evdedex.api.response.model;

public class MultiDialog {
    public enum ChannelType {
        MESSAGING, COBROWSE;

        public static ChannelType parse(String name) {
            for (ChannelType type : values()) {
                if (type.name().equalsIgnoreCase(name)) {
                    return type;
                }
            }
            return MESSAGING;
        }
    }
}
