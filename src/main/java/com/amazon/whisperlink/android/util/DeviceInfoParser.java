/*
 * Reads a device-info XML resource into nested maps and picks one device entry by id.
 * loadDeviceInfo opens a raw Android resource and passes the stream to parse, which walks the root
 * element with readDeviceInfoList. Each device element becomes a map that may hold an "aliases"
 * list, a "base" map and a "capabilities" map, built by the read helpers. Those helpers use
 * readField and readText for leaf text and skip for unknown subtrees. The default element's base
 * and capabilities fill in keys a device lacks, and I/O or XML errors are logged and become a null
 * result.
 */
package com.amazon.whisperlink.android.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.util.Xml;

import com.amazon.whisperlink.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Parses the DeviceInfo configuration file into Map objects.
 */
public class DeviceInfoParser {

    private static final String TAG = "DeviceInfoParser";

    /**
     * A null namespace makes require check only the event type and name, not the namespace.
     */
    private static final String NAME_SPACE = null;
    private static final String TAG_ROOT = "device-info";
    private static final String TAG_DEVICE = "device";
    private static final String TAG_DEVICE_DEFAULT = "default";
    private static final String TAG_DEVICE_ID = "id";
    private static final String TAG_ALIASES = "aliases";
    /**
     * The names "aliases", "base" and "capabilities" also serve as keys in each device map, which
     * is why these two are public.
     */
    public static final String TAG_BASE = "base";
    private static final String TAG_BASE_TYPE = "type";
    private static final String TAG_BASE_MANUFACTURER = "manufacturer";
    private static final String TAG_BASE_MODEL = "model";
    private static final String TAG_BASE_CLASS_MAJOR = "class-major";
    private static final String TAG_BASE_CLASS_MINOR = "class-minor";
    public static final String TAG_CAPS = "capabilities";

    /**
     * The context must be an Android Context; any other object throws ClassCastException, which is
     * not caught here. The result is null when reading or parsing fails or when parse finds no
     * matching entry.
     */
    public static Map<String, Object> loadDeviceInfo(final Object context, int resourceId, String id) {
        Context ctx = (Context) context;
        Resources resources = ctx.getResources();
        InputStream in = null;
        try {
            in = resources.openRawResource(resourceId);
            Map<String, Object> parsed = parse(in, id);
            if (null != parsed) {
                return parsed;
            } else {
                return null;
            }
        } catch (IOException e) {
            Log.e(TAG, "Fail to open config file=" + resourceId);
            return null;
        } catch (XmlPullParserException pe) {
            // Logs the resource id in hex together with the parser's line and column where the XML
            // error occurred.
            Log.e(TAG, "Fail to parse config file=0x" + Integer.toHexString(resourceId) + " Column=" + pe.getColumnNumber() + " Line=" + pe.getLineNumber() + " Message:" + pe.getMessage());
            return null;
        } finally {
            if (in != null) {
                try {
                    // A close failure is only logged, so it cannot replace the value already being
                    // returned.
                    in.close();
                } catch (IOException e) {
                    Log.e(TAG, "Fail to close input stream when loading properties");
                }
            }
        }
    }

