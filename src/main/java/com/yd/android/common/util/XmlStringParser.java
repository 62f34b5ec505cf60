/*
 * Reads an XML document and collects each element named "string" into a map, keyed by that
 * element's first attribute and valued by its text content. parseFile opens a file path, delegates
 * to parseStream and closes the stream even when parsing throws. The input is decoded as UTF-8,
 * and a later element with the same key overwrites an earlier one.
 */
package com.yd.android.common.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlStringParser {
    private static final String TAG = "XmlUtils";

    private static final String ENCODING = "utf-8";
    private static final String STRING_TAG = "string";

    public static Map<String, String> parseFile(String filePath) throws XmlPullParserException, IOException {
        InputStream inputStream = new FileInputStream(filePath);
        try {
            return parseStream(inputStream);
        } finally {
            inputStream.close();
        }
    }


    public static Map<String, String> parseStream(InputStream inputStream) throws XmlPullParserException, IOException {
        HashMap<String, String> result = new HashMap<String, String>();
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(inputStream, ENCODING);
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_TAG:
                    String name = parser.getName();
                    if (name.equals(STRING_TAG)) {
                        // Takes the attribute at index 0 whatever its name, so the key depends on
                        // attribute order.
                        String key = parser.getAttributeValue(0);
                        // nextText consumes the text and leaves the parser on the matching end
                        // tag, so the next() below continues after the element.
                        String value = parser.nextText();
                        if (key != null) {
                            result.put(key, value);
                        }
                    }
                    break;
                default:
                    break;
            }
            eventType = parser.next();
        }
        return result;
    }

}
