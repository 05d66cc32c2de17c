package oms.mmc.app.baziyunshi.controller;

/**
 * Data controller of the today screen; its texts are all read in the screen's own load, so
 * there is nothing to prepare.
 */
public class YunshiController {

    public void init() {
    }
}
