/*
 * Sends plain HTTP requests for the app and reads their answers as text. Each request builds its
 * own DefaultHttpClient, so no connection or cookie state carries over from one call to the next.
 */
package com.prisalor.api;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HttpUtils {

    public static HttpResponse executeGetHttpRequest(String url) throws IOException {
        return new DefaultHttpClient().execute(new HttpGet(url));
    }

    /** Posts the names and values, in their order, as a form-encoded body. */
    public static HttpResponse executePostHttpRequest(String url, String[] names, String[] values) throws IOException {
        // Pairs are matched by index, so values must be at least as long as names: an extra value
        // is ignored, and a shorter values array throws.
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        for (int i = 0; i < names.length; i++) {
            pairs.add(new BasicNameValuePair(names[i], values[i]));
        }
        HttpPost post = new HttpPost(url);
        post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
        return new DefaultHttpClient().execute(post);
    }

    public static String responseToString(HttpResponse response) throws IOException {
        // UTF-8 applies only when the response entity names no charset of its own.
        return EntityUtils.toString(response.getEntity(), "UTF-8");
    }
}
