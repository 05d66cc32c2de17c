/*
 * Loads a star's xingdi entries from an XML data file and groups them into ten lists by each
 * entry's index attribute. Each call opens, parses and closes the file. Elements are matched by id
 * against the string built from the star IDs and then filtered by sex. Child tags supply the
 * titles, content and notes of an XingdiEntry. Errors are logged, and the lists built up to that
 * point are returned.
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

public class XingdiReader extends XmlDataReader {

	public XingdiReader(Context context) {
		super(context);
	}

	public List<XingdiEntry>[] loadXingdiLists(boolean isMale, Integer... starId) {
		// There are ten slots, for index values 0 to 9. An index outside that range throws, which
		// the catch below logs, and the load ends early.
		List<XingdiEntry>[] xingdiEntries = new List[10];
		for (int i = 0; i < 10; i++)
			xingdiEntries[i] = new ArrayList<XingdiEntry>();

		String starIdStr = toIdString(starId);

		InputStream fis = null;
		try {
			fis = openXmlStream(13);
			Document document = parseDocument(fis);
			Element root = document.getDocumentElement();
			NodeList nodes = root.getElementsByTagName("xingdi");

			boolean hasData = false;

			for (int i = 0; i < nodes.getLength(); i++) {
				Element element = (Element) nodes.item(i);
				boolean findStarId = starIdStr.equals(element.getAttribute("id"));
				if (!findStarId) {
					// Matching elements are treated as contiguous. Once any entry is stored, the
					// first non-matching element ends the scan; before that, non-matches are
					// skipped.
					if (hasData) break;
					continue;
				}
				String type = element.getAttribute("type");

				// 男女标志 -1：不分男女，0：男，1：女
				boolean checkType;

				// For example, isMale true accepts types "-1" and "0", and false accepts "-1" and
				// "1". Anything else is skipped without setting hasData.
				if ("-1".equals(type)) {
					checkType = true;
				} else if (isMale && "0".equals(type)) {
					checkType = true;
				} else checkType = !isMale && "1".equals(type);

				if (!checkType) {
					continue;
				}
				XingdiEntry xingdiEntry = new XingdiEntry();

				String name = element.getAttribute("name");
				// A missing or non-numeric index throws NumberFormatException, which is caught
				// below.
				int index = Integer.parseInt(element.getAttribute("index"));
				xingdiEntry.index = index;

				NodeList childNodes = element.getChildNodes();
				for (int j = 0; j < childNodes.getLength(); j++) {
					Node node = childNodes.item(j);
					if (node.getNodeType() == Node.ELEMENT_NODE) {
						Element tagElement = (Element) node;
						String nodename = tagElement.getNodeName();
						Node text = tagElement.getFirstChild();// 取出文本标签的元素<title></title>中的内容
						String value = text != null ? text.getNodeValue() : null;// 不然会报空指针异常，因为title的元素是没有任何内容的
						// Values are trimmed. An empty tag leaves its field null.
						if (value != null) {
							value = value.trim();
						}

						if ("title".equals(nodename)) {

						} else if ("title1".equals(nodename)) {
							xingdiEntry.title1 = value;
						} else if ("title2".equals(nodename)) {
							xingdiEntry.title2 = value;
						} else if ("content".equals(nodename)) {
							xingdiEntry.content = value;
						} else if ("huajienan".equals(nodename)) {
							xingdiEntry.maleNote = value;
						} else if ("huajienu".equals(nodename)) {
							xingdiEntry.femaleNote = value;
						} else if ("huajiefu".equals(nodename)) {
							xingdiEntry.fuNote = value;
						}
					}
				}
				// An entry is stored only after all its child tags are read.
				xingdiEntries[xingdiEntry.index].add(xingdiEntry);
				hasData = true;
			}
		} catch (Exception e) {
			DebugConfig.logError(e.getMessage(), e);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return xingdiEntries;
	}

	/**
	 * One parsed entry. loadXingdiLists fills the package-private fields directly, getters serve
	 * outside callers, and index is not exposed.
	 */
	public static class XingdiEntry {
		int index;
		String title1;
		String title2;
		String content;
		String maleNote;
		String femaleNote;
		String fuNote;

		public String getContent() {
			return content;
		}

		public String getFuNote() {
			return fuNote;
		}

		public String getFemaleNote() {
			return femaleNote;
		}

		public String getMaleNote() {
			return maleNote;
		}

		public String getTitle1() {
			return title1;
		}

		public String getTitle2() {
			return title2;
		}
	}
}
