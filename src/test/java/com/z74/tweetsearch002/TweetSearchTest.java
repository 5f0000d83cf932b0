/*
 * Drives the search screen and the results screen under Robolectric. MainActivity reads three
 * fields and, on the search tap, starts ResultSearch with an intent whose search URL the results
 * WebView loads. Ad state passes between the screens only through shared preferences. One is a
 * removal flag, written when billing reports the purchase and read when an activity is created.
 * The other is a view counter that ResultSearch keeps to pace the interstitial, whose showing the
 * stubs turn into a log line under the InterstitialAd tag.
 */
package com.z74.tweetsearch002;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TweetSearchTest {

    /**
     * setup() runs create, start, resume and visible, so the listeners and ads set up in those
     * callbacks exist before a test taps anything.
     */
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Types the fields, taps search and returns the intent that the tap sent, if any. */
    private static Intent search(MainActivity main, String user, String text, String date) {
        ((EditText) main.findViewById(R.id.editText)).setText(user);
        ((EditText) main.findViewById(R.id.editText2)).setText(text);
        ((EditText) main.findViewById(R.id.editText3)).setText(date);
        main.findViewById(R.id.search).performClick();
        // Gives null when the tap started nothing, and takes the intent off the queue, so each
        // call sees only its own tap.
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Each call builds a fresh ResultSearch, so it counts as one more view of the results screen.
     */
    private static WebView results(Intent intent) {
        return Robolectric.buildActivity(ResultSearch.class, intent).setup().get().findViewById(R.id.webView);
    }

    @Test
    public void searchOpensResultsWithTheSearchUrl() {
        Intent intent = search(start(), "jack", "hello", "");
        assertEquals(ResultSearch.class.getName(), intent.getComponent().getClassName());
        // The user goes in after from%3A and the text after a space, while an empty date adds
        // nothing.
        assertEquals("https://twitter.com/search?q=from%3Ajack hello&src=typd&lang=ar",
                shadowOf(results(intent)).getLastLoadedUrl());
    }

    @Test
    public void resultsTakeTheDateAndKeepLinksInside() {
        WebView webView = results(search(start(), "jack", "hello", "2020-01-01"));
        assertEquals("https://twitter.com/search?q=from%3Ajack hello Until%3A2020-01-01 &src=typd&lang=ar",
                shadowOf(webView).getLastLoadedUrl());
        // True means the app's own client takes the link, and the next check shows it loaded the
        // link into the same WebView.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://twitter.com/jack"));
        assertEquals("https://twitter.com/jack", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void emptyFieldsShowTheErrorAndStartNoSearch() {
        MainActivity main = start();
        assertNull(search(main, "", "", ""));
        assertEquals("الرجاء تعبئة الحقول", ((TextView) main.findViewById(R.id.Erorr)).getText().toString());
        // A date alone is enough to start a search.
        assertNotNull(search(main, "", "", "2020-01-01"));
    }

    @Test
    public void adsStayUntilBillingReportsThePurchase() {
        MainActivity main = start();
        SharedPreferences removeAds = main.getSharedPreferences(MainActivity.REMOVEADS, 0);
        main.findViewById(R.id.removeAds).performClick();
        // The tap alone does not write the flag; only the billing callback below does.
        assertFalse(removeAds.contains(MainActivity.REMOVEADS));
        assertNotNull(main.mInterstitialAd);

        main.onProductPurchased("remove.ads", null); // as the billing library reports a purchase
        assertEquals("ADS REMOVED", ShadowToast.getTextOfLatestToast());
        assertEquals(1, removeAds.getInt(MainActivity.REMOVEADS, 0));
        // A fresh activity reads the flag at creation and then builds no interstitial.
        assertNull(start().mInterstitialAd);
        results(search(main, "jack", "hello", ""));
        // With ads removed, the results screen never writes its view counter.
        assertFalse(main.getSharedPreferences(ResultSearch.STARTAD, 0).contains(ResultSearch.STARTAD));
    }

    @Test
    public void interstitialShowsOnTheThirdResultsViewThenEverySecond() {
        MainActivity main = start();
        SharedPreferences startAd = main.getSharedPreferences(ResultSearch.STARTAD, 0);
        for (int count = 0; count < 2; count++) {
            assertEquals(count, startAd.getInt(ResultSearch.STARTAD, 0));
            results(search(main, "jack", "hello", ""));
        }
        assertEquals(2, startAd.getInt(ResultSearch.STARTAD, 0));
        results(search(main, "jack", "hello", ""));
        // The third view resets the counter to 1, not 0, so the next show comes two views later.
        assertEquals(1, startAd.getInt(ResultSearch.STARTAD, 0));
        // The show is expected between 14 and 15 seconds after that view, on the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(14));
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
    }
}
