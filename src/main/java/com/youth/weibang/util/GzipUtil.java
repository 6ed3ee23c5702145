/*
 * Converts between strings and gzip bytes in memory: gunzipToString inflates a gzip byte array and
 * decodes it as UTF-8, and gzipToBytes does the reverse.
 */
package com.youth.weibang.util;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtil {

	public static String gunzipToString(byte[] input) throws IOException {
        if (input != null && input.length > 0) {
        	// 需要解压缩
	        ByteArrayOutputStream out = new ByteArrayOutputStream();
	        ByteArrayInputStream in = new ByteArrayInputStream(input);
	        GZIPInputStream ungzip = new GZIPInputStream(in);
	        byte[] buffer = new byte[256];
	        int n;
	        // read returns -1 only at end of stream, so the loop copies up to 256 bytes per pass
	        // until the whole payload is inflated.
	        while ((n = ungzip.read(buffer)) >= 0) {
	            out.write(buffer, 0, n);
	        }
	        out.close();
	        in.close();
	        ungzip.close();
	        
    	    return out.toString("UTF-8");
        }
        
        return "";
    }
	
	
	/**
	 * 压缩为字节数组
	 * @return 字节数组
	 */
	public static byte[] gzipToBytes(String data) throws IOException {
		Log.i("compressToBytes", "compressToBytes 01");
		if (data!=null && data.length() > 0) {
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
	        GZIPOutputStream gout = new GZIPOutputStream(bout);
	        gout.write(data.getBytes());
	        // Closing the gzip stream before toByteArray writes the final block and trailer;
	        // reading bout before that would give an incomplete archive.
	        gout.close();
	        bout.close();
	        Log.i("compressToBytes", "compressToBytes 02");
	        return bout.toByteArray();
		}
        
		return null;
	}
	
	
	
}
