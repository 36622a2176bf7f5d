/*
 * Downloads one post's details as a JSON array over HTTP on a background thread and spreads their
 * fields into string lists, plus an ordered label/value table for display. fetchJSON clears every
 * list, sets parsingComplete to true and starts the thread. The thread reads the whole body with
 * convertStreamToString and hands it to readAndParseJSON. Each handled outcome (parsed, empty
 * body, non-200 status, exception) sets parsingComplete back to false, so a reader should wait for
 * false before reading the lists through the getters. Most lists are static, so all instances
 * share one set of results, while the rest belong to each object.
 */
package com.oblanex.androidapp;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class HandleJSONDetail {

    /**
     * Display rows stored as alternating entries: each even index holds a German label and the
     * next odd index holds its value. readAndParseJSON rebuilds it from the first value of several
     * lists.
     */
    static ArrayList<String> table_values = new ArrayList<>();
    private String urlString = null;
    String final_url;
    String similer_final_url;
    String similer_data;
    String data = null, replace;
    /**
     * Number of array elements with a non-empty post_id in the last parse. It is static, so every
     * instance reports the same count through getCountValue.
     */
    public static int count_limit;
    /**
     * Static result lists. Each gets one entry per array element that had a non-empty value for
     * its key, so lists for different keys can differ in length and index i need not refer to the
     * same element in two lists.
     */
    static ArrayList<String> all_postid = new ArrayList<>();
    static ArrayList<String> all_posttitle = new ArrayList<>();
    static ArrayList<String> all_et = new ArrayList<>();
    static ArrayList<String> all_marke = new ArrayList<>();
    static ArrayList<String> all_profil = new ArrayList<>();
    /**
     * Instance lists filled by the same rule as the static ones but owned by this object;
     * fetchJSON clears them together with the static lists.
     */
    ArrayList<String> all_tyrewidth = new ArrayList<>();
    ArrayList<String> all_tyreheight = new ArrayList<>();
    static ArrayList<String> all_felgenbreite = new ArrayList<>();
    static ArrayList<String> all_felgenhersteller = new ArrayList<>();
    static ArrayList<String> all_lochkreis = new ArrayList<>();
    static ArrayList<String> all_anzahllocher = new ArrayList<>();
    static ArrayList<String> all_reifengrosse = new ArrayList<>();
    static ArrayList<String> all_dotbaujar = new ArrayList<>();
    static ArrayList<String> all_preisTyp = new ArrayList<>();
    static ArrayList<String> all_memberid = new ArrayList<>();
    static ArrayList<String> all_phones = new ArrayList<>();
    ArrayList<String> all_tyreinch = new ArrayList<>();
    static ArrayList<String> all_price = new ArrayList<>();
    static ArrayList<String> all_cattitle = new ArrayList<>();
    ArrayList<String> all_pricetitle = new ArrayList<>();
    ArrayList<String> all_citytitle = new ArrayList<>();
    ArrayList<String> all_catsubtitle = new ArrayList<>();
    static ArrayList<String> all_details = new ArrayList<>();
    Context main_ctivity_context;
    ArrayList<String> all_rimwidthtitle = new ArrayList<>();
    ArrayList<String> all_rimmanufacturertitle = new ArrayList<>();
    ArrayList<String> all_tyrewidttitle = new ArrayList<>();
    ArrayList<String> all_tyreheighttitle = new ArrayList<>();
    ArrayList<String> all_tyreinchtitle = new ArrayList<>();
    ArrayList<String> all_rimpcdtitle = new ArrayList<>();
    ArrayList<String> all_rimholestitle = new ArrayList<>();
    String video_url, video_quality;
    String video_type;
    /**
     * True while a fetch is running and false once the worker thread has finished, whatever the
     * outcome; volatile so that a write on the worker thread is visible to a thread polling it.
     */
    public volatile boolean parsingComplete = true;
    String Video_data;

    /**
     * Only stores the URL and context; no request is made until fetchJSON is called.
     */
    public HandleJSONDetail(String url, Context ctx) {
        this.urlString = url;
        this.main_ctivity_context = ctx;

    }

    /**
     * Returns the live static list rather than a copy, so its contents change when any instance
     * runs fetchJSON again.
     */
    public ArrayList<String> Listdetails() {
        return all_details;
    }

    public ArrayList<String> Listprice() {
        return all_price;
    }

    public ArrayList<String> Listpricetitle() {
        return all_pricetitle;
    }

    /**
     * Full image URLs, each built by prefixing a file name from the response with a fixed base
     * path, kept free of duplicates.
     */
    static List<String> all_multi_image = new ArrayList();


    public List<String> listMultiImages() {
        return all_multi_image;
    }


    /**
     * Reflects only the last completed parse; read before parsingComplete turns false it may still
     * hold the previous fetch's count.
     */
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
     * Expects the body to be a JSON array of objects; every object is checked for the same set of
     * keys, and a key counts only when it is present with a non-empty string. Any exception, for
     * example a body that is a JSON object instead of an array, is caught at the end, sets
     * parsingComplete to false and keeps whatever entries were added before the failure.
     */
    @SuppressLint("NewApi")
    public void readAndParseJSON(String in) {

        try {
            System.out.println("Hello 1.5" + in);
            JSONArray jsonArray = new JSONArray(in);

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject actor = jsonArray.getJSONObject(i);

                // Example: elements {post_id:"7"} and {post_id:""} add only "7" to all_postid, so
                // count_limit becomes 1.
                if (actor.has("post_id") && !actor.getString("post_id").equals("")) {
                    all_postid.add(actor.getString("post_id"));
                }
                if (actor.has("member_id") && !actor.getString("member_id").equals("")) {
                    all_memberid.add(actor.getString("member_id"));
                }
                if (actor.has("phone") && !actor.getString("phone").equals("")) {
                    all_phones.add(actor.getString("phone"));
                }
                if (actor.has("title") && !actor.getString("title").equals("")) {
                    all_posttitle.add(actor.getString("title"));
                }

                if (actor.has("et") && !actor.getString("et").equals("")) {
                    all_et.add(actor.getString("et"));
                }
                if (actor.has("marke") && !actor.getString("marke").equals("")) {
                    all_marke.add(actor.getString("marke"));
                }
                if (actor.has("profile") && !actor.getString("profile").equals("")) {
                    all_profil.add(actor.getString("profile"));
                }
                if (actor.has("felgenbreite") && !actor.getString("felgenbreite").equals("")) {
                    all_felgenbreite.add(actor.getString("felgenbreite"));
                }
                if (actor.has("felgenhersteller") && !actor.getString("felgenhersteller").equals("")) {
                    all_felgenhersteller.add(actor.getString("felgenhersteller"));
                }
                if (actor.has("lochkreis") && !actor.getString("lochkreis").equals("")) {
                    all_lochkreis.add(actor.getString("lochkreis"));
                }
                if (actor.has("anzahllöcher") && !actor.getString("anzahllöcher").equals("")) {
                    all_anzahllocher.add(actor.getString("anzahllöcher"));
                }
                if (actor.has("dotbaujar") && !actor.getString("dotbaujar").equals("")) {
                    all_dotbaujar.add(actor.getString("dotbaujar"));
                }
                if (actor.has("reifengröße") && !actor.getString("reifengröße").equals("")) {
                    all_reifengrosse.add(actor.getString("reifengröße"));
                }
                if (actor.has("preisTyp") && !actor.getString("preisTyp").equals("")) {
                    all_preisTyp.add(actor.getString("preisTyp"));
                }
                if (actor.has("tyre_width") && !actor.getString("tyre_width").equals("")) {
                    all_tyrewidth.add(actor.getString("tyre_width"));
                }
                if (actor.has("tyre_height") && !actor.getString("tyre_height").equals("")) {
                    all_tyreheight.add(actor.getString("tyre_height"));
                }
                if (actor.has("tyre_inch") && !actor.getString("tyre_inch").equals("")) {
                    all_tyreinch.add(actor.getString("tyre_inch"));
                }
                if (actor.has("price") && !actor.getString("price").equals("")) {
                    all_price.add(actor.getString("price"));
                }
                if (actor.has("price_title") && !actor.getString("price_title").equals("")) {
                    all_pricetitle.add(actor.getString("price_title"));
                }
                if (actor.has("city_title") && !actor.getString("city_title").equals("")) {
                    all_citytitle.add(actor.getString("city_title"));
                }
                if (actor.has("cat_title") && !actor.getString("cat_title").equals("")) {
                    all_cattitle.add(actor.getString("cat_title"));
                }
                if (actor.has("cat_subtitle") && !actor.getString("cat_subtitle").equals("")) {
                    all_catsubtitle.add(actor.getString("cat_subtitle"));
                }
                if (actor.has("details") && !actor.getString("details").equals("")) {
                    all_details.add(actor.getString("details"));
                }
                if (actor.has("rim_width_title") && !actor.getString("rim_width_title").equals("")) {
                    all_rimwidthtitle.add(actor.getString("rim_width_title"));
                }
                if (actor.has("rim_manufacturer_title") && !actor.getString("rim_manufacturer_title").equals("")) {
                    all_rimmanufacturertitle.add(actor.getString("rim_manufacturer_title"));
                }
                if (actor.has("tyre_widt_title") && !actor.getString("tyre_widt_title").equals("")) {
                    all_tyrewidttitle.add(actor.getString("tyre_widt_title"));
                }
                if (actor.has("tyre_height_title") && !actor.getString("tyre_height_title").equals("")) {
                    all_tyreheighttitle.add(actor.getString("tyre_height_title"));
                }
                if (actor.has("tyre_inch_title") && !actor.getString("tyre_inch_title").equals("")) {
                    all_tyreinchtitle.add(actor.getString("tyre_inch_title"));
                }
                if (actor.has("rim_pcd_title") && !actor.getString("rim_pcd_title").equals("")) {
                    all_rimpcdtitle.add(actor.getString("rim_pcd_title"));
                }
                if (actor.has("rim_holes_title") && !actor.getString("rim_holes_title").equals("")) {
                    all_rimholestitle.add(actor.getString("rim_holes_title"));
                }


                // The image and mutli_image keys feed the same list, and the contains check means
                // a file name already seen under either key adds nothing. Example: two elements
                // both with image "a.jpg" yield a single URL.
                if (actor.has("image") && !actor.getString("image").equals("")) {
                    if (!all_multi_image.contains("http://classifieds.example/public/frontend/images/posts/" + actor.getString("image"))) {
                        all_multi_image.add("http://classifieds.example/public/frontend/images/posts/" + actor.getString("image"));
                    }
                }

                if (actor.has("mutli_image") && !actor.getString("mutli_image").equals("")) {
                    if (!all_multi_image.contains("http://classifieds.example/public/frontend/images/posts/" + actor.getString("mutli_image"))) {
                        all_multi_image.add("http://classifieds.example/public/frontend/images/posts/" + actor.getString("mutli_image"));
                    }
                }


            }


            // Only the first collected value of each key is shown, and a label is added only when
            // its list is non-empty, so the order of rows is fixed but the table's length varies.
            // Example: with only cat_title "Felgen" and et "35" present the table is [Kategorie,
            // Felgen, ET, 35].
            if (all_cattitle.size() > 0) {
                table_values.add("Kategorie");
                table_values.add(all_cattitle.get(0));
            }

            if (all_et.size() > 0) {
                table_values.add("ET");
                table_values.add(all_et.get(0));
            }
            if (all_marke.size() > 0) {
                table_values.add("Marke");
                table_values.add(all_marke.get(0));
            }
            if (all_profil.size() > 0) {
                table_values.add("Profil");
                table_values.add(all_profil.get(0));
            }
            if (all_felgenbreite.size() > 0) {
                table_values.add("Felgenbreite");
                table_values.add(all_felgenbreite.get(0));
            }
            if (all_felgenhersteller.size() > 0) {
                table_values.add("Felgenhersteller");
                table_values.add(all_felgenhersteller.get(0));
            }
            if (all_lochkreis.size() > 0) {
                table_values.add("Lochkreis:");
                table_values.add(all_lochkreis.get(0));
            }
            if (all_anzahllocher.size() > 0) {
                table_values.add("Anzahl Löcher");
                table_values.add(all_anzahllocher.get(0));
            }
            if (all_dotbaujar.size() > 0) {
                table_values.add("Dot/Baujahr");
                table_values.add(all_dotbaujar.get(0));
            }
            if (all_reifengrosse.size() > 0) {
                table_values.add("Reifengröße");
                table_values.add(all_reifengrosse.get(0));
            }
            if (all_catsubtitle.size() > 0) {
                table_values.add("Unterkategorie");
                table_values.add(all_catsubtitle.get(0));
            }
            if (all_preisTyp.size() > 0) {
                table_values.add("Preis Typ");
                table_values.add(all_preisTyp.get(0));
            }


            // Counts post_ids, not array elements: an element without a non-empty post_id is left
            // out of the count.
            count_limit = all_postid.size();

            // Set only after the lists and the table are complete, so a reader that waits for
            // false sees finished results.
            parsingComplete = false;

        } catch (Exception e) {
            parsingComplete = false;
            e.printStackTrace();
        }
    }

    /**
     * Clears all results on the caller's thread before the worker starts, then returns at once;
     * results arrive later on the worker thread. Because most lists are static, starting a fetch
     * on one instance also empties what another instance's getters return.
     */
    public void fetchJSON() {
        parsingComplete = true;
        all_postid.clear();
        all_phones.clear();
        all_posttitle.clear();
        all_et.clear();
        all_marke.clear();
        all_profil.clear();
        all_memberid.clear();
        all_tyrewidth.clear();
        all_tyreheight.clear();
        all_felgenbreite.clear();
        all_felgenhersteller.clear();
        all_lochkreis.clear();
        all_anzahllocher.clear();
        all_reifengrosse.clear();
        all_dotbaujar.clear();
        all_preisTyp.clear();
        all_tyreinch.clear();
        all_price.clear();
        all_pricetitle.clear();
        all_citytitle.clear();
        all_cattitle.clear();
        all_catsubtitle.clear();
        all_details.clear();
        all_rimwidthtitle.clear();
        all_rimmanufacturertitle.clear();
        all_tyrewidttitle.clear();
        all_tyreheighttitle.clear();
        all_tyreinchtitle.clear();
        all_rimpcdtitle.clear();
        all_rimholestitle.clear();
        all_multi_image.clear();
        table_values.clear();

        // The request runs on a separate thread; on Android, network access on the main thread
        // throws NetworkOnMainThreadException.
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
                    // Only status 200 leads to parsing; any other status ends the fetch with all
                    // lists left empty.
                    if (statusCode == 200) {
                        HttpEntity entity = response.getEntity();
                        InputStream inputStream = entity.getContent();
                        data = convertStreamToString(inputStream);

                        // A body that reads as "" is treated as failure: nothing is parsed and the
                        // lists stay empty.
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
     * Returns "" rather than null for an empty stream, which fetchJSON's isEmpty check then treats
     * as no data; closing the stream is left to the caller.
     */
    static String convertStreamToString(InputStream is) {

        // "\\A" matches only at the start of input, so the whole stream is read as one token
        Scanner s = new Scanner(is).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }
}
