/*
 * Loads the option lists for an ad-posting form in three groups (tyres, rims and complete sets),
 * each from its own URL held on AddPost. The lists are static, so every instance shares them. A
 * fetch method first runs on the caller's thread: it clears its group's lists, seeds each with a
 * placeholder title and id, and sets parsingComplete to true. It then starts a worker thread that
 * downloads the body and passes it to the matching parse method, which appends each item's title
 * and id to paired lists. The worker fills the lists while it runs, so a group is only whole once
 * parsingComplete reads false.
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

public class HandleJSONAdpost {
    /**
     * Tyre subcategory titles. They are set only by fetchJSONReifen and never parsed from JSON.
     * They stay index-aligned with sub_cat_id, so "Sommerreifen" at index 1 pairs with id "24".
     */
    static ArrayList<String> sub_cat = new ArrayList<>();
    static ArrayList<String> tyre_height = new ArrayList<>();
    static ArrayList<String> tyre_width = new ArrayList<>();
    static ArrayList<String> tyre_inch = new ArrayList<>();
    static ArrayList<String> brands = new ArrayList<>();
    static ArrayList<String> years = new ArrayList<>();
    static ArrayList<String> profile = new ArrayList<>();
    /**
     * Each *_id list runs parallel to the title list of the same stem. Position k in one gives the
     * id for position k in the other, and the placeholder title at index 0 pairs with id "0".
     * Appending to one list without the other breaks that pairing.
     */
    static ArrayList<String> sub_cat_id = new ArrayList<>();
    static ArrayList<String> tyre_height_id = new ArrayList<>();
    static ArrayList<String> tyre_width_id = new ArrayList<>();
    static ArrayList<String> tyre_inch_id = new ArrayList<>();
    static ArrayList<String> brands_id = new ArrayList<>();
    static ArrayList<String> years_id = new ArrayList<>();
    static ArrayList<String> profile_id = new ArrayList<>();
    /**
     * Fixed rim subcategories with their ids in sub_cat_felgen_id. Both are filled in
     * fetchJSONFelgen, with "Unterkatogerie" at index 0 paired with "0".
     */
    static ArrayList<String> sub_cat_felgen = new ArrayList<>();
    static ArrayList<String> rim_width = new ArrayList<>();
    static ArrayList<String> rim_inch_size = new ArrayList<>();
    static ArrayList<String> rim_holes = new ArrayList<>();
    static ArrayList<String> rim_pcd = new ArrayList<>();
    static ArrayList<String> rim_manufacturer = new ArrayList<>();
    static ArrayList<String> sub_cat_felgen_id = new ArrayList<>();
    static ArrayList<String> rim_width_id = new ArrayList<>();
    static ArrayList<String> rim_inch_size_id = new ArrayList<>();
    static ArrayList<String> rim_holes_id = new ArrayList<>();
    static ArrayList<String> rim_pcd_id = new ArrayList<>();
    static ArrayList<String> rim_manufacturer_id = new ArrayList<>();
    /**
     * The complete-set group mirrors the tyre and rim lists under a kom_ prefix. It is filled only
     * by fetchJSONKomplater and readAndParseJSONKomplater, so it never shares entries with the
     * separate tyre or rim lists.
     */
    static ArrayList<String> kom_tyre_height = new ArrayList<>();
    static ArrayList<String> kom_tyre_width = new ArrayList<>();
    static ArrayList<String> kom_tyre_inch = new ArrayList<>();
    static ArrayList<String> kom_brands = new ArrayList<>();
    static ArrayList<String> kom_years = new ArrayList<>();
    static ArrayList<String> kom_profile = new ArrayList<>();
    /**
     * Unlike the other kom_ title lists, this one gets no placeholder. Its two entries pair with
     * kom_sub_cat_id "12" and "16" starting at index 0.
     */
    static ArrayList<String> kom_sub_cat = new ArrayList<>();
    static ArrayList<String> kom_rim_width = new ArrayList<>();
    static ArrayList<String> kom_rim_inch_size = new ArrayList<>();
    static ArrayList<String> kom_rim_holes = new ArrayList<>();
    static ArrayList<String> kom_rim_pcd = new ArrayList<>();
    static ArrayList<String> kom_rim_manufacturer = new ArrayList<>();
    static ArrayList<String> kom_tyre_height_id = new ArrayList<>();
    static ArrayList<String> kom_tyre_width_id = new ArrayList<>();
    static ArrayList<String> kom_tyre_inch_id = new ArrayList<>();
    static ArrayList<String> kom_brands_id = new ArrayList<>();
    static ArrayList<String> kom_years_id = new ArrayList<>();
    static ArrayList<String> kom_profile_id = new ArrayList<>();
    static ArrayList<String> kom_sub_cat_id = new ArrayList<>();
    static ArrayList<String> kom_rim_width_id = new ArrayList<>();
    static ArrayList<String> kom_rim_inch_size_id = new ArrayList<>();
    static ArrayList<String> kom_rim_holes_id = new ArrayList<>();
    static ArrayList<String> kom_rim_pcd_id = new ArrayList<>();
    static ArrayList<String> kom_rim_manufacturer_id = new ArrayList<>();
    /**
     * Each count is the size of the last list its parse method fills, placeholder included. Each
     * is written only after a successful read of that list.
     */
    static int felgen_count,reifen_count,kom_count;
    static ArrayList<String> price_types = new ArrayList<>();
