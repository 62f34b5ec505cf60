package com.yd.android.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {

	/**
	 * Compress a plain String data to CompressedData using GZIP compression.
	 * 
	 * @param plainData
	 * 
	 * @return CompressedData
	 * @throws IOException
	 */
	public static CompressedData compressString(String plainData) throws IOException {
		CompressedData compressedData = new CompressedData(plainData.length());
		GZIPOutputStream gzipOutputStream = new GZIPOutputStream(compressedData);
		// getBytes uses the platform default charset.
		gzipOutputStream.write(plainData.getBytes(), 0, plainData.getBytes().length);
		// Closing writes the GZIP trailer. The compressed data is complete only after this call.
		gzipOutputStream.close();
		return compressedData;
	}

	/**
	 * Decompress a compressed inputStream.
	 * 
	 * @param inputStream
	 * @return
	 * @throws IOException
	 */
	public static InputStream decompressStream(InputStream inputStream) throws IOException {
		// The GZIP header is read here, so input that is not GZIP fails with an IOException at
		// once.
		return new GZIPInputStream(inputStream);
	}

}
