/*
 * Parses each XML asset file once into a DOM kept in a static cache, then answers lookups from it.
 * Every reader goes through items, which scans the file's item elements for the key. readContent
 * and its aliases use the first match's own text, readValues and its aliases use the first match's
 * named values, and readItems returns every match.
 */
package oms.mmc.app.baziyunshi.util;

import android.content.Context;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import oms.mmc.app.baziyunshi.data.YunshiData.YunshiItem;

/**
 * Reads the paipan data files in assets. Each file holds {@code <item key="..">} entries; an
 * entry holds either its text or named {@code <value name="..">} texts. A key or name that is
 * not there reads as null.
 */
public class PaipanDataReader {

    /**
     * Keyed by asset path and never cleared; a file whose parse fails is not stored, so the next
     * call tries again.
     */
    private static final Map<String, Document> CACHE = new HashMap<>();

    /**
     * Synchronized so that concurrent callers neither parse one file twice nor race on the
     * HashMap. Open or parse failures become an IllegalStateException naming the file.
     */
    private static synchronized Document load(Context context, String file) {
        Document doc = CACHE.get(file);
        if (doc == null) {
            try (InputStream in = context.getAssets().open(file)) {
                doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            } catch (Exception e) {
                throw new IllegalStateException("paipan data " + file, e);
            }
            CACHE.put(file, doc);
        }
        return doc;
    }

    /**
     * The search covers all item descendants in document order, so matches come back in file
     * order. The key must be non-null because key.equals is called on it.
     */
    private static List<Element> items(Context context, String file, String key) {
        List<Element> found = new ArrayList<>();
        NodeList list = load(context, file).getElementsByTagName("item");
        for (int i = 0; i < list.getLength(); i++) {
            Element e = (Element) list.item(i);
            if (key.equals(e.getAttribute("key"))) {
                found.add(e);
            }
        }
        return found;
    }

    /**
     * Maps each value descendant's name to its trimmed text; when two values share a name, the
     * later one wins.
     */
    private static Map<String, String> values(Element item) {
        Map<String, String> map = new HashMap<>();
        NodeList list = item.getElementsByTagName("value");
        for (int i = 0; i < list.getLength(); i++) {
            Element v = (Element) list.item(i);
            map.put(v.getAttribute("name"), v.getTextContent().trim());
        }
        return map;
    }

    /** Text of the entry under {@code key}. */
    public static String readContent(Context context, String file, String key) {
        List<Element> found = items(context, file, key);
        if (found.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // Only direct text and CDATA children are joined, so text inside child elements is
        // skipped. For example, an entry holding text " x ", then a value element with "y", then
        // text " z " gives "x  z".
        for (Node n = found.get(0).getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
                sb.append(n.getNodeValue());
            }
        }
        return sb.toString().trim();
    }

    /**
     * Gives the same result as readContent, as do readText and readValue.
     */
    public static String readString(Context context, String file, String key) {
        return readContent(context, file, key);
    }

    public static String readText(Context context, String file, String key) {
        return readContent(context, file, key);
    }

    public static String readValue(Context context, String file, String key) {
        return readContent(context, file, key);
    }

    /** The named values of the entry under {@code key}, in the order of {@code names}. */
    public static String[] readValues(Context context, String file, String key, String... names) {
        // Slots start as null, so a missing key gives names.length nulls, and a missing name
        // leaves only its own slot null.
        String[] result = new String[names.length];
        List<Element> found = items(context, file, key);
        if (!found.isEmpty()) {
            Map<String, String> map = values(found.get(0));
            for (int i = 0; i < names.length; i++) {
                result[i] = map.get(names[i]);
            }
        }
        return result;
    }

    public static String[] readStrings(Context context, String file, String key, String... names) {
        return readValues(context, file, key, names);
    }

    public static String[] readFields(Context context, String file, String key, String... names) {
        return readValues(context, file, key, names);
    }

    /** Every entry under {@code key} with its named values. */
    public static List<YunshiItem> readItems(Context context, String file, String key) {
        List<YunshiItem> result = new ArrayList<>();
        for (Element e : items(context, file, key)) {
            // Each match gets its own values map; a missing key gives an empty list.
            result.add(new YunshiItem(key, values(e)));
        }
        return result;
    }
}
