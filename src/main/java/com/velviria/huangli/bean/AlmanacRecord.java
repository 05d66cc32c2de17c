/*
 * One row of the older record table, filled only through the constructor, with public fields. The
 * boxed fields rparto, rpartt and iscollect can be null, while the primitive fields always hold a
 * value.
 */
package com.velviria.huangli.bean;

/**
 * 旧版（greenDAO）择日记录表 record 的一行
 */
public class AlmanacRecord {
    public Long id;
    public int rid;
    public String rtype;
    public long rstart, rend;
    public Long rparto, rpartt;
    public boolean usebazi, isyi;
    public Boolean iscollect;

    public AlmanacRecord(Long id, int rid, String rtype, long rstart, long rend, Long rparto, Long rpartt, boolean usebazi,
                         boolean isyi, Boolean iscollect) {
        this.id = id;
        this.rid = rid;
        this.rtype = rtype;
        this.rstart = rstart;
        this.rend = rend;
        this.rparto = rparto;
        this.rpartt = rpartt;
        this.usebazi = usebazi;
        this.isyi = isyi;
        this.iscollect = iscollect;
    }
}
