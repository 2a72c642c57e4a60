/*
 * Compresses strings or byte arrays into GZIP bytes and expands GZIP bytes back, all in memory.
 * Both directions print the trace of any IOException and return null rather than throwing. Streams
 * are closed through IOUtils.closeQuietly.
 */
package com.brinotia.apm.utils;

import androidx.annotation.Nullable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GZipUtils {

    private final static  int BUFFER_SIZE = 4096;

    @Nullable
    public static byte[] compress(String input){
        if(input == null)
            return null;
        return GZipUtils.compress(input.getBytes());
    }

    @Nullable
    public static byte[] compress(byte[] inputBytes){
        GZIPOutputStream gzip = null;
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        try {
            gzip = new GZIPOutputStream(result , BUFFER_SIZE);
            gzip.write(inputBytes);
            // Closing finishes the deflater and writes the GZIP trailer into result, so it must
            // run before toByteArray or the output is cut short.
            gzip.close();
            return result.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();

        }finally {
            IOUtils.closeQuietly(result);
        }

        return null;
    }

    @Nullable
    public static byte[] uncompress(byte[] inputBytes){
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        ByteArrayInputStream bin = new ByteArrayInputStream(inputBytes);
        GZIPInputStream gzip = null;
        try{
            // The constructor reads the GZIP header at once, so input that is not GZIP fails here
            // with an IOException and null is returned.
            gzip = new GZIPInputStream(bin);
            byte[] buffer = new byte[BUFFER_SIZE];
            int n= -1;
            while ((n = gzip.read(buffer)) > 0){
                result.write(buffer , 0 , n);
            }
            return result.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            IOUtils.closeQuietly(result);
            IOUtils.closeQuietly(bin);
            IOUtils.closeQuietly(gzip);
        }
        return null;
    }


}
