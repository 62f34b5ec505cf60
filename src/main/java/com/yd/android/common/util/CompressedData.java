/*
 * A ByteArrayOutputStream with a chosen starting capacity; getBytes returns a copy of everything
 * written so far.
 */
package com.yd.android.common.util;

import java.io.ByteArrayOutputStream;

/**
 * The bytes that a compressing stream writes into it.
 */
public class CompressedData extends ByteArrayOutputStream {

    public CompressedData(int initialSize) {
        super(initialSize);
    }

    public byte[] getBytes() {
        return toByteArray();
    }
}
