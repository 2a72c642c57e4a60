/*
 * Converts raw report bytes into the form to be sent; may throw anything.
 */
package com.brinotia.apm.report;

public interface ContentBytesTransformer {
    byte[] transform(byte[] rawContent) throws Exception;
}
