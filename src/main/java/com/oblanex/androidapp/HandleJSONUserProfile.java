/*
 * Downloads a JSON array of user records from the URL given at construction and stores each field
 * in its own static list, shared by every instance. fetchJSON clears the lists and starts a
 * background thread that issues the GET and passes a non-empty body to readAndParseJSON. Index i
 * in each filled list belongs to the same record, and count_limit holds how many records were
 * kept. parsingComplete stays true until the fetch ends by any path, so callers poll it before
 * reading the lists or count_limit.
 */
package com.oblanex.androidapp;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class HandleJSONUserProfile {
     private String urlString = null;
     String Video_data;
     String final_url;
     String similer_final_url;
     String video_url,video_quality,video_type;
     /**
      * Ids of the parsed records; after a full parse its size becomes count_limit.
      */
     static ArrayList<String> allpostid = new ArrayList<String>();
     static ArrayList<String> allfnames = new ArrayList<String>();
     static ArrayList<String> alllnames = new ArrayList<String>();
     static ArrayList<String> allmailid = new ArrayList<String>();
     static ArrayList<String> allpasword = new ArrayList<String>();
     static ArrayList<String> allmobile = new ArrayList<String>();
     static ArrayList<String> allcity = new ArrayList<String>();
     static ArrayList<String> allzipcode = new ArrayList<String>();
     static ArrayList<String> allcountry = new ArrayList<String>();
     /**
      * Volatile because the fetch thread writes it while another thread polls it.
      */
     public volatile boolean parsingComplete = true;
     /**
      * Static, so it holds the count from the latest parse on any instance.
      */
     public static int count_limit;
    String replace;
     Context main_ctivity_context;

     public HandleJSONUserProfile(String url,Context context_in){
          this.urlString = url;
          this.main_ctivity_context=context_in;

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
     * Reads id, first_name, last_name, email, phone and zipcode from each object in that order,
     * adding one entry to each list per record.
     */
    public void readAndParseJSON(String in) {
        try {
            System.out.println("Hello 1.5"+in);
            JSONArray jsonArray = new JSONArray(in);
            // getString throws for a missing key, and the remaining records are then dropped. The
            // catch below also drops the record that was only partly added, so the lists stay
            // index-aligned.
            for (int i = 0; i <jsonArray.length(); i++) {
                JSONObject actor = jsonArray.getJSONObject(i);
                allpostid.add(actor.getString("id"));
                allfnames.add(actor.getString("first_name"));
                alllnames.add(actor.getString("last_name"));
                allmailid.add(actor.getString("email"));
                allmobile.add(actor.getString("phone"));
                // zipcode is added last, so the size of allzipcode counts only records whose
                // fields were all read.
                allzipcode.add(actor.getString("zipcode"));

            }

            count_limit=allpostid.size();

            System.out.println("Coun Value "+count_limit);
            System.out.println("All1 "+allpostid);
            System.out.println("All1.1 "+allmailid);
            System.out.println("All1.2 "+allmobile);
            System.out.println("All1.3 "+allzipcode);
            // Cleared only once count_limit and the lists are final.
            parsingComplete = false;
        } catch (Exception e) {
            // Example: records 0 to 3 are complete and record 4 lacks "phone". allzipcode has 4
            // entries, while allpostid, allfnames, alllnames and allmailid have 5, so subList(4,
            // 5) drops the partial entry, and allmobile's subList(4, 4) is empty. If the JSONArray
            // itself fails to parse, every size is 0 and nothing is removed.
            count_limit = allzipcode.size();
            for (ArrayList<String> list : Arrays.asList(allpostid, allfnames, alllnames, allmailid, allmobile))
                list.subList(count_limit, list.size()).clear();
            parsingComplete = false;
            e.printStackTrace();
        }
    }

    /**
     * Clears on the caller's thread before the worker starts, so the lists are empty while
     * parsingComplete is true. Returns immediately.
     */
    public void fetchJSON() {
        parsingComplete=true;
        allpostid.clear();
        allfnames.clear();
        alllnames.clear();
        allmailid.clear();
        allpasword.clear();
        allmobile.clear();
        allcity.clear();
        allzipcode.clear();
        allcountry.clear();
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
                    // Any other status ends the fetch without parsing.
                    if (statusCode == 200) {
                        HttpEntity entity = response.getEntity();
                        InputStream inputStream = entity.getContent();
                        data = convertStreamToString(inputStream);
                        // An empty body from convertStreamToString also ends the fetch without
                        // parsing.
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
