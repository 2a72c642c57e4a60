/*
 * Prepares report bytes for sending in three steps: gzip, then Base64, then AESUtils encryption.
 * The receiver must reverse them as decrypt, Base64-decode, gunzip. Exceptions from any step
 * propagate to the caller.
 */
package com.brinotia.apm.report;

import com.brinotia.apm.utils.AESUtils;
import com.brinotia.apm.utils.ApmLogger;
import com.brinotia.apm.utils.Base64Utils;
import com.brinotia.apm.utils.GZipUtils;

public class ApmContentTransformer implements ContentBytesTransformer {

    private static final String TAG = "APM:ContentTransformer";

    @Override
    public byte[] transform(byte[] rawContent) throws Exception {
        ApmLogger.d(TAG, "raw content size: " + rawContent.length);

        byte[] compressedBytes = GZipUtils.compress(rawContent);
        byte[] encodedBytes = Base64Utils.encode(compressedBytes);
        byte[] encryptedBytes = AESUtils.encrypt(encodedBytes);

        ApmLogger.d(TAG, "transformed content size: " + encryptedBytes.length);
        return encryptedBytes;
    }
}
