// Stand-in for the maker's pay SDK (not served here): what one payment asks for.
package oms.mmc.pay;

public class PayIntentParams {
    public String orderId;
    public String productId;
    public boolean supportManualService;
    public String[] payTypes;
    public boolean autoSubscribe;
    public float price;
    public String productName;
    public String productContent;
    public String moduleName;
    public MMCPayController.ServiceContent serviceContent;
    public boolean isGmPay;
}
