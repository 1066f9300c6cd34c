// Stand-in for the messaging SDK's DialogType: the main dialog of a conversation or a post-survey dialog.
package com.evdedex.api.response.types;

public enum DialogType {
    MAIN, POST_SURVEY;

    public static DialogType parse(String name) {
        for (DialogType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return MAIN;
    }
}
