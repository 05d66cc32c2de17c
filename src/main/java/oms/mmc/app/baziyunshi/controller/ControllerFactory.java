package oms.mmc.app.baziyunshi.controller;

/**
 * Creates the today screen's controller.
 */
public class ControllerFactory {

    public static YunshiController create() {
        return new YunshiController();
    }
}
