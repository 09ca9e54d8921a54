/*
 * Reads an XML config resource and returns the settings for the current device as a map from
 * property keys to values. loadConfig opens a raw resource by id through a Context and passes the
 * stream to parse, which sets up a pull parser without namespace processing and hands it to
 * readConfig. readConfig picks the first device element whose name is Build.DEVICE or "default"
 * and collects the known properties in it as strings, string lists or maps of string lists,
 * through readField, readList, readMap and readDialDetails, while skip passes over unknown
 * elements. All of these helpers share one parser position: each starts on a start tag and, when
 * it succeeds, returns with the parser on the matching end tag.
 */
package com.amazon.whisperlink.android.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;
import android.util.Xml;

import com.amazon.whisperlink.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ConfigParser {
    private static final String TAG = "ConfigParser";
    /**
     * A null namespace makes require and getAttributeValue ignore namespaces and match on the
     * local name only.
     */
    private static final String NAME_SPACE = null;

    /*
     * The code below includes methods to parse the config file.
     */
    public static Map<String, Object> parse(InputStream in) throws XmlPullParserException,
            IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        // A null encoding lets the parser detect the input encoding itself.
        parser.setInput(in, null);
        // Moves to the root start tag, passing any leading whitespace, so readConfig's require
        // sees the root element.
        parser.nextTag();
        return readConfig(parser);
    }

    /**
     * platformObj must be a Context, or the cast fails. The method returns null on an I/O or parse
     * error, and otherwise a map that may be empty.
     */
    public static Map<String, Object> loadConfig(Object platformObj, int id) {
        Context context = (Context) platformObj;
        InputStream inStream = null;
        Resources res = context.getResources();
        try {
            inStream = res.openRawResource(id);
            return parse(inStream);
        } catch (IOException e) {
            Log.e(TAG, "Fail to open config file=" + id, e);
        } catch (XmlPullParserException e) {
            Log.e(TAG, "Fail to parse config file=" + id, e);
        } finally {
            // Runs after the successful return as well, so the stream is closed on every path that
            // opened it.
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    Log.e(TAG, "Fail to close input stream when loading properties");
                }
            }
        }
        return null;
    }

    private static Map<String, Object> readConfig(XmlPullParser parser)
            throws XmlPullParserException, IOException {
        Map<String, Object> config = new HashMap<String, Object>();

        // A root element other than config makes require throw, and loadConfig then returns null.
        parser.require(XmlPullParser.START_TAG, NAME_SPACE, "config");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            // Every element directly under config must be device; any other element throws.
            parser.require(XmlPullParser.START_TAG, NAME_SPACE, "device");

            String deviceName = parser.getAttributeValue(NAME_SPACE, "name");
            // The first matching device wins, so order matters: with Build.DEVICE "foo" and
            // children bar, default and foo in that order, bar is skipped, default is used and foo
            // is never read.
            if (!Build.DEVICE.equals(deviceName) && !"default".equals(deviceName)) {
                skip(parser);
                continue;
            }

            Log.i(TAG, "Using Build Product of " + deviceName + " to set up config. "
                    + "Build.DEVICE :" + Build.DEVICE);

            // Ends on the device end tag; each child is either consumed by a reader or skipped, so
            // nesting stays balanced.
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }

                String field = parser.getName();
                if (StringUtil.isEmpty(field)) {
                    skip(parser);
                    continue;
                }

                if ("wp.property.can_sleep".equals(field)) {
                    config
                            .put("wp.property.can_sleep",
                                    readField(parser, "wp.property.can_sleep"));
                } else if ("wp.property.dial.server_enabled".equals(field)) {
                    config.put("wp.property.dial.server_enabled",
                            readField(parser, "wp.property.dial.server_enabled"));
                } else if ("wp.property.dial.server".equals(field)) {
                    // The nested dial server element writes its children straight into config, and
                    // its enabled child uses the same key as wp.property.dial.server_enabled, so
                    // whichever of the two comes later in the file wins.
                    readDialDetails(parser, config);
                } else if ("wp.property.platform".equals(field)) {
                    config.put("wp.property.platform",
                            readField(parser, "wp.property.platform"));
                } else if ("wp.property.core.services".equals(field)) {
                    config.put("wp.property.core.services",
                            readList(parser, "wp.property.core.services",
                                    "service"));
                } else if ("wp.property.core.explorers".equals(field)) {
                    config.put("wp.property.core.explorers",
                            readMap(parser, "wp.property.core.explorers",
                                    "explorer"));
                } else if ("wp.property.channels.internal".equals(field)) {
                    config.put("wp.property.channels.internal",
                            readList(parser, "wp.property.channels.internal",
                                    "channel"));
                } else if ("wp.property.channels.external".equals(field)) {
                    config.put("wp.property.channels.external",
                            readList(parser, "wp.property.channels.external",
                                    "channel"));
                } else {
                    skip(parser);
                }
            }
            // Stops after the first matching device, so the rest of the document is never read.
            break;
        }
        // Empty when no device matched.
        return config;
    }

    private static void readDialDetails(XmlPullParser parser, Map<String, Object> config)
            throws XmlPullParserException, IOException {
        // Ends on the end tag of the dial server element; unknown children are skipped.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }

            String field = parser.getName();
            if (StringUtil.isEmpty(field)) {
                skip(parser);
                continue;
            }

            if ("enabled".equals(field)) {
                config.put("wp.property.dial.server_enabled",
                        readField(parser, "enabled"));
            } else if ("history.intent.action".equals(field)) {
                config.put("history.intent.action",
                        readField(parser, "history.intent.action"));
            } else if ("history.intent.category".equals(field)) {
                config.put("history.intent.category",
                        readField(parser, "history.intent.category"));
            } else {
                skip(parser);
            }
        }
    }

    /*
     * Looks for the value on this level.
     */
    private static List<String> readList(XmlPullParser parser, String entity, String subEntity)
            throws XmlPullParserException, IOException {
        List<String> resultList = new ArrayList<String>();
        parser.require(XmlPullParser.START_TAG, NAME_SPACE, entity);
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            // Non-matching children are skipped; values keep document order, and duplicates are
            // kept.
            if (name.equals(subEntity)) {
                resultList.add(readField(parser, subEntity));
            } else {
                skip(parser);
            }
        }
        return resultList;
    }

    private static Map<String, List<String>> readMap(XmlPullParser parser, String entity,
            String subEntity) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, NAME_SPACE, entity);
        Map<String, List<String>> resultMap = new HashMap<String, List<String>>();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (StringUtil.isEmpty(name)) {
                skip(parser);
            } else {
                // Each child's name becomes a key for the list of its subEntity children, and a
                // repeated name replaces the earlier list; e.g. <x><explorer>a</explorer></x>
                // gives {x: [a]}.
                resultMap.put(name, readList(parser, name, subEntity));
            }
        }
        return resultMap;
    }

    /*
     * Get the value on Field level.
     */
    private static String readField(XmlPullParser parser, String field)
            throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, NAME_SPACE, field);
        String title = readText(parser);
        // Throws if the element holds nested elements instead of plain text, because the parser
        // then sits on a start tag.
        parser.require(XmlPullParser.END_TAG, NAME_SPACE, field);
        return title;
    }

    /*
     * Helper functions.
     */
    private static String readText(XmlPullParser parser) throws IOException,
            XmlPullParserException {
        String result = "";
        // An empty element yields "" and leaves the parser on its end tag; otherwise nextTag moves
        // from the text to that end tag.
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }
        return result;
    }

    private static void skip(XmlPullParser parser) throws XmlPullParserException, IOException {
        // skip is only valid on a start tag; callers call it right after seeing one.
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        // depth counts the open elements; e.g. for <a><b/></a>, the events go b start → 2, b end →
        // 1, a end → 0, so the loop stops on a's end tag.
        int depth = 1;
        while (depth != 0) {
            // Text and other events leave depth unchanged.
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
