/*
 * Builds, reads and rewrites URL query strings, and opens URLs in a viewer. removeParam and
 * removeParams cut a URL at its first '?', read its parameters into an ordered map with
 * parseParams, drop keys, and rebuild the URL with appendParams. The Bundle helpers parse query
 * and fragment text with URL decoding, or write a Bundle back out as an encoded query.
 */
package com.yd.android.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.URLUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class UrlUtils {
    /**
     * 
     * @param url
     * @return the url contain the parameters
     */
    public static String appendParams(String url, Map<String, Object> params){
        String result = url;
        // Null or empty params return url unchanged. Each value becomes text through
        // String.valueOf, so a null value is written as "null".
        if(params!=null && params.size()!=0){
            final List<NameValuePair> qparams = new ArrayList<NameValuePair>(params.size());
            for(String key : params.keySet()){
                qparams.add(new BasicNameValuePair(key, String.valueOf(params.get(key))));
            }
            final StringBuilder buf = new StringBuilder(url);
            if(qparams.size()>0){
                buf.append(buf.indexOf("?")==-1?"?":"&");
                buf.append(URLEncodedUtils.format(qparams, "UTF-8"));
            }
            result = buf.toString();
        }
        return result;
    }
    
    public static Map<String, Object> parseParams(String url){
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        if(!StringUtils.isEmpty(url)){
            // Only the first '?' splits the path from the query.
            int index = url.indexOf('?');
            if(index!=-1){
                // A pair without a value gets ""; values stay encoded, "a=b=c" keeps only b, a
                // duplicate key keeps its last value, and a fragment stays inside the last value.
                String[] kvs = url.substring(index+1).split("&");
                for(String kv : kvs){
                    String[] keyvalue = kv.split("=");
                    result.put(keyvalue[0], keyvalue.length>1 ? keyvalue[1] : "");
                }
            }
        }
        return result;
    }
    
    public static String stripQuery(String url){
        String result = url;
        if(!StringUtils.isEmpty(url)){
            // Everything from the first '?' on is removed, including any fragment after it; a URL
            // without '?', or a blank one, comes back as is.
            int index = url.indexOf('?');
            if(index!=-1){
                result = url.substring(0,index);
            }
        }
        return result;
    }
    
    public static String encodeUrl(String source){
      return FileUtils.encodeUrl(source);
    }
    
    public static String removeParam(String url, String param){
        
        // Remaining parameters keep their original order; if none remain, the path comes back with
        // no '?'.
        String path = stripQuery(url);
        Map<String, Object> params = parseParams(url);
        params.remove(param);
        return appendParams(path, params);
    }
    
    public static String removeParams(String url, Set<String> params){
        
        String path = stripQuery(url);
        Map<String, Object> existedParams = parseParams(url);
        for(String param : params){
            existedParams.remove(param);
        }
        return appendParams(path, existedParams);
    }
    
    /**
     * Parse a URL query and fragment parameters into a key-value bundle.
     * 
     * @param url
     *            the URL to parse
     * @return a dictionary bundle of keys and values
     */
    public static Bundle parseUrlBundle(String url) {
        try {
            // java.net.URL needs a known scheme, so a malformed URL gives an empty bundle.
            // Fragment pairs are added after query pairs, so a key that appears in both takes its
            // fragment value.
            URL u = new URL(url);
            Bundle b = parseQueryBundle(u.getQuery());
            b.putAll(parseQueryBundle(u.getRef()));
            return b;

        } catch (MalformedURLException e) {
            return new Bundle();
        }
    }

    /**
     * Construct a Bundle of parameters from a query string.
     * 
     * @param query
     *            a query string, as in "a=1&b=2&c=3"
     * @return a dictionary bundle of keys and values
     */
    public static Bundle parseQueryBundle(String query) {
        Bundle b = new Bundle();
        if (query != null) {
            String[] array = query.split("&");
            for (String parameter : array) {
                String[] v = parameter.split("=");
                // Pairs without a value, such as "a" or "a=", are skipped, unlike in parseParams.
                // "a=b=c" keeps only b, and the single-argument URLDecoder.decode uses the
                // platform's default charset.
                if(v!=null && v.length>1){
                    b.putString(URLDecoder.decode(v[0]), URLDecoder.decode(v[1]));
                }
            }
        }
        return b;
    }
    
    public static String buildQuery(Bundle bundle){
        String ret = null;
        // A null bundle gives "". Otherwise pairs follow keySet order with each key and value
        // URL-encoded, and a key whose getString is null writes no pair.
        if(bundle == null){
            ret = "";
        }else{
            StringBuilder builder = new StringBuilder(); 
            boolean first = true;
            for(String key : bundle.keySet()){
                if(first){
                    first = false;
                }else{
                    builder.append("&");
                }
                String value = bundle.getString(key);
                if (value != null) {
                    builder.append(URLEncoder.encode(key) + "=" + URLEncoder.encode(value));
                }
            }
            ret = builder.toString();
        }
        
        return ret;
    }
    
    private static String ensureScheme(String url){
    	if(!URLUtil.isNetworkUrl(url)){
    		url = "http://"+url;
    	}
    	return url;
    }
    
    public static void openUrl(Context ctx, String url){
        try {
            // Failures, such as no app being able to handle the intent, are caught and printed
            // rather than passed to the caller.
            ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ensureScheme(url))));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
