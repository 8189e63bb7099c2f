/*
 * Posts a body to one fixed URL through HttpURLConnection and hands back the response stream;
 * sendPostMessage builds a form-encoded body from Properties and passes it to send.
 */
package applets.loader;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Sends HTTP requests to the web office service.
 */
public class HttpMessage {
    private final URL url;

    public HttpMessage(URL url) {
        this.url = url;
    }

    /** Posts the form params (UTF-8) and returns the response body; throws IOException if the status is not 200. */
    public InputStream sendPostMessage(Properties params) throws IOException {
        StringBuilder body = new StringBuilder();
        // Pairs are joined with '&', and both name and value are URL-encoded, so the name "a b"
        // with the value "x&y" becomes a+b=x%26y. stringPropertyNames also returns the defaults
        // and gives no fixed order.
        for (String name : params.stringPropertyNames()) {
            body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(name, "UTF-8")).append('=')
                .append(URLEncoder.encode(params.getProperty(name), "UTF-8"));
        }
        return send("application/x-www-form-urlencoded", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Posts data and returns the response body; throws IOException if the status is not 200. */
    public InputStream send(String type, byte[] data) throws IOException {
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", type);
        // The output stream is closed before the status is read; getResponseCode sends the request
        // and waits for the reply.
        try (OutputStream out = c.getOutputStream()) {
            out.write(data);
        }
        // Any status other than 200, including other 2xx codes, throws with the URL and the code,
        // and the body is not read.
        if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException(url + ": " + c.getResponseCode());
        }
        // The caller owns the returned stream and must close it.
        return c.getInputStream();
    }
}
