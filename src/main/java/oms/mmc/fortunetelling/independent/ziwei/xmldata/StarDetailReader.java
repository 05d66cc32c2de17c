/*
 * Collects detail text for a set of stars from a bundled XML file. getStarDetails scans every
 * xingdi element and builds a StarDetail for each one whose id is in starIds. Each detail takes
 * the element's name attribute and the trimmed text of its children. Of the palace-specific
 * children, it keeps the one chosen by the palace argument.
 */
package oms.mmc.fortunetelling.independent.ziwei.xmldata;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import oms.mmc.util.DebugConfig;

public class StarDetailReader extends XmlDataReader {
	public StarDetailReader(Context context) {
		super(context);
	}

	/**
	 * Results follow file order, not starIds order, and a star listed twice in the file yields two
	 * entries. If reading fails part way, the details gathered so far are returned.
	 */
	public List<StarDetail> getStarDetails(List<String> starIds, String palace) {
		List<StarDetail> starDetailList = new ArrayList<StarDetail>();
		InputStream is = null;
		try {
			is = openXml(9);
			Document doc = parseXml(is);
			Element root = doc.getDocumentElement();
			NodeList xingdis = root.getElementsByTagName("xingdi");
			for (int i = 0; i < xingdis.getLength(); i++) {
				Element xingdi = (Element) xingdis.item(i);
				String id = xingdi.getAttribute("id");
				if (starIds.contains(id)) {
					NodeList nodeList = xingdi.getChildNodes();
					StarDetail starDetail = new StarDetail();
					// The name attribute is stored in advice and read back through getName, while
					// getAdvice returns advice2, filled from the jianyi child.
					starDetail.advice = xingdi.getAttribute("name");

					for (int j = 0; j < nodeList.getLength(); j++) {
						Node node = nodeList.item(j);
						if (node.getNodeType() != Node.ELEMENT_NODE)
							continue;
						Element e = (Element) node;
						String name = e.getNodeName();
						String value = e.getFirstChild().getNodeValue();
						if (value != null)
							value = value.trim();

						if ("juese".equals(name)) {
							starDetail.role = value;
						} else if ("zhiye".equals(name)) {
							starDetail.career = value;
						} else if ("zongping".equals(name)) {
							starDetail.overall = value;
						} else if ("jianyi".equals(name)) {
							starDetail.advice2 = value;
						} else if (("ziwu".equals(name) && "0#6"
								.contains(palace))
								|| ("chouwei".equals(name) && "1#7"
										.contains(palace))
								|| ("yinshen".equals(name) && "2#8"
										.contains(palace))
								|| ("maoyou".equals(name) && "3#9"
										.contains(palace))
								|| ("chenxu".equals(name) && "#4#10#"
										.contains("#" + palace + "#"))
								|| ("sihai".equals(name) && "#5#11#"
										.contains("#" + palace + "#"))) {
							// Each palace child covers two palace numbers; for example, chouwei
							// serves 1 and 7. The last two groups wrap the numbers in #, so palace
							// 1 does not match 10 or 11: "#4#10#" contains "#10#" but not "#1#".
							// Plain contains is enough for the single-digit groups.
							starDetail.palaceText = value;
						}
					}
					starDetailList.add(starDetail);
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
		return starDetailList;
	}

	public static class StarDetail {
		String advice;
		String role;
		String career;
		String overall;
		String advice2;
		String palaceText;

		StarDetail() {
		}

		public String getAdvice() {
			return advice2;
		}

		public String getRole() {
			return role;
		}

		public String getPalaceText() {
			return palaceText;
		}

		public String getName() {
			return advice;
		}

		public String getCareer() {
			return career;
		}

		public String getOverall() {
			return overall;
		}
	}
}
