/*
 * Downloads a JSON document of filter options from the URL given at construction and, on a
 * background thread, fills static title and id lists with it. Each of the three fetch methods
 * clears the lists it is about to fill and seeds the title lists with one placeholder label. It
 * then sets parsingComplete to true and starts a thread that does an HTTP GET and passes a 200
 * body to the matching parse method. Every path that ends the thread sets parsingComplete back to
 * false, so a caller starts a fetch, waits for that flag to drop, then reads the lists.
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

public class HandleJSONCategoriesDetail {
	
	  /**
	   * Target of every HTTP GET this instance starts; set once by the constructor.
	   */
	  private String urlString = null;
	  /**
	   * Busy flag, volatile because the worker thread writes it and another thread reads it. It is
	   * true from the start of a fetch until its worker ends, whether by a finished parse, an
	   * empty body, a non-200 status or an exception. It also starts out true before any fetch.
	   */
	  public volatile boolean parsingComplete = true;
	  public static int count_limit;

	  String video_type ;
	  String final_url;
	  String similer_final_url;
	  String video_url;
	  String video_quality ;
	  String Video_data;
	  String similer_data;
	  /**
	   * Title lists are static, so every instance shares them. After a fetch, index 0 holds the
	   * placeholder the fetch method added, and parsed titles follow in response order.
	   */
	  static ArrayList<String> cities = new ArrayList<String>();
	  static ArrayList<String> distance_city = new ArrayList<String>();
	  static ArrayList<String> brands = new ArrayList<String>();
	  static ArrayList<String> profile = new ArrayList<String>();
	  static ArrayList<String> years = new ArrayList<String>();
	  static ArrayList<String> tyre_inch = new ArrayList<String>();
	  static ArrayList<String> tyre_height = new ArrayList<String>();
	  static ArrayList<String> tyre_width = new ArrayList<String>();
	  static ArrayList<String> price_types = new ArrayList<String>();
	  	
	  String data=null;
	  Context main_ctivity_context;
	  
	  //for IDs
	  static ArrayList<String> cities_id = new ArrayList<String>();
	  /**
	   * Id lists get no placeholder, so they run one behind their title lists. A response whose
	   * cities array holds one item with id "7" and title "A" leaves cities as [ORT, A] and
	   * cities_id as [7], so title index i matches id index i-1.
	   */
	  static ArrayList<String> distance_city_id = new ArrayList<String>();
	  static ArrayList<String> brands_id = new ArrayList<String>();
	  static ArrayList<String> profile_id = new ArrayList<String>();
	  static ArrayList<String> years_id = new ArrayList<String>();
	  static ArrayList<String> tyre_inch_id = new ArrayList<String>();
	  static ArrayList<String> tyre_height_id = new ArrayList<String>();
	  static ArrayList<String> tyre_width_id = new ArrayList<String>();
	  static ArrayList<String> price_types_id = new ArrayList<String>();
	  
	  //for Komplater
	  static ArrayList<String> price_types_komplater = new ArrayList<String>();
	  /**
	   * Only fetchJSONKomplater clears and fills these lists; it seeds each with a German label at
	   * index 0.
	   */
	  static ArrayList<String> car_brands_komplater = new ArrayList<String>();
	  static ArrayList<String> rim_types_komplater = new ArrayList<String>();
	  static ArrayList<String> rim_width_komplater = new ArrayList<String>();
	  static ArrayList<String> rim_inch_size_komplater = new ArrayList<String>();
	  static ArrayList<String> rim_holes_komplater = new ArrayList<String>();
	  static ArrayList<String> rim_pcd_komplater = new ArrayList<String>();
	  static ArrayList<String> rim_manufacturer_komplater = new ArrayList<String>();
	  
	  //for Komplater ID's
	  static ArrayList<String> price_types_komplater_id = new ArrayList<String>();
	  /**
	   * Like the other id lists, these have no placeholder and sit one index behind their title
	   * lists.
	   */
	  static ArrayList<String> car_brands_komplater_id = new ArrayList<String>();
	  static ArrayList<String> rim_types_komplater_id = new ArrayList<String>();
	  static ArrayList<String> rim_width_komplater_id = new ArrayList<String>();
	  static ArrayList<String> rim_inch_size_komplater_id = new ArrayList<String>();
	  static ArrayList<String> rim_holes_komplater_id = new ArrayList<String>();
	  static ArrayList<String> rim_pcd_komplater_id = new ArrayList<String>();
	  static ArrayList<String> rim_manufacturer_komplater_id = new ArrayList<String>();
	

    /**
     * Keys read by readAndParseJSON. A key's position is the j value its branch tests, so
     * reordering this array changes which list each JSON array fills.
     */
    String [] all_names = {"cities","distance_city","brands","profile","years","tyre_inch","price_types","tyre_height","tyre_width",};
    /**
     * Keys for the Felgen response. By position they fill the tyre-named lists: car_brands goes to
     * distance_city, rim_width to brands, rim_inch_size to profile, rim_holes to years, rim_pcd to
     * tyre_inch, rim_manufacturer to tyre_height and price_types to tyre_width. This matches the
     * labels that fetchJSONFelgen seeds.
     */
    String [] all_names_felgen = {"cities","car_brands","rim_width","rim_inch_size","rim_holes","rim_pcd","rim_manufacturer","price_types"};
    /**
     * Unlike all_names, tyre_height, tyre_width and tyre_inch sit at positions 5 to 7 here, and
     * readAndParseJSONKomplater's branches follow this order.
     */
    String [] all_names_komplater = {"cities","distance_city","brands","profile","years","tyre_height","tyre_width","tyre_inch","price_types","car_brands","rim_types","rim_width","rim_inch_size","rim_holes","rim_pcd","rim_manufacturer"};
	  /**
	   * Only stores its arguments; no request is made until a fetch method is called.
	   */
	  public HandleJSONCategoriesDetail(String url,Context context ){
	      this.urlString = url;
	      this.main_ctivity_context=context;
	  }
	  /**
	   * The "\A" delimiter matches only at the start of input, so one next() call returns the
	   * whole stream. An empty stream has no token and yields "", never null.
	   */
	  static String convertStreamToString(InputStream is) {
		    Scanner s = new Scanner(is).useDelimiter("\\A");
		    return s.hasNext() ? s.next() : "";
		}
	  
	  
	  /**
	   * These getters return the static list itself, so the caller sees any later clear or add
	   * made by a fetch.
	   */
	  public ArrayList<String> cities() {
	    return cities;
	  }
	  public ArrayList<String> distance_city() {
	    return distance_city;
	  }
	  public ArrayList<String> brands() {
	    return brands;
	  }
	  public ArrayList<String> profile() {
	    return profile;
	  }
	  public ArrayList<String> years() {
	    return years;
	  }
	  public ArrayList<String> tyre_inch() {
	    return tyre_inch;
	  }
	  public ArrayList<String> price_types() {
	    return price_types;
	  }
	  
	  public int getCountValue(){
		  return count_limit;
	  }

	  
	  public String getFinalurl (){
		  return final_url;
	  }
	  public String getSimilerFinalurl(){
		  return similer_final_url;
	  }
	  
	  
	  /**
	   * Fills the shared lists plus the eight komplater lists. Keys 8 to 15 of all_names_komplater
	   * go to price_types_komplater through rim_manufacturer_komplater in order, matching the
	   * placeholders set in fetchJSONKomplater.
	   */
	  @SuppressLint("NewApi")
	  public void readAndParseJSONKomplater(String in) { 
		  try {
	    	
		     JSONObject jsonResponse  = new JSONObject(in);
		     
	          // Every key must be present as an array. optJSONArray returns null for a missing
	          // key, and length() then throws a NullPointerException that the JSONException
	          // handler below does not catch; the fetch thread's handler ends the wait instead.
	          for(int j=0;j<all_names_komplater.length;j++){
	        	 
	           // Arrays are read in key order, so an earlier array's items are already added if a
	           // later key fails.
	           JSONArray jsonMainNode = jsonResponse.optJSONArray(all_names_komplater[j]); 
	           int lengthJsonArr = jsonMainNode.length();   
		    	
		        // An empty array adds nothing, leaving that list with only its placeholder.
		        for(int i=0; i < lengthJsonArr; i++) {
		          // getJSONObject throws JSONException when an element is not an object; that ends
		          // the whole parse at this point.
		          JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
		          // j is fixed for each pass of the outer loop, so exactly one branch runs per
		          // child. optString gives "" for a missing key, so a child {"id":5} adds "" as
		          // its title and "5" as its id.
		          if(j==0){
		          cities.add(jsonChildNode.optString("title").toString());
		          cities_id.add(jsonChildNode.optString("id").toString());
		          }
		          if(j==1){
			          distance_city.add(jsonChildNode.optString("title").toString());
			          distance_city_id.add(jsonChildNode.optString("id").toString());
			      }
		         
		          if(j==2){
			          brands.add(jsonChildNode.optString("title").toString());
			          brands_id.add(jsonChildNode.optString("id").toString());
			      }
		         
		          if(j==3){
			          // This list reads the "profile" key here and in readAndParseJSON, but
			          // "title" in readAndParseJSONFelgen.
			          profile.add(jsonChildNode.optString("profile").toString());
			          profile_id.add(jsonChildNode.optString("id").toString());
			      }
		          
		          if(j==4){
			          years.add(jsonChildNode.optString("title").toString());
			          years_id.add(jsonChildNode.optString("id").toString());
			      }
		          if(j==5){
				          tyre_height.add(jsonChildNode.optString("title").toString());
				          tyre_height_id.add(jsonChildNode.optString("id").toString());
				  }
				          
				  if(j==6){
		         	  tyre_width.add(jsonChildNode.optString("title").toString());
			          tyre_width_id.add(jsonChildNode.optString("id").toString());
				  }
		          
		          
		          if(j==7){
			          tyre_inch.add(jsonChildNode.optString("title").toString());
			          tyre_inch_id.add(jsonChildNode.optString("id").toString());
			      }

		          if(j==8){
			          // The price_types array lands in price_types_komplater and reads
			          // "price_title".
			          price_types_komplater.add(jsonChildNode.optString("price_title").toString());
			          price_types_komplater_id.add(jsonChildNode.optString("id").toString());
			      }

		          if(j==9){
			          car_brands_komplater.add(jsonChildNode.optString("title").toString());
			          car_brands_komplater_id.add(jsonChildNode.optString("id").toString());
			      }

		          if(j==10){
			          rim_types_komplater.add(jsonChildNode.optString("title").toString());
			          rim_types_komplater_id.add(jsonChildNode.optString("id").toString());
			      }

		          if(j==11){
			          rim_width_komplater.add(jsonChildNode.optString("title").toString());
			          rim_width_komplater_id.add(jsonChildNode.optString("id").toString());
			      }

		          if(j==12){
			          rim_inch_size_komplater.add(jsonChildNode.optString("title").toString());
			          rim_inch_size_komplater_id.add(jsonChildNode.optString("id").toString());
			      }

		          if(j==13){
			          rim_holes_komplater.add(jsonChildNode.optString("title").toString());
			          rim_holes_komplater_id.add(jsonChildNode.optString("id").toString());
			      }

		          if(j==14){
			          rim_pcd_komplater.add(jsonChildNode.optString("title").toString());
			          rim_pcd_komplater_id.add(jsonChildNode.optString("id").toString());
			      }

		          if(j==15){
			          rim_manufacturer_komplater.add(jsonChildNode.optString("title").toString());
			          rim_manufacturer_komplater_id.add(jsonChildNode.optString("id").toString());
			      }
		          
		        }
	       
		       }   
	          // Written only after every array is added. Because the flag is volatile, a thread
	          // that reads false also sees those additions.
	          parsingComplete = false;
	          System.out.println("Dattttaaaaaa2....22222 "+cities_id);
	          System.out.println("Dattttaaaaaa2 "+brands);
	          System.out.println("Dattttaaaaaa3 "+profile);
	          System.out.println("Dattttaaaaaa4 "+years);
	          System.out.println("Dattttaaaaaa5 "+cities);
	          
		    } catch (JSONException e) {
		    	// A malformed body or a non-object element also ends the wait, with the lists
		    	// holding what was added before the error.
		    	parsingComplete = false;
		        e.printStackTrace();
		    }
		}
	
	  @SuppressLint("NewApi")
	  public void readAndParseJSONFelgen(String in) { 
		  try {
	    	
		     JSONObject jsonResponse  = new JSONObject(in);
	          // Same loop as the komplater parser, but over the eight Felgen keys, mapped into the
	          // reused tyre-named lists.
	          for(int j=0;j<all_names_felgen.length;j++){
	        	 
	           JSONArray jsonMainNode = jsonResponse.optJSONArray(all_names_felgen[j]); 
	           int lengthJsonArr = jsonMainNode.length();   
		    	
		        for(int i=0; i < lengthJsonArr; i++) {
		          JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
		          if(j==0){
		          cities.add(jsonChildNode.optString("title").toString());
		          cities_id.add(jsonChildNode.optString("id").toString());
		          }
		          if(j==1){
			          distance_city.add(jsonChildNode.optString("title").toString());
			          distance_city_id.add(jsonChildNode.optString("id").toString());
			      }
		         
		          if(j==2){
			          brands.add(jsonChildNode.optString("title").toString());
			          brands_id.add(jsonChildNode.optString("id").toString());
			      }
		         
		          if(j==3){
			          // The rim_inch_size items read "title", unlike the other two parsers, which
			          // read "profile" for this list.
			          profile.add(jsonChildNode.optString("title").toString());
			          profile_id.add(jsonChildNode.optString("id").toString());
			      }
		          
		          if(j==4){
			          years.add(jsonChildNode.optString("title").toString());
			          years_id.add(jsonChildNode.optString("id").toString());
			      }
		          if(j==5){
				          tyre_inch.add(jsonChildNode.optString("title").toString());
				          tyre_inch_id.add(jsonChildNode.optString("id").toString());
				  }
				          
				  if(j==6){
		         	  tyre_height.add(jsonChildNode.optString("title").toString());
			          tyre_height_id.add(jsonChildNode.optString("id").toString());
				  }
		          
		          
		          if(j==7){
			          // The price_types array and its "price_title" key fill tyre_width, which
			          // fetchJSONFelgen labels "Preis Typ".
			          tyre_width.add(jsonChildNode.optString("price_title").toString());
			          tyre_width_id.add(jsonChildNode.optString("id").toString());
			      }
		        }
	       
		       }   
	          // Done signal for fetchJSONFelgen's caller; the lists now hold placeholder plus
	          // parsed items.
	          parsingComplete = false;
	          System.out.println("Dattttaaaaaa "+cities);
	          System.out.println("Dattttaaaaaa1 "+distance_city);
	          System.out.println("Dattttaaaaaa2 "+brands);
	          System.out.println("Dattttaaaaaa3 "+profile);
	          System.out.println("Dattttaaaaaa4 "+years);
	          System.out.println("Dattttaaaaaa5 "+cities);
	          
		    } catch (JSONException e) {
		    	parsingComplete = false;
		        e.printStackTrace();
		    }
		}
	  
	@SuppressLint("NewApi")
	public void readAndParseJSON(String in) { 
		  try {
	    	
		     JSONObject jsonResponse  = new JSONObject(in);
	          // Nine keys, one per title list; the order of all_names decides which branch each
	          // array reaches.
	          for(int j=0;j<all_names.length;j++){
	        	 
	           JSONArray jsonMainNode = jsonResponse.optJSONArray(all_names[j]); 
	           int lengthJsonArr = jsonMainNode.length();   
		    	
		        for(int i=0; i < lengthJsonArr; i++) {
		          JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
		          if(j==0){
		          cities.add(jsonChildNode.optString("title").toString());
		          cities_id.add(jsonChildNode.optString("id").toString());
		          }
		          if(j==1){
			          distance_city.add(jsonChildNode.optString("title").toString());
			          distance_city_id.add(jsonChildNode.optString("id").toString());
			      }
		         
		          if(j==2){
			          brands.add(jsonChildNode.optString("title").toString());
			          brands_id.add(jsonChildNode.optString("id").toString());
			      }
		         
		          if(j==3){
			          profile.add(jsonChildNode.optString("profile").toString());
			          profile_id.add(jsonChildNode.optString("id").toString());
			      }
		          
		          if(j==4){
			          years.add(jsonChildNode.optString("title").toString());
			          years_id.add(jsonChildNode.optString("id").toString());
			      }
		          if(j==5){
				          tyre_inch.add(jsonChildNode.optString("title").toString());
				          tyre_inch_id.add(jsonChildNode.optString("id").toString());
				  }
				          
				  if(j==6){
		         	  // Price items carry their label under "price_title", not "title".
		         	  price_types.add(jsonChildNode.optString("price_title").toString());
			          price_types_id.add(jsonChildNode.optString("id").toString());
				  }
		          
		          
		          if(j==7){
			          tyre_height.add(jsonChildNode.optString("title").toString());
			          tyre_height_id.add(jsonChildNode.optString("id").toString());
			      }
		          if(j==8){
			          tyre_width.add(jsonChildNode.optString("title").toString());
			          tyre_width_id.add(jsonChildNode.optString("id").toString());
			      }
		        }
	       
		       }   
	          // Reached only when all nine arrays were present and parsed.
	          parsingComplete = false;
	          
		    } catch (JSONException e) {
		    	parsingComplete = false;
		        e.printStackTrace();
		    }
		}
	public void fetchJSON(){
		// Clearing and seeding happen on the calling thread before the worker starts, so each
		// title list holds exactly its placeholder when appending begins.
		cities.clear();
		distance_city.clear();
		brands.clear();
		profile.clear();
		years.clear();
		tyre_inch.clear();
		price_types.clear();
		tyre_height.clear();
		tyre_width.clear();
		cities_id.clear();
		distance_city_id.clear();
		brands_id.clear();
		profile_id.clear();
		years_id.clear();
		tyre_inch_id.clear();
		price_types_id.clear();
		tyre_height_id.clear();
		tyre_width_id.clear();
		cities.add("ORT");
		distance_city.add("Umkreissuche");
		brands.add("Marke");
		tyre_height.add("Reifendimension");
		tyre_width.add("Reifendimension");
		profile.add("Profil");
		years.add("Dot/Baujahr");
		tyre_inch.add("Zoll");
		price_types.add("Preis Typ");
		// Set before start(), so a caller that checks the flag right after fetchJSON returns
		// already sees true and waits.
		parsingComplete = true;
	    Thread thread = new Thread(new Runnable(){
	    @Override
	      public void run() {
	        // A new client per fetch; the finally block shuts its connection manager down when the
	        // thread ends.
	        HttpClient httpClient = new DefaultHttpClient();
	        try {
	         
					
						   HttpGet httpGet = new HttpGet(urlString);
						   System.out.println("Hello 1.1");
						   HttpResponse response = httpClient.execute(httpGet);
						   StatusLine statusLine = response.getStatusLine();
						   int statusCode = statusLine.getStatusCode();
					
						   System.out.println("Hello 1.2");
						   // Any status other than 200 skips parsing and leaves only the
						   // placeholders.
						   if(statusCode == 200) {
							   HttpEntity entity = response.getEntity();
									InputStream inputStream = entity.getContent();
									// Stored in the instance field data, so the last body fetched
									// stays readable after the thread ends.
									data = convertStreamToString(inputStream);
					      	 
					      	  // convertStreamToString never returns null, so the test that matters
					      	  // is emptiness. An empty body ends the fetch with only placeholders.
					      	  if(data != null && !data.isEmpty()) {
					      		 System.out.println("Hello 1.4"+data );
					                readAndParseJSON(data);

					          	  inputStream.close();
					      	  }
					      	  else{
					      		parsingComplete=false;
					      		System.out.println("Hello 1.3");
					      	  }
					      }
						   else{
					      	    	  parsingComplete=false;
					      	      }
					
	        }
	        catch (Exception e) {
	             // A network error or a NullPointerException from a missing key ends the fetch
	             // too, with the lists keeping what was added before it.
	             parsingComplete = false;
	             e.printStackTrace();
	        } finally {
	             // Releases the connection, whether or not the body was read and closed.
	             httpClient.getConnectionManager().shutdown();
	        }
	      }
	    });
	    // Raises the worker's scheduling priority; the fetch still runs asynchronously, and the
	    // method returns at once.
	    thread.setPriority(Thread.MAX_PRIORITY);
	    thread.start(); 
	 }
	/**
	 * Same flow as fetchJSON but parsed by readAndParseJSONKomplater. price_types is neither
	 * cleared nor seeded here, because this response puts prices into price_types_komplater.
	 */
	public void fetchJSONKomplater(){
		
		cities.clear();
		distance_city.clear();
		brands.clear();
		profile.clear();
		years.clear();
		tyre_inch.clear();
		tyre_width.clear();
		tyre_height.clear();
		cities_id.clear();
		distance_city_id.clear();
		brands_id.clear();
		profile_id.clear();
		years_id.clear();
		tyre_inch_id.clear();
		tyre_width_id.clear();
		tyre_height_id.clear();
		// Komplater lists are cleared alongside the tyre lists, since the komplater parser appends
		// to both groups.
		price_types_komplater.clear();
		car_brands_komplater.clear();
		rim_types_komplater.clear();
		rim_width_komplater.clear();
		rim_inch_size_komplater.clear();
		rim_holes_komplater.clear();
		rim_pcd_komplater.clear();
		rim_manufacturer_komplater.clear();
		price_types_komplater_id.clear();
		car_brands_komplater_id.clear();
		rim_types_komplater_id.clear();
		rim_width_komplater_id.clear();
		rim_inch_size_komplater_id.clear();
		rim_holes_komplater_id.clear();
		rim_pcd_komplater_id.clear();
		rim_manufacturer_komplater_id.clear();
		
		cities.add("ORT");
		distance_city.add("Umkreissuche");
		brands.add("Marke");
		profile.add("Profil");
		years.add("Dot/Baujahr");
		tyre_inch.add("Zoll");
		tyre_width.add("Reifendimension");
		tyre_height.add("Reifendimension");
		// The price placeholder goes to price_types_komplater, the list that receives this
		// response's price items.
		price_types_komplater.add("Preis Typ");
		car_brands_komplater.add("Automarke");
		rim_types_komplater.add("Felgentyp");
		rim_width_komplater.add("Felgenbreite");
		rim_inch_size_komplater.add("ZollgroBe");
		rim_holes_komplater.add("Lochzahl");
		rim_pcd_komplater.add("Lochkreis");
		rim_manufacturer_komplater.add("Felgenhersteller");
		// Marks the fetch as running before the worker exists, as in fetchJSON.
		parsingComplete = true;
	    Thread thread = new Thread(new Runnable(){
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
					   // Same status and empty-body handling as fetchJSON; only the parse call
					   // differs.
					   if(statusCode == 200) {
						   HttpEntity entity = response.getEntity();
								InputStream inputStream = entity.getContent();
								data = convertStreamToString(inputStream);
				      	 
				      	  if(data != null && !data.isEmpty()) {
				      		 System.out.println("Hello 1.4"+data );
				                // Appends to both the tyre lists and the komplater lists, then
				                // clears parsingComplete.
				                readAndParseJSONKomplater(data);

				          	  inputStream.close();
				      	  }
				      	  else{
				      		parsingComplete=false;
				      		System.out.println("Hello 1.3");
				      	  }
				      }
					   else{
				      	    	  parsingComplete=false;
				      	      }
					
	        }
	        catch (Exception e) {
	             parsingComplete = false;
	             e.printStackTrace();
	        } finally {
	             httpClient.getConnectionManager().shutdown();
	        }
	      }
	    });
	    thread.setPriority(Thread.MAX_PRIORITY);
	    thread.start(); 
	 }

	  /**
	   * Same flow as fetchJSON, parsed by readAndParseJSONFelgen. The tyre-named lists get rim
	   * placeholders, and price_types, price_types_id and the komplater lists are left as they
	   * are.
	   */
	  public void fetchJSONFelgen(){
			
			cities.clear();
			distance_city.clear();
			brands.clear();
			profile.clear();
			years.clear();
			tyre_inch.clear();
			tyre_width.clear();
			tyre_height.clear();
			cities_id.clear();
			distance_city_id.clear();
			brands_id.clear();
			profile_id.clear();
			years_id.clear();
			tyre_inch_id.clear();
			tyre_height_id.clear();
			tyre_width_id.clear();
			cities.add("ORT");
			// Labels follow all_names_felgen order, so each list's index 0 names the array that
			// readAndParseJSONFelgen appends to it. For example, distance_city gets "Automarke"
			// because car_brands items land there.
			distance_city.add("Automarke");
			brands.add("Felgenbreite");
			profile.add("ZollgroBe");
			years.add("Lochzahl");
			tyre_inch.add("Lochkreis");
			tyre_width.add("Preis Typ");
			tyre_height.add("Felgenhersteller");
			
			// Set before the worker starts so a polling caller waits for this fetch.
			parsingComplete = true;
		    Thread thread = new Thread(new Runnable(){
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
						   if(statusCode == 200) {
							   HttpEntity entity = response.getEntity();
									InputStream inputStream = entity.getContent();
									data = convertStreamToString(inputStream);
					      	 
					      	  if(data != null && !data.isEmpty()) {
					      		 System.out.println("Hello 1.4"+data );
					                // On success the parse method itself clears parsingComplete;
					                // the branches below clear it on the failure paths.
					                readAndParseJSONFelgen(data);

					          	  inputStream.close();
					      	  }
					      	  else{
					      		parsingComplete=false;
					      		System.out.println("Hello 1.3");
					      	  }
					      }
						   else{
					      	    	  parsingComplete=false;
					      	      }
						
		        }
		        catch (Exception e) {
		             // Network errors and runtime exceptions from the parse end here, leaving
		             // placeholders plus any items added before the failure.
		             parsingComplete = false;
		             e.printStackTrace();
		        } finally {
		             httpClient.getConnectionManager().shutdown();
		        }
		      }
		    });
		    // Starts the worker; callers must wait for parsingComplete to turn false before
		    // reading the lists.
		    thread.setPriority(Thread.MAX_PRIORITY);
		    thread.start(); 
		 }

}
