/*
 * Looks up yearly star texts for one palace in an XML data file. Each call opens, parses and
 * closes the file. It scans every liunianData element whose id attribute equals the palace number
 * and copies each matching starData's attributes and text into a StarInfo. Failures are logged,
 * and the call returns whatever was collected, possibly an empty list.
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

public class LiunianStarReader extends XmlDataReader {

	public LiunianStarReader(Context context) {
		super(context);
	}

	public List<StarInfo> loadLiunianStars(int gong, Integer... starId) {
		List<StarInfo> starInfos = new ArrayList<StarInfo>();

		// Holds exactly one entry, the single string toIdString builds from all given IDs, so the
		// outer loop below runs once.
		List<String> starIds = new ArrayList<String>();
		starIds.add(toIdString(starId));

		InputStream fis = null;
		try {
			fis = openXmlStream(47);
			Document document = parseDocument(fis);
			Element root = document.getDocumentElement();

			NodeList gongs = root.getElementsByTagName("liunianData");
			for (int i = 0; i < gongs.getLength(); i++) {
				Element gongItemE = (Element) gongs.item(i);
				// The comparison is on strings, so gong must equal the attribute text exactly: 3
				// matches "3" but not "03".
				if (gongItemE.getAttribute("id").equals(String.valueOf(gong))) {
					NodeList allStarEs = gongItemE.getElementsByTagName("starData");
					for (int j = 0; j < starIds.size(); j++) {
						for (int k = 0; k < allStarEs.getLength(); k++) {
							Element starItemE = (Element) allStarEs.item(k);
							String id = starItemE.getAttribute("id");
							if (id.equals(starIds.get(j))) {
								StarInfo starInfo = new StarInfo();
								starInfo.setId(id);
								starInfo.setName(starItemE.getAttribute("name"));
								starInfo.setTitle(starItemE.getAttribute("title"));
								starInfo.setText(starItemE.getTextContent());

								// Every starData with a matching id is added, so duplicates in the
								// file give duplicate entries.
								starInfos.add(starInfo);
							}
						}
					}
				}
			}

		} catch (Exception e) {
			DebugConfig.logError(e.getMessage(), e);
		} finally {
			// The stream is closed on both paths, and a close failure is only printed.
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return starInfos;
	}

	/**
	 * Plain holder for one star's name, title and body text.
	 */
	public static class StarInfo {
		private String name;
		private String title;
		private String text;

		public String getName() {
			return name;
		}

		public void setId(String id) {

		}

		public void setName(String name) {
			this.name = name;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

	}

}
