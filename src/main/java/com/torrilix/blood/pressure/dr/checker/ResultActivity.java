/*
 * Shows the pressure pair that BpActivity passed as int extras "systolic" and "diastolic", next to
 * a banner ad and an interstitial that is shown once it loads. Scan Again and the back key both
 * start a new BpActivity. The button then finishes this screen, and back does so through the
 * default handling.
 */
package com.torrilix.blood.pressure.dr.checker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class ResultActivity extends Activity {

	TextView systolic_Result, diastolic_Result;
	int systolic, diastolic;
	Button btn_tryAgain;
	public static String package_name;

	private InterstitialAd interstitialAd;
	private AdRequest adrequest;
	Button btn_rateMe, btn_moreApps, btn_FireScreen, btn_callannouncer;

	AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.displayresult);

		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(R.string.adid));
		adrequest = new AdRequest.Builder().build();
		interstitialAd.setAdListener(new AdListener() {
					public void onAdLoaded() {
						if (interstitialAd.isLoaded())
							interstitialAd.show();
					}
				});
		interstitialAd.loadAd(adrequest);

		adView = findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder().build());

		systolic_Result = findViewById(R.id.sys_result);
		diastolic_Result = findViewById(R.id.dias_result);
		btn_tryAgain = findViewById(R.id.ScanAgain);
		package_name = getApplicationContext().getPackageName();

		Bundle extra = getIntent().getExtras();
		// Without extras both fields keep their default of 0, so the screen shows 0 and 0.
		if (extra != null) {
			systolic = extra.getInt("systolic");
			diastolic = extra.getInt("diastolic");
		}
		// Joining with "" turns the int into its decimal text, whereas setText(int) would treat
		// the number as a resource id.
		systolic_Result.setText("" + systolic);
		diastolic_Result.setText("" + diastolic);

		btn_tryAgain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent i = new Intent(ResultActivity.this, BpActivity.class);
				startActivity(i);
				finish();
			}
		});

	}

	@Override
	public void onBackPressed() {
		Intent i = new Intent(this, BpActivity.class);
		startActivity(i);
		// The default handling finishes this screen after the new scan screen has been started.
		super.onBackPressed();
	}

}
