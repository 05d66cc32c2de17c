package oms.mmc.app.baziyunshi.data;

import java.util.Map;

/**
 * Entries of the yearly/monthly fortune data files.
 */
public class YunshiData {

    /** One data entry: its key and its named texts. */
    public static class YunshiItem {
        private final String key;
        private final Map<String, String> values;

        public YunshiItem(String key, Map<String, String> values) {
            this.key = key;
            this.values = values;
        }

        public String getKey() {
            return key;
        }

        public String getValue(String name) {
            return values.get(name);
        }
    }
}
