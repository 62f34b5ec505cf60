/*
 * Groups string helpers for joining, splitting, checking, encoding and formatting text. join and
 * joinArray pass every item through appendItem, which recurses into nested arrays and collections
 * and writes a separator after each item; the caller then trims one trailing separator. The split
 * variants all build on split, and the numeric ones parse its pieces with Long.parseLong.
 */
package com.yd.android.common.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

public class StringUtils {
    private static final int BUFFER_SIZE = 4096;
    
    public static String join(String separator, Collection<?> coll){
        StringBuilder buf = new StringBuilder();
        if(coll!=null){
            appendCollection(buf, separator, coll);
        }
        String ret = buf.toString();
        // Example: join(",", [a, b]) builds "a,b," and this trims it to "a,b"; an item that
        // already ends in the separator gets no second one.
        if(ret.endsWith(separator)){
            ret = ret.substring(0, ret.length()-separator.length());
        }
        return ret;
    }

    public static String joinArray(String separator, Object ...objects){
        StringBuilder buf = new StringBuilder();
        if(objects!=null && objects.length>0){
            int len = objects.length;
            for(int i = 0;i<len;i++){
                appendItem(buf, separator, objects[i]);
            }
        }
        String ret = buf.toString();
        if(ret.endsWith(separator)){
            ret = ret.substring(0, ret.length()-separator.length());
        }
        return ret;
    }
    
    private static void appendArray(StringBuilder buf, String separator, Object array){
        int len = Array.getLength(array);
        for(int i = 0;i<len;i++){
            appendItem(buf, separator, Array.get(array, i));
        }
    }
    
    @SuppressWarnings("rawtypes")
    private static void appendCollection(StringBuilder buf, String separator, Collection<?> coll){
        for(Object item : coll){
            appendItem(buf, separator, item);
        }
    }
    
    /**
     * Nulls are skipped, and arrays or collections are flattened recursively, so [1, [2, 3]] with
     * "," yields "1,2,3". Primitive arrays work too, through java.lang.reflect.Array.
     */
    private static void appendItem(StringBuilder buf, String separator, Object item){
        if(item==null){
            return;
        }
        if(item.getClass().isArray()){
            appendArray(buf, separator, item);
        }else if(item instanceof Collection){
            @SuppressWarnings("rawtypes")
            Collection itemCollection = (Collection)item;
            appendCollection(buf, separator, itemCollection);
        }else{
            String str = item.toString();
            buf.append(str);
            // A blank string is appended but gets no separator after it, so joinArray(",", "a", "
            // ", "b") gives "a, b".
            if(!isEmpty(str) && !str.endsWith(separator)){
                buf.append(separator);
            }
        }
    }
    
    /**
     * Blank means null or only whitespace, so "  " counts as empty.
     */
    public static boolean isEmpty(String str){
        return str==null || str.trim().length()==0;
    }
    
    public static boolean isNotEmpty(String str){
        return !isEmpty(str);
    }

    public static boolean isEqual(String str1, String str2){
        if(str1==str2){
            return true;
        }
        if(str1==null || str2==null){
            return false;
        }
        return str1.length()==str2.length() 
                && str1.equals(str2);
    }
    
    /**
     * Each piece goes to Long.parseLong, so an empty piece as in "1,,2" or a padded " 2" throws
     * NumberFormatException; a blank input gives an empty array.
     */
    public static long[] splitToLongArray(String str, String separator){
        List<String> strList = split(str, separator);
        long[] ret = new long[strList.size()];
        int idx = 0;
        for(String idStr : strList){
            ret[idx++] = Long.parseLong(idStr);
        }
        
        return ret;
    }
    
    public static ArrayList<Long> splitToLongList(String str, String separator){
        List<String> strList = split(str, separator);
        ArrayList<Long> ret = new ArrayList<Long>(strList.size());
        for(String idStr : strList){
            ret.add(Long.parseLong(idStr));
        }
        return ret;
    }
    
