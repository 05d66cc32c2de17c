// Stand-in for the maker's web SDK (not served here): what a web page screen is opened with.
package oms.mmc.web;

import java.io.Serializable;

public class WebIntentParams implements Serializable {
    private String appCode;
    private String appId;
    private boolean buyDomain;
    private String channel;
    private String channelId;
    private boolean gm;
    private String imageUrl;
    private boolean isOrder;
    private boolean loginEnabled;
    private String payAppId;
    private String productKey;
    private String[] productKeys;
    private String productName;
    private int productType;
    private boolean shareEnabled;
    private boolean showShare;
    private String title;
    private String url;
    private boolean useGooglePay;
    private String userId;
    private boolean vipBuy;
    private String wrapperId;

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setBuyDomain(boolean buyDomain) {
        this.buyDomain = buyDomain;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setGm(boolean gm) {
        this.gm = gm;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIsOrder(boolean isOrder) {
        this.isOrder = isOrder;
    }

    public void setLoginEnabled(boolean loginEnabled) {
        this.loginEnabled = loginEnabled;
    }

    public void setPayAppId(String payAppId) {
        this.payAppId = payAppId;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public void setProductKeys(String[] productKeys) {
        this.productKeys = productKeys;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setShareEnabled(boolean shareEnabled) {
        this.shareEnabled = shareEnabled;
    }

    public void setShowShare(boolean showShare) {
        this.showShare = showShare;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUseGooglePay(boolean useGooglePay) {
        this.useGooglePay = useGooglePay;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setVipBuy(boolean vipBuy) {
        this.vipBuy = vipBuy;
    }

    public void setWrapperId(String wrapperId) {
        this.wrapperId = wrapperId;
    }
}
