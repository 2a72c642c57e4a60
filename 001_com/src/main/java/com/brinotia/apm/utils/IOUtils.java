/*
 * Small stream helpers that close, read and write, printing IOExceptions instead of throwing them.
 */
package com.brinotia.apm.utils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IOUtils {

    /**
     * Null is skipped, so callers can pass a stream whose creation failed.
     */
    public static void closeQuietly(Closeable c){
        if(c != null){
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Reads until the stream reports its end, decodes the bytes with the platform default charset
     * and closes the given stream; null input or an IOException gives an empty string.
     */
    public static String readStream(InputStream ins){
        if(ins != null){
            byte[] buffer = new byte[1024 * 4];
            int n = -1;
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            try {
                while((n = ins.read(buffer)) > 0){
                    result.write(buffer , 0 ,n);
                }
                return new String(result.toByteArray());
            } catch (IOException e) {
                e.printStackTrace();
            }finally {
                IOUtils.closeQuietly(ins);
                IOUtils.closeQuietly(result);
            }
        }
        return "";
    }

    public static void write2File(File file , byte[] data){
        FileOutputStream result = null;
        try{
            // Opening the file replaces any content it already has.
            result = new FileOutputStream(file);
            result.write(data);
            result.flush();
        }catch (IOException e){
            e.printStackTrace();
        }finally {
            IOUtils.closeQuietly(result);
        }
    }
}
