/*
 * Plain Serializable holder of six public fields and no methods, so callers read and write the
 * fields directly; unset ints stay 0 and unset strings null.
 */
package com.yd.android.ydz.framework.cloudapi.model;

import java.io.Serializable;

/**
 * A withdrawal of proceeds: fileSize is the amount, modifiedTime its cost in diamonds, fileName
 * the Alipay account, url the real name, localPath the phone and checksum the SMS code.
 */
public class FileEntry implements Serializable {

    public int fileSize;

    public int modifiedTime;

    public String fileName;

    public String url;

    public String localPath;

    public String checksum;
}
