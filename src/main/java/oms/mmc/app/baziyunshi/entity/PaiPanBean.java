package oms.mmc.app.baziyunshi.entity;

import java.util.List;

/**
 * The server's paipan answer ("data" of /algorithm/v1/bazi/paipan, decrypted): for type
 * XingGeFenXi, the character analysis.
 */
public class PaiPanBean {

    private XingGeFenXiBeanX xing_ge_fen_xi;

    public XingGeFenXiBeanX getXing_ge_fen_xi() {
        return xing_ge_fen_xi;
    }

    /** Character traits, strengths and weaknesses, one sentence an entry. */
    public static class XingGeFenXiBeanX {
        private List<String> xing_ge_te_dian;
        private List<String> you_dian;
        private List<String> que_dian;

        public List<String> getXing_ge_te_dian() {
            return xing_ge_te_dian;
        }

        public List<String> getYou_dian() {
            return you_dian;
        }

        public List<String> getQue_dian() {
            return que_dian;
        }
    }
}
