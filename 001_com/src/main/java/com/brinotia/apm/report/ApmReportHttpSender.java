/*
 * Turns a report string into bytes with the platform default charset, runs them through the
 * supplied ContentBytesTransformer, and returns true once that succeeds. Any exception from the
 * transformer is printed and rethrown as CorruptContentException.
 */
package com.brinotia.apm.report;

import java.io.IOException;

public class ApmReportHttpSender {

    private static final String TAG = "ApmSender";

    private ContentBytesTransformer mContentTransformer;

    public ApmReportHttpSender(ContentBytesTransformer transformer) {
        mContentTransformer = transformer;
    }

    private byte[] transfer(String content) throws CorruptContentException {
        byte[] transformed;
        try {
            transformed = mContentTransformer.transform(content.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            throw new CorruptContentException();
        }

        return transformed;
    }

    public boolean send(String content) throws IOException, CorruptContentException {
        transfer(content);

        // just mock
        return true;
    }
}