    /**
     * The id is compared exactly with alias strings. The first map in list order whose aliases
     * contain it wins. Otherwise the last map without aliases is returned, or null if every map
     * has aliases. Example: A aliases [x], default without aliases; id "x" gives A, and id "y"
     * gives the default.
     */
    public static Map<String, Object> parse(InputStream in, String id) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(in, null);
        // Moves to the root start tag, passing over whitespace before it, and throws if something
        // else comes first.
        parser.nextTag();
        List<Map<String, Object>> list = readDeviceInfoList(parser);
        Map<String, Object> genericMap = null;
        for (Map<String, Object> map : list) {
            List<String> aliasList = (List<String>) map.get(TAG_ALIASES);
            if (null == aliasList) {
                genericMap = map;  // cache the generic
            } else if (aliasList.contains(id)) {
                return map;
            }
        }
        return genericMap;
    }

    /**
     * Only direct children of the root are read: device elements are kept in document order, and a
     * later default replaces an earlier one. Any other element is skipped together with its
     * subtree.
     */
    private static List<Map<String, Object>> readDeviceInfoList(XmlPullParser parser) throws XmlPullParserException, IOException {
        List<Map<String, Object>> result = new LinkedList<Map<String, Object>>();
        Map<String, Object> defaultMap = null;
        parser.require(XmlPullParser.START_TAG, NAME_SPACE, TAG_ROOT);
        // The helpers consume each child up to its own end tag, so the first END_TAG seen at this
        // level is the root's.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals(TAG_DEVICE_DEFAULT)) {
                defaultMap = readDeviceInfo(parser, name);
            } else if (name.equals(TAG_DEVICE)) {
                result.add(readDeviceInfo(parser, name));
            } else {
                skip(parser);
            }
        }
        // Keys already present on a device win. Example: default base {type:T, model:M} and device
        // base {model:N} merge to {type:T, model:N}. A device with no base or capabilities gets
        // the default's map instance itself, so the two share one object.
        if (null != defaultMap) {
            Map<String, String> defaultBase = (Map<String, String>) defaultMap.get(TAG_BASE);
            Map<String, String> defaultCap = (Map<String, String>) defaultMap.get(TAG_CAPS);
            for (Map<String, Object> objMap : result) {
                Map<String, String> base = (Map<String, String>) objMap.get(TAG_BASE);
                Map<String, String> cap = (Map<String, String>) objMap.get(TAG_CAPS);
                if (base != null && defaultBase != null) {
                    // merge
                    for (Map.Entry<String, String> entry : defaultBase.entrySet()) {
                        if (!base.containsKey(entry.getKey())) {
                            base.put(entry.getKey(), entry.getValue());
                        }
                    }
                } else if (base == null) {
                    objMap.put(TAG_BASE, defaultBase);
                }
                if (cap != null && defaultCap != null) {
                    // merge
                    for (Map.Entry<String, String> entry : defaultCap.entrySet()) {
                        if (!cap.containsKey(entry.getKey())) {
                            cap.put(entry.getKey(), entry.getValue());
                        }
                    }
                } else if (cap == null) {
                    objMap.put(TAG_CAPS, defaultCap);
                }
            }

            // Appended after merging, so the default is last in the list. parse therefore falls
            // back to it when it has no aliases.
            result.add(defaultMap);
        }
        return result;
    }

    /**
     * Child names are matched ignoring case here, unlike the root level; a repeated child
     * overwrites the earlier one.
     */
    private static Map<String, Object> readDeviceInfo(XmlPullParser parser, String tag) throws XmlPullParserException, IOException {
        Map<String, Object> result = new HashMap<String, Object>();
        parser.require(XmlPullParser.START_TAG, NAME_SPACE, tag);
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equalsIgnoreCase(TAG_ALIASES)) {
                result.put(TAG_ALIASES, readList(parser, name, TAG_DEVICE_ID));
            } else if (name.equalsIgnoreCase(TAG_BASE)) {
                result.put(TAG_BASE, readBaseDeviceInfo(parser, name));
            } else if (name.equalsIgnoreCase(TAG_CAPS)) {
                result.put(TAG_CAPS, readMap(parser, name));
            } else {
                skip(parser);
            }
        }
        return result;
    }

    /**
     * Maps the hyphenated XML names to the keys "classMajor", "classMinor", "type", "manufacturer"
     * and "model". A field with no text is stored as an empty string.
     */
    private static Map<String, String> readBaseDeviceInfo(XmlPullParser parser, String tag) throws XmlPullParserException, IOException {
        Map<String, String> result = new HashMap<String, String>();
        parser.require(XmlPullParser.START_TAG, NAME_SPACE, tag);
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equalsIgnoreCase(TAG_BASE_CLASS_MAJOR)) {
                result.put("classMajor", readField(parser, name));
            } else if (name.equalsIgnoreCase(TAG_BASE_CLASS_MINOR)) {
                result.put("classMinor", readField(parser, name));
            } else if (name.equalsIgnoreCase(TAG_BASE_TYPE)) {
                result.put("type", readField(parser, name));
            } else if (name.equalsIgnoreCase(TAG_BASE_MANUFACTURER)) {
                result.put("manufacturer", readField(parser, name));
            } else if (name.equalsIgnoreCase(TAG_BASE_MODEL)) {
                result.put("model", readField(parser, name));
            } else {
                skip(parser);
            }
        }
        return result;
    }

    /**
     * Only children named exactly subTag are collected, in order and with duplicates kept; other
     * children are skipped.
     */
    private static List<String> readList(XmlPullParser parser, String tag, String subTag) throws XmlPullParserException, IOException {
        List<String> result = new ArrayList<String>();
        parser.require(XmlPullParser.START_TAG, NAME_SPACE, tag);
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals(subTag)) {
                result.add(readField(parser, subTag));
            } else {
                skip(parser);
            }
        }
        return result;
    }

    /**
     * Every named child becomes a key holding its text, so a repeated name keeps the last value.
     */
    private static Map<String, String> readMap(XmlPullParser parser, String tag) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, NAME_SPACE, tag);
        Map<String, String> result = new HashMap<String, String>();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            // Start tags without a name are skipped.
            if (!StringUtil.isEmpty(name)) {
                result.put(name, readField(parser, name));
            } else {
                skip(parser);
            }
        }
        return result;
    }

    /**
     * Expects the parser on the start tag and leaves it on the matching end tag, so the caller's
     * next() moves on. A field that contains a child element makes the second require throw.
     */
    private static String readField(XmlPullParser parser, String tag) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, NAME_SPACE, tag);
        String s = readText(parser);
        parser.require(XmlPullParser.END_TAG, NAME_SPACE, tag);
        return s;
    }

    /**
     * For an empty element, next() already lands on the end tag and "" is returned. Otherwise the
     * text is returned untrimmed and nextTag moves to the end tag.
     */
    private static String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String result = "";
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }
        return result;
    }

    /**
     * Counts nesting depth until the matching end tag, where the parser is left. Example: for
     * <x><y/></x>, x goes to 1, y to 2, end y to 1 and end x to 0.
     */
    private static void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            // This runtime exception is not among those loadDeviceInfo catches, so it reaches that
            // method's caller.
            throw new IllegalStateException();
        }
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }

}
