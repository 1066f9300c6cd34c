// Stand-in for the messaging SDK's CSAT: whether the satisfaction survey of a dialog was shown.
package com.evdedex.api.response.types;

public class CSAT {
    public enum CSAT_SHOW_STATUS {
        NO_VALUE, SHOWN;

        public static CSAT_SHOW_STATUS parse(int ordinal) {
            return ordinal >= 0 && ordinal < values().length ? values()[ordinal] : NO_VALUE;
        }
    }
}
