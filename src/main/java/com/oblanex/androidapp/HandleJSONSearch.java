/*
 * Downloads a JSON array from the URL given at construction and fills lists for the search screen:
 * city names, category ids, statuses, the first few titles and a fixed series of distances.
 * fetchJSON resets the lists and adds a header entry to each list the screen shows. It then starts
 * a background thread that issues the GET and hands the body to readAndParseJSON. parsingComplete
 * stays true while a fetch runs and becomes false when it ends by any path, so callers poll it
 * before reading the lists. Several lists are static, so a fetch on any instance clears them for
 * every instance.
 */
package com.oblanex.androidapp;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class HandleJSONSearch {
     /**
      * Set only by the constructor; fetchJSON requests it unchanged.
      */
     private String urlString = null;
     String Video_data;
     String final_url;
     String similer_final_url;
     String video_url,video_quality,video_type;
     /**
      * Static, so every instance reads and clears the same list; count_limit takes its size after
      * a parse.
      */
     static ArrayList<String> allcitynames = new ArrayList<String>();
     /**
      * Holds the "ORT" header from fetchJSON followed by city names from the fourth record onward;
      * Listnames returns this list.
      */
     ArrayList<String> allfinalcitynames = new ArrayList<String>();
     ArrayList<String> allstatus = new ArrayList<String>();
     static ArrayList<String> allids = new ArrayList<String>();
     static ArrayList<String> alltitle = new ArrayList<String>();
     static ArrayList<String> alldistance = new ArrayList<String>();
     /**
      * Volatile because the fetch thread writes it while another thread polls it; true means a
      * fetch is still running.
      */
     public volatile boolean parsingComplete = true;
     /**
      * Counts all parsed records, including the first three that are left out of
      * allfinalcitynames.
      */
     public static int count_limit;
    String similer_data,replace;
     Context main_ctivity_context;

     public HandleJSONSearch(String url,Context context_in){
          this.urlString = url;
          this.main_ctivity_context=context_in;

     }
     /**
      * Returns the live list, so later clears and adds show through.
      */
     public ArrayList<String> Listnames(){
         return allfinalcitynames;
     }
    public ArrayList<String> ListTitle(){
        return alltitle;
    }
    public int getCountValue(){
          return count_limit;
     }
    public String getFinalurl(){
        return final_url;
    }
    public String getSimilerFinalurl(){
        return similer_final_url;
    }
    String data = null;

    /**
     * Appends each record's city_name, category_id and status to index-aligned lists, and takes
     * title only from records 0 to 2. Any exception, including a missing key or fewer than three
     * records, lands in the catch, and the lists keep whatever was added before it.
     */
    public void readAndParseJSON(String in) {
        try {
            System.out.println("Hello 1.5"+in);
            JSONArray jsonArray = new JSONArray(in);
            for (int i = 0; i <jsonArray.length(); i++) {
                JSONObject actor = jsonArray.getJSONObject(i);
                allcitynames.add(actor.getString("city_name"));
                allids.add(actor.getString("category_id"));
                allstatus.add(actor.getString("status"));
                // Records 0 to 2 plus the header from fetchJSON give alltitle four entries, so
                // index 3 below holds the title of record 2.
                if(i <= 2)
                alltitle.add(actor.getString("title"));
            }
            count_limit=allcitynames.size();
            // Starts at 3, so records 0 to 2 are skipped: with 5 records, count_limit is 5 and
            // only the city names at indexes 3 and 4 follow "ORT".
            for(int i=3;i<count_limit;i++){
                allfinalcitynames.add(allcitynames.get(i));
            }
            // swap the HTML entity in the fourth title for the display character
            replace = alltitle.get(3);
            replace = replace.replace("&auml;",SearchActivity.a_umlaut);
            alltitle.remove(3);
            alltitle.add(3,replace);

            // Adds 80 entries, 5, 10, … 400, after the "KM" header.
            for(int i=5;i<=400;i+=5){
                alldistance.add(String.valueOf(i));
            }

            System.out.println("All Nmae "+allcitynames);
            System.out.println("All IDSS "+allids);
            System.out.println("All Title "+alltitle);
            System.out.println("All Status "+allstatus);


            // Set last, so a waiting caller sees false only after every list is filled.
            parsingComplete = false;
        } catch (Exception e) {
            parsingComplete = false;
            e.printStackTrace();
        }
    }

    /**
     * Returns at once, and the end of the fetch is signalled only through parsingComplete. The
     * headers added here make index 0 of allfinalcitynames, alltitle and alldistance a label, not
     * data.
     */
    public void fetchJSON() {
        parsingComplete=true;
        allcitynames.clear();
        allids.clear();
        allstatus.clear();
        allfinalcitynames.clear();
        alltitle.clear();
        alldistance.clear();
        allfinalcitynames.add("ORT");
        alltitle.add("Was Suchen Sie?");
        alldistance.add("KM");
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
                    // Any other status, including other 2xx codes, ends the fetch without parsing.
                    if (statusCode == 200) {
                        HttpEntity entity = response.getEntity();
                        InputStream inputStream = entity.getContent();
                        data = convertStreamToString(inputStream);
                        // convertStreamToString gives "" for an empty body, which takes the else
                        // branch.
                        if (data != null && !data.isEmpty()) {
                            System.out.println("Hello 1.4" + data);
                            readAndParseJSON(data);
                            inputStream.close();
                        } else {
                            parsingComplete = false;
                            System.out.println("Hello 1.3");
                        }
                    }else{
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
     // reads the whole stream as a single token
     static String convertStreamToString(java.io.InputStream is) {
          java.util.Scanner s = new java.util.Scanner(is).useDelimiter("\\A");
          return s.hasNext() ? s.next() : "";
     }

}
