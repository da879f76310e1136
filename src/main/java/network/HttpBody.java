/*
 * Pairs an open GET connection with its body stream so one close() releases both.
 */
package network;

import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * 一次 GET 的响应体, 用完 close()
 */
public class HttpBody {
    private final HttpURLConnection conn;
    private final InputStream stream;

    public HttpBody(HttpURLConnection conn, InputStream stream) {
        this.conn = conn;
        this.stream = stream;
    }

    public InputStream getStream() {
        return stream;
    }

    public void close() {
        // A failure while closing the stream is swallowed so that disconnect() still runs.
        try {
            stream.close();
        } catch (Exception e) {
        }
        conn.disconnect();
    }
}