    public static String[] splitToArray(String str, String separator){
        ArrayList<String> result = split(str, separator);
        int len = result.size();
        return result.toArray(new String[len]);
    }
    
    /**
     * The separator is matched literally, not as a regex. Example with ",": "a,,b" gives [a, "",
     * b], ",a" gives ["", a], and "a," gives only [a], because the loop stops once pos reaches the
     * length. A blank str gives an empty list, and other strings keep their spaces.
     */
    public static ArrayList<String> split(String str, String separator){
        ArrayList<String> result = new ArrayList<String>();
        if(!isEmpty(str)){
            int len = str.length();
            int pos = 0;
            do{
                int index = str.indexOf(separator, pos);
                if(index==-1){
                    index = len;
                }
                result.add(str.substring(pos, index));
                pos = index + separator.length();
            }while(pos<len);
        }
        return result;
    }
    
    /**
     * Reads the whole stream into memory and decodes it as UTF-8, closing the stream in every
     * case. A read or decode failure returns null, not a partial string.
     */
    public static String readStream(InputStream input){
        try {
            byte[] buf = new byte[BUFFER_SIZE];
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int bytesRead;
            try {
                while ((bytesRead = input
                        .read(buf, 0, BUFFER_SIZE)) > 0) {
                    baos.write(buf, 0, bytesRead);
                }
                return baos.toString("UTF-8");
            } finally {
                try{
                    input.close();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    public static boolean isEmail(String email){
        if(isEmpty(email)){
            return false;
        }
        return Pattern.matches("^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$",
                email);
    }
    
    /**
     * Both bounds are inclusive and null is false: lengthBetween("abc", 3, 5) is true.
     */
    public static boolean lengthBetween(String str, int low, int high){
        return str!=null && str.length()>=low && str.length()<=high;
    }
    
    public static String formatFileSize(long value){
        String ret;
        
        if(value<1024){
            ret = value+"B";
        }else{
            // Example: log base 1024 of 1536 is 1.06, so exp is 1, 1536/1024 is 1.5 and the text
            // is "1.5KB". Values under 1024, negatives included, print as whole bytes, such as
            // "512B"; the decimal mark follows the default locale.
            int exp = (int)(Math.log(value)/Math.log(1024));
            ret = String.format("%.1f%cB", value/Math.pow(1024, exp), "KMGTPE".charAt(exp-1));
        }
        
        return ret;
    }
    
    public static boolean isAlphanumeric(char ch){
        return ('A'<=ch && ch<='Z') ||  ('a'<=ch && ch<='z') || ('0'<=ch && ch<='9');
    }
    
    public static SpannableStringBuilder appendSpan(SpannableStringBuilder buf, CharSequence str, Object span){
        // Only non-empty text is appended and spanned. The span covers exactly the new text and,
        // being SPAN_EXCLUSIVE_EXCLUSIVE, does not grow over text later inserted at its edges.
        int start = buf.length();
        if(str!=null && str.length()>0){
            buf.append(str);
            buf.setSpan(span, start, buf.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return buf;
    }
    
    public static String urlEncode(String string){
        // On any exception the input comes back unchanged; URLEncoder writes spaces as '+'.
        String ret = string;
        try {
            ret = URLEncoder.encode(string, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    
    public static String urlDecode(String string){
        // Decodes '+' as a space; on an exception, such as a malformed '%' escape, the input comes
        // back unchanged.
        String ret = string;
        try {
            ret = URLDecoder.decode(string, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
    
    public static long parseLongSafe(String string){
        // Null or unparsable input returns 0, which a caller cannot tell apart from a real "0".
        long ret = 0L;
        try {
            ret = Long.parseLong(string);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static boolean equals(String str1, String str2) {
        return isEqual(str1, str2);
    }

    /**
     * A recorded time in milliseconds as minutes and seconds: 125000 gives "02:05".
     */
    public static String getTimeFormatString(long milliseconds) {
        return TimeUtils2.formatMinutesSeconds(milliseconds);
    }
}
