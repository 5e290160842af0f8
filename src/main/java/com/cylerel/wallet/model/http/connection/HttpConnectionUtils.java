/*
 * Posts a JSON string to a URL with HttpURLConnection and returns the response body as text. The
 * body is written as UTF-8 with a custom action header. Only a 200 response is read, line by line.
 * Malformed URLs and I/O errors are caught and printed, so the caller gets an empty string for
 * errors and for other status codes alike.
 */
package com.cylerel.wallet.model.http.connection;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class HttpConnectionUtils {

    private static final String NETWORK_POST_JSON = "NETWORK_POST_JSON";

    public static String send(String urlString, String objectJson){
        // Stays empty unless a 200 response is read, and is returned as-is on a malformed URL, an
        // I/O failure or any other status.
        String res = "";
        try {
            String postUrl = urlString;
            URL url = new URL(postUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            try {
            urlConnection.setRequestMethod("POST");// 提交模式
            urlConnection.setDoInput(true);
            urlConnection.setDoOutput(true);
            urlConnection.setUseCaches(false);
            urlConnection.setInstanceFollowRedirects(true);
            // The connect timeout is in milliseconds, so 80000 is 80 seconds.
            urlConnection.setConnectTimeout(80000);
            urlConnection.setRequestProperty("Content-Type", "application/json");
            urlConnection.setRequestProperty("action", NETWORK_POST_JSON);

            // 往服务器里面发送数据
            DataOutputStream dop = new DataOutputStream(
                    urlConnection.getOutputStream());
            // The body is encoded explicitly as UTF-8, whatever the platform default is.
            dop.write(objectJson.getBytes("UTF-8"));
            dop.flush();
            dop.close();
            // getResponseCode blocks until the status line arrives, so the output stream is closed
            // first to finish the body.
            int code = urlConnection.getResponseCode();
            if (code == 200) {
                InputStream is = urlConnection.getInputStream();

                InputStreamReader isr = new InputStreamReader(is);
                try {
                    BufferedReader bufferedReader = new BufferedReader(isr);

                    String inputLine;
                    // A "\n" is appended after every line, so a body "a\nb" becomes "a\nb\n", and
                    // a body with no newline still ends in one.
                    while ((inputLine = bufferedReader.readLine()) != null)
                        res += inputLine + "\n";
                } finally {
                    isr.close();
                }

            }
            } finally {
                // Disconnect runs even when writing or reading throws, before the outer catch
                // prints the exception.
                urlConnection.disconnect();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return res;
    }

}
