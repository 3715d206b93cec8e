/*
 * Simulates a thumb scan and turns it into a blood pressure reading made from random numbers. A
 * touch on the pad starts a sweep animation, a blink and a sound, and it schedules a repeating
 * timer. The third tick, or a finger lift, calls hasEnded. If the sweep animation has ended,
 * hasEnded builds the reading and opens ResultActivity. The touch handler and the timer tick share
 * the flags Release_Finger, end_timer and anim_stop, which decide whether a lift aborts the scan.
 * All sounds go through MyMusice's single static player, so each new sound first stops the old
 * one. A banner ad, two interstitial ads and a back-key menu sit around this flow.
 */
package com.torrilix.blood.pressure.dr.checker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class BpActivity extends Activity implements Animation.AnimationListener  {

	ImageView ScanPad;
	ImageView thumbPic;
	ImageView up_down_line;
	Animation anim_sequence ;
	Animation first_anim_sequence ;
	Animation anim_blink ;
	RelativeLayout layout_relative;
	Vibrator shake;
	/**
	 * Result of the most recent hasEnded call; ACTION_UP reads it to choose between the completed
	 * path and the aborted path.
	 */
	boolean anim_stop = false ; 
	int counter = 0;
	/**
	 * Read by the third timer tick, which completes the scan only while this is false.
	 */
	boolean Release_Finger = false;
	/**
	 * Set by the third tick when it completed the scan, so the following ACTION_UP skips the
	 * early-lift check and its sound.
	 */
	boolean end_timer = false;
	Button btn_Result;
	SoundPool soundPool;
	
	MediaPlayer myPlayer;
	TimerTask Task_timer ;
	Timer timer = new Timer();
	Handler handler = new Handler();
	/**
	 * Ticks counted since DoTime_task started; it returns to 0 at the start and on the third tick.
	 */
	int num_counter ;
	TextView textView;
	
	public static String package_name;
	int touch_adv_count = 0;

	private InterstitialAd interstitialAd;
	private AdRequest adrequest;
	AdView adView;
	private InterstitialAd backPressInterstitialAd;
	private AdRequest backPresAdRequest;
	
	
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bp);
		
		package_name = getApplicationContext().getPackageName();
		
		// This interstitial shows itself from onAdLoaded, so it appears as soon as loading
		// finishes on entry.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(R.string.adid));
		adrequest = new AdRequest.Builder().build();
		interstitialAd.setAdListener(new AdListener(){
			public void onAdLoaded() {
				interstitialAd.show();
			}
		});
		interstitialAd.loadAd(adrequest);

		adView = findViewById(R.id.adView);
		adView.loadAd(new AdRequest.Builder().build());

		// Loaded ahead of time so that onBackPressed has an ad ready to show.
		backPressInterstitialAd = new InterstitialAd(this);
		backPressInterstitialAd.setAdUnitId(getResources().getString(R.string.adid));
		backPresAdRequest = new AdRequest.Builder().build();
		backPressInterstitialAd.loadAd(backPresAdRequest);

		ScanPad = findViewById(R.id.scanner); 
		up_down_line = findViewById(R.id.up_down_line); 
		thumbPic = findViewById(R.id.thumb_image);
		thumbPic.setVisibility(View.GONE);
		textView = findViewById(R.id.btn_result);
		anim_sequence =AnimationUtils.loadAnimation(getApplicationContext(), R.anim.sequential);
		first_anim_sequence = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.sequential1);
		textView.setText("Waiting for your Thumb");
		anim_sequence.setAnimationListener(BpActivity.this);
		anim_blink = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink); 
		anim_blink.setAnimationListener(BpActivity.this);
		
		ScanPad.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{	
					// MyMusice keeps one shared player, so any sound still playing is stopped
					// before the scan sound starts.
					Chk_player();
					touch_adv_count++;
					up_down_line.startAnimation(anim_sequence);
				up_down_line.setImageResource(R.drawable.line);
				thumbPic.setVisibility(View.VISIBLE);
				thumbPic.startAnimation(anim_blink);
				textView.setText("Scan in progress. . .");
				textView.setTextColor(Color.YELLOW);
				up_down_line.setVisibility(View.VISIBLE);
				// Each touch down schedules a fresh TimerTask on the same Timer.
				DoTime_task();
				MyMusice.playAudio(BpActivity.this, R.raw.scan);
				
				}
				else if(event.getAction() == MotionEvent.ACTION_UP)
				{
					
					thumbPic.clearAnimation();
					thumbPic.setVisibility(View.GONE);
					up_down_line.setVisibility(View.GONE);
					// A false value means the finger lifted before the third tick completed the
					// scan; hasEnded still checks the sweep animation, and may open the results.
					if(end_timer == false)
					{
						Release_Finger = true;
						hasEnded();
						Chk_player();
						MyMusice.playAudio(BpActivity.this, R.raw.end_sound);
					}
					
					
					if(anim_stop == true)
					{
						Release_Finger = false;
						end_timer = false;
						// The scan is complete, so a later tick must not open the results again.
						stopTask();
					}
					else
					{
						// Aborted scan: the flags are reset so the next touch starts clean, the
						// tick timer is cancelled, and the sweep is cancelled.
						Release_Finger = false;
						end_timer = false;
						stopTask();
						Chk_player();
						textView.setText("Please place again scan in Progress");
						textView.setTextColor(Color.RED);
						MyMusice.playAudio(BpActivity.this, R.raw.abborted_sound);
						anim_sequence.cancel();

					}
					
					
				}
				// Consuming ACTION_DOWN is what makes the later ACTION_UP reach this listener.
				return true;
			}
		});
	}
	@Override
	public void onAnimationRepeat(Animation RepeatAnimation) {
		
	}
	@Override
	public void onAnimationEnd(Animation E_Animation) {
		if(E_Animation != null)
		{
			// Resetting both animations lets the next startAnimation replay them from the
			// beginning.
			anim_sequence.reset();
			anim_blink.reset();
		}
		up_down_line.setImageResource(R.drawable.transparent_line);
		
	}
	@Override
	public void onAnimationStart(Animation StartAnimation)
	{
		
	}
	/**
	 * Reads whether the sweep animation has ended. If so, it shows the completed text and opens
	 * the results with random readings; either way it returns the flag.
	 */
	public boolean hasEnded() {
		anim_stop = anim_sequence.hasEnded();
		if(anim_stop == true)
		{
			textView.setText("Scan Completed");
			textView.setTextColor(Color.GREEN);
			counter++;
			// Random readings: systolic 100-169, diastolic 75-109
			int Systolic = new Random().nextInt(70)+100; 
			int Diastolic = new Random().nextInt(35)+75;
			showResult(Systolic,Diastolic);
		}
		return anim_stop;
	}
	
	public void showResult(int systolic,int diastolic)
	{
		// The readings travel as int extras under keys that ResultActivity reads back; finish
		// closes this scan screen.
		Intent in = new Intent(BpActivity.this, ResultActivity.class);
		in.putExtra("systolic", systolic);
		in.putExtra("diastolic", diastolic);
		startActivity(in);
		finish();
		
	}
	public void DoTime_task()
	{
		num_counter = 0;
		// The scan completes on the third tick unless the finger was lifted
		Task_timer = new TimerTask()
		{
			@Override
			public void run()
			{
				// TimerTask runs on the Timer's background thread; posting to the handler, which
				// was created with this activity, moves the tick onto the thread that owns the
				// views and flags.
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						num_counter++;
						if(num_counter==3)
						{
							num_counter = 0;
							// Cancelling the task stops further ticks, while the Timer stays
							// usable for the next touch.
							Task_timer.cancel();
							if(Release_Finger == false)
							{
								end_timer = true;
								Chk_player();
								MyMusice.playAudio(BpActivity.this, R.raw.end_sound);
								hasEnded();
							}
							else
							{
								Release_Finger = false;
								end_timer = false;
							}
							
						}
					}
				});
			}
		};
		// With a 500 ms delay and a 1300 ms period, ticks land at 500, 1800 and 3100 ms, so the
		// finger must stay down about 3.1 s.
		timer.schedule(Task_timer, 500,1300);
	}

	public void stopTask() {
		// The null check covers a lift that happens before any touch down has scheduled a task.
		if (Task_timer != null)
			Task_timer.cancel();
	}
	
	public void Chk_player()
	{
		// This relies on MyMusice's flag, which playAudio sets and stopAudio clears.
		if(MyMusice.IsAudioPlaying())
		{
			MyMusice.stopAudio();
		}
	}
	
	@Override
	public void onBackPressed() {
		backPressInterstitialAd.loadAd(backPresAdRequest);
		backPressInterstitialAd.show();
		// The back menu opens right after the ad call, whether or not an ad appeared.
		showBackOptions();
	}
	protected void showBackOptions()
	{
		// The item index chosen in onClick maps to these labels in order: 0 rate, 1 more apps, 2
		// share, 3 exit.
		final CharSequence[] items = {"Rate Us 5 stars","More Free apps","Share Me","Exit"};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.app_name);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				if(item==0)
				{

					String appPackageName = getPackageName();
					// The market URI is tried first; if no app handles it,
					// ActivityNotFoundException falls back to the web store address.
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse("market://details?id=" + appPackageName)));
					} catch (ActivityNotFoundException anfe) {
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/apps/details?id="
										+ appPackageName)));
					}
				}
				else if(item==1)
				{
					
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse("market://search?q=pub:exampledeveloper")));
					} catch (ActivityNotFoundException anfe) {
						startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("http://play.google.com/store/search?q=pub:exampledeveloper")));
					}
					
					}
				
				else if(item==2)
				{
					String appPackageName = getPackageName();
					Intent sharingIntent = new Intent(
							android.content.Intent.ACTION_SEND);
					// Shares plain text with this app's store link, through a chooser.
					sharingIntent.setType("text/plain");
					String title = "Voice Lie Detector";
					sharingIntent.putExtra(Intent.EXTRA_SUBJECT, title);
					sharingIntent
							.putExtra(
									Intent.EXTRA_TEXT,
									"https://play.google.com/store/apps/details?id="
											+ appPackageName);
					startActivity(Intent.createChooser(sharingIntent,
							"Share with Friends"));
				}
				
				else if(item==3)
				{
					finish();
				}
			}
		});
		AlertDialog alert = builder.create();

		alert.show();
	
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onPause()
	{
	   super.onPause();
	}
	
	
}
