package oms.mmc.fortunetelling.independent.ziwei.xmldata;

import android.content.Context;

/**
 * Reader of ziwei data files kept among the assets (see {@link XmlDataReader}).
 */
public class XmlAssetReader extends XmlDataReader {

    public XmlAssetReader(Context context) {
        super(context);
    }
}
