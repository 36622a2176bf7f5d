/*
 * Signs a member in. A tap on the login button needs a connection and two non-empty fields, then
 * LoadingData posts the username and password as a form on a background thread and keeps the first
 * response line. That line is read as an integer: zero, a missing line or text that is not a
 * number means wrong credentials. Any other value is stored in the default SharedPreferences as
 * member_id, together with the mail id and registration = 1, and SearchActivity replaces this
 * screen. TransparentProgressDialog shows a spinning image while the request runs. onCreate must
 * set the static preferences, editor and dialog before any task runs.
 */
package com.oblanex.androidapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class Login extends Activity{
	
	Button login;
	EditText usernamelogin,passwordlogin;
	String usernamelogin1,passwordlogin1,line;
	/**
	 * Built during field initialisation, before onCreate runs.
	 */
	NetorkConnection ntwrk_con=new NetorkConnection(this);
	static SharedPreferences sharedPreferences ;
	static SharedPreferences.Editor editor;
	static TransparentProgressDialog pDialog;
	static int id=0;
	ImageButton backarrow_login;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		backarrow_login=(ImageButton)findViewById(R.id.backarrow_login);
		backarrow_login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		editor = sharedPreferences.edit();
		// Created once per onCreate and reused for every login attempt.
		pDialog = new TransparentProgressDialog(Login.this, R.drawable.spinner);
		
		usernamelogin=(EditText)findViewById(R.id.usernamelogin);
		passwordlogin=(EditText)findViewById(R.id.passwordlogin);
		
		login=(Button)findViewById(R.id.loginboth);
		
		login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				if((ntwrk_con.isConnectingToInternet())== true)
				{
					// Kept in fields because the success path later stores usernamelogin1 as the
					// mail id.
					usernamelogin1=usernamelogin.getText().toString();
					passwordlogin1=passwordlogin.getText().toString();
					// Neither value is trimmed, so input of spaces only counts as filled.
					if(!usernamelogin1.isEmpty() && !passwordlogin1.isEmpty())
					{
						// Each valid tap starts a new task; nothing stops a second request while
						// one is running.
						new LoadingData().execute();
					}
					else
					{
						Toast tst = Toast.makeText(Login.this, "Alle velden zijn verplicht", Toast.LENGTH_LONG);
						tst.show();
					}
				}
				else
				{
					Toast tst = Toast.makeText(Login.this, "Geen internet verbinding", Toast.LENGTH_LONG);
					tst.show();
				}	
			}
		});
	}
	/**
	 * onPreExecute and onPostExecute run on the UI thread around doInBackground, so the dialog is
	 * shown before the request and dismissed after it.
	 */
	public class LoadingData extends AsyncTask<String, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// With no cancel listener, cancelling only hides the spinner; the request carries on
			// and its result is still handled.
			pDialog.setCancelable(true);
			pDialog.show();

		}

		@Override
		protected Boolean doInBackground(String... args) {
			try {
				String u="http://marketplace-app.example/api/members/login";
				// the credentials go in the body of a POST form, where no URL shows them
				String form="username="+URLEncoder.encode(usernamelogin.getText().toString(), "UTF-8")+"&password="+URLEncoder.encode(passwordlogin.getText().toString(), "UTF-8");
				
				URL url = new URL(u.replace(" ", "%20"));
				
				URLConnection conn = url.openConnection();
				// Enabling output makes an HTTP connection send a POST. The body must be written
				// before getInputStream, which sends the request.
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				conn.getOutputStream().write(form.getBytes("UTF-8"));
				BufferedReader rd = new BufferedReader(new InputStreamReader(
						conn.getInputStream()));
				// Only the first line of the response is read; anything after it is ignored.
				line = rd.readLine();
				rd.close();
				
				

			} catch (Exception e)
			{
				// no answer: nothing is known of the credentials
				return false;
			}
			// True only means a line was read, not that the login worked.
			return true;

		}

		@Override
		protected void onPostExecute(Boolean result) {
		
				pDialog.dismiss();
				if (!result)
				{
					Toast.makeText(Login.this, "Geen internet verbinding", Toast.LENGTH_LONG).show();
					return;
				}
				System.out.println("Line1111111111 "+line);
				// a missing or non-numeric response counts as a failed login
				int line_value=0;
				if (line != null)
				{
					try {
						line_value=Integer.parseInt(line);
					} catch (NumberFormatException e) {
						line_value=0;
					}
				}
				System.out.println("Line2222222222222 "+line_value);
				switch (line_value) {
				case 0:
					Toast tst = Toast.makeText(Login.this, "Mail-ID of wachtwoord verkeerd", Toast.LENGTH_LONG);
					tst.show();
					break;

				default:
					Toast tst2 = Toast.makeText(Login.this, "Anmeldung erfolgreich", Toast.LENGTH_LONG);
					tst2.show();

					// Each value is committed separately, so the three writes are stored one after
					// another.
					editor.putString("mail_id", usernamelogin1);
					editor.commit();
					
					
					editor.putInt("registration", 1);
					editor.commit();
					
					editor.putInt("member_id", line_value);
					editor.commit();
					
					System.out.println("Member ID "+sharedPreferences.getInt("member_id",0));
					
					Intent intnt = new Intent(Login.this,SearchActivity.class);
					startActivity(intnt);
					// Finishing removes the login screen, so Back from SearchActivity does not
					// return to it.
					finish();
					break;
				}

		
			
		}
	}
	/**
	 * Dialog whose only content is the given image, centred horizontally, cancelable and without a
	 * title.
	 */
	public class TransparentProgressDialog extends Dialog {

		private ImageView iv;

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
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			iv = new ImageView(context);
			iv.setImageResource(resourceIdOfImage);
			layout.addView(iv, params);
			addContentView(layout, params);
		}

		@Override
		public void show() {
			super.show();
			// Turns from 360 to 0 degrees around the image centre, one turn every 1500 ms,
			// repeating without end. A new animation is built on each show.
			RotateAnimation anim = new RotateAnimation(360.0f, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
					0.5f);
			anim.setInterpolator(new LinearInterpolator());
			anim.setRepeatCount(Animation.INFINITE);
			anim.setDuration(1500);
			iv.setAnimation(anim);
			iv.startAnimation(anim);
		}
	}

}
