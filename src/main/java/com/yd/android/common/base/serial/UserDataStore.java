/*
 * Keeps string key-value pairs in memory and stores them as a flat XML file, with one child
 * element per key under the root element. The first getInstance call creates the single shared
 * instance and loads the file into it. putValue and getValue work on the in-memory map, and save
 * rewrites the whole file. clear drops the instance, so the next getInstance reloads from disk.
 */
package com.yd.android.common.base.serial;

import android.util.Xml;

import com.yd.android.common.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Vector;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * 简易数据存储工具类，将数据存储为xml文件，以此可保存用户配置等小数据
 */
public final class UserDataStore {
    
    public static final String ROOT_TAG = "user_data";
    public static final String KEY_SERIAL_NUMBER = "serialnumber";
    
    private static UserDataStore instance;
    private static String rootTag = ROOT_TAG;

    private static String path;
    private HashMap<String, String> values = new HashMap<String, String>(); 
    /**
     * Keys in first-insert order without duplicates; this list decides the order in which save
     * writes entries.
     */
    private Vector<String> keys = new Vector<String>(); 
    
    private UserDataStore(String path) {
        load(path);
    }
    
    public static UserDataStore getInstance(String path) {
        // path is replaced on every call, but the values stay those loaded from the first path, so
        // save writes them to whichever path was passed last.
        UserDataStore.path = path;
        if (instance == null)
            instance = new UserDataStore(path);
        
        return instance;
    }
    
    private void load(String path) {
        UserDataStore.path = path;
        // Create XmlPullParser object
        XmlPullParser pullParser = Xml.newPullParser();      
        // XmlPullParser need input stream
        FileInputStream fis;
        try {
            // A missing file only prints a stack trace, and the store starts empty.
            fis = new FileInputStream(new File(path));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }

        try {
            pullParser.setInput(fis, "UTF-8");
            int event = pullParser.getEventType();
            String tag = "";
            String value = "";
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    tag = pullParser.getName();
                    // Each element other than the root is read as one key with its text as the
                    // value, and a repeated tag keeps its last value. nextText throws on an
                    // element that has child elements, which ends loading with the values read so
                    // far.
                    if (!tag.equals(rootTag) && !tag.equals("")) {
                        value = pullParser.nextText();
                        putValue(tag, value);
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
                case XmlPullParser.TEXT:
                    break;
                default:
                    break;
                }   
                event = pullParser.next(); // Go to next tag，if not exist, will goto END_DOCUMENT
            }
            // XML解析完毕
            fis.close();
        } catch (Exception e) {  
            e.printStackTrace();  
            return;
        }
    }
    
    public void save() {
        // Creates the parent directory first, so a first save to a new location can open its file.
        FileUtils.createDirectory(FileUtils.getParentPath(path));
        // Create XmlSerializer object
        XmlSerializer serializer = Xml.newSerializer();      
        // XmlSerializer need output stream
        FileOutputStream fos = null;
        File f = new File(path);
        try {
            fos = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        try {
            // Creates an XML document
            serializer.setOutput(fos, "UTF-8");
            serializer.startDocument(null, Boolean.valueOf(true));
            serializer.setFeature("", true);
            serializer.startTag(null, rootTag);
            writeEntries(serializer);
            serializer.endTag(null, rootTag);
            serializer.endDocument();
            serializer.flush();
            fos.close();// Close output file
        } catch (Exception e) {  
            e.printStackTrace();  
            return;
        }
        return;
    }
    private void writeElement(XmlSerializer serializer, String tag, String Value) {
        try {
            serializer.startTag(null, tag);
            serializer.text(Value);
            serializer.endTag(null, tag);
        } catch (Exception e) {  
            e.printStackTrace();  
            return;
        }
    }
    
    private void writeEntries(XmlSerializer serializer) {
        // Writes keys from last to first: keys [a, b] are written as b then a. Loading that file
        // stores them as [b, a], so the order flips on every save and load.
        for (int i = keys.size()-1; i >= 0; i--) {
            String key = keys.get(i);
            writeElement(serializer, key, values.get(key));
        }
    }
    
    public String getValue(String Key, String DefaultValue) {
        // A key stored with a null value also returns the default.
        return values.get(Key) != null ? values.get(Key):DefaultValue;
    }

    public void putValue(String Key, String Value) {
        values.put(Key, Value);
        // Putting an existing key replaces its value but keeps its place in keys.
        if (!keys.contains(Key))
            keys.add(Key);
    }
    
    public void clear() {
        keys.clear();
        values.clear();
        // The cleared object must not be used again, because its collections are now null. The
        // file on disk is left unchanged.
        keys = null;
        values = null;
        instance = null;
    }
}
