/*
 * Runs one HTTP request off the main thread through RestClient and passes the response text to a
 * listener on the main thread. execute must be given the URL, the method name and a HashMap of
 * String parameters, in that order. The caller type comes back with the result, so one listener
 * can tell several calls apart.
 */
package com.lannebex.restclient;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiCaller extends AsyncTask<Object, Void, String> {

    AsyncTaskCompleteListener<String> callBack;
    /**
     * Passed back unchanged as the callback's second argument; it stays "default" unless
     * setCallerType runs before the task.
     */
    String callerType="default";
    public interface AsyncTaskCompleteListener<T> {
        void onTaskComplete(T result, T type) throws JSONException;
    }

    /* to invoke callback method of fragment or activity from where task was created*/
    public void setCallBackListener(AsyncTaskCompleteListener<String> callBack){
        this.callBack = callBack;
    }

    public void setCallerType(String type){
        this.callerType = type;
    }

    @Override
    protected String doInBackground(Object... params) {
        String url = (String)params[0];
        String method = (String)params[1];
        HashMap<String,Object> parameters = (HashMap<String, Object>) params[2];
        RestClient restClient = new RestClient(url,method, parameters);
        // An I/O failure is only printed; no response was stored, so the task yields null.
        try {
            restClient.executeRequest();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return restClient.getResponse();
    }

    /**
     * After completing background task
     */
    protected void onPostExecute(String response) {
        super.onPostExecute(response);
        try {
            if(response!=null) {
                JSONObject responseObject = new JSONObject(response);
                // A body such as {"statuscode":401} stops here and the listener is never called. A
                // body that is not a JSON object makes the constructor throw, which the outer
                // catch swallows, so the listener is skipped as well.
                if ( responseObject.has("statuscode")&&responseObject.getInt("statuscode") == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    // Unauthorized responses are not passed to the callback
                } else {
                    if (callBack != null) {
                        try {
                            callBack.onTaskComplete(response, callerType);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            else{
                if (callBack != null) {
                    try {
                        callBack.onTaskComplete(response, callerType);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }


}
