/*
 * Gzips a byte array into a new array and unzips one back, all in memory; compress followed by
 * decompress returns the original bytes.
 */
package cn.obvolor.commom;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * gzip for the stored records: the raw data of call_info_tab and the report fields.
 */
public class GZipUtils {
	public static byte[] compress(byte[] data) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(out);
		gzip.write(data);
		// Closing the gzip stream writes its trailer into out, so the array is taken only after
		// close.
		gzip.close();
		return out.toByteArray();
	}

	public static byte[] decompress(byte[] data) throws IOException {
		GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(data));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int n;
		// Copies up to 1024 bytes at a time until read returns -1 at the end of the gzip data.
		while ((n = gzip.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		gzip.close();
		return out.toByteArray();
	}
}
