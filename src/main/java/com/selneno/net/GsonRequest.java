/*
 * Volley request that parses a JSON response body into an instance of a given class with Gson and
 * hands it to a listener. Volley calls parseNetworkResponse off the main thread, then
 * deliverResponse with the parsed object; parse failures become a ParseError for the error
 * listener instead. Every request sends the app's package name as its only custom header.
 */
package com.selneno.net;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public final class GsonRequest<T> extends Request<T> {
    private final Gson gson;
    private final Class<T> responseClass;
    private final Response.Listener<T> listener;
    private final String packageName;

    public GsonRequest(Context context, String url, Class<T> responseClass,
        Response.Listener<T> responseListener, Response.ErrorListener errorListener) {
        super(url, errorListener);
        this.responseClass = responseClass;
        this.listener = responseListener;
        this.gson = new Gson();
        this.packageName = context.getPackageName();
    }

    @Override
    public final Response<T> parseNetworkResponse(NetworkResponse networkResponse) {
        ParseError parseError;
        try {
            // The body bytes are decoded with the charset named in the Content-Type header, and
            // the response headers supply the cache entry.
            return Response.success(this.gson.fromJson(new String(networkResponse.data, HttpHeaderParser
                            .parseCharset(networkResponse.headers)), this.responseClass),
                    HttpHeaderParser.parseCacheHeaders(networkResponse));
        } catch (UnsupportedEncodingException unsupported) {
            parseError = new ParseError(unsupported);
        } catch (JsonSyntaxException syntaxException) {
            parseError = new ParseError(syntaxException);
        }
        return Response.error(parseError);
    }

    @Override
    public final void deliverResponse(T t) {
        listener.onResponse(t);

    }

    @Override
    public final Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();
        // Returns a fresh map holding only this header.
        headers.put("User-agent", packageName);
        return headers;
    }
}
