/*
 * Fetches the text stored for one position in a bundled XML file. getTextAtPosition compares each
 * xingdi element's position attribute with the decimal form of the argument and returns the raw,
 * untrimmed text of the first match.
 */
package oms.mmc.fortunetelling.independent.ziwei.xmldata;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import oms.mmc.util.DebugConfig;

public class StarPositionReader extends XmlDataReader {
	public StarPositionReader(Context context) {
		super(context);
	}

	public String getTextAtPosition(int position) {
		String pos = String.valueOf(position);
		InputStream is = null;
		try {
			is = openXml(3);
			Document doc = parseXml(is);
			Element root = doc.getDocumentElement();
			NodeList xingdis = root.getElementsByTagName("xingdi");
			for (int i = 0; i < xingdis.getLength(); i++) {
				Element xingdi = (Element) xingdis.item(i);
				String attr = xingdi.getAttribute("position");
				if (pos.equals(attr)) {
					// This is null if the first child is not a text node. An element with no
					// children throws here, and the method returns null through the catch.
					attr = xingdi.getFirstChild().getNodeValue();
					return attr;
				}
			}
		} catch (Exception e) {
			DebugConfig.logError(e.getMessage(), e);
		} finally {
			if (is != null)
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return null;
	}
}
