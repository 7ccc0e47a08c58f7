/*
 * Shows one poll's result: the question, the total number of votes, and one coloured progress bar
 * per option. onCreate reads an option-to-count map and the question from the intent. It sums the
 * counts into totalPoll before building the rows, because each bar's maximum and each percentage
 * divide by that total. Rows follow the map's iteration order, and the bar colour is picked by row
 * position.
 */
package com.beltenor.app42.appclay.gen.sampleapp;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.R;
import com.inmobi.androidsdk.IMAdView;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;

public class PollResult extends Activity {

	/**
	 * Accumulates from 0 in calculateTotalVotes, so it is correct only after a single call per
	 * instance.
	 */
	private int totalPoll = 0;
	/**
	 * Six bar drawables, chosen by row index modulo 6.
	 */
	private int progressDrawable [] = new int [] {
			R.drawable.green_progressbar,R.drawable.light_progressbar,R.drawable.blue_progressbar,
			R.drawable.yellow_progressbar,R.drawable.red_progressbar,R.drawable.pink_progressbar
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(AppContext.appThemeStyle);
		setContentView(R.layout.poll_result);
		if(AppContext.isBackground){
		LinearLayout mainParent = (LinearLayout) findViewById(R.id.main_parent);
		mainParent.setBackgroundDrawable(AppContext.drawableBackground);
		}
		buildAdView();
		buildHeader();
		Intent intent = getIntent();
		@SuppressWarnings("unchecked")
		HashMap<String, Integer> pollMap = (HashMap<String, Integer>)intent.getSerializableExtra("pollMap");
		// Must run before buildPollView, which reads totalPoll for the bar maximum and the
		// percentages.
		calculateTotalVotes(pollMap);
		String question = intent.getStringExtra("question");
		TextView quizTxt = (TextView)findViewById(R.id.question);
		quizTxt.setTextColor(AppContext.textColor);
		quizTxt.setText("  "+question);
		buildPollView(pollMap);
	}
	private void buildHeader() {
		RelativeLayout lowestLayout = (RelativeLayout) findViewById(R.id.header_layout);
		TextView header = (TextView) findViewById(R.id.page_header);
		lowestLayout.setBackgroundResource(AppContext.headerimage);
		header.setText("Poll Result");
		header.setTextColor(AppContext.headerColor);
	}

	private void calculateTotalVotes(HashMap<String, Integer> pollMap) {
		Iterator<String> iter = pollMap.keySet().iterator();
		while(iter.hasNext()){
			String key = iter.next();
			totalPoll = totalPoll + pollMap.get(key);
		}
	}
	public void onBackClicked(View view) {
		finish();
	}

	private void buildPollView(HashMap<String, Integer> pollMap) {
		
		TextView totalVote = (TextView)findViewById(R.id.total_poll);
		totalVote.setTextColor(AppContext.textColor);
		totalVote.setText("  Total Vote : " + totalPoll);
		LinearLayout pollLayout = (LinearLayout)findViewById(R.id.poll_layout);
		Iterator<String> iter = pollMap.keySet().iterator();
		int index = 0;
		while(iter.hasNext()){
			String key = iter.next();
			int count = pollMap.get(key);
			pollLayout.addView(getPollView(key, count, index++));
		}
	}

	/**
	 * Inflates one option row. For example, 3 votes out of 12 gives a bar filled to 3 of 12 and
	 * the text "Yes (3,  25.00%)".
	 */
	private View getPollView(String option, int count, int index) {
		LayoutInflater inflater = (LayoutInflater) getBaseContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View popupView = inflater.inflate(R.layout.poll_item, null);
		ProgressBar progressBar = (ProgressBar)popupView.findViewById(R.id.poll_option);
		TextView textOption = (TextView)popupView.findViewById(R.id.poll_text);
		textOption.setTextColor(AppContext.textColor);
		textOption.setText("  "+option +" ("+count +",  "+calculateVotePercentage(count)+"%)");
		progressBar.setMax(totalPoll);
		progressBar.setProgress(count);
		Resources res = getResources();
		Drawable drawable = progressBar.getProgressDrawable();
		drawable.getBounds();

		// cycle through the available bar colours
		progressBar.setProgressDrawable(res.getDrawable(progressDrawable[index%6]));

		return popupView;
	}

	/**
	 * Formats the share with two decimals. For example, 1 vote out of 3 gives 33.33.
	 */
	private String calculateVotePercentage(float count){
		String percentVal = null;
		double val = count *100.0/totalPoll;
		DecimalFormat df = new DecimalFormat("0.00");
		percentVal = df.format(val);
		return percentVal;
	}
	/**
	 * When refreshTime is positive, this shows either the InMobi or the Vserve view and hides the
	 * other. Otherwise it hides the whole ad layout.
	 */
	private void buildAdView() {
		if(Utils.refreshTime>0)
		{
			FrameLayout vserverAd = (FrameLayout) findViewById(R.id.vserver_banner);
			IMAdView inMobiAd = (IMAdView) findViewById(R.id.imAdview);
			if(!AppContext.vserveEnable)
			{
				vserverAd.setVisibility(View.GONE);
				AdService.showInMobiAds(inMobiAd,R.drawable.defaultad);
			}
			else
			{
				inMobiAd.setVisibility(View.GONE);
				AdService.showVserveAds(vserverAd,this,R.drawable.defaultad);
			}
		}
		else
		{
			LinearLayout linHeader = (LinearLayout) findViewById(R.id.add_layout);
			linHeader.setVisibility(View.GONE);
		}
	}
}
