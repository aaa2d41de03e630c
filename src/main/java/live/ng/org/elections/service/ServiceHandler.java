/*
 * Makes one blocking HTTP request and returns the reply body decoded as UTF-8. params are
 * form-encoded into a query, which is sent as the body for POST and appended to the address for
 * GET. When the elections.server system property is set, its value replaces the scheme, host and
 * port of every URL. Registration calls this from an AsyncTask's doInBackground.
 */
package live.ng.org.elections.service;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * Calls the portal. When the system property elections.server is set (e.g. http://127.0.0.1:8080),
 * every call goes to that server, keeping the URL's path and query.
 */
public class ServiceHandler {

    /**
     * Selects the request method in makeServiceCall; any other value behaves like GET, just
     * without the appended query.
     */
    public final static int GET = 1;
    public final static int POST = 2;

    public String makeServiceCall(String url, int method) {
        return makeServiceCall(url, method, null);
    }

    /**
     * @return the reply's body, or null when the call fails
     */
    public String makeServiceCall(String url, int method, List<NameValuePair> params) {
        // With null params the query is empty, so a POST then sends an empty body.
        String query = params == null ? "" : URLEncodedUtils.format(params, "UTF-8");
        String server = System.getProperty("elections.server");
        try {
            URL address = new URL(url);
            if (server != null) {
                // getFile returns the path plus the query, so only the scheme, host and port of
                // url are swapped out.
                address = new URL(server + address.getFile());
            }
            // The query goes after "?" or, if the URL already has a query, after "&", so path?a=1
            // with param b=2 becomes path?a=1&b=2.
            if (method == GET && query.length() > 0) {
                address = new URL(address + (address.getQuery() == null ? "?" : "&") + query);
            }
            HttpURLConnection connection = (HttpURLConnection) address.openConnection();
            if (method == POST) {
                // setDoOutput switches HttpURLConnection's default GET to POST, and the form body
                // follows.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream body = connection.getOutputStream();
                body.write(query.getBytes("UTF-8"));
                body.close();
            }
            // HttpURLConnection throws IOException here for error statuses, so those calls also
            // return null.
            InputStream reply = connection.getInputStream();
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // The body is copied in chunks of up to 4096 bytes until read returns -1 at the end of
            // the stream.
            for (int n; (n = reply.read(buffer)) != -1; ) {
                response.write(buffer, 0, n);
            }
            reply.close();
            return response.toString("UTF-8");
        } catch (IOException e) {
            // The log shows the url as given, not the address after redirection, and a
            // MalformedURLException is caught here too.
            Log.e("ServiceHandler", url, e);
            return null;
        }
    }
}
