/*
 * Downloads a JSON array with an HTTP GET on a background thread and spreads the fields of each
 * element over parallel string lists, so index i of every filled list describes the same row.
 * fetchJSON clears the lists, raises parsingComplete and starts the thread. The thread reads the
 * whole body, hands it to readAndParseJSON, and lowers the flag when the request or the parse
 * ends, whether it succeeded or failed. A reader should wait for parsingComplete to turn false
 * before using count_limit and the lists through the getters.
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

public class HandleJSONItemDetail {
    /**
     * These three lists are static, so every instance of this class shares them, and a fetchJSON
     * on any instance clears and refills them.
     */
    static ArrayList<String> allpostid = new ArrayList<String>();
    static ArrayList<String> allprice = new ArrayList<String>();
    static ArrayList<String> allimg = new ArrayList<String>();

    private String urlString = null;
    String data = null;
    /**
     * True while a fetch is running, and also true from construction before any fetch. It is
     * volatile so that the worker thread's final false is seen by other threads.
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
     * Number of complete rows from the most recent parse. Because it is static, whichever instance
     * parsed last sets it for all of them.
     */
    public static int count_limit;


    public HandleJSONItemDetail(String urlString, Context main_ctivity) {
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
     * Appends one entry per array element to each of seven lists without clearing them first;
     * fetchJSON does the clearing. Example: for three objects where the third lacks "date", rows 0
     * and 1 are added fully, then post_id through img for row 2 before the throw. The catch finds
     * allposttiltle at size 2, trims the other six lists from 3 entries to 2, and sets count_limit
     * to 2. A body that is not an array adds nothing, and count_limit becomes the current title
     * count.
     */
    @SuppressLint("NewApi")
    public void readAndParseJSON(String in) {
        try {
            System.out.println("Hello 1.5" +in);
            JSONArray jsonArray = new JSONArray(in);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject actor = jsonArray.getJSONObject(i);

                // getString throws when a key is missing, which stops the loop. Rows read before
                // that stay in the lists; the catch below drops the row that was only partly added.
                allpostid.add(actor.getString("post_id"));
                allmemberid.add(actor.getString("member_id"));
                allcondition.add(actor.getString("condition"));
                allprice.add(actor.getString("price"));
                allimg.add(actor.getString("img"));
                alldate.add(actor.getString("date"));
                allposttiltle.add(actor.getString("post_tiltle"));


            }

            count_limit=allpostid.size();
            System.out.println("Coun Value "+count_limit);
            System.out.println("All1 "+ allpostid);
            System.out.println("All1.1 "+ allimg);
            System.out.println("All1.2 "+ alldistancekm);
            System.out.println("All1.3 "+ allinchtitle);

            // Cleared last, because a volatile write publishes the lists and count_limit written
            // before it to any thread that then reads false.
            parsingComplete = false;
        } catch (Exception e) {
            // The title list holds the complete rows alone: the others are cut back to it, so
            // every list stays index-aligned and count_limit counts this parse.
            count_limit = allposttiltle.size();
            // allposttiltle gets the last add in each row, so it must stay the key added last; if
            // the add order changes, this trim must follow it. A list already at count_limit has
            // an empty sublist and loses nothing.
            for (ArrayList<String> list : Arrays.asList(allpostid, allmemberid, allcondition, allprice, allimg, alldate))
                list.subList(count_limit, list.size()).clear();
            parsingComplete = false;

            System.out.println("Coun Value 1111111"+count_limit);
            e.printStackTrace();
        }
    }// end parseJSON


    /**
     * Runs on the caller's thread up to start(), so the flag is true and the lists are empty when
     * it returns; the download and parse happen later on the new thread. count_limit is not reset
     * here and keeps its old value until a parse writes it.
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
                    // lists left empty.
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
     * The \A delimiter matches only at the start of input, so the single token is the whole
     * stream, decoded with the platform default charset. An empty stream has no token and gives
     * "".
     */
    static String convertStreamToString(InputStream is) {
        Scanner s = new Scanner(is).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }
}
