/*
 * The answer nests as follows: one ChangJingBean holds eight room slots (gate, balcony, washroom,
 * bedroom, restaurant, study, kitchen, saloon). Each slot is a SameRoomBean, which takes all of
 * its content from RoomBean: a list of scene analyses, each a list of paragraphs, and one palace
 * analysis. Next to this, fangWei pairs each direction name with the pay service that unlocks it.
 */
package com.velviria.fengshui.lib_base.bean;

import java.util.List;

/**
 * The house (bazhai) analysis answer of one direction of a house: each room placed there (scene
 * analyses and its palace), and the pay services of the eight directions.
 */
public class BaZhaiDetailData {
    private ChangJingBean changJingBean;
    /**
     * One entry per direction; the list order is whatever the answer gives.
     */
    private List<FangWeiBean> fangWei;

    public ChangJingBean getChangJingBean() {
        return changJingBean;
    }

    public List<FangWeiBean> getFangWei() {
        return fangWei;
    }

    public static class FangWeiBean {
        private String fangWei;
        private String payservice;

        public String getFangWei() {
            return fangWei;
        }

        public String getPayservice() {
            return payservice;
        }
    }

    /**
     * All eight slots have the same type, so one routine can read any room. A room that the answer
     * leaves out stays null.
     */
    public static class ChangJingBean {
        private SameRoomBean gatebean;
        private SameRoomBean balconybean;
        private SameRoomBean washroombean;
        private SameRoomBean bedroombean;
        private SameRoomBean restaurantbean;
        private SameRoomBean studybean;
        private SameRoomBean kitchenbean;
        private SameRoomBean saloonbean;

        public SameRoomBean getGatebean() {
            return gatebean;
        }

        public SameRoomBean getBalconybean() {
            return balconybean;
        }

        public SameRoomBean getWashroombean() {
            return washroombean;
        }

        public SameRoomBean getBedroombean() {
            return bedroombean;
        }

        public SameRoomBean getRestaurantbean() {
            return restaurantbean;
        }

        public SameRoomBean getStudybean() {
            return studybean;
        }

        public SameRoomBean getKitchenbean() {
            return kitchenbean;
        }

        public SameRoomBean getSaloonbean() {
            return saloonbean;
        }

        /** A room: its analyses (score, direction meaning, palace meaning) and its palace; read by reflection. */
        public static class RoomBean {
            private List<ChangJingFenXiBean> changJingFenXiBeanList;
            private GongWeiFenXiBean gongWeiFenXiBean;

            public List<ChangJingFenXiBean> getChangJingFenXiBeanList() {
                return changJingFenXiBeanList;
            }

            public GongWeiFenXiBean getGongWeiFenXiBean() {
                return gongWeiFenXiBean;
            }
        }

        /**
         * Declares nothing of its own; it only gives the eight slots a common type, and all of its
         * data comes from RoomBean.
         */
        public static class SameRoomBean extends RoomBean {
        }

        /**
         * One scene analysis, with its text split into paragraphs in display order.
         */
        public static class ChangJingFenXiBean {
            private List<String> decList;

            public List<String> getDecList() {
                return decList;
            }
        }

        public static class GongWeiFenXiBean {
            /** "direction：trigram palace(star position)". */
            private String fangxiang;
            private String gongwei;
            private String yiyi;

            public String getFangxiang() {
                return fangxiang;
            }

            public String getGongwei() {
                return gongwei;
            }

            public String getYiyi() {
                return yiyi;
            }
        }
    }
}
