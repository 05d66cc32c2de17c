/*
 * Loads yearly reading entries from a bundled XML file and groups them by type. getYearlyEntries
 * opens the file through the base class and walks every liunian element. It keeps the elements
 * whose star ids and borrow flag match its arguments. Each kept element becomes a YearlyEntry,
 * filed into one of ten lists chosen by its typeindex attribute. YearlyEntry is a plain holder for
 * the title, subtitle and text of one entry.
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

public class LiunianReader extends XmlDataReader {
	public LiunianReader(Context context) {
		super(context);
	}

	/**
	 * Returns ten lists, one for each typeindex from 0 to 9, each holding its matching entries in
	 * file order. The lists are never null but may be empty.
	 */
	public List<YearlyEntry>[] getYearlyEntries(boolean kong,
			Integer... starIds) {
		List<YearlyEntry>[] l = (List<YearlyEntry>[]) new List[10];

		for (int i = 0; i < 10; i++) {
			l[i] = new ArrayList<YearlyEntry>();
		}

		String ids = XmlDataReader.joinIds(starIds);
		// kong becomes the isborrow value that entries are compared against: "1" when true, "0"
		// otherwise.
		String kongg = kong ? "1" : "0";

		// debug text, built but not printed
		String idsMessage = "IDS==>" + ids + "konggong:" + kongg;

		InputStream is = null;
		try {
			is = openXml(43);

			Document doc = parseXml(is);
			Element root = doc.getDocumentElement();
			NodeList entries = root.getElementsByTagName("liunian");
			for (int i = 0; i < entries.getLength(); i++) {
				Element entry = (Element) entries.item(i);

				String starid = entry.getAttribute("starid");
				String isborrow = entry.getAttribute("isborrow");

				String gongindex = entry.getAttribute("gongindex");

				String typeindex = entry.getAttribute("typeindex");
				// This is parsed for every entry, matching or not, so a non-numeric typeindex
				// anywhere in the file ends the scan through the catch below.
				int idx = Integer.parseInt(typeindex);

				String typename = entry.getAttribute("typename");

				String title1 = entry.getAttribute("title1");
				String title2 = entry.getAttribute("title2");
				String content = entry.getTextContent();

				String contentMessage = "content:" + content;

				// starid must equal the whole joined id string, not any single id within it.
				if ((starid.equals(ids)) && (kongg.equals(isborrow))) {
					YearlyEntry e = new YearlyEntry();
					e.setTypeIndex(idx);

					String titleMessage = "title===>" + title1 + "starId==>" + starid;

					e.setTitle(title1);
					e.setSubtitle(title2);
					e.setContent(content);

					// A typeindex outside 0 to 9 throws here; the exception is logged and the
					// lists built so far are returned.
					l[idx].add(e);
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
		return l;
	}

	public static class YearlyEntry {
		private String title;
		private String subtitle;
		private String content;

		public String getContent() {
			return this.content;
		}

		public String getTitle() {
			return this.title;
		}

		public String getSubtitle() {
			return this.subtitle;
		}

		public void setTypeIndex(int typeIndex) {
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setSubtitle(String subtitle) {
			this.subtitle = subtitle;
		}
	}
}
