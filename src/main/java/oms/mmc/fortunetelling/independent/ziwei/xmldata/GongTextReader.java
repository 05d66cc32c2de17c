/*
 * Reads one text per palace from a star's xingdi entry in an XML data file. The constructor opens
 * and parses the file once and keeps the stream open, so call close when done. getStarText then
 * looks entries up in the parsed document.
 */
package oms.mmc.fortunetelling.independent.ziwei.xmldata;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import oms.mmc.util.DebugConfig;

public class GongTextReader extends XmlDataReader {
	InputStream fis = null;
	Document document = null;

	public GongTextReader(Context context) {
		super(context);
		try {
			fis = openXmlStream(2);
			document = parseDocument(fis);
		} catch (Exception e) {
			DebugConfig.logError(e.getMessage(), e);
		}
	}

	public void close() {
		if (fis != null) {
			try {
				fis.close();
			} catch (IOException e) {
				DebugConfig.logError(e.getMessage(), e);
			}
		}
	}

	/**
	 * Returns null when parsing failed or any index is out of range, because every exception is
	 * logged and swallowed.
	 */
	public String getStarText(int gong, int starId, String xingdiId) {
		try {
			Element root = document.getDocumentElement();

			NodeList nodes = root.getElementsByTagName("xingdi");
			// xingdiId selects the xingdi element by position, not by an id attribute.
			int nodeIndex = Integer.parseInt(xingdiId);
			// 调整宫位对应的 item 下标
			if (gong == 0 && starId == 0) {
				// Remapping happens before items are indexed: gong 0 with starId 0 becomes 1, 11
				// becomes 10, and 1 to 3 shift up by one. For example, gong 2 reads item 3, and
				// any other value reads its own item.
				gong = 1;
			} else if (gong == 11) {
				gong = gong - 1;
			} else if (gong == 3 || gong == 1 || gong == 2) {
				gong = gong + 1;
			}

			Element nodeEle = (Element) nodes.item(nodeIndex);
			NodeList gongs = nodeEle.getElementsByTagName("gong");
			// Only the first gong element under the chosen xingdi is used.
			Element gongItemE = (Element) gongs.item(0);
			NodeList list = gongItemE.getElementsByTagName("item");
			Node node = list.item(gong);
			Node firstChild = node.getFirstChild();
			return firstChild.getNodeValue();
		} catch (Exception e) {
			DebugConfig.logError(e.getMessage(), e);
		}
		return null;
	}
}
