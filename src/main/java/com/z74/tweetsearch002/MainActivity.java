/*
 * Sets up in-app billing, shows a banner and loads an interstitial unless the RemoveAds preference
 * holds 1, and passes the three search fields to ResultSearch as Intent extras. The purchase
 * callback stores that 1 in the same preference, which ResultSearch also reads in its own
 * onCreate. Purchase results arrive through onActivityResult, which hands them to the
 * BillingProcessor first, and onDestroy releases it.
 */
package com.z74.tweetsearch002;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Implementing IBillingHandler lets the BillingProcessor built in onCreate report purchase,
 * restore, error and initialization events back to this activity.
 */
public class MainActivity extends AppCompatActivity implements com.anjlab.android.iab.v3.BillingProcessor.IBillingHandler {
    /**
     * Created in onCreate and released in onDestroy; onActivityResult calls it directly, so it
     * must already exist when a purchase result returns.
     */
    BillingProcessor bp ;
    /**
     * Created only when ads are not removed, so it stays null after a purchase.
     */
    InterstitialAd mInterstitialAd;
    RecyclerView recycleProduct;
    Button loadProduct;
    /**
     * Serves as both the preferences file name and the key inside it; ResultSearch declares the
     * same string and reads the same flag.
     */
    public static final String REMOVEADS ="RemoveAds";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The object is built first and initialize() is called on it right after.
        bp =  new BillingProcessor(this, null, this);
        bp.initialize();

        Button removeAds = (Button)findViewById(R.id.removeAds);
        removeAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the purchase of product "remove.ads"; the outcome returns through
                // onActivityResult and, on success, onProductPurchased.
                bp.purchase(MainActivity.this,"remove.ads");
            }
        });


        Log.d("myTag", "This is my message");




        // معلومات عن إعلان جوجل
        SharedPreferences sharedPrefRemoveAds = getSharedPreferences(REMOVEADS, MODE_PRIVATE);
        // The default of 0 means ads are shown on first launch, and only the exact value 1 turns
        // them off.
        int RemoveAdsNumber = sharedPrefRemoveAds.getInt(REMOVEADS, 0);
        if (!(RemoveAdsNumber == 1)) {
            // mAdView is a private field declared further down in the class.
            mAdView = (AdView) findViewById(R.id.adView);
            AdRequest adRequestBanner = new AdRequest.Builder().build();
            mAdView.loadAd(adRequestBanner);
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000001");
            // The banner's AdRequest is reused for the interstitial request.
            mInterstitialAd.loadAd(adRequestBanner);
            mInterstitialAd.setAdListener(new AdListener(){
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }
            });
        }

        Button mainButton = (Button)findViewById(R.id.search);
        final EditText username = (EditText)findViewById(R.id.editText);
        final EditText textSearch = (EditText)findViewById(R.id.editText2);
        final EditText history = (EditText)findViewById(R.id.editText3);
        final TextView error = (TextView) findViewById(R.id.Erorr);

        mainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The error shows only when all three fields are empty, so filling just the
                // username proceeds and sends empty strings for the other two.
                if(username.length() == 0 && textSearch.length() == 0 && history.length() == 0){
                    error.setText("الرجاء تعبئة الحقول");
                    return;
                }

                String vusername = username.getText().toString();
                String vtextSearch = textSearch.getText().toString();
                String vHistory = history.getText().toString();
                // The extra keys USERNAME, TEXTSEARCH and HISTORY must match the ones ResultSearch
                // reads.
                Intent adIntent = new Intent(getApplicationContext(), ResultSearch.class);
                adIntent.putExtra("USERNAME", vusername);
                adIntent.putExtra("TEXTSEARCH", vtextSearch);
                adIntent.putExtra("HISTORY", vHistory);

                startActivity(adIntent);
            }
        });

    }

    @Override
    public void onProductPurchased(@NonNull String s, @Nullable TransactionDetails transactionDetails) {
        // Saving 1 affects the next onCreate of either activity; ads already requested by this
        // instance stay on screen.
        Toast.makeText(this, "ADS REMOVED", Toast.LENGTH_SHORT).show();
        SharedPreferences sharedPrefRemoveAds = getSharedPreferences(REMOVEADS, MODE_PRIVATE);
        SharedPreferences.Editor editorRemoveAds = sharedPrefRemoveAds.edit();
        editorRemoveAds.putInt(REMOVEADS, 1);
        // apply() writes the preference in the background and does not report failure.
        editorRemoveAds.apply();
    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    @Override
    public void onBillingError(int i, @Nullable Throwable throwable) {

    }

    @Override
    public void onBillingInitialized() {

    }

    //Ads Google
    private AdView mAdView;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // handleActivityResult returns true when the result belongs to the billing flow; any other
        // result goes to the normal handling.
        if (!bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onDestroy() {
        // Guards against bp never having been assigned before the activity is torn down.
        if (bp != null) bp.release();
        super.onDestroy();
    }

}
