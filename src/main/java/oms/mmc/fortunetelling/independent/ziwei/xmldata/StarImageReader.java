/*
 * Reads star brightness records from a bundled XML asset. getStarBrightnessList takes the first
 * xingxiang element. It turns each liangdu element under it into a StarBrightness built from the
 * id, name and character attributes. Its base class is XmlAssetReader rather than the
 * XmlDataReader used by the sibling readers.
 */
package oms.mmc.fortunetelling.independent.ziwei.xmldata;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import oms.mmc.util.DebugConfig;

public class StarImageReader extends XmlAssetReader {
	public StarImageReader(Context context) {
		super(context);
	}

	/**
	 * Returns the list in file order, or null on any failure. This includes a file with no
	 * xingxiang element, since item(0) then yields null and the next call throws.
	 */
	public List<StarBrightness> getStarBrightnessList() {
		List<StarBrightness> brightnesses = new ArrayList<StarBrightness>();
		InputStream is = null;
		try {
			is = openXml(20);
			Document doc = parseXml(is);
			Element root = doc.getDocumentElement();
			Element element = (Element) root.getElementsByTagName("xingxiang")
					.item(0);
			NodeList liangdus = element.getElementsByTagName("liangdu");
			for (int i = 0; i < liangdus.getLength(); i++) {
				Element liangdu = (Element) liangdus.item(i);
				String id = liangdu.getAttribute("id");
				String name = liangdu.getAttribute("name");
				String character = liangdu.getAttribute("character");
				StarBrightness brightness = new StarBrightness(id, name,
						character);
				brightnesses.add(brightness);
			}
		} catch (Exception e) {
			DebugConfig.logError(e.getMessage(), e);
			return null;
		} finally {
			if (is != null)
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return brightnesses;
	}
}
