/*
 * Opens the numbered ziwei data files from the app's assets and parses them into DOM documents.
 * Subclasses call openXmlStream and then parseDocument, which pass straight through to openXml and
 * parseXml. joinIds builds the comma-joined id strings, and toIdString is its protected alias.
 */
package oms.mmc.fortunetelling.independent.ziwei.xmldata;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * Base of the readers of the ziwei text data: file n is the asset ziwei/n.xml. Star ids are
 * joined with commas, e.g. stars 0 and 6 give "0,6".
 */
public class XmlDataReader {

    protected final Context context;

    public XmlDataReader(Context context) {
        this.context = context;
    }

    /**
     * Index 20 opens "ziwei/20.xml". If no such asset exists, the open throws IOException.
     */
    protected InputStream openXml(int index) throws IOException {
        return context.getAssets().open("ziwei/" + index + ".xml");
    }

    protected InputStream openXmlStream(int index) throws IOException {
        return openXml(index);
    }

    /**
     * A new factory and builder are made on each call, and the caller keeps ownership of the
     * stream.
     */
    protected Document parseXml(InputStream is) throws ParserConfigurationException, IOException, SAXException {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
    }

    protected Document parseDocument(InputStream is) throws ParserConfigurationException, IOException, SAXException {
        return parseXml(is);
    }

    /**
     * No ids gives "", and a null id is appended as "null". Example: (3, 12) gives "3,12", because
     * a comma goes only before the second and later ids.
     */
    public static String joinIds(Integer... ids) {
        StringBuilder sb = new StringBuilder();
        for (Integer id : ids) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(id);
        }
        return sb.toString();
    }

    protected static String toIdString(Integer... ids) {
        return joinIds(ids);
    }
}
