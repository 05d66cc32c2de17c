/*
 * Builds the parallel payment and service lists for the six products. fillProducts turns
 * PRODUCT_IDS into payment products in array order. fillServiceModels then walks those products
 * and creates one service model per product at the same index, naming each one by its ID. Only the
 * yearly product carries extra data: a JSON object holding the year as a string, added on both
 * sides.
 */
package oms.mmc.fortunetelling.independent.ziwei.pay;

import com.google.gson.JsonObject;
import com.talvavan.pay.model.PayParams;
import com.talvavan.pay.model.ServiceModel;
import com.velviria.fengshui.lib_base.core.ZiweiProductIds;

import java.util.List;

public class ZiweiProducts extends ZiweiProductIds {



    /**
     * Order matters, because fillProducts attaches year parameters by position to index 5, so that
     * slot must stay the yearly product's ID.
     */
    public static final String[] PRODUCT_IDS = {
            "102820019",
            "102820021",
            "102820022",
            "102820020",
            "102820023",
            "102820028"
    };

    // 年的参数
    public static JsonObject buildYearParams(int year) {
        // The int is stored as its decimal string, not as a JSON number.
        JsonObject params = new JsonObject();
        params.addProperty("year", String.valueOf(year));
        return params;
    }
    public static void fillProducts(List<PayParams.Products> products, int year) {
        // 产品Id集合
        for (int i = 0; i < PRODUCT_IDS.length; i++) {
            PayParams.Products product = new PayParams.Products();
            product.setId(PRODUCT_IDS[i]);
            // 对于以年度测算的可设置对应年的参数
            if (i == 5) {
                // Only the sixth product gets parameters; the other five are added with an ID
                // alone.
                product.setParameters(buildYearParams(year));
            }
            products.add(product);
        }
    }

    /**
     * 根据支付参数逐个生成一一对应的业务参数。
     *
     * @param serviceModels 业务参数集合
     * @param products      支付参数集合
     */
    public static void fillServiceModels(List<ServiceModel> serviceModels, List<PayParams.Products> products, int year) {
        // An ID with no matching branch still yields an unnamed model, so both lists keep the same
        // length and the same index pairing.
        for (int i = 0; i < products.size(); i++) {
            String productId = products.get(i).getId();
            ServiceModel serviceModel = new ServiceModel();
            if ("102820019".equals(productId)) {
                serviceModel.setName("marriage");
            } else if ("102820021".equals(productId)) {
                serviceModel.setName("cause");
            } else if ("102820022".equals(productId)) {
                serviceModel.setName("fortune");
            } else if ("102820020".equals(productId)) {
                serviceModel.setName("health");
            } else if ("102820023".equals(productId)) {
                serviceModel.setName("master");
            } else if ("102820028".equals(productId)) {
                serviceModel.setName("ziwei_year");
                serviceModel.setParams(buildYearParams(year));
            }
            serviceModels.add(serviceModel);
        }
    }
}
