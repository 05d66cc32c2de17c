package com.velviria.fengshui.pass.config;

/**
 * Posted (sticky) when the records' edit title is tapped: whether the lists enter edit mode
 * ("isEidt") and whether the edit title shows ("isVisibility").
 */
public class FslpRecordEidtType {
    public final boolean isEidt;
    public final boolean isVisibility;

    public FslpRecordEidtType(boolean isEidt, boolean isVisibility) {
        this.isEidt = isEidt;
        this.isVisibility = isVisibility;
    }
}
