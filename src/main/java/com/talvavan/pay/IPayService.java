package com.talvavan.pay;

import android.app.Activity;

/**
 * What the host app offers the pay module.
 */
public interface IPayService {
    void openCustomerService(Activity activity);
}
