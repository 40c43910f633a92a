/*
 * Lazily builds one OkHttp client with 10-second connect and read timeouts, then returns that same
 * instance on every later call.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The shared OkHttp client of the statistics reporters.
 */
public class HttpClientProvider {
    public static volatile OkHttpClient client;

    public static OkHttpClient get() {
        if (client == null) {
            synchronized (HttpClientProvider.class) {
                // Double-checked locking: the second null check inside the lock stops two racing
                // threads from both building a client.
                if (client == null) {
                    client = new OkHttpClient.Builder()
                            .connectTimeout(10, TimeUnit.SECONDS)
                            .readTimeout(10, TimeUnit.SECONDS)
                            .build();
                }
            }
        }
        return client;
    }
}
