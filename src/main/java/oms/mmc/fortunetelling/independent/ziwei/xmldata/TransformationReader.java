/*
 * Gathers transformation entries for a star combination from a bundled XML file, grouped into ten
 * lists by each entry's index attribute. getTransformations matches xingdi elements on the joined
 * id string and filters them by their type attribute against isJiti. It fills a XingdiEntry for
 * each kept element from the trimmed text of its title1, title2, content and huajie children.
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

import oms.mmc.fortunetelling.independent.ziwei.xmldata.XingdiReader.XingdiEntry;
import oms.mmc.util.DebugConfig;

public class TransformationReader extends XmlDataReader {
	public TransformationReader(Context context) {
		super(context);
	}

	/**
	 * Expects all entries for one id to sit next to each other in the file. Once one entry has
	 * been accepted, the first element with another id ends the scan. An id whose entries are all
	 * filtered out by type does not stop the scan.
	 */
	public List<XingdiEntry>[] getTransformations(boolean isJiti,
			Integer... starIds) {
		List<XingdiEntry>[] transformation = (List<XingdiEntry>[]) new List[10];
		for (int i = 0; i < 10; i++) {
			transformation[i] = new ArrayList<XingdiEntry>();
		}
		String id = XmlDataReader.joinIds(starIds);

		InputStream is = null;
		try {
			is = openXml(14);
			Document doc = parseXml(is);
			Element root = doc.getDocumentElement();
			NodeList xingdis = root.getElementsByTagName("xingdi");

			boolean isBreak = false;
			for (int i = 0; i < xingdis.getLength(); i++) {
				Element xingdi = (Element) xingdis.item(i);
				String attr = xingdi.getAttribute("id");
				// stop at the first non-matching entry after a match
				if (!id.equals(attr)) {
					if (isBreak)
						break;
					continue;
				}

				// type -1 is skipped when isJiti; otherwise isJiti needs 0 and !isJiti needs 1
				attr = xingdi.getAttribute("type");
				// With isJiti true, types -1 and 1 are skipped and only 0 is kept. With isJiti
				// false, 0 is skipped while -1 and 1 are kept.
				if ("-1".equals(attr)) {
					if ((isJiti) && ("-1".equals(attr)))
						continue;
				} else if (((isJiti) && (!"0".equals(attr)))
						|| ((!isJiti) && (!"1".equals(attr))))
					continue;
				XingdiEntry xingdiTransformation = new XingdiEntry();
				attr = xingdi.getAttribute("name");
				attr = xingdi.getAttribute("index");
				int index = Integer.parseInt(attr);
				xingdiTransformation.index = index;

				NodeList nodeList = xingdi.getChildNodes();
				for (int j = 0; j < nodeList.getLength(); j++) {
					Node node = nodeList.item(j);
					if (node.getNodeType() != Node.ELEMENT_NODE)
						continue;
					Element e = (Element) node;
					String name = e.getNodeName();
					Node n = e.getFirstChild();
					// An empty child gives a null value here instead of throwing.
					String value = n != null ? n.getNodeValue() : null;
					if (value != null)
						value = value.trim();
					if ("title".equals(name)) {
					} else if ("title1".equals(name)) {
						xingdiTransformation.title1 = value;
					} else if ("title2".equals(name)) {
						xingdiTransformation.title2 = value;
					} else if ("content".equals(name)) {
						xingdiTransformation.content = value;
					} else if ("huajienan".equals(name)) {
						xingdiTransformation.maleNote = value;
					} else if ("huajienu".equals(name)) {
						xingdiTransformation.femaleNote = value;
					} else if ("huajiefu".equals(name)) {
						xingdiTransformation.fuNote = value;
					}
				}
				// An index outside 0 to 9 throws; the exception is logged and the lists filled so
				// far are returned.
				transformation[index].add(xingdiTransformation);
				isBreak = true;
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
		return transformation;
	}
}
