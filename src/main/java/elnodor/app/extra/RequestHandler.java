/*
 * Wraps HttpURLConnection for form POSTs. sendPostRequest URL-encodes the map through
 * getPostDataString, writes it as the body, and returns a 200 reply's body as one string. failed
 * lets a caller toast and detect the CONNECTION_ERROR text. The screens here call it from
 * AsyncTask background work, off the UI thread.
 */
package elnodor.app.extra;

import android.content.Context;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Posts form data to the backend and answers the response body; a failed call (no answer, or one
 * that isn't 200 OK) answers CONNECTION_ERROR.
 */
public class RequestHandler {

    /**
     * Both values are milliseconds: a 15 second read timeout and a 10 second connect timeout.
     */
    public static final int READ_TIMEOUT = 15000;
    public static final int CONNECTION_TIMEOUT = 10000;
    public static final String CONNECTION_ERROR = "Connection error";

    /** Tells the user when a call failed; answers whether it did. */
    public static boolean failed(Context context, String result) {
        if (!CONNECTION_ERROR.equals(result)) {
            return false;
        }
        Toast.makeText(context, result, Toast.LENGTH_LONG).show();
        return true;
    }

    public String sendPostRequest(String requestURL, HashMap<String, String> postDataParams) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(requestURL).openConnection();
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setConnectTimeout(CONNECTION_TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoInput(true);
            conn.setDoOutput(true);

            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
            writer.write(getPostDataString(postDataParams));
            writer.flush();
            writer.close();
            os.close();

            // Any other status, such as 404 or 500, returns CONNECTION_ERROR without reading the
            // body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return CONNECTION_ERROR;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            StringBuilder result = new StringBuilder();
            String line;
            // readLine drops line breaks, so a body "a\nb" comes back as "ab".
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
            return result.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return CONNECTION_ERROR;
        } finally {
            // The finally block runs on every return path, including the error returns, so the
            // connection is always released.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    // A null value goes as "null", as Uri.Builder writes it in the screens' own fetches.
    private String getPostDataString(HashMap<String, String> params) throws IOException {
        StringBuilder result = new StringBuilder();
        // Example: {"biz_id":"7"} gives "biz_id=7", and two entries are joined with "&" in HashMap
        // iteration order. An empty map sends an empty body.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (result.length() > 0) {
                result.append("&");
            }
            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        return result.toString();
    }
}
