// Stand-in for the maker's cesuan SDK (not served here): the material a block entry opens (content type and content).
package cesuan.talvavan.com.lib.model;

import java.io.Serializable;

public class CeSuanEntity implements Serializable {

    public static class MaterialBean implements Serializable {
        private String content_type;
        private String content;

        public String getContent_type() {
            return content_type;
        }

        public void setContent_type(String contentType) {
            this.content_type = contentType;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
