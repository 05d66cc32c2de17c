/*
 * Holds the personal details and wish written on a talisman label, chained through next to further
 * labels, and converts the chain to and from org.json objects. toJson and toUserLabel use the same
 * keys, so a label survives a round trip, except that null fields come back as empty strings.
 */
package oms.mmc.fu.core.module.bean;

import java.io.Serializable;

import oms.mmc.util.DebugConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLabel implements Serializable, Cloneable {
    private static final long serialVersionUID = 4411523831148373743L;
    public String name;
    public String addr;
    public String time;
    public String wish;
    public String jiaRen;
    public String labelName;
    public String labelAddr;
    public String labelTime;
    public String lableWish;
    public UserLabel next;

    /**
     * Recurses into each nested "next" object, so the whole chain is rebuilt; optString yields an
     * empty string for a missing key.
     */
    public static UserLabel toUserLabel(JSONObject json) {
        UserLabel userlabel = new UserLabel();
        userlabel.name = json.optString("name");
        userlabel.addr = json.optString("addr");
        userlabel.time = json.optString("time");
        userlabel.wish = json.optString("wish");
        userlabel.jiaRen = json.optString("jiaRen");
        userlabel.labelName = json.optString("labelName");
        userlabel.labelAddr = json.optString("labelAddr");
        userlabel.labelTime = json.optString("labelTime");
        // The field lableWish is stored under the key labelWish in both directions.
        userlabel.lableWish = json.optString("labelWish");


        JSONObject target = json.optJSONObject("next");
        if (target != null) {
            userlabel.next = UserLabel.toUserLabel(target);
        }
        return userlabel;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // Clones next recursively so that the copy owns its own chain, which lets LingFu.clone
        // clear fields on it without touching the original.
        UserLabel userlabel = (UserLabel) super.clone();
        if (next != null) {
            userlabel.next = (UserLabel) next.clone();
        }
        return userlabel;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // org.json drops a key whose value is null, so unset fields are absent from the
            // output.
            json.put("name", name);
            json.put("addr", addr);
            json.put("time", time);
            json.put("wish", wish);
            json.put("jiaRen", jiaRen);
            json.put("labelName", labelName);
            json.put("labelAddr", labelAddr);
            json.put("labelTime", labelTime);
            json.put("labelWish", lableWish);

            if (next != null) {
                json.put("next", next.toJson());
            }
        } catch (JSONException e) {
            DebugConfig.d("UserLabel to Json err!");
        }

        return json;
    }

    @Override
    public String toString() {
        return "UserLabel [name=" + name + ", addr=" + addr + ", time="
                + time + ", wish=" + wish + ", jiaRen=" + jiaRen
                + ", labelName=" + labelName + ", labelAddr="
                + labelAddr + ", labelTime=" + labelTime + ", labelWish="
                + lableWish + ", next=" + next + "]";
    }

}
