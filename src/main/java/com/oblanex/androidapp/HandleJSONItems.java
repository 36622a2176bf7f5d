/*
 * Downloads a JSON array with an HTTP GET on a background thread and spreads fourteen fields of
 * each element over fourteen parallel string lists, one per key, so index i of each list is one
 * listing. fetchJSON clears the lists and raises parsingComplete, then the thread reads the body,
 * calls readAndParseJSON, and lowers the flag once the request or parse ends. allpostid, allprice,
 * allimg and count_limit are static and shared by every instance; the other eleven lists belong to
 * the instance.
 */
package com.oblanex.androidapp;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class HandleJSONItems {
    /**
     * Static lists, shared by every instance of this class and cleared by any instance's
     * fetchJSON.
     */
    static ArrayList<String> allpostid = new ArrayList<String>();
    static ArrayList<String> allprice = new ArrayList<String>();
    static ArrayList<String> allimg = new ArrayList<String>();

    private String urlString = null;
    String data = null;
    /**
     * True until the worker thread finishes a fetch; volatile so the false it writes is seen by
     * other threads.
     */
    public volatile boolean parsingComplete = true;
    Context main_ctivity_context;

    String final_url;
    String similer_final_url;
    String video_type;
    String video_quality;
    String Video_data;
    String video_url;
    String similer_data;
    String replace;

    ArrayList<String> allmemberid = new ArrayList<String>();
    ArrayList<String> allcondition = new ArrayList<String>();
    ArrayList<String> alldate = new ArrayList<String>();
    ArrayList<String> allposttiltle = new ArrayList<String>();
    ArrayList<String> allinchtyre = new ArrayList<String>();
    ArrayList<String> alltilebrand = new ArrayList<String>();
    ArrayList<String> alltitleyear = new ArrayList<String>();
    ArrayList<String> allcityname = new ArrayList<String>();
    ArrayList<String> alldetails = new ArrayList<String>();
    ArrayList<String> allinchtitle = new ArrayList<String>();
    ArrayList<String> alldistancekm = new ArrayList<String>();
    /**
     * Row count from the latest parse by any instance of this class.
     */
    public static int count_limit;


    public HandleJSONItems(String urlString, Context main_ctivity) {
        this.urlString = urlString;
        main_ctivity_context=main_ctivity;
    }

    public ArrayList<String> Listimages() {
        return allimg;
    }
    public ArrayList<String> Listdates() {
        return alldate;
    }
    public ArrayList<String> Listprice() {
        return allprice;
    }
    public ArrayList<String> Listposttitle() {
        return allposttiltle;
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
     * Example: five objects where the fourth lacks "city_name". Rows 0 to 2 are added fully, then
     * row 3 adds post_id through title_year, ten entries, before the throw, and the fifth object
     * is never read. The catch finds alldistancekm at size 3 and trims those ten lists from 4 to
     * 3, while allcityname, alldetails and allinchtitle, already at 3, lose nothing. count_limit
     * becomes 3.
     */
    @SuppressLint("NewApi")
    public void readAndParseJSON(String in) {
        try {
            System.out.println("Hello 1.5" +in);
            JSONArray jsonArray = new JSONArray(in);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject actor = jsonArray.getJSONObject(i);

                // Every one of the fourteen keys must be present, because getString throws on a
                // missing key. That stops the loop and keeps the rows read so far; the catch below
                // drops the row that was only partly added.
                allpostid.add(actor.getString("post_id"));
                allmemberid.add(actor.getString("member_id"));
                allcondition.add(actor.getString("condition"));
                allprice.add(actor.getString("price"));
                allimg.add(actor.getString("img"));
                alldate.add(actor.getString("date"));
                allposttiltle.add(actor.getString("post_tiltle"));
                allinchtyre.add(actor.getString("inch_tyre"));
                alltilebrand.add(actor.getString("tile_brand"));
                alltitleyear.add(actor.getString("title_year"));
                allcityname.add(actor.getString("city_name"));
                alldetails.add(actor.getString("details"));
                allinchtitle.add(actor.getString("inch_title"));
                alldistancekm.add(actor.getString("distance_km"));

            }

            // On success all fourteen lists grew by the same count, so the size of any one of them
            // gives the row total.
            count_limit=alldetails.size();
           System.out.println("Coun Value "+count_limit);
            System.out.println("All1 "+ allpostid);
            System.out.println("All1.1 "+ allposttiltle);
            System.out.println("All1.2 "+ alldistancekm);
            System.out.println("All1.3 "+ allinchtitle);

            parsingComplete = false;
        } catch (Exception e) {
            // The last list holds the complete rows alone: the others are cut back to it, so every
            // list stays index-aligned and count_limit counts this parse.
            count_limit = alldistancekm.size();
            // alldistancekm receives the last add of every row, so it must remain the key added
            // last for this trim to hold. A list already at count_limit has an empty sublist and
            // is left as it is.
            for (ArrayList<String> list : Arrays.asList(allpostid, allmemberid, allcondition, allprice, allimg, alldate,
                    allposttiltle, allinchtyre, alltilebrand, alltitleyear, allcityname, alldetails, allinchtitle))
                list.subList(count_limit, list.size()).clear();
            parsingComplete = false;
            e.printStackTrace();
        }
    }// end parseJSON


    /**
     * Runs on the caller's thread up to start(): the flag is true and the lists are empty when it
     * returns. The download and parse happen later on the new thread, and count_limit keeps its
     * previous value until a parse sets it.
     */
    public void fetchJSON() {
        parsingComplete=true;

        allpostid.clear();
        allmemberid.clear();
        allcondition.clear();
        allprice.clear();
        allimg.clear();
        alldate.clear();
        allposttiltle.clear();
        allinchtyre.clear();
        alltilebrand.clear();
        alltitleyear.clear();
        allcityname.clear();
        alldetails.clear();
        allinchtitle.clear();
        alldistancekm.clear();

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
                    // Only status 200 reads the body; any other status ends the fetch with the
                    // lists empty.
                    if (statusCode == 200) {
                        HttpEntity entity = response.getEntity();
                        InputStream inputStream = entity.getContent();

                        data = convertStreamToString(inputStream);
                        if (data != null && !data.isEmpty()) {

                            System.out.println("Hello 1.4"+data);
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
     * The \A delimiter matches only at the start of input, so the single token is the whole stream
     * in the platform default charset. An empty stream has no token and returns "".
     */
    static String convertStreamToString(InputStream is) {
        Scanner s = new Scanner(is).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }
}
