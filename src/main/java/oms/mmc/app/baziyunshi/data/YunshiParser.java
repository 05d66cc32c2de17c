package oms.mmc.app.baziyunshi.data;

/**
 * Splits a fortune text of the data files into its parts ("#" between them).
 */
public class YunshiParser {

    public static String[] parse(String content) {
        return content == null ? new String[0] : content.split("#");
    }
}
