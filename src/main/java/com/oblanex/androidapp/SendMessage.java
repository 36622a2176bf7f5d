/*
 * A chat screen that shows one conversation and sends text and photos into it. In inbox mode,
 * onCreate builds a conversation URL from static selections on ItemInboxListViewAdapter and loads
 * it with LoadMessages behind a spinner. After that, LoadMessagesAgain re-fetches and redraws the
 * whole list every 10 seconds through handler and myRunnable, for as long as value_back is true.
 * Sending text or a photo cancels the pending reload, adds a local bubble and reloads once the
 * server call ends. In the other mode, one text goes out through LoadingData with values from
 * DetailActivity and HandleJSONDetail, and nothing is loaded or polled. Message data comes back in
 * parallel static lists on HandleJSONInboxDetail, which are read by index.
 */
package com.oblanex.androidapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Every bubble inflates the same sent_message layout, which has two halves. The own side is
 * sent_msg_outer_layout, sent_msg, time, and image_item with imageView. The other side is
 * sent_msg_outer_layout1, sent_msg1, time1, and image_item1 with imageView1. Each bubble sets the
 * parts it does not fill to INVISIBLE, so they still take up their space.
 */
public class SendMessage extends Activity {
	EditText type_msg;
	/**
	 * Prefix for chat images. For a message flagged as an image, the message text is a name that
	 * is appended to this prefix and loaded with Picasso.
	 */
	String image_URL="http://marketplace.example/public/frontend/images/chat/";
	Button send_msg,uplaod_image_sendmsg;
	/**
	 * line receives the first line of the server reply in LoadingData and SendNewMessage.
	 * type_msg1 holds the text being sent; the click handler fills it, and those tasks read it
	 * later on their worker thread.
	 */
	String line,type_msg1;
	TextView header_text;
	/**
	 * Conversation endpoint. final_base_url appends member id, sender id and post id in that
	 * order, while the upload URL in UploadTask uses member id, post id, sender id.
	 */
	private String base_url="http://marketplace.example/api/messages/get_messages/";
	private String final_base_url;
	/**
	 * Written by UploadTask.doInBackground and read in its onPostExecute. It is null when the post
	 * threw before any reply arrived.
	 */
	HttpResponse response;
	/**
	 * Own member id from the default preferences, or 0 when none is stored. It decides which side
	 * of a bubble a loaded message goes to, and it appears in every request URL.
	 */
	int id;
	 /**
	  * Path of the photo to show and upload. createImageFile sets it for camera shots and
	  * onActivityResult sets it for gallery picks; setPic or setPicGallery then reads it.
	  */
	 String mCurrentPhotoPath;
	 String imageFileName;
	 /**
	  * The last scaled and turned photo, shown in the local bubble and handed to sendPhoto.
	  */
	 Bitmap rotatedBMP;
	 /**
	  * Gates the 10-second reload chain. It is set only in inbox mode, cleared on back press and
	  * in onDestroy, and checked before each postDelayed.
	  */
	 boolean value_back=false;
	static SharedPreferences sharedPreferences;
	static SharedPreferences.Editor editor;
	LinearLayout linear_layout_msgs;
	/**
	 * handler and myRunnable are created anew after every load, and myRunnable starts
	 * LoadMessagesAgain. handler stays null until the first load ends, so code that cancels
	 * through it relies on that load having finished.
	 */
	Handler handler;
	Runnable myRunnable;
	HandleJSONInboxDetail obj;
	/**
	 * One spinner instance, made in onCreate with this activity and shown by LoadMessages during
	 * the first fetch.
	 */
	static TransparentProgressDialog pDialog;
	RelativeLayout bottom;
	String filename;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendmsg);
		header_text=(TextView)findViewById(R.id.header_text);
		sharedPreferences=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		editor=sharedPreferences.edit();
		id=sharedPreferences.getInt("member_id", 0);
		// The spinner drawable passed here is what TransparentProgressDialog turns while shown.
		pDialog = new TransparentProgressDialog(this,R.drawable.spinner);
		linear_layout_msgs=(LinearLayout)findViewById(R.id.linear_layout_msgs);
		bottom=(RelativeLayout)findViewById(R.id.bottom);
		type_msg=(EditText)findViewById(R.id.type_msg);
		send_msg=(Button)findViewById(R.id.send_msg);
		uplaod_image_sendmsg=(Button)findViewById(R.id.uplaod_image_sendmsg);
		// The mode comes from a static flag on ItemInboxListViewAdapter, set by whoever opened
		// this screen. It is reset right below, so the next open takes the other path unless the
		// flag is set again.
		if(ItemInboxListViewAdapter.inbox_value==true)
		{
			header_text.setText(HandleJSONInbox.allsender_name.get(ItemInboxListViewAdapter.item_Clicked).toUpperCase());
			ItemInboxListViewAdapter.inbox_value=false;
			// The input row stays hidden until LoadMessages.onPostExecute shows it. That is also
			// where handler is first created, which the send handler below cancels through.
			bottom.setVisibility(View.INVISIBLE);
			uplaod_image_sendmsg.setVisibility(View.VISIBLE);
			// For member 12, sender 34 and post 56 this gives base_url followed by "12/34/56".
			final_base_url=base_url+id+"/"+ItemInboxListViewAdapter.sender_id+"/"+ItemInboxListViewAdapter.post_id;
			System.out.println("IDDDDDDD "+final_base_url);
			new LoadMessages().execute();	
			// Setting this after execute still works: onPostExecute runs on the main thread only
			// after onCreate returns, so it sees true and starts polling.
			value_back=true;
			uplaod_image_sendmsg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
 
                   // Index 0 opens the camera and index 1 the gallery. Their request codes, 0 and
                   // 1, are the ones onActivityResult switches on.
                   final CharSequence[] items = {"Camera", "Gallery"};
                   // The chooser is themed with myDialog and uses a custom title view in place of
                   // the plain title.
                   AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(SendMessage.this,R.style.myDialog));
                   View view = getLayoutInflater().inflate(R.layout.dialog_custom_titile, null);
                   TextView myTitle=(TextView) view.findViewById(R.id.myTitle);
                   myTitle.setText("Choose Option");
                   builder.setCustomTitle(view);
                   builder.setItems(items, new DialogInterface.OnClickListener() {

                       @Override
                       public void onClick(DialogInterface dialog, int which) {
                           if (which == 0) {

                               dispatchTakePictureIntent();


                           } else if (which == 1) {
                               Intent pickPhoto = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                               // The gallery reply carries a content URI in getData, which
                               // onActivityResult turns into a file path.
                               startActivityForResult(pickPhoto, 1);

                           }


                       }
                   });
                   AlertDialog alert = builder.create();
                   alert.show();
                }
            });
			send_msg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				// The text is saved to type_msg1 because the field is cleared below, while
				// SendNewMessage reads type_msg1 later on its worker thread.
				type_msg1=type_msg.getText().toString();
					 if(type_msg1.isEmpty())
						{
						Toast tst=Toast.makeText(SendMessage.this,"U kunt niet sturen Lege Message", Toast.LENGTH_LONG);
						tst.show();
						}
						else
						{
							// Stops the pending reload so it cannot redraw the list before the
							// server has the new message; SendNewMessage restarts the chain when
							// it ends. removeCallbacksAndMessages(null) drops everything queued on
							// this handler, not only myRunnable.
							handler.removeCallbacks(myRunnable);
							handler.removeCallbacksAndMessages(null);
							LayoutInflater layoutInflater=(LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
							// The stamp uses the device clock. The server date replaces it when
							// the list is reloaded.
							DateFormat dateFormatter = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");
							Date today = new Date();
							String s = dateFormatter.format(today);
							View addView = layoutInflater.inflate(R.layout.sent_message, null);
					        RelativeLayout sent_msg_outer_layout1= (RelativeLayout)addView.findViewById(R.id.sent_msg_outer_layout1);
					        // Hides the other side of the layout and both image frames, so only
					        // the own text bubble shows.
					        sent_msg_outer_layout1.setVisibility(View.INVISIBLE);
					        TextView time1=(TextView)addView.findViewById(R.id.time1);
					        time1.setVisibility(View.INVISIBLE);
					        RelativeLayout image_item1=(RelativeLayout)addView.findViewById(R.id.image_item1);
					        image_item1.setVisibility(View.INVISIBLE);
					        RelativeLayout image_item=(RelativeLayout)addView.findViewById(R.id.image_item);
					        image_item.setVisibility(View.INVISIBLE);
							TextView textOut = (TextView)addView.findViewById(R.id.sent_msg);
				            textOut.setText(type_msg1);
				            TextView time=(TextView)addView.findViewById(R.id.time);
				            time.setText(s);
				            textOut.setFocusable(true);
				            textOut.requestFocus();
				            linear_layout_msgs.addView(addView);	
				            final ScrollView sv =(ScrollView)findViewById(R.id.messages_middle_layout);
							// Posted rather than called at once, so the scroll runs after the new
							// child has been laid out; scrolling right away would stop short of
							// it.
							sv.post(new Runnable() {		
							        public void run() {
							           sv.fullScroll(View.FOCUS_DOWN);
							        }
							    });
				            // Cleared only after type_msg1 was saved and the bubble added.
				            type_msg.getText().clear();
							// The local bubble is temporary: the reload that SendNewMessage starts
							// clears linear_layout_msgs and redraws everything from the server's
							// list.
							new SendNewMessage().execute();
						}
				    	}
			
			});
		}
		else
		{
			// Detail mode shows the input at once, loads nothing and starts no reload chain.
			// handler stays null, and this send handler never touches it.
			bottom.setVisibility(View.VISIBLE);
			send_msg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				type_msg1=type_msg.getText().toString();
					 if(type_msg1.isEmpty())
						{
						Toast tst=Toast.makeText(SendMessage.this,"U kunt niet sturen Lege Message", Toast.LENGTH_LONG);
						tst.show();
						}
						else
						{
						LayoutInflater layoutInflater=(LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						DateFormat dateFormatter = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						Date today = new Date();
						String s = dateFormatter.format(today);
						View addView = layoutInflater.inflate(R.layout.sent_message, null);
				        TextView textOut = (TextView)addView.findViewById(R.id.sent_msg);
				        TextView time1=(TextView)addView.findViewById(R.id.time1);
				        time1.setVisibility(View.INVISIBLE);
				        RelativeLayout sent_msg_outer_layout1= (RelativeLayout)addView.findViewById(R.id.sent_msg_outer_layout1);
				        sent_msg_outer_layout1.setVisibility(View.INVISIBLE);
				        TextView time=(TextView)addView.findViewById(R.id.time);
				        time.setText(s);
				        textOut.setText(type_msg1);
				        textOut.setFocusable(true);
				        textOut.requestFocus();
				        linear_layout_msgs.addView(addView);
				        final ScrollView sv =(ScrollView)findViewById(R.id.messages_middle_layout);
                       	sv.post(new Runnable() {		
								        public void run() {
								           sv.fullScroll(View.FOCUS_DOWN);
								        }
								    });
				        type_msg.getText().clear();
						// LoadingData only reports failure. The bubble stays as drawn, since
						// nothing reloads in this mode.
						new LoadingData().execute();
						}
					
				
				}
			});
		}	
		
	}
	 /**
	  * Launches the camera only when some activity answers ACTION_IMAGE_CAPTURE and the target
	  * file could be named; otherwise it returns without notice. The camera writes into the file
	  * passed as EXTRA_OUTPUT, so the result intent is not read and setPic uses mCurrentPhotoPath.
	  */
	 private void dispatchTakePictureIntent()
	  {
	          Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	          // Ensure that there's a camera activity to handle the intent
	          if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
	              // Create the File where the photo should go
	              File photoFile = null;
	              try {
	                  photoFile = createImageFile();
	              } catch (IOException ex) {
	                  // Error occurred while creating the File
	              }
	              // Continue only if the File was successfully created
	              if (photoFile != null) {
	                  takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(photoFile));
	                  startActivityForResult(takePictureIntent, 0);
	              }
	          }
	      }

	     /**
	      * Only builds the path, of the form picupload/JPEG_yyyyMMdd_HHmmss_.jpg on external
	      * storage, and records it in mCurrentPhotoPath; the camera app creates the file itself.
	      */
	     private File createImageFile() throws IOException {
	          // Create an image file name
	          String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
	          imageFileName = "JPEG_" + timeStamp + "_";
	          String storageDir = Environment.getExternalStorageDirectory()+"/picupload";
	          File dir = new File(storageDir);
	          if (!dir.exists())
	              dir.mkdir();
	          File image = new File(storageDir + "/" + imageFileName + ".jpg");
	          mCurrentPhotoPath = image.getAbsolutePath();
	          return image;
	      }

	
	  @Override
	  protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
	      super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

	      // Any result other than RESULT_OK, such as a cancelled camera or gallery, leaves
	      // everything unchanged.
	      switch(requestCode) {
	          case 0:
	              if(resultCode == RESULT_OK){
	                  setPic();

	              }
	              break;
	          case 1:
	          if(resultCode == RESULT_OK){


	              // All three SDK branches call the same helper, so the path comes out the same
	              // way on every version.
	              if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
	                  mCurrentPhotoPath = RealPathUtil.getRealPathFromURI_BelowAPI11(this, imageReturnedIntent.getData());

	                  // SDK >= 11 && SDK < 19
	              else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
	                  mCurrentPhotoPath = RealPathUtil.getRealPathFromURI_BelowAPI11(this, imageReturnedIntent.getData());

	                  // SDK >= 19
	              else
	                  mCurrentPhotoPath = RealPathUtil.getRealPathFromURI_BelowAPI11(this,imageReturnedIntent.getData());
	              // Takes the part after the last slash: "/sdcard/DCIM/a.jpg" gives "a.jpg". A
	              // path with no slash is kept whole, because lastIndexOf returns -1 and the start
	              // becomes 0.
	              filename=mCurrentPhotoPath.substring(mCurrentPhotoPath.lastIndexOf("/")+1);
	              setPicGallery();
	          }
	          break;
	      }
	  }

	  /**
	   * Decodes the photo twice, first only its size and then a reduced copy. It then turns the
	   * copy per EXIF, shows it in a new own-side bubble and uploads it.
	   */
	  private void setPic() {
		  	android.graphics.BitmapFactory.Options bmOptions = new android.graphics.BitmapFactory.Options();
		  	bmOptions.inJustDecodeBounds = true;
			android.graphics.BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
			int photoW = bmOptions.outWidth;
			int photoH = bmOptions.outHeight;
			// Example: a 3000x4000 photo gives min(7,10)=7, so inSampleSize is 14. The decoder
			// rounds that down to a power of two, 8, giving about 375x500. A side under 400 gives
			// 0, and a sample size of 0 is treated as 1, meaning full size.
			int scaleFactor = Math.min(photoW/400, photoH/400);
			bmOptions.inJustDecodeBounds = false;
			bmOptions.inSampleSize = scaleFactor<<1;
			bmOptions.inPurgeable = true;
			Bitmap bitmap = android.graphics.BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
			Matrix mtx = new Matrix();
			// turned as the photo's EXIF orientation says; a photo that says nothing stays as taken
			int orientation = ExifInterface.ORIENTATION_NORMAL;
			try {
				orientation = new ExifInterface(mCurrentPhotoPath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Only the three plain turns are handled; mirrored orientations fall through to 0.
			mtx.postRotate(orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90 : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
					: orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0);
			// filter true smooths pixels while turning.
			rotatedBMP = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mtx, true);
			// The decoded copy is recycled only when createBitmap returned a different object;
			// recycling the same object would leave rotatedBMP unusable.
			if (rotatedBMP != bitmap)
			{
			    bitmap.recycle();
			}
			System.out.println("Rotate Bitmap "+rotatedBMP);
			LayoutInflater layoutInflater=(LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			DateFormat dateFormatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Date today = new Date();
			String s = dateFormatter.format(today);
			View addView = layoutInflater.inflate(R.layout.sent_message, null);
			 RelativeLayout sent_msg_outer_layout1= (RelativeLayout)addView.findViewById(R.id.sent_msg_outer_layout1);
			 sent_msg_outer_layout1.setVisibility(View.INVISIBLE);
			 TextView time1= (TextView)addView.findViewById(R.id.time1);
			 time1.setVisibility(View.INVISIBLE);
			 RelativeLayout image_item1= (RelativeLayout)addView.findViewById(R.id.image_item1);
			 image_item1.setVisibility(View.INVISIBLE);
			 RelativeLayout sent_msg_outer_layout= (RelativeLayout)addView.findViewById(R.id.sent_msg_outer_layout);
		     sent_msg_outer_layout.setVisibility(View.INVISIBLE);
	         TextView time=(TextView)addView.findViewById(R.id.time);
             time.setText(s);
	         ImageView imageView=(ImageView)addView.findViewById(R.id.imageView);

			LayoutParams params = imageView.getLayoutParams();
			// Set on the layout params before the view is attached, so the first layout uses it.
			// The value is in pixels.
			params.height = 200;

	         imageView.setImageBitmap(rotatedBMP);
	         linear_layout_msgs.addView(addView);
	         final ScrollView sv =(ScrollView)findViewById(R.id.messages_middle_layout);
				sv.post(new Runnable() {		
				        public void run() {
				           sv.fullScroll(View.FOCUS_DOWN);
				        }
				    });
	         // Polling is cancelled before the upload so no reload redraws while it runs; the
	         // reload after the upload restarts the chain.
	         try {
				handler.removeCallbacks(myRunnable);
				handler.removeCallbacksAndMessages(null);
		        sendPhoto(rotatedBMP);
			} catch (Exception e) {
				e.printStackTrace();
			}
	  }
	  
	  /**
	   * Same scaling and bubble as setPic, but with no EXIF check. The matrix turns by 0, so
	   * gallery photos keep their stored orientation.
	   */
	  private void setPicGallery() {
		  android.graphics.BitmapFactory.Options bmOptions = new android.graphics.BitmapFactory.Options();
		  	bmOptions.inJustDecodeBounds = true;
			android.graphics.BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
			 int photoW = bmOptions.outWidth;
			 int photoH = bmOptions.outHeight;
			 int scaleFactor = Math.min(photoW / 400, photoH / 400);
			 bmOptions.inJustDecodeBounds = false;
			 bmOptions.inSampleSize = scaleFactor<<1;
			 bmOptions.inPurgeable = true;
			 Bitmap bitmap = android.graphics.BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
			 Matrix mtx = new Matrix();
			 mtx.postRotate(0);
			 rotatedBMP = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mtx, true);
			 if (rotatedBMP != bitmap)
			 {
			    bitmap.recycle();
			 }
			System.out.println("Rotate Bitmap "+rotatedBMP);
			LayoutInflater layoutInflater=(LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			DateFormat dateFormatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Date today = new Date();
			String s = dateFormatter.format(today);
			View addView = layoutInflater.inflate(R.layout.sent_message, null);
			 RelativeLayout sent_msg_outer_layout1= (RelativeLayout)addView.findViewById(R.id.sent_msg_outer_layout1);
			 sent_msg_outer_layout1.setVisibility(View.INVISIBLE);
			 TextView time1= (TextView)addView.findViewById(R.id.time1);
			 time1.setVisibility(View.INVISIBLE);
			 RelativeLayout image_item1= (RelativeLayout)addView.findViewById(R.id.image_item1);
			 image_item1.setVisibility(View.INVISIBLE);
			 RelativeLayout sent_msg_outer_layout= (RelativeLayout)addView.findViewById(R.id.sent_msg_outer_layout);
		     sent_msg_outer_layout.setVisibility(View.INVISIBLE);
	         TextView time=(TextView)addView.findViewById(R.id.time);
             time.setText(s);
	         ImageView imageView=(ImageView)addView.findViewById(R.id.imageView);

			LayoutParams params = imageView.getLayoutParams();
			params.height = 200;
			imageView.setImageBitmap(rotatedBMP);
	         linear_layout_msgs.addView(addView);
	         final ScrollView sv =(ScrollView)findViewById(R.id.messages_middle_layout);
				sv.post(new Runnable() {		
				        public void run() {
				           sv.fullScroll(View.FOCUS_DOWN);
				        }
				    });
	         try {
				handler.removeCallbacks(myRunnable);
				handler.removeCallbacksAndMessages(null);
		        sendPhoto(rotatedBMP);
			} catch (Exception e) {
				e.printStackTrace();
			}

	  }
	/**
	 * Only starts UploadTask. The upload runs on a background thread, so its failures never reach
	 * the callers' catch blocks.
	 */
	private void sendPhoto(Bitmap bitmap) throws Exception {
		new UploadTask().execute(bitmap);
	}
	  private class UploadTask extends AsyncTask<Bitmap, Void, Void> {

	        protected void onPreExecute() {
	            super.onPreExecute();

	        }

	        protected Void doInBackground(Bitmap... bitmaps) {
	            // A missing bitmap skips the network call.
	            if (bitmaps[0] == null)
	                return null;

	            SendMessage.this.setProgress(0);

	            Bitmap bitmap = bitmaps[0];

	            ByteArrayOutputStream stream = new ByteArrayOutputStream();
	            // PNG is lossless, so the quality value 100 has no effect. The image is held in
	            // memory twice, as the stream buffer and as its byte array copy.
	            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream); // convert Bitmap to ByteArrayOutputStream
	            InputStream in = new ByteArrayInputStream(stream.toByteArray());
	            System.out.println("pic 1.1"+in);
	            DefaultHttpClient httpclient = new DefaultHttpClient();
	            // The path order here is member id, post id, sender id.
	            HttpPost httppost = new HttpPost("http://marketplace.example/api/messages/send_file/"+id+"/"+ItemInboxListViewAdapter.post_id+"/"+ItemInboxListViewAdapter.sender_id);
	            System.out.println("Image URL "+"http://marketplace.example/api/messages/send_file/"+id+"/"+ItemInboxListViewAdapter.post_id+"/"+ItemInboxListViewAdapter.sender_id);
	            MultipartEntity reqEntity = new MultipartEntity();
	            // The part is named "myFile", with a file name made of the current time in
	            // milliseconds plus ".png".
	            reqEntity.addPart("myFile", System.currentTimeMillis() + ".png", in);
	            httppost.setEntity(reqEntity);

	            response = null;
	            try {
	                response = httpclient.execute(httppost);
	            } catch (ClientProtocolException e) {
	                e.printStackTrace();
	            } catch (IOException e) {
	                e.printStackTrace();
	            }

	            if (response != null) {

	            }
	            // The client's connections are shut down whatever the outcome. The streams closed
	            // after this are in-memory.
	            httpclient.getConnectionManager().shutdown();

	            if (in != null)
	                try {
	                    in.close();
	                } catch (IOException e) {
	                    e.printStackTrace();
	                }

	            if (stream != null)
	                try {
	                    stream.close();
	                } catch (IOException e) {
	                    e.printStackTrace();
	                }
	            return null;
	        }

	        protected void onProgressUpdate(Void... values) {
	            super.onProgressUpdate(values);
	        }

	        /**
	         * Reloads either way, so the server's copy replaces the local bubble and polling
	         * restarts. The toast appears only when no reply came at all; an error status still
	         * counts as a reply.
	         */
	        protected void onPostExecute(Void result) {
	            super.onPostExecute(result);
	            if (response != null)
	            new LoadMessagesAgain().execute();
	            else{
	            new LoadMessagesAgain().execute();
	            Toast.makeText(SendMessage.this, "Er is iets misgegaan , proberen agaian", Toast.LENGTH_LONG).show();
	            }
	        }
	    }
	/**
	 * Called only from the worker threads of LoadMessages and LoadMessagesAgain. It starts the
	 * fetch, then spins while obj.parsingComplete stays true. The results are read afterwards from
	 * static lists on HandleJSONInboxDetail, not from obj.
	 */
	public void getListData() {
		 obj = new HandleJSONInboxDetail(final_base_url,this);
		 obj.fetchJSON();
		 System.out.println("Hello 1"+final_base_url);
		  while(obj.parsingComplete);
	 }

	/**
	 * Sends one message in detail mode as a GET with query parameters: the first post id from
	 * HandleJSONDetail, the name and phone from DetailActivity, the text and the own member id.
	 */
	public class LoadingData extends AsyncTask<String, Void, Boolean> {
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Boolean doInBackground(final String... args) {
			try {
			    
			    String u="http://marketplace.example/api/messages/send?post_id="+HandleJSONDetail.all_postid.get(0)+"&name="+URLEncoder.encode(DetailActivity.name_for_msg1, "UTF-8")+"&phone="+URLEncoder.encode(DetailActivity.phone_for_msg1, "UTF-8")+"&message="+URLEncoder.encode(type_msg1, "UTF-8")+"&member_id="+id;
			    System.out.println("Values U "+u);
			    // URLEncoder writes spaces as '+', so this replace only affects the parts that
			    // were not encoded, the post id and member id.
			    URL url = new URL(u.replace(" ", "%20"));
			    System.out.println("Values URL "+url);
			    URLConnection conn = url.openConnection();
			    // Reading the reply is what sends the request. Any exception, whether from
			    // encoding, connecting or an error status, returns false.
			    BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			    line = rd.readLine();
			    rd.close();
			} catch (Exception e) {
				return false;
			}
			
			return true;
		}

		protected void onPostExecute(final Boolean success) {
			// the bubble already stands: say when the message did not go out
			if (!success)
				Toast.makeText(SendMessage.this, "Er is iets misgegaan , proberen agaian", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Sends text in inbox mode: member id, post id and sender id go in the path, and the encoded
	 * text goes in the query.
	 */
	public class  SendNewMessage extends AsyncTask<String, Void, Boolean> {
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Boolean doInBackground(final String... args) {
			
			
			 try {
				 
           String u="http://marketplace.example/api/messages/add_msg/"+id+"/"+ItemInboxListViewAdapter.post_id+"/"+ItemInboxListViewAdapter.sender_id+"?text="+URLEncoder.encode(type_msg1, "UTF-8");
		   System.out.println("Values U "+u);
		   URL url = new URL(u.replace(" ", "%20"));
		   System.out.println("Values URL "+url);
		   URLConnection conn = url.openConnection();
		   BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
		   line = rd.readLine();
		   rd.close();
			} catch (Exception e) {
				return false;
			}
			
			return true;
		}

		protected void onPostExecute(final Boolean success) {
		// Reloads even after a failure, so a message that never reached the server disappears from
		// the list when it is redrawn.
		if (!success)
			Toast.makeText(SendMessage.this, "Er is iets misgegaan , proberen agaian", Toast.LENGTH_LONG).show();
		new LoadMessagesAgain().execute();
		}
	}
	/**
	 * The first load in inbox mode, shown behind the spinner. It adds bubbles without clearing,
	 * reveals the input row and starts the reload chain.
	 */
	public class LoadMessages extends AsyncTask<String, Void, Boolean> {
		
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog.show();
			// Made non-cancelable after show, overriding the constructor's setCancelable(true), so
			// a back press cannot dismiss the spinner during the fetch.
			pDialog.setCancelable(false);
		}
		@Override
		protected Boolean doInBackground(final String... args) {
			try {getListData();} catch (Exception e) {
			}
			// Always returns null, so success carries nothing. Exceptions in getListData are
			// swallowed, and the lists are drawn as they stand.
			return null;
		}

		protected void onPostExecute(final Boolean success) {
			pDialog.dismiss();
			bottom.setVisibility(View.VISIBLE);
			// allm_id, allreceiver_id, allimg, allmessages and allm_date are read at the same
			// index, so each must be at least as long as allm_id.
			for(int i=0;i<HandleJSONInboxDetail.allm_id.size();i++){
				// A message whose receiver is not the user was sent by the user and goes on the
				// own side. With id 12, a receiver of "34" goes on the own side and "12" goes on
				// the other side. parseInt throws on a non-numeric value.
				if(id!=Integer.parseInt(HandleJSONInboxDetail.allreceiver_id.get(i)))
				{	
				LayoutInflater layoutInflater=(LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View addView = layoutInflater.inflate(R.layout.sent_message, null);
		        RelativeLayout sent_msg_outer_layout1= (RelativeLayout)addView.findViewById(R.id.sent_msg_outer_layout1);
		        sent_msg_outer_layout1.setVisibility(View.INVISIBLE);
		        TextView time1=(TextView)addView.findViewById(R.id.time1);
		        time1.setVisibility(View.INVISIBLE);
		        RelativeLayout image_item1=(RelativeLayout)addView.findViewById(R.id.image_item1);
		        image_item1.setVisibility(View.INVISIBLE);
		        // An allimg value of "0" marks a text message; any other number means allmessages
		        // holds an image name.
		        if(Integer.parseInt(HandleJSONInboxDetail.allimg.get(i))==0)	
		        {
		        TextView time=(TextView)addView.findViewById(R.id.time);
		        time.setText(HandleJSONInboxDetail.allm_date.get(i));
		        TextView textOut = (TextView)addView.findViewById(R.id.sent_msg);
		        textOut .setText(HandleJSONInboxDetail.allmessages.get(i));
		        RelativeLayout image_item=(RelativeLayout)addView.findViewById(R.id.image_item);
		        image_item.setVisibility(View.INVISIBLE);
		        textOut.setFocusable(true);
		        textOut.requestFocus();
		        }
		        else
		        {
		        RelativeLayout sent_msg_outer_layout=(RelativeLayout)addView.findViewById(R.id.sent_msg_outer_layout);
		        sent_msg_outer_layout.setVisibility(View.INVISIBLE);
		        ImageView imageView=(ImageView)addView.findViewById(R.id.imageView);
		        
		        LayoutParams params = imageView.getLayoutParams();
				params.height=200;
	           // Loads asynchronously, showing loading until the download ends and thumb if it
	           // fails.
	           Picasso.with(SendMessage.this)
	            .load(image_URL+HandleJSONInboxDetail.allmessages.get(i))
	            .placeholder(R.drawable.loading)
	            .error(R.drawable.thumb)
	            .into(imageView);
	            TextView time=(TextView)addView.findViewById(R.id.time);
	            time.setText(HandleJSONInboxDetail.allm_date.get(i));
		        }      
		        linear_layout_msgs.addView(addView);
		        final ScrollView sv =(ScrollView)findViewById(R.id.messages_middle_layout);
               	sv.post(new Runnable() {
								        public void run() {
								           sv.fullScroll(View.FOCUS_DOWN);
								        }
								    });
				}
				else
				{	
				// An incoming message uses the same layout with the own side hidden and the second
				// half filled.
				LayoutInflater layoutInflater=(LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View addView = layoutInflater.inflate(R.layout.sent_message, null);
		        RelativeLayout sent_msg_outer_layout= (RelativeLayout)addView.findViewById(R.id.sent_msg_outer_layout);
		        sent_msg_outer_layout.setVisibility(View.INVISIBLE);
		        TextView time=(TextView)addView.findViewById(R.id.time);
		        time.setVisibility(View.INVISIBLE);
		        RelativeLayout image_item=(RelativeLayout)addView.findViewById(R.id.image_item);
		        image_item.setVisibility(View.INVISIBLE);
		        if(Integer.parseInt(HandleJSONInboxDetail.allimg.get(i))==0)	
		        {
		        	TextView textOut = (TextView)addView.findViewById(R.id.sent_msg1);
		            textOut.setText(HandleJSONInboxDetail.allmessages.get(i));
		            TextView  time1=(TextView)addView.findViewById(R.id.time1);
		            time1.setText(HandleJSONInboxDetail.allm_date.get(i));
		            RelativeLayout image_item1=(RelativeLayout)addView.findViewById(R.id.image_item1);
				    image_item1.setVisibility(View.INVISIBLE);
		            textOut.setFocusable(true);
		            textOut.requestFocus();
		        }
		        else
		        {
		        RelativeLayout sent_msg_outer_layout1=(RelativeLayout)addView.findViewById(R.id.sent_msg_outer_layout1);
		        sent_msg_outer_layout1.setVisibility(View.INVISIBLE);
		        ImageView imageView1=(ImageView)addView.findViewById(R.id.imageView1);	
		       
		        LayoutParams params = imageView1.getLayoutParams();
		        params.height = 200;
		       Picasso.with(SendMessage.this)
	            .load(image_URL+HandleJSONInboxDetail.allmessages.get(i))
	            .placeholder(R.drawable.loading)
	            .error(R.drawable.thumb)
	            .into(imageView1);
		        TextView time1=(TextView)addView.findViewById(R.id.time1);
				time1.setText(HandleJSONInboxDetail.allm_date.get(i));
		        }
             linear_layout_msgs.addView(addView);
             final ScrollView sv =(ScrollView)findViewById(R.id.messages_middle_layout);
				sv.post(new Runnable() {
								        public void run() {
								           sv.fullScroll(View.FOCUS_DOWN);
								        }
								    });
		        }
			    }
			// The next reload starts 10 seconds after this one finishes drawing, so the real
			// period is 10 seconds plus fetch and parse time.
			handler = new Handler();
			myRunnable = new Runnable() {
			     public void run() {
			    	 new LoadMessagesAgain().execute();
			    }
			};
			// no next reload once the screen is left
			if (value_back)
				handler.postDelayed(myRunnable, 10000);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// however the screen is left, its reloads end with it
		value_back = false;
		if (handler != null)
			handler.removeCallbacksAndMessages(null);
	}
	@Override
	  public void onBackPressed() {
		// super finishes the activity first. The flag and queue are cleared afterwards, and
		// onDestroy clears them again.
		super.onBackPressed();
		if(value_back==true)
		{
		value_back=false;
		handler.removeCallbacks(myRunnable);
		handler.removeCallbacksAndMessages(null);
	}
	}
	/**
	 * The polling reload runs with no spinner. It removes every bubble, including local ones not
	 * yet confirmed, redraws from the fresh lists and schedules the next run.
	 */
	public class LoadMessagesAgain extends AsyncTask<String, Void, Boolean> {
		
		protected void onPreExecute() {
			super.onPreExecute();
			
		}
		@Override
		protected Boolean doInBackground(final String... args) {
			try {getListData();} catch (Exception e) {
			}
			return null;
		}

		protected void onPostExecute(final Boolean success) {
			// Besides old server bubbles, this drops any local bubble added since the last load;
			// the server's list is what gets redrawn.
			if(linear_layout_msgs.getChildCount()>0)
			{			linear_layout_msgs.removeAllViews();			}
			for(int i=0;i<HandleJSONInboxDetail.allm_id.size();i++){
				if(id!=Integer.parseInt(HandleJSONInboxDetail.allreceiver_id.get(i)))
				{	
				LayoutInflater layoutInflater=(LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View addView = layoutInflater.inflate(R.layout.sent_message, null);
		        RelativeLayout sent_msg_outer_layout1= (RelativeLayout)addView.findViewById(R.id.sent_msg_outer_layout1);
		        sent_msg_outer_layout1.setVisibility(View.INVISIBLE);
		        TextView time1=(TextView)addView.findViewById(R.id.time1);
		        time1.setVisibility(View.INVISIBLE);
		        RelativeLayout image_item1=(RelativeLayout)addView.findViewById(R.id.image_item1);
		        image_item1.setVisibility(View.INVISIBLE);
		        if(Integer.parseInt(HandleJSONInboxDetail.allimg.get(i))==0)	
		        {
		        	TextView time=(TextView)addView.findViewById(R.id.time);
			        time.setText(HandleJSONInboxDetail.allm_date.get(i));
			        TextView textOut = (TextView)addView.findViewById(R.id.sent_msg);
			        textOut .setText(HandleJSONInboxDetail.allmessages.get(i));
			        RelativeLayout image_item=(RelativeLayout)addView.findViewById(R.id.image_item);
			        image_item.setVisibility(View.INVISIBLE);
			        textOut.setFocusable(true);
			        textOut.requestFocus();
		        }
		        else
		        {
		        RelativeLayout sent_msg_outer_layout=(RelativeLayout)addView.findViewById(R.id.sent_msg_outer_layout);
		        sent_msg_outer_layout.setVisibility(View.INVISIBLE);
		        ImageView imageView=(ImageView)addView.findViewById(R.id.imageView);
		        LayoutParams params = imageView.getLayoutParams();
				params.height = 200;  
		           Picasso.with(SendMessage.this)
		            .load(image_URL+HandleJSONInboxDetail.allmessages.get(i))
		            .placeholder(R.drawable.loading)
		            .error(R.drawable.thumb)
		            .into(imageView);
		            TextView time=(TextView)addView.findViewById(R.id.time);
		            time.setText(HandleJSONInboxDetail.allm_date.get(i));
		        }
		        linear_layout_msgs.addView(addView);
		        final ScrollView sv =(ScrollView)findViewById(R.id.messages_middle_layout);
               	sv.post(new Runnable() {
								        public void run() {
								           sv.fullScroll(View.FOCUS_DOWN);
								        }
								    });
				}
				else
				{	
				LayoutInflater layoutInflater=(LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View addView = layoutInflater.inflate(R.layout.sent_message, null);
		        RelativeLayout sent_msg_outer_layout= (RelativeLayout)addView.findViewById(R.id.sent_msg_outer_layout);
		        sent_msg_outer_layout.setVisibility(View.INVISIBLE);
		        TextView time=(TextView)addView.findViewById(R.id.time);
		        time.setVisibility(View.INVISIBLE);
		        RelativeLayout image_item=(RelativeLayout)addView.findViewById(R.id.image_item);
		    	image_item.setVisibility(View.INVISIBLE);
		        if(Integer.parseInt(HandleJSONInboxDetail.allimg.get(i))==0)	
		        {
		            TextView textOut = (TextView)addView.findViewById(R.id.sent_msg1);
		            textOut.setText(HandleJSONInboxDetail.allmessages.get(i));
		            TextView time1=(TextView)addView.findViewById(R.id.time1);
		            time1.setText(HandleJSONInboxDetail.allm_date.get(i));
		            RelativeLayout image_item1=(RelativeLayout)addView.findViewById(R.id.image_item1);
				    image_item1.setVisibility(View.INVISIBLE);
		            textOut.setFocusable(true);
		            textOut.requestFocus();
		        }
		        else
		        {
		        RelativeLayout sent_msg_outer_layout1=(RelativeLayout)addView.findViewById(R.id.sent_msg_outer_layout1);
		        sent_msg_outer_layout1.setVisibility(View.INVISIBLE);
		        ImageView imageView1=(ImageView)addView.findViewById(R.id.imageView1);	
		        LayoutParams params = imageView1.getLayoutParams();
		        params.height = 200;
		       Picasso.with(SendMessage.this)
	            .load(image_URL+HandleJSONInboxDetail.allmessages.get(i))
	            .placeholder(R.drawable.loading)
	            .error(R.drawable.thumb)
	            .into(imageView1);
		        TextView time1=(TextView)addView.findViewById(R.id.time1);
				time1.setText(HandleJSONInboxDetail.allm_date.get(i));
		        }
             linear_layout_msgs.addView(addView);
             final ScrollView sv =(ScrollView)findViewById(R.id.messages_middle_layout);
				sv.post(new Runnable() {	
								        public void run() {
								           sv.fullScroll(View.FOCUS_DOWN);
								        }
								    });
		        }
			    }
			// a reload that ends while another is under way takes over its schedule: one chain runs
			if (handler != null)
				handler.removeCallbacksAndMessages(null);
			// Each finished reload makes a fresh handler and runnable, so the cancels in the send
			// and photo paths always act on the latest ones.
			handler = new Handler();
			myRunnable = new Runnable() {
			     public void run() {
			    	 new LoadMessagesAgain().execute();
			    }
			};
			if (value_back)
				handler.postDelayed(myRunnable, 10000);
		}
	}
	/**
	 * A spinner dialog that shows the given drawable in a vertical layout, in a window centered
	 * horizontally; show() turns the image without end.
	 */
	public class TransparentProgressDialog extends Dialog {

	    private ImageView iv ;

	    public TransparentProgressDialog(Context context, int resourceIdOfImage) {
	        super(context, R.style.TransparentProgressDialog);
	        WindowManager.LayoutParams wlmp = getWindow().getAttributes();
	        wlmp.gravity = Gravity.CENTER_HORIZONTAL;
	        getWindow().setAttributes(wlmp);
	        setTitle(null);
	        setCancelable(true);
	        setOnCancelListener(null);
	        LinearLayout layout = new LinearLayout(context);
	        layout.setOrientation(LinearLayout.VERTICAL);
	        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
	            LayoutParams.FILL_PARENT, 
	            LayoutParams.WRAP_CONTENT);

	        iv = new ImageView(context);
	        iv.setImageResource(resourceIdOfImage);
	        layout.addView(iv, params);
	        addContentView(layout, params);
	       }

	    @Override
	    public void show() {
	        super.show();

	        // Turns from 360 to 0 degrees, counter-clockwise, around the image's center. One turn
	        // takes 1500 ms at even speed and repeats forever.
	        RotateAnimation anim = new RotateAnimation(360.0f, 0.0f , Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
	        anim.setInterpolator(new LinearInterpolator());
	        anim.setRepeatCount(Animation.INFINITE);
	        anim.setDuration(1500);
	        iv.setAnimation(anim);
	        iv.startAnimation(anim);
	    }
	}
	
}
