/*
 * Downloads a JSON object with an HTTP GET on a background thread, takes the array under each key
 * in member_posts, and spreads every element's fields over twenty-two parallel lists, so index i
 * of each list describes the same post. fetchJSON clears all lists and raises parsingComplete
 * before starting the thread. The thread reads the whole body and passes it to readAndParseJSON,
 * and the flag is lowered when the request or the parse ends. Every list and count_limit are
 * static, so all instances share one set of results and each fetch replaces it for all of them.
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

public class HandleJSONItemMyPosts {
    /**
     * All twenty-two lists are static: one shared set for every instance, cleared together by
     * fetchJSON and appended together by readAndParseJSON.
     */
    static ArrayList<String> allpostid = new ArrayList<String>();
    static ArrayList<String> tyre_height = new ArrayList<String>();
    static ArrayList<String> tyre_width = new ArrayList<String>();
    static ArrayList<String> tyre_inch = new ArrayList<String>();
    static ArrayList<String> brand = new ArrayList<String>();
    static ArrayList<String> years = new ArrayList<String>();
    static ArrayList<String> profile = new ArrayList<String>();
    static ArrayList<String> rim_width = new ArrayList<String>();
    static ArrayList<String> rim_inch_size = new ArrayList<String>();
    static ArrayList<String> rim_holes = new ArrayList<String>();
    static ArrayList<String> rim_pcd = new ArrayList<String>();
    static ArrayList<String> rim_manufacturer = new ArrayList<String>();
    static ArrayList<String> rim_offset = new ArrayList<String>();
    static ArrayList<String> category = new ArrayList<String>();
    static ArrayList<String> rim_category = new ArrayList<String>();
    static ArrayList<String> sub_category = new ArrayList<String>();
    static ArrayList<String> title = new ArrayList<String>();
    static ArrayList<String> details = new ArrayList<String>();
    static ArrayList<String> price = new ArrayList<String>();
    static ArrayList<String> price_type = new ArrayList<String>();
    static ArrayList<String> img = new ArrayList<String>();
    static ArrayList<String> city = new ArrayList<String>();



    private String urlString = null;
    String data = null;
    /**
     * True from construction and again from each fetchJSON until the worker thread finishes. It is
     * volatile so that the final false written on that thread is visible to other threads.
     */
    public volatile boolean parsingComplete = true;
    Context main_ctivity_context;
    /**
     * Top-level keys read in order, each naming an array of post objects. With more than one key,
     * rows from all of them would append to the same lists, and count_limit and the flag would be
     * set again after each key.
     */
    String[] member_posts = { "member_posts"};

    String final_url;
    String similer_final_url;
    String video_type;
    String video_quality;
    String Video_data;
    String video_url;
    String similer_data;
    String replace;

    /**
     * Number of posts from the last parse, shared across instances. It is 0 after a JSONException.
     */
    public static int count_limit;


    /**
     * Only stores the URL and context; nothing is fetched until fetchJSON.
     */
    public HandleJSONItemMyPosts(String urlString, Context main_ctivity) {
        this.urlString = urlString;
        main_ctivity_context = main_ctivity;
    }

    /**
     * Returns the shared static list itself, so its contents change on the next fetchJSON by any
     * instance.
     */
    public ArrayList<String> Listimages() {
        return img;
    }

    public ArrayList<String> Listprice() {
        return price;
    }

    public ArrayList<String> Listposttitle() {
        return title;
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
     * Expects an object such as {"member_posts":[{...},{...}]}. Starting from the empty lists
     * fetchJSON leaves, two elements add two entries to each of the 22 lists, and count_limit
     * becomes 2. Lists are appended to, not cleared, and only JSONException is caught here; any
     * other exception reaches fetchJSON's catch.
     */
    @SuppressLint("NewApi")
    public void readAndParseJSON(String in) {
        try {
            JSONObject jsonResponse = new JSONObject(in);


            for(int j=0;j<member_posts.length;j++){
                // getJSONArray throws a JSONException when the key is absent or its value is not an
                // array.
                JSONArray jsonMainNode = jsonResponse.getJSONArray(member_posts[j]);

                int lengthJsonArr = jsonMainNode.length();

                /**
                 * Iterating inner nodes, starting from a JSONObject
                 */
                for(int i=0; i < lengthJsonArr; i++){
                    /**
                     * Selecting/Current jsonObject from JSONObject
                     * */
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    // optString gives "" for a missing key instead of throwing, so a post lacking
                    // a field still gets an entry in every list. Key names and list names differ
                    // twice: rim_holes is read from "holes" and title from "p_title".
                    allpostid.add(jsonChildNode.optString("post_id").toString());
                    tyre_height.add(jsonChildNode.optString("tyre_height").toString());
                    tyre_width.add(jsonChildNode.optString("tyre_width").toString());
                    tyre_inch.add(jsonChildNode.optString("tyre_inch").toString());
                    brand.add(jsonChildNode.optString("brand").toString());
                    years.add(jsonChildNode.optString("years").toString());
                    profile.add(jsonChildNode.optString("profile").toString());
                    rim_width.add(jsonChildNode.optString("rim_width").toString());
                    rim_inch_size.add(jsonChildNode.optString("rim_inch_size").toString());
                    rim_holes.add(jsonChildNode.optString("holes").toString());
                    rim_pcd.add(jsonChildNode.optString("rim_pcd").toString());
                    rim_manufacturer.add(jsonChildNode.optString("rim_manufacturer").toString());
                    rim_offset.add(jsonChildNode.optString("rim_offset").toString());
                    category.add(jsonChildNode.optString("category").toString());
                    rim_category.add(jsonChildNode.optString("rim_category").toString());
                    sub_category.add(jsonChildNode.optString("sub_category").toString());
                    title.add(jsonChildNode.optString("p_title").toString());
                    details.add(jsonChildNode.optString("details").toString());
                    price.add(jsonChildNode.optString("price").toString());
                    price_type.add(jsonChildNode.optString("price_type").toString());
                    img.add(jsonChildNode.optString("img").toString());
                    city.add(jsonChildNode.optString("city").toString());
                }


                // img gets the last add of each row, so its size equals every list's size here.
                // When reached through fetchJSON the lists start empty, so this is the number of
                // posts read.
                count_limit = img.size();
                parsingComplete = false;

                System.out.println("Dattttaaaaaa3 " + profile);
                System.out.println("Dattttaaaaaa4 " + years);
            }

        } catch (JSONException e) {
            // On malformed JSON or a missing array count_limit drops to 0, even though the lists
            // may keep rows added before the error.
            parsingComplete = false;
            count_limit = 0;
            e.printStackTrace();

        }
    }// end parseJSON


    /**
     * Runs on the caller's thread up to start(), so the flag is true and every static list is
     * empty when it returns. count_limit keeps its old value until the parse on the new thread
     * writes it.
     */
    public void fetchJSON() {
        parsingComplete = true;

        allpostid.clear();
        tyre_height.clear();
        tyre_width.clear();
        tyre_inch.clear();
        brand.clear();
        years.clear();
        profile.clear();
        rim_width.clear();
        rim_inch_size.clear();
        rim_holes.clear();
        rim_pcd.clear();
        rim_manufacturer.clear();
        rim_offset.clear();
        category.clear();
        rim_category.clear();
        sub_category.clear();
        title.clear();
        details.clear();
        price.clear();
        price_type.clear();
        img.clear();
        city.clear();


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
                    // Only status 200 reads the body; any other status ends the fetch with all
                    // lists empty.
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
    }// end fetchJSON

    /**
     * The \A delimiter matches only at the start of input, so the one token is the whole stream,
     * decoded with the platform default charset. An empty stream yields "".
     */
    static String convertStreamToString(InputStream is) {
        Scanner s = new Scanner(is).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }
}
