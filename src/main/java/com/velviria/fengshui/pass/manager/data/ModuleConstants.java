package com.velviria.fengshui.pass.manager.data;

/** Router actions the compass screens open. */
public class ModuleConstants {
    /** The VIP page offered on the house screen. */
    public static final String JIAJV_VIP = "vip";
}
