/*
 * OrderMigrationService reads getData().getList() for each page and stops once the page number
 * reaches getPagecount(). Each OldOrderModel in the list goes to BaziOrderConverter.convertOrder,
 * and only the orders it converts are uploaded. The types have getters only, so nothing in the app
 * changes a page after it is built.
 */
package com.velviria.fengshui.lib_base.bazi;

import java.util.List;

/**
 * A page of the old order server's order list (orders bought before the current pay server).
 */
public class OrderModel {
    /**
     * May be null; the migration treats a null data or a null list as the end of that order type.
     */
    private OrderList data;

    public OrderList getData() {
        return data;
    }

    public static class OrderList {
        private List<OldOrderModel> list;
        /**
         * Total number of pages; as an int it reads 0 when the answer leaves it out.
         */
        private int pagecount;

        public List<OldOrderModel> getList() {
            return list;
        }

        public int getPagecount() {
            return pagecount;
        }

        /** One old order; times in seconds, the service content encoded. */
        public static class OldOrderModel {
            private String ordersn;
            private String importtype;
            /**
             * Kept as text, exactly as the old server sent it.
             */
            private String price;
            private String productcontent;
            private String channel;
            private long ordertime;
            private long paytime;
            private String countrycode;
            private String servicecontent;
            private String serverid;

            public String getOrdersn() {
                return ordersn;
            }

            public String getImporttype() {
                return importtype;
            }

            public String getPrice() {
                return price;
            }

            public String getProductcontent() {
                return productcontent;
            }

            public String getChannel() {
                return channel;
            }

            public long getOrdertime() {
                return ordertime;
            }

            public long getPaytime() {
                return paytime;
            }

            public String getCountrycode() {
                return countrycode;
            }

            public String getServicecontent() {
                return servicecontent;
            }

            public String getServerid() {
                return serverid;
            }
        }
    }
}
