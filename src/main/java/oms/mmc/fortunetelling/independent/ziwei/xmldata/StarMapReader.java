/*
 * Builds a lookup of every star defined in a bundled XML file. getStarMap turns each xingdi
 * element into a Star from its id, name, level and character attributes, leaving the last two
 * constructor arguments null. The map is keyed by the id attribute text.
 */
package oms.mmc.fortunetelling.independent.ziwei.xmldata;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import oms.mmc.fortunetelling.independent.ziwei.model.Star;

public class StarMapReader extends XmlDataReader {
	public StarMapReader(Context context) {
		super(context);
	}

	/**
	 * Returns null if parsing or I/O fails. A non-numeric id throws NumberFormatException out to
	 * the caller, since only the parser and I/O exceptions are caught here; finally still closes
	 * the stream.
	 */
	public Map<String, Star> getStarMap() {
		Map<String, Star> xingdiMap = new HashMap<String, Star>();

		InputStream is = null;
		try {
			is = openXml(1);

			Document doc = parseXml(is);
			Element root = doc.getDocumentElement();
			NodeList xingdis = root.getElementsByTagName("xingdi");
			for (int i = 0; i < xingdis.getLength(); i++) {
				Element xingdi = (Element) xingdis.item(i);
				String name = xingdi.getAttribute("name");
				String level = xingdi.getAttribute("level");
				String id = xingdi.getAttribute("id");
				String charName = xingdi.getAttribute("character");
				int ID = Integer.parseInt(id);
				Star star = new Star(ID, name, level, charName, null, null);
				// A repeated id replaces the earlier Star.
				xingdiMap.put(id, star);
			}
			return xingdiMap;
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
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
