package com.velviria.fengshui.pass.router.consts;

/**
 * Action names of the modules the server's promotions may open.
 */
public class Consts {
    public static final String CONTACT_ZIWEI = "ziwei";
    public static final String CONTACT_FUSI = "lingfu";
    public static final String CONTACT_PIAOYI = "piaoyi";
    public static final String CONTACT_CAIGUANXIU = "caiguanxiu";
    public static final String CONTACT_BANGZHUFANGFA = "bangzhufangfa";
}
