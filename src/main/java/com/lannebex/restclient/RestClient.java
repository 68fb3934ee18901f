/*
 * Performs a single blocking HTTP request with HttpURLConnection and keeps its status code and
 * body text. Parameters are form-encoded into the request body for POST and PUT, or into the query
 * string for any other method. executeRequest must run before getResponse or getResponseCode,
 * because those only read the fields it sets. getResponse also hides any body that JSONUtils does
 * not accept as JSON.
 */
package com.lannebex.restclient;

import com.lannebex.utils.JSONUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

public class RestClient {

    private int responseCode;

    private String response;
    private String urlToCall;
    private String requestMethod;
    private HashMap<String,Object> params;


    /**
     * Returns null when no body was stored and when the stored body fails the JSON check, so
     * callers never receive non-JSON text.
     */
    public String getResponse() {
        if(response!=null&& JSONUtils.isJSONValid(response))
            return response;
        else
            return null;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public enum RequestMethod{
        HEAD,
        GET,
        POST,
        PUT,
        DELETE
    }

    public RestClient(String url, String method,HashMap<String,Object> params)
    {
        this.urlToCall = url;
        this.requestMethod=method;
        this.params = params;
    }


    public void executeRequest() throws IOException
    {
        // POST and PUT send the fields as a form body, written before connect; the other methods
        // send them in the query string.
        URL url = new URL(params == null || sendsBody() ? this.urlToCall
                : this.urlToCall + (this.urlToCall.contains("?") ? "&" : "?") + getQuery(params));
        // For GET, a URL already holding "?page=2" with params {q:"a b"} becomes
        // "...?page=2&q=a+b"; a URL without "?" gets "?" as the separator instead.
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        initURLConnectionObject(urlConnection);
        // getOutputStream connects implicitly, so the body is written first and the later connect
        // call has no further effect.
        if(params!=null && sendsBody()) {
            OutputStream os = urlConnection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            try {
                writer.write(getQuery(params));
                writer.flush();
            } finally {
                writer.close();
                os.close();
            }
        }

        urlConnection.connect();
        responseCode=urlConnection.getResponseCode();
        // A 200 reads the normal stream and a 401 keeps the error body as it is. Any other code
        // keeps the error body only when it is valid JSON, and otherwise stores null.
        if(responseCode == HttpURLConnection.HTTP_OK){
            urlConnection.getHeaderFields();
            response=readStream(urlConnection.getInputStream());
        }
        else
        if(responseCode == HttpURLConnection.HTTP_UNAUTHORIZED){
            response=readStream(urlConnection.getErrorStream());
        }
        else {
            String is = readStream(urlConnection.getErrorStream());
            if(JSONUtils.isJSONValid(is))
                response=is;
            else
                response = null;
        }
    }
    /**
     * Joins all lines with the line breaks dropped, so a multi-line body comes back as one line; a
     * null stream gives an empty string.
     */
    private String readStream(InputStream is) throws IOException {
        String line = "";
        String result = "";

        // The error stream is null when the server sent no body
        if (is == null) return result;

        BufferedReader reader = new BufferedReader(new InputStreamReader(is));

        try {
            while ((line = reader.readLine()) != null) {
                result += line;
            }
        } finally {
            is.close();
        }
        return result;
    }

    private void initURLConnectionObject(HttpURLConnection urlConnection) throws ProtocolException {
        urlConnection.setDoInput(true);
        // Output is enabled only for POST and PUT, the methods that write a form body.
        urlConnection.setDoOutput(sendsBody());
        urlConnection.setUseCaches(false);
        urlConnection.setRequestMethod(this.requestMethod);
        // Connecting and each read time out after 30000 ms.
        urlConnection.setConnectTimeout(30 * 1000);
        urlConnection.setReadTimeout(30 * 1000);
    }

    private boolean sendsBody() {
        return "POST".equals(this.requestMethod) || "PUT".equals(this.requestMethod);
    }
    private String getQuery(HashMap<String,Object> params) throws UnsupportedEncodingException
    {
        StringBuilder result = new StringBuilder();
        boolean first = true;

        // Pairs follow HashMap iteration order, which is unspecified, and each value must be a
        // String or the cast fails. For example, {a:"x y", b:"1"} can give "a=x+y&b=1".
        Iterator<String> iterator = params.keySet().iterator();
        while (iterator.hasNext()) {
            if (first)
                first = false;
            else
                result.append("&");
            String key = iterator.next();
            result.append(URLEncoder.encode(key, "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode((String) params.get(key), "UTF-8"));
        }

        return result.toString();
    }


}
