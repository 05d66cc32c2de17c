/*
 * Looks up the analysis text for one star combination in a bundled XML file. getStarAnalysis joins
 * the ids and finds the first xingdi element whose id attribute equals that string. It copies that
 * element's name and the trimmed text of its youdian and quedian children into a StarAnalysis,
 * whose fields this reader sets directly.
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

public class StarAnalysisReader extends XmlDataReader {
	public StarAnalysisReader(Context context) {
		super(context);
	}

	/**
	 * Returns null when no element matches or when reading fails.
	 */
	public StarAnalysis getStarAnalysis(Integer... starIds) {
		StarAnalysis xingdiAnalysis = new StarAnalysis();
		String id = XmlDataReader.joinIds(starIds);
		InputStream is = null;
		try {
			is = openXml(10);
			Document doc = parseXml(is);
			Element root = doc.getDocumentElement();
			NodeList xingdis = root.getElementsByTagName("xingdi");
			for (int i = 0; i < xingdis.getLength(); i++) {
				Element xingdi = (Element) xingdis.item(i);
				String attr = xingdi.getAttribute("id");
				if (id.equals(attr)) {
					attr = xingdi.getAttribute("name");
					xingdiAnalysis.name = attr;

					NodeList nodeList = xingdi.getChildNodes();
					for (int j = 0; j < nodeList.getLength(); j++) {
						Node node = nodeList.item(j);
						if (node.getNodeType() != Node.ELEMENT_NODE)
							continue;
						Element e = (Element) node;
						String name = e.getNodeName();
						// This throws when a child element is empty; the catch then logs it and
						// the method returns null instead of a partial result.
						String value = e.getFirstChild().getNodeValue();
						if (value != null)
							value = value.trim();
						if ("youdian".equals(name)) {
							xingdiAnalysis.strengths = value;
						} else if ("quedian".equals(name)) {
							xingdiAnalysis.weaknesses = value;
						} else if ("fenxi".equals(name)) {
						}
					}
					// Only the first match is used; the finally block still closes the stream on
					// this return.
					return xingdiAnalysis;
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

	public static class StarAnalysis {
		String strengths;
		String weaknesses;
		String name;

		public String getStrengths() {
			return strengths;
		}

		public String getWeaknesses() {
			return weaknesses;
		}

		public String getName() {
			return name;
		}
	}
}
