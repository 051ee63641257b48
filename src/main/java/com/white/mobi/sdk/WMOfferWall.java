/*
 * Shows a full-screen offer list built entirely in code: a header with a logo and close button, a
 * footer logo bar, and a list filling the space between them. On creation it starts a
 * RequestSender task that POSTs app, user and device details as a form-encoded body, then parses
 * the JSON reply with Gson into an OffersResult on the UI thread. The parsed result is kept in a
 * field shared by the adapter setup and the item click handler, which opens the chosen offer's URL
 * and closes the screen. A progress bar covers the wait, and a centered message appears whenever
 * the reply is missing, unparsable or has no offers.
 */
package com.white.mobi.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.white.mobi.sdk.Models.OffersResult;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class WMOfferWall extends Activity {

    private ListView offerList;
    /**
     * Null until onPostExecute parses a reply; the click handler reads it, so taps before loading
     * completes do nothing.
     */
    private OffersResult offersResult;
    private ProgressBar progressBar;
    private TextView emptyMessage;
    
    /**
     * Builds the bottom bar; the ALIGN_PARENT_BOTTOM rule pins it to the bottom, and onCreate
     * later places the list above it by id.
     */
    private RelativeLayout createFooterView(){
        Resources r = getResources();
        RelativeLayout footerView = new RelativeLayout(this);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        footerView.setLayoutParams(relativeParams);
        footerView.setBackgroundColor(Color.parseColor("#333333"));

        ImageView logo = new ImageView(this);
        // Sizes go from dp to pixels using the screen density and are truncated by the cast; at
        // density 2.0 the 150 by 40 dp logo becomes 300 by 80 px.
        RelativeLayout.LayoutParams logoParams =new RelativeLayout.LayoutParams(
                (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, r.getDisplayMetrics()),
                (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, r.getDisplayMetrics()));
        logoParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        logo.setLayoutParams(logoParams);
        logo.setImageBitmap(ImageManager.getFooterLogo());
        // Lets the image shrink within that box while keeping the bitmap's aspect ratio.
        logo.setAdjustViewBounds(true);
        footerView.addView(logo);
        
        return footerView;
    }
    
    /**
     * Builds the top bar; it gets no vertical rule, so RelativeLayout places it at the parent's
     * top by default.
     */
    private RelativeLayout createHeaderView(){
        Resources r = getResources();
        RelativeLayout headerView = new RelativeLayout(this);
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        headerView.setLayoutParams(relativeParams);
        headerView.setBackgroundColor(Color.parseColor("#333333"));

        ImageView logo = new ImageView(this);
        RelativeLayout.LayoutParams logoParams =new RelativeLayout.LayoutParams(
                (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, r.getDisplayMetrics()),
                (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, r.getDisplayMetrics()));
        logoParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // A 10 dp left margin keeps the logo off the screen edge.
        logoParams.setMargins((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, r.getDisplayMetrics()), 0, 0, 0);
        logo.setLayoutParams(logoParams);
        logo.setImageBitmap(ImageManager.getHeaderLogo());
        logo.setAdjustViewBounds(true);
        headerView.addView(logo);

        ImageView closeButton = new ImageView(this);
        RelativeLayout.LayoutParams closeParams =new RelativeLayout.LayoutParams(
                (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, r.getDisplayMetrics()),
                (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, r.getDisplayMetrics()));
        closeParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // With 10 dp of padding on each side of the 40 dp box, the icon gets 20 dp while the whole
        // 40 dp area stays tappable.
        int padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, r.getDisplayMetrics());
        closeButton.setPadding(padding, padding, padding, padding);
        closeButton.setLayoutParams(closeParams);
        closeButton.setImageBitmap(ImageManager.getCloseIcon());
        
        closeButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Ends this activity without opening any offer.
				finish();				
			}
		});
        headerView.addView(closeButton);
        
        
        return headerView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        RelativeLayout mainLayout = new RelativeLayout(this);
        mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        RelativeLayout footerView = createFooterView();
        // The ids are set before the list's ABOVE and BELOW rules read them through getId; without
        // an id the rules would have no view to refer to.
        footerView.setId(ViewIdManager.nextId());
        RelativeLayout headerView = createHeaderView();
        headerView.setId(ViewIdManager.nextId());
        mainLayout.addView(headerView);
        mainLayout.addView(footerView);
        
        offerList = new ListView(this);
        
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Together these rules stretch the list between the two bars instead of letting it sit
        // under them.
        listParams.addRule(RelativeLayout.ABOVE, footerView.getId());
        listParams.addRule(RelativeLayout.BELOW, headerView.getId());
        
        offerList.setBackgroundColor(Color.WHITE);
        

        offerList.setLayoutParams(listParams);
        mainLayout.addView(offerList);
        
        offerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// These checks skip taps when nothing is loaded yet or when the position is
				// outside the list, for example position 3 when there are two offers.
				if (offersResult != null && offersResult.offers != null &&
                        offersResult.offers.size() > position) {
                    // open the clicked offer's URL in the browser
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(offersResult.offers.get(position).url));
                    startActivity(i);
                    // The flag is raised only on an offer click and never on the close button.
                    WMManager.firstRequest = true;
                    WMOfferWall.this.finish();
                }				
			}
		});

        // this progress bar shows while the offer wall is loading
        progressBar = new ProgressBar(this);
        
        // The progress bar is added after the list, so it draws on top of it; it stays hidden
        // until onPreExecute shows it.
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        progressParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        progressBar.setLayoutParams(progressParams);
        progressBar.setVisibility(View.GONE);
        mainLayout.addView(progressBar);

        // this text shows if no offers are loaded
        emptyMessage = new TextView(this);
        // The message is also added after the list; each failure path in onPostExecute makes it
        // visible, and no shown code hides it again.
        RelativeLayout.LayoutParams messageParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        messageParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        emptyMessage.setLayoutParams(messageParams);
        emptyMessage.setText("Sorry,\nNo campaings available for you right now.\nTry again later!");
        emptyMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        emptyMessage.setTextColor(getResources().getColor(android.R.color.black));
        emptyMessage.setTypeface(null, Typeface.BOLD);
        emptyMessage.setGravity(Gravity.CENTER);
        // Adds 5 dp of extra space between lines and keeps the multiplier at 1.0.
        emptyMessage.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics()), 1.0f);
        emptyMessage.setVisibility(View.GONE);
        mainLayout.addView(emptyMessage);
        
        this.setContentView(mainLayout);

        loadOffers();
    }

    private void loadOffers() {
		// Each call starts a new task; onCreate makes the only call.
		new RequestSender().execute();		
	}
	
	/**
	 * As an inner class, the task can reach the activity's views and fields; onPreExecute and
	 * onPostExecute run on the UI thread, and doInBackground runs on a worker thread.
	 */
	class RequestSender extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(Void... voids) {

			// Stays null unless a 200 reply is read in full; any exception or non-200 status
			// returns null, which onPostExecute shows as the empty message.
			String answer = null;
			try {
				String androidId = Settings.Secure.getString(getContentResolver(),
					     Settings.Secure.ANDROID_ID);
				URL url = new URL("https://offers.example/sdk/request");
				HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
				// A connect or read that takes longer than these limits throws and lands in the
				// catch below, leaving answer null.
				urlConnection.setReadTimeout(10000 /* milliseconds */);
				urlConnection.setConnectTimeout(15000 /* milliseconds */);
				urlConnection.setRequestMethod("POST");
				urlConnection.setDoInput(true);
				urlConnection.setDoOutput(true);
				
				// The body is a set of name=value pairs joined by &, and each value is URL-encoded
				// as UTF-8.
				StringBuilder requestBuilder = new StringBuilder();
				
				requestBuilder.append("app=" + URLEncoder.encode(WMManager.getAppKey(), "UTF-8"));
				requestBuilder.append("&device_id="+URLEncoder.encode(androidId,"UTF-8"));
				requestBuilder.append("&platform="+URLEncoder.encode("1","UTF-8"));
				requestBuilder.append("&sdk_user_id="+URLEncoder.encode(WMManager.getUserId(),"UTF-8"));			
				requestBuilder.append("&device_type="+URLEncoder.encode("3","UTF-8"));
				requestBuilder.append("&device_manufacturer="+URLEncoder.encode(Build.MANUFACTURER,"UTF-8"));
				requestBuilder.append("&device_model="+URLEncoder.encode(Build.MODEL,"UTF-8"));
				// The name and release are joined with no space, so release 12 gives Android12.
				requestBuilder.append("&device_os="+URLEncoder.encode("Android"+Build.VERSION.RELEASE,"UTF-8"));
				requestBuilder.append("&sdk_version="+URLEncoder.encode("1","UTF-8"));			
				requestBuilder.append("&app_version="+URLEncoder.encode("1","UTF-8"));			
				requestBuilder.append("&os_name="+URLEncoder.encode("Android","UTF-8"));	
				requestBuilder.append("&app_id="+URLEncoder.encode(getPackageName(),"UTF-8"));			

				Log.e("TEST", "request: " + requestBuilder.toString());
				// The body is written and closed before getResponseCode, which sends the request
				// and waits for the reply.
				OutputStream os = urlConnection.getOutputStream();
				BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
				writer.write(requestBuilder.toString());
				writer.flush();
				writer.close();
				os.close();

				
				StringBuilder sb = new StringBuilder();				
				// For a non-200 status the error body is read into sb, but it is never assigned to
				// answer.
				if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					//error situation
					//change stream to errorStream
					
					BufferedReader reader = new BufferedReader(
			                new InputStreamReader(
			                		urlConnection.getErrorStream()));
					String line = null;
					
			        while ((line = reader.readLine()) != null) {						
			                sb.append(line);
			        }
			        reader.close();					
				} else {					
					BufferedReader reader = new BufferedReader(
			                new InputStreamReader(
			                		urlConnection.getInputStream()));
					String line = null;
					
			        while ((line = reader.readLine()) != null) {						
			                sb.append(line);
			        }
			        reader.close();	
			        // This is the only place answer gets a value.
			        answer = sb.toString();
				}				

				urlConnection.connect();
				urlConnection.disconnect();

			} catch (Exception e) {
				e.printStackTrace();
			}
			Log.d("TEST","answer: "+answer);
			return answer;
		}
		
		@Override
		protected void onPostExecute(String answer) {
			super.onPostExecute(answer);
			// The progress bar is hidden first, so it disappears on every outcome.
			progressBar.setVisibility(View.GONE);
			
			try{
				if (answer != null) {
					Gson gson = new Gson();
					// The result is stored in the field so the click handler can look up offers by
					// position.
					offersResult = gson.fromJson(answer, OffersResult.class);
					if (offersResult == null) {
						emptyMessage.setVisibility(View.VISIBLE);
						return;
					}
					
					// Checking for a non-empty list first keeps get(0) from throwing.
					if(offersResult.status == 2 && offersResult.offers != null && !offersResult.offers.isEmpty()){
						// status 2 replaces the first offer's texts and reward
						offersResult.offers.get(0).description = "Click to earn more coins";
						offersResult.offers.get(0).actionText = "Download & Run This App";
						offersResult.currencyName = "Coins";
						offersResult.offers.get(0).rewardAmount = 200;
					}
					
					// The adapter is set even when offers is null or empty; the check below then
					// shows the empty message over the list.
					offerList.setAdapter(new OfferWallAdapter(WMOfferWall.this, offersResult.offers,
	                        offersResult.currencyName));

	                if (offersResult.offers == null || offersResult.offers.size() == 0) {
	                	emptyMessage.setVisibility(View.VISIBLE);
	                }
	                // WMManager receives the status and result code only after a successful,
	                // non-null parse.
	                WMManager.setMode(offersResult.status, offersResult.resultCode);
				} else {
					emptyMessage.setVisibility(View.VISIBLE);
				}
			} catch (ClassCastException e) {
				// Both parse failures fall back to the empty message instead of letting the
				// exception end the activity.
				Log.e("WMOfferWall", "Gson proguard settings error. Try to add to your proguard config file: -keepattributes Signature");
				emptyMessage.setVisibility(View.VISIBLE);
			} catch (JsonSyntaxException e) {
				Log.e("WMOfferWall", "Malformed offers response: " + answer);
				emptyMessage.setVisibility(View.VISIBLE);
			}
		}
	}
}
