/*
 * Fetches an inbox listing over HTTP on a background thread and stores each message row's fields
 * in parallel static lists. fetchJSON clears the lists, sets parsingComplete to true and starts
 * the thread, which reads the whole body and passes it to readAndParseJSON. Each handled outcome
 * sets parsingComplete back to false, and count_limit then tells how many rows were stored.
 * Because the lists and count are static, all instances share one set of results, and the getters
 * hand out those same lists rather than copies.
 */
package com.oblanex.androidapp;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class HandleJSONInbox {

    private String urlString = null;
    String final_url;
    String similer_final_url;
    String similer_data;
    String data = null, replace;
    public static int count_limit;
    /**
     * Each list gets exactly one entry per row, in row order, so index i of every list refers to
     * the same row.
     */
    static ArrayList<String> allm_id = new ArrayList<>();
    static ArrayList<String> allsender_name = new ArrayList<>();
    static ArrayList<String> alltitle = new ArrayList<>();
    static ArrayList<String> allimg = new ArrayList<>();
    static ArrayList<String> allsender_id = new ArrayList<>();
    static ArrayList<String> allpost_id = new ArrayList<>();
    static ArrayList<String> allis_read = new ArrayList<>();
    Context main_ctivity_context;
    String video_url, video_quality;
    String video_type;
    /**
     * Top-level keys whose arrays are read; each must be present, or the parse stops with a
     * JSONException.
     */
    String[] member_posts = {"post_list"};
    /**
     * True while a fetch runs, false once the worker is done; volatile so a poll on another thread
     * sees the worker's write.
     */
    public volatile boolean parsingComplete = true;
    String Video_data;

    public HandleJSONInbox(String url, Context ctx) {
        this.urlString = url;
        this.main_ctivity_context = ctx;
    }


    public ArrayList<String> Listimages() {
        return allimg;
    }

    public ArrayList<String> ListM_id() {
        return allm_id;
    }

    public ArrayList<String> ListSenderName() {
        return allsender_name;
    }

    public ArrayList<String> ListInboxTitle() {
        return alltitle;
    }


    public int getCountValue() {
        return count_limit;
    }

    public String getFinalurl() {
        return final_url;
    }

    public String getSimilerFinalurl() {
        return similer_final_url;
    }

    /**
     * Expects a JSON object holding a "post_list" array of objects. optString yields "" for a
     * missing key, so every row still adds one entry to each list and the lists keep equal
     * lengths. Example: two rows, the second without img, give allimg ["x", ""] and count_limit 2.
     */
    @SuppressLint("NewApi")
    public void readAndParseJSON(String in) {
        try {
            JSONObject jsonResponse = new JSONObject(in);
            JSONArray jsonMainNode;
            JSONObject jsonChildNode;
            for (int j = 0; j < member_posts.length; j++) {
                jsonMainNode = jsonResponse.getJSONArray(member_posts[j]);
                int lengthJsonArr = jsonMainNode.length();

                for (int i = 0; i < lengthJsonArr; i++) {
                    jsonChildNode = jsonMainNode.getJSONObject(i);
                    allm_id.add(jsonChildNode.optString("m_id").toString());
                    allimg.add(jsonChildNode.optString("img").toString());
                    allsender_name.add(jsonChildNode.optString("sender_name").toString());
                    alltitle.add(jsonChildNode.optString("title").toString());
                    allsender_id.add(jsonChildNode.optString("sender_id").toString());
                    allpost_id.add(jsonChildNode.optString("post_id").toString());
                    allis_read.add(jsonChildNode.optString("is_read").toString());


                }
                // allimg gains one entry per row, so its size equals the number of rows read.
                count_limit = allimg.size();


                // Set after each key's rows; with the single key here, that happens once all rows
                // are stored.
                parsingComplete = false;
            }
        } catch (JSONException je) {
            // On malformed JSON or a missing key, count_limit drops to 0, while the lists may keep
            // rows added before the failure.
            parsingComplete = false;
            count_limit = 0;

            je.printStackTrace();
        }
    }

    /**
     * Clears the lists on the caller's thread and returns at once. count_limit is not reset here,
     * so it keeps the previous value until the new parse sets it.
     */
    public void fetchJSON() {
        parsingComplete = true;
        allm_id.clear();
        allsender_name.clear();
        alltitle.clear();
        allimg.clear();
        allpost_id.clear();
        allsender_id.clear();
        allis_read.clear();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpClient httpClient = new DefaultHttpClient();
                try {
                    HttpGet httpGet = new HttpGet(urlString);
                    System.out.println("Hello 1.1");
                    HttpResponse response = httpClient.execute(httpGet);
                    StatusLine statusLine = response.getStatusLine();

                    int statusCode = statusLine.getStatusCode();
                    System.out.println("Hello 1.2");
                    // Only status 200 is parsed; any other status ends the fetch with the lists
                    // empty.
                    if (statusCode == 200) {
                        HttpEntity entity = response.getEntity();
                        InputStream inputStream = entity.getContent();
                        data = convertStreamToString(inputStream);

                        if (data != null && !data.isEmpty()) {
                            System.out.println("Hello 1.4" + data);
                            readAndParseJSON(data);
                            inputStream.close();
                        } else {
                            parsingComplete = false;
                            System.out.println("Hello 1.3");
                        }
                    } else {
                        parsingComplete = false;
                    }
                } catch (Exception e) {
                    // A failed request ends the fetch too.
                    parsingComplete = false;
                    e.printStackTrace();
                } finally {
                    // Releases the connection, whether or not the body was read and closed.
                    httpClient.getConnectionManager().shutdown();
                }
            }
        });

        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();
    }

    /**
     * Returns "" for an empty stream, which fetchJSON treats as no data; the caller closes the
     * stream.
     */
    static String convertStreamToString(InputStream is) {

        // "\\A" matches only at the start of input, so the whole stream is read as one token
        Scanner s = new Scanner(is).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }
}
