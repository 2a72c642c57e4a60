package app.common.base.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Makes a call again, up to maxRetries more times, while it fails: on an I/O error or an error
 * status. The last answer or error is the call's.
 */
public class RetryInterceptor implements Interceptor {
    private final int maxRetries;

    public RetryInterceptor(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // retries counts the attempts already repeated: with maxRetries 2, a call that keeps
        // failing is tried three times in all.
        for (int retries = 0; ; retries++) {
            try {
                Response response = chain.proceed(chain.request());
                if (response.isSuccessful() || retries >= maxRetries) {
                    return response;
                }
                // The failed response is closed before the next attempt, or its body and
                // connection stay held.
                response.close();
            } catch (IOException e) {
                if (retries >= maxRetries) {
                    throw e;
                }
            }
        }
    }
}
