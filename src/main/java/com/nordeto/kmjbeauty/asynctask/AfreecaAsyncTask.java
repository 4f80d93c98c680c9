/*
 * Fetches a page body on a background thread and hands it back on the UI thread through a Received
 * callback. execute takes the URL as its first argument. doInBackground checks for cancellation
 * and connectivity, then calls the static getHTML, whose string reaches onPostExecute. A null
 * result goes to onError; any other string goes to onReceived together with the identifier given
 * at construction. getHTML can also be called directly to read a page synchronously, but like any
 * network call on Android it must run off the main thread.
 */
package com.nordeto.kmjbeauty.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.nordeto.kmjbeauty.engine.Received;
import com.nordeto.kmjbeauty.util.Util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class AfreecaAsyncTask extends AsyncTask<String, Void, String> {

    private Context context = null;
    private Received received = null;
    private String errorMsg = null;
    private String identifier = null;
    /**
     * Charset used to decode the body; the public constructor keeps MS949, and the protected one
     * replaces it.
     */
    private String charset = "MS949";

    public AfreecaAsyncTask(Context context, Received received, String identifier) {
        this.context = context;
        this.received = received;
        this.identifier = identifier;
    }

    /**
     * The same fetch with the body decoded in the given charset.
     */
    protected AfreecaAsyncTask(Context context, Received received, String identifier, String charset) {
        this(context, received, identifier);
        this.charset = charset;
    }

    @Override
    protected String doInBackground(String... strUrl) {

        // Null comes back when the task is cancelled or Util.isNetworkConnected reports no
        // connection. Only strUrl[0] is read, so further URLs are ignored, and an empty array
        // throws inside the try, which also ends in null.
        if (!isCancelled()) {
            try {
                if (!isCancelled()) {
                    if (Util.isNetworkConnected(context)) {
                        return getHTML(strUrl[0], charset);
                    }
                }
            }  catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // getHTML answers "false", not null, for a non-200 status or a failure, so those cases
        // land in onReceived; onError only sees the null from doInBackground.
        if (result == null) {
            received.onError(errorMsg);
        }else{
            received.onReceived(result, identifier);
        }
    }

    public static String getHTML(String url){
        return getHTML(url, "MS949");
    }

    public static String getHTML(String url, String charset){
        InputStreamReader isr = null;
        BufferedReader br = null;
        HttpURLConnection http = null;

        String html = "";
        try {
            URL u = new URL(url);
            http = (HttpURLConnection) u.openConnection();
            http.setRequestProperty("User-Agent", "DeskTop");
            http.setConnectTimeout(30000);
            // Bypasses any installed HTTP response cache so each call reads from the server.
            http.setUseCaches(false);

            // Only status 200 is read; any other status, such as 204 or 304, returns "false".
            if (http.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // The body is decoded in the given charset, whatever charset the server declares.
                isr = new InputStreamReader(http.getInputStream(), charset);
                br = new BufferedReader(isr);
                StringBuilder sb = new StringBuilder();
                String line = null;
                // readLine drops each line ending and one "\n" is appended per line, so a body
                // "a\r\nb" becomes "a\nb\n"; an empty 200 body gives "".
                while ((line = br.readLine()) != null) {
                    sb.append(line + "\n");
                }
                html = sb.toString();
            } else {
                return "false";
            }

        } catch (Exception e) {
            e.printStackTrace();
            return "false";

        } finally {
            // Runs on every exit path, including the early "false" returns, so the connection is
            // released whenever it was opened.
            if (http != null) {
                http.disconnect();
            }

            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return html;
    }
}