Context main_ctivity_context;
String video_url,video_type,video_quality;
      public static int count_limit;
    String final_url,Video_data;
    String similer_final_url,similer_data;
    /**
     * Like the other list getters, returns the shared static list itself. Entries appended by a
     * running fetch show through it at once.
     */
    public  ArrayList<String> brands(){
return brands;
    }
    public  ArrayList<String> profile(){
return profile;
    }

    public  ArrayList<String> years(){
        return years;
    }
    public  ArrayList<String> tyre_inch(){
        return tyre_inch;
    }
    public  ArrayList<String> price_types(){
        return price_types;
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



    private String urlString = null;
    /**
     * The position of each key decides which branch of the parse loop takes its array. Here index
     * 3, "brands", feeds brands and brands_id.
     */
    String[] all_names_reifen = {"tyre_height","tyre_width","tyre_inch","brands","years","profile"};
    String[] all_names_felgen = {"rim_width","rim_inch_size","rim_holes","rim_pcd","rim_manufacturer"};
    /**
     * Indexes 0 to 5 repeat the tyre keys and 6 to 10 the rim keys. The branch j == 6 therefore
     * reads "rim_width" into kom_rim_width, and reordering this array would route arrays into the
     * wrong lists.
     */
    String[] all_names_komplater = {"tyre_height","tyre_width","tyre_inch","brands","years","profile","rim_width","rim_inch_size",
            "rim_holes","rim_pcd","rim_manufacturer"};

    /**
     * Each fetch sets this to true before its worker starts. The worker writes false once every
     * category is parsed, on a non-200 status, on an empty body, on a JSON error or on a failed
     * request.
     */
    public volatile boolean parsingComplete = true;

    public HandleJSONAdpost(Context s) {
        main_ctivity_context = s;
    }

   /**
    * Raw response body, written by whichever worker thread of this instance runs. Two fetches
    * started together on one instance write the same field.
    */
   String data = null;
    /**
     * Parses one body into the complete-set lists, appending after the placeholders that
     * fetchJSONKomplater put at index 0. For each key in all_names_komplater it reads the array of
     * that name and copies every element's title and id into the lists chosen by the key's index.
     */
    @SuppressLint("NewApi")
    public void readAndParseJSONKomplater(String in) {
        try {
            JSONObject jsonResponse = new JSONObject(in);
            for (int j = 0 ; j < all_names_komplater.length; j++) {
                // optJSONArray gives null when the key is absent, and the length call then throws
                // NullPointerException. The JSONException catch below does not take that, but the
                // worker's catch of Exception does, and it clears the flag.
                JSONArray jsonMainNode = jsonResponse.optJSONArray(all_names_komplater[j]);
                int lengthJsonArr = jsonMainNode.length();
                for (int i = 0; i < lengthJsonArr; i++) {
                    // An element that is not an object throws JSONException and ends the whole
                    // parse. Lists already appended keep their entries.
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    if (j == 0) {
                        // optString yields an empty string for a missing key, so an item without a
                        // title still adds a pair and keeps the title and id lists aligned.
                        kom_tyre_height.add(jsonChildNode.optString("title").toString());
                        kom_tyre_height_id.add(jsonChildNode.optString("id").toString());
                    }
                    if(j==1) {
                        kom_tyre_width.add(jsonChildNode.optString("title").toString());
                        kom_tyre_width_id.add(jsonChildNode.optString("id").toString());
                    }
                    if(j==2){
                        kom_tyre_inch.add(jsonChildNode.optString("title").toString());
                        kom_tyre_inch_id.add(jsonChildNode.optString("id").toString());
                    }
                    if(j==3){
                        kom_brands.add(jsonChildNode.optString("title").toString());
                        kom_brands_id.add(jsonChildNode.optString("id").toString());
                    }
                    if(j==4){
                        kom_years.add(jsonChildNode.optString("title").toString());
                        kom_years_id.add(jsonChildNode.optString("id").toString());
                    }
                    if(j==5){
                        // Profile items carry their label under "profile", not "title". The same
                        // holds in readAndParseJSONReifen.
                        kom_profile.add(jsonChildNode.optString("profile").toString());
                        kom_profile_id.add(jsonChildNode.optString("id").toString());
                    }
                    if(j == 6){
                        kom_rim_width.add(jsonChildNode.optString("title").toString());
                        kom_rim_width_id.add(jsonChildNode.optString("id").toString());
                    }
                    if(j == 7){
                        kom_rim_inch_size.add(jsonChildNode.optString("title").toString());
                        kom_rim_inch_size_id.add(jsonChildNode.optString("id").toString());
                    }
                    if(j == 8){
                        kom_rim_holes.add(jsonChildNode.optString("title").toString());
                        kom_rim_holes_id.add(jsonChildNode.optString("id").toString());
                    }
                    if(j == 9){
                        kom_rim_pcd.add(jsonChildNode.optString("title").toString());
                        kom_rim_pcd_id.add(jsonChildNode.optString("id").toString());
                    }
                    if(j == 10){
                        kom_rim_manufacturer.add(jsonChildNode.optString("title").toString());
                        kom_rim_manufacturer_id.add(jsonChildNode.optString("id").toString());
                    }

                }
                // Rewritten after every category, so the value left is the one from j == 10. A
                // placeholder plus four manufacturers gives 5.
                kom_count = kom_rim_manufacturer.size();
                System.out.println("Tyre " + kom_tyre_height_id);
                System.out.println("Dattttaaaaaa3 " + profile);
                System.out.println("Dattttaaaaaa4 " + years);

            }
            // Cleared once every category is parsed, so a reader that sees false sees all lists.
            parsingComplete = false;


        } catch (JSONException e) {
            // A malformed body still clears the flag. The lists then hold the placeholders plus
            // whatever was appended before the error.
            parsingComplete = false;
            e.printStackTrace();
        }

    }
    /**
     * Parses one body into the rim lists, in the same way as the complete-set parser but over
     * all_names_felgen. Titles and ids go to the unprefixed rim_ lists after the placeholders that
     * fetchJSONFelgen put at index 0.
     */
    @SuppressLint("NewApi")
    public void readAndParseJSONFelgen(String in) {
        try {
            JSONObject jsonResponse = new JSONObject(in);
            for (int j = 0 ; j < all_names_felgen.length; j++) {
                JSONArray jsonMainNode = jsonResponse.optJSONArray(all_names_felgen[j]);
                int lengthJsonArr = jsonMainNode.length();
                for (int i = 0; i < lengthJsonArr; i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    if(j==0) {
                        rim_width.add(jsonChildNode.optString("title").toString());
                        rim_width_id.add(jsonChildNode.optString("id").toString());
                    }
                    if(j==1){
                        rim_inch_size.add(jsonChildNode.optString("title").toString());
                        rim_inch_size_id.add(jsonChildNode.optString("id").toString());
                    }
                    if(j==2){
                        rim_holes.add(jsonChildNode.optString("title").toString());
                        rim_holes_id.add(jsonChildNode.optString("id").toString());
                    }
                    if(j==3){
                        rim_pcd.add(jsonChildNode.optString("title").toString());
                        rim_pcd_id.add(jsonChildNode.optString("id").toString());
                    }
                    if(j==4){
                        rim_manufacturer.add(jsonChildNode.optString("title").toString());
                        rim_manufacturer_id.add(jsonChildNode.optString("id").toString());
                    }

                }
                // After the last category this is the size of rim_manufacturer. The placeholder
                // "Felgenhersteller" plus five makers gives 6.
                felgen_count = rim_manufacturer.size();
                System.out.println("Dattttaaaaaa " + rim_pcd);
                System.out.println("Dattttaaaaaa1 " + rim_manufacturer);
                System.out.println("Dattttaaaaaa2 " + rim_holes);
                System.out.println("Dattttaaaaaa3 " + rim_inch_size);
                System.out.println("Dattttaaaaaa4 " + rim_width);

            }
            parsingComplete = false;
        } catch (JSONException e) {
            parsingComplete = false;
            e.printStackTrace();
        }

    }
    /**
     * Parses one body into the tyre lists over all_names_reifen. Brands and years are read here
     * too, so the brands() and years() getters reflect the last tyre fetch.
     */
    @SuppressLint("NewApi")
    public void readAndParseJSONReifen(String in) {
        try {
            JSONObject jsonResponse = new JSONObject(in);
            for (int j = 0 ; j < all_names_reifen.length; j++) {
                JSONArray jsonMainNode = jsonResponse.optJSONArray(all_names_reifen[j]);
                int lengthJsonArr = jsonMainNode.length();
                for (int i = 0; i < lengthJsonArr; i++) {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

                    if(j==0) {
                        tyre_height.add(jsonChildNode.optString("title").toString());
                        tyre_height_id.add(jsonChildNode.optString("id").toString());
                    }
                    if(j==1){
                        tyre_width.add(jsonChildNode.optString("title").toString());
                        tyre_width_id.add(jsonChildNode.optString("id").toString());
                    }
                    if(j==2){
                        tyre_inch.add(jsonChildNode.optString("title").toString());
                        tyre_inch_id.add(jsonChildNode.optString("id").toString());
                    }
                    if(j==3){
                        brands.add(jsonChildNode.optString("title").toString());
                        brands_id.add(jsonChildNode.optString("id").toString());
                    }
                    if(j==4){
                        years.add(jsonChildNode.optString("title").toString());
                        years_id.add(jsonChildNode.optString("id").toString());
                    }
                    if(j==5){
                        profile.add(jsonChildNode.optString("profile").toString());
                        profile_id.add(jsonChildNode.optString("id").toString());
                    }


                }
                // Ends as profile.size(), placeholder included. For example, "Profil" plus three
                // entries gives 4.
                reifen_count = profile.size();
                System.out.println("Dattttaaaaaa " +tyre_height_id);
            }
            parsingComplete = false;
        } catch (JSONException e) {
            parsingComplete = false;
            e.printStackTrace();
        }

    }


    /**
     * Starts a tyre fetch. The lists are cleared and reseeded synchronously, so right after this
     * returns each tyre list holds only its placeholder and each id list only "0". The worker then
     * appends the server's entries.
     */
    public void fetchJSONReifen(){
        sub_cat.clear();
        tyre_height.clear();
        tyre_width.clear();
        tyre_inch.clear();
        brands.clear();
        years.clear();
        profile.clear();
        sub_cat_id.clear();
        tyre_height_id.clear();
        tyre_width_id.clear();
        tyre_inch_id.clear();
        brands_id.clear();
        years_id.clear();
        profile_id.clear();
        // Seeds the id side of each placeholder so index 0 of every tyre title list pairs with id
        // "0".
        tyre_height_id.add("0");
        tyre_width_id.add("0");
        tyre_inch_id.add("0");
        brands_id.add("0");
        years_id.add("0");
        profile_id.add("0");
        // The subcategories come from these constants, not the server. Their ids follow from index
        // 1 onward: 24, 25, 26, 32.
        sub_cat.add("Unterkatogerie");
        sub_cat.add("Sommerreifen");
        sub_cat.add("Winterreifen");
        sub_cat.add("Allwetterreifen");
        sub_cat.add("Runflat Reifen");
        sub_cat_id.add("0");
        sub_cat_id.add("24");
        sub_cat_id.add("25");
        sub_cat_id.add("26");
        sub_cat_id.add("32");
        tyre_height.add("Reifendimension");
        tyre_width.add("Reifendimension");
        tyre_inch.add("Zoll");
        brands.add("Reifen Marke *");
        years.add("Dot/Baujahr *");
        profile.add("Profil");
        // Set before the worker starts, so a caller polling straight after this method sees true.
        // It sees false only once the worker has finished or failed.
        parsingComplete = true;
        Thread thread = new Thread(new Runnable(){
            @Override
            public void run() {
                HttpClient httpClient = new DefaultHttpClient();
                try {

                    // The URL is read from AddPost when the worker runs, not when the fetch is
                    // called.
                    HttpGet httpGet = new HttpGet(AddPost.base_url_reifen);
                    System.out.println("Hello 1.1");
                    HttpResponse response = httpClient.execute(httpGet);
                    StatusLine statusLine = response.getStatusLine();
                    int statusCode = statusLine.getStatusCode();
                    System.out.println("Hello 1.2");

                    // Only status 200 is parsed. Every other code, redirects and 204 included,
                    // ends the fetch with the lists left at their placeholders.
                    if (statusCode == 200) {
                        HttpEntity entity = response.getEntity();
                        InputStream inputStream = entity.getContent();
                        // Reads the whole body into one string. An empty body gives "", which the
                        // check below sends to the failure branch.
                        data = convertStreamToString(inputStream);
                        if(data != null && !data.isEmpty()){
                            System.out.println("Hello 1.4"+data);
                            // The parse method clears the flag itself on success or JSON error.
                            // This branch therefore does not set it.
                            readAndParseJSONReifen(data);
                            inputStream.close();}
                        else {

                           parsingComplete = false;
                            System.out.println("Hello 1.3");
                        }
                    } else {

                        parsingComplete = false;

                    }

                }
                catch (Exception e) {
                    // A failed request ends the fetch too.
                    parsingComplete = false;
                    e.printStackTrace();
                } finally {
                    // Releases the connection, whether or not the body was read and closed.
                    httpClient.getConnectionManager().shutdown();
                }
            }
        });
        // Only raises the worker's scheduling priority. It does not make the fetch finish before
        // the caller goes on.
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();
    }

    /**
     * Starts a complete-set fetch, in the same way as fetchJSONReifen but over the kom_ lists and
     * AddPost.base_url_kom. Every kom_ list is cleared here, including kom_sub_cat and
     * kom_sub_cat_id.
     */
    public void fetchJSONKomplater(){
        kom_tyre_height.clear();
        kom_tyre_width.clear();
        kom_tyre_inch.clear();
        kom_brands.clear();
        kom_years.clear();
        kom_profile.clear();
        kom_sub_cat.clear();
        kom_rim_width.clear();
        kom_rim_inch_size.clear();
        kom_rim_holes.clear();
        kom_rim_pcd.clear();
        kom_rim_manufacturer.clear();
        kom_tyre_height_id.clear();
        kom_tyre_width_id.clear();
        kom_tyre_inch_id.clear();
        kom_brands_id.clear();
        kom_years_id.clear();
        kom_profile_id.clear();
        kom_sub_cat_id.clear();
        kom_rim_width_id.clear();
        kom_rim_inch_size_id.clear();
        kom_rim_holes_id.clear();
        kom_rim_pcd_id.clear();
        kom_rim_manufacturer_id.clear();
        // Pairs id "0" with each placeholder title added below. kom_sub_cat_id is left out because
        // kom_sub_cat has no placeholder.
        kom_tyre_height_id.add("0");
        kom_tyre_width_id.add("0");
        kom_tyre_inch_id.add("0");
        kom_brands_id.add("0");
        kom_years_id.add("0");
        kom_profile_id.add("0");
        kom_rim_width_id.add("0");
        kom_rim_inch_size_id.add("0");
        kom_rim_holes_id.add("0");
        kom_rim_pcd_id.add("0");
        kom_rim_manufacturer_id.add("0");
        kom_tyre_height.add("Reifendimension");
        kom_tyre_width.add("Reifendimension");
        kom_tyre_inch.add("Zoll");
        kom_brands.add("Reifen Marke *");
        kom_years.add("Dot/Baujahr *");
        kom_profile.add("Profil");
        // The two subcategories sit at indexes 0 and 1 and pair with ids "12" and "16".
        kom_sub_cat.add("Stahlfelgen");
        kom_sub_cat.add("Alufelgen");
        kom_rim_width.add("Felgenbreite");
        kom_rim_inch_size.add("Zollgrobe");
        kom_rim_holes.add("Lochzahl");
        kom_rim_pcd.add("Lochkreis");
        kom_rim_manufacturer.add("Felgenhersteller");
        kom_sub_cat_id.add("12");
        kom_sub_cat_id.add("16");
        // As in the other fetches, the flag turns true only after the lists are reseeded, so a
        // poller never sees true with stale lists from an earlier fetch.
        parsingComplete = true;
        Thread thread = new Thread(new Runnable(){
            @Override
            public void run() {
                HttpClient httpClient = new DefaultHttpClient();
                try {

                    HttpGet httpGet = new HttpGet(AddPost.base_url_kom);
                    System.out.println("Hello 1.1");
                    HttpResponse response = httpClient.execute(httpGet);
                    StatusLine statusLine = response.getStatusLine();
                    int statusCode = statusLine.getStatusCode();
                    System.out.println("Hello 1.2");

                    if (statusCode == 200) {
                        HttpEntity entity = response.getEntity();
                        InputStream inputStream = entity.getContent();
                        data = convertStreamToString(inputStream);
                        if(data != null && !data.isEmpty()){
                            System.out.println("Hello 1.4"+data);
                            readAndParseJSONKomplater(data);
                            inputStream.close();}
                        else {

                            parsingComplete = false;
                            System.out.println("Hello 1.3");
                        }
                    } else {

                        parsingComplete = false;

                    }

                }
                catch (Exception e) {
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
 * Starts a rim fetch from AddPost.base_url_felgen into the unprefixed rim_ lists. Each list is
 * cleared and given a placeholder before the worker starts. The tyre and complete-set lists are
 * not touched.
 */
public void fetchJSONFelgen(){
    sub_cat_felgen.clear();
    rim_holes.clear();
    rim_pcd.clear();
    rim_width.clear();
    rim_manufacturer.clear();
    rim_inch_size.clear();
    sub_cat_felgen_id.clear();
    rim_holes_id.clear();
    rim_pcd_id.clear();
    rim_width_id.clear();
    rim_manufacturer_id.clear();
    rim_inch_size_id.clear();
    rim_holes_id.add("0");
    rim_pcd_id.add("0");
    rim_width_id.add("0");
    rim_manufacturer_id.add("0");
    rim_inch_size_id.add("0");
    // Fixed rim subcategories. "Stahlfelgen" pairs with "27" and "Alufelgen" with "31", after the
    // "0" placeholder.
    sub_cat_felgen.add("Unterkatogerie");
    sub_cat_felgen.add("Stahlfelgen");
    sub_cat_felgen.add("Alufelgen");
    sub_cat_felgen_id.add("0");
    sub_cat_felgen_id.add("27");
    sub_cat_felgen_id.add("31");
    rim_holes.add("Lochzahl");
    rim_pcd.add("Lochkreis");
    rim_width.add("Felgenbreite");
    rim_manufacturer.add("Felgenhersteller");
    rim_inch_size.add("Zollgrobe");
    // Same protocol as the other fetches: true here, false once the worker ends on any path.
    parsingComplete = true;
    Thread thread = new Thread(new Runnable(){
        @Override
        public void run() {
            HttpClient httpClient = new DefaultHttpClient();
            try {

                HttpGet httpGet = new HttpGet(AddPost.base_url_felgen);
                System.out.println("Hello 1.1");
                HttpResponse response = httpClient.execute(httpGet);
                StatusLine statusLine = response.getStatusLine();
                int statusCode = statusLine.getStatusCode();
                System.out.println("Hello 1.2");

                if (statusCode == 200) {
                    HttpEntity entity = response.getEntity();
                    InputStream inputStream = entity.getContent();
                    data = convertStreamToString(inputStream);
                    // A body with content goes to the parser; an empty or missing body skips
                    // parsing and clears the flag directly.
                    if(data != null && !data.isEmpty()){
                        System.out.println("Hello 1.4"+data);
                        readAndParseJSONFelgen(data);
                        inputStream.close();}
                    else {

                        parsingComplete = false;
                        System.out.println("Hello 1.3");
                    }
                } else {

                    parsingComplete = false;

                }

            }
            catch (Exception e) {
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
     * The delimiter \A matches only at the start of input, so the Scanner yields the whole stream
     * as a single token. The text is decoded with the Scanner's default charset.
     */
    static String convertStreamToString(java.io.InputStream is) {
        Scanner s = new Scanner(is).useDelimiter("\\A");
        // An empty stream has no token, so this returns "" rather than throwing
        // NoSuchElementException.
        return s.hasNext() ? s.next() : "";

    }



}
