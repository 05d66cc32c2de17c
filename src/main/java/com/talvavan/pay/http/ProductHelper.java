package com.talvavan.pay.http;

import com.google.gson.Gson;
import com.talvavan.pay.model.PayParams;

import java.util.List;

/**
 * The products of a payment as the pay server takes them: a JSON array of {id, parameters}.
 */
public class ProductHelper {
    public static String getProductString(List<PayParams.Products> products) {
        return products == null ? null : new Gson().toJson(products);
    }
}
