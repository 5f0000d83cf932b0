/*
 * Shows Twitter search results in a WebView, building the query URL from the extras that
 * MainActivity sends. Unless the RemoveAds flag is 1, it counts visits in the startAd preference
 * and, on qualifying visits, loads an interstitial whose show calls are posted on a Handler with
 * delays. onDestroy clears those pending calls, and the nested WebViewClient keeps followed links
 * inside the same WebView.
 */
package com.z74.tweetsearch002;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class ResultSearch extends AppCompatActivity {
    private AdView mAdView ;
    InterstitialAd mInterstitialAd;

    int counter =1;
    /**
     * Delay in milliseconds before the first interstitial show, 15000 ms being 15 seconds.
     */
    int time = 15000;
    /**
     * Both delayed show calls are posted here, so onDestroy can cancel them together.
     */
    Handler handler = new Handler();
    public static final String STARTAD = "startAd";
    /**
     * Must equal MainActivity.REMOVEADS so this activity sees the flag the purchase stored.
     */
    public static final String REMOVEADS ="RemoveAds";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result_search);

        //Ads Google
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequestBanner = new AdRequest.Builder().build();
        mAdView.loadAd(adRequestBanner);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000002");
        AdRequest adRequestInterstitial = new AdRequest.Builder().build();


        // معلومات عن إعلان جوجل
        SharedPreferences sharedPrefRemoveAds = getSharedPreferences(REMOVEADS, MODE_PRIVATE);
        int RemoveAdsNumber = sharedPrefRemoveAds.getInt(REMOVEADS, 0);
        if (!(RemoveAdsNumber == 1)){
            // Counts result views; the interstitial is shown every few searches
            SharedPreferences sharedPrefStartAd = getSharedPreferences(STARTAD, MODE_PRIVATE);
            // Trace from a fresh install: visits 1 and 2 raise the count from 0 to 1 and then to
            // 2; visit 3 sees 2, schedules the ad and resets it to 1; visit 4 raises it to 2
            // again, so after the third visit an ad comes every second visit.
            int StartAdNumber = sharedPrefStartAd.getInt(STARTAD, 0);

            if (StartAdNumber >= 2){

                mInterstitialAd.loadAd(adRequestInterstitial);
                mInterstitialAd.setAdListener(new AdListener(){
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // Both show calls are posted only after the ad has loaded, and each delay
                        // is counted from that moment.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mInterstitialAd.show();
                            }
                        }, time);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mInterstitialAd.show();
                            }
                        }, 150000);
                    }
                });


                SharedPreferences sharedPref= getSharedPreferences(STARTAD,MODE_PRIVATE);
                SharedPreferences.Editor  editor = sharedPref.edit();
                // The counter resets to 1, not 0, which produces the every-second-visit cycle
                // after the first ad.
                editor.putInt(STARTAD,1);
                editor.apply();
            }else {

                SharedPreferences sharedPref= getSharedPreferences(STARTAD,MODE_PRIVATE);
                SharedPreferences.Editor  editor = sharedPref.edit();
                editor.putInt(STARTAD,StartAdNumber + 1);
                editor.apply();
                Log.d("myTag", "start ads After: "+sharedPref.getInt(STARTAD,0));
            }
        }

        Intent intent =getIntent();
        Bundle bundle = intent.getExtras();

        String resultUsername = bundle.getString("USERNAME");
        String resultTextSearch = bundle.getString("TEXTSEARCH");
        String resultHistory = bundle.getString("HISTORY");

        String myUrl = "https://twitter.com/";

        WebView mWebView = (WebView) findViewById(R.id.webView);
        // A null or empty history both take the plain branch, so the Until part is added only when
        // a value was entered.
        if (resultHistory==null  || resultHistory.equals("")) {
            // Each user value passes through Uri.encode before going into the query; for example,
            // username abc and text hi give from%3Aabc followed by a space and hi.
            myUrl = "https://twitter.com/search?q=from%3A"+Uri.encode(resultUsername)+" "+Uri.encode(resultTextSearch)+"&src=typd&lang=ar";
            mWebView.loadUrl(myUrl);
        }else{
            myUrl = "https://twitter.com/search?q=from%3A"+Uri.encode(resultUsername)+" "+Uri.encode(resultTextSearch)+" Until%3A"+Uri.encode(resultHistory)+" &src=typd&lang=ar";
            mWebView.loadUrl(myUrl);
        }

        mWebView.getSettings().setJavaScriptEnabled(true); // enable javascript

        // Enable zoom controls and fit the page to the screen width.
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);

        mWebView.setWebViewClient(new InsideWebViewClient());

    }

    @Override
    public void onDestroy() {
        // A null token removes every pending callback and message, including both delayed show
        // calls, so none runs after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    // Keeps link navigation inside the WebView instead of opening a browser.

    public class InsideWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true tells the WebView the navigation is handled,
            // so the new page replaces the current one in this view.
            view.loadUrl(url);
            return true;
        }
    }
}
