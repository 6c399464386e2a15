/*
 * Acts as a start screen with no layout. onCreate fetches the ads server's body on a background
 * task, and onPostExecute stores it in myadsData, opens FrameView on the first frame and finishes
 * itself so back does not return here. showInterstitial is a separate static helper any activity
 * can call.
 */
package photoframe.vkraushanapp.com.photoframe;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

public class MainActivity extends Activity {

    /**
     * The ads server's body, read by FrameView's ADSAsyncTask. It stays null when the server
     * could not be reached.
     */
    public static String myadsData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The URL comes from a string resource. The editor starts only once this task completes,
        // whether the read succeeded or not.
        new AdsDataAsyncTask().execute(getResources().getString(R.string.ads_url));
    }

    /**
     * Requests an interstitial and shows it as soon as it has loaded.
     */
    public static void showInterstitial(Activity activity) {
        final InterstitialAd interstitialAd = new InterstitialAd(activity);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAd.show();
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Loads the ads server's body, then opens the editor on the first frame of the frame list.
     */
    private class AdsDataAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            try (InputStream in = new URL(params[0]).openStream()) {
                // The \\A delimiter matches only at the start of input, so next() returns the
                // whole stream as one token. An empty body yields no token, hence the empty
                // string.
                Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
                return scanner.hasNext() ? scanner.next() : "";
            } catch (IOException e) {
                // Null marks a failed read, as distinct from the empty string of an empty body.
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            myadsData = result;
            Intent intent = new Intent(MainActivity.this, FrameView.class);
            intent.putExtra("catDataRes", CategoryActivity.frames[0]);
            startActivity(intent);
            finish();
        }
    }
}
