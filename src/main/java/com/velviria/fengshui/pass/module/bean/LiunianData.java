package com.velviria.fengshui.pass.module.bean;

/**
 * One direction of a year's flying-star chart: its name with the star ("fangwei") and the analysis
 * text ("fenxi").
 */
public class LiunianData {
    public String fangwei;
    public String fenxi;
}
