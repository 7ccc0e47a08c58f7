/*
 * Shows a swipeable album built from image URL and title lists passed in the starting intent,
 * opening at the passed index. getParameters must run before the header and the pager are built,
 * because both read those lists. currentimageindex follows the page in view, and the header text,
 * save and share actions all read it. Saving downloads the image on a worker thread, writes it as
 * a JPEG in a folder named after the app and registers it with the media store.
 */
package com.beltenor.app42.appclay.gen.sampleapp;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.R;
import com.inmobi.androidsdk.IMAdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class AlbumSlider extends FragmentActivity{
	private ImagePagerAdapter adapter;
	private ArrayList<String> imageTitles;
	private ArrayList<String> imageUrls;
	private ImageLoader imageloader;
	/**
	 * This is an index into both lists, so it must stay below their size; every use reads them
	 * with get.
	 */
	private int currentimageindex=0;
	private TextView header;
	public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setTheme(AppContext.appThemeStyle);
	        setContentView(R.layout.album_slider);
	        if(AppContext.isBackground){
	            RelativeLayout mainParent = (RelativeLayout)findViewById(R.id.main_parent);
	            mainParent.setBackgroundDrawable(AppContext.drawableBackground);
	        }
	        buildAdView();
	        getParameters();
	        buildAlbumHeader();
	        Display display = getWindowManager().getDefaultDisplay();
	        // Multiplication comes before division, so an 800-pixel-high display gives 800*8/10 =
	        // 640 and a 799-pixel one gives 639.
	        final int reuireSize=display.getHeight()*8/10;
	        imageloader=new ImageLoader(AlbumSlider.this,reuireSize);
	        // fromGallery is set here and cleared in onDestroy, so it stays set for the life of
	        // this activity.
	        imageloader.fromGallery=true;
	        imageloader.checkAndClearCache();
	        final ViewPager viewPager = (ViewPager)findViewById(R.id.ImageView3_Left);
	        // The page count is fixed at the URL list size. The titles list needs at least as many
	        // entries, because the header reads it by the same index.
	        adapter = new ImagePagerAdapter(getSupportFragmentManager(),imageUrls.size());
	        viewPager.setAdapter(adapter);
	        viewPager.setCurrentItem(currentimageindex);	        
	        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
				public void onPageSelected(int position) {
					
				}
				public void onPageScrollStateChanged(int arg0) {
					
				}
				public void onPageScrolled(int arg0, float arg1, int arg2) {
					// The current item is read again on every scroll callback, so after a swipe
					// the index and the shortened header follow the page in view.
					currentimageindex=viewPager.getCurrentItem();
			        header.setText(getFormattedText(imageTitles.get(currentimageindex).trim()));
				}
	        	
	        });
	}
	public ImageLoader getImageFetcher(){
		return imageloader;
	}
	
	private void buildAlbumHeader(){
        RelativeLayout lowestLayout = (RelativeLayout) findViewById(R.id.header_layout);
        header = (TextView) findViewById(R.id.page_header);
        lowestLayout.setBackgroundResource(AppContext.headerimage);
        header.setText(getFormattedText(imageTitles.get(currentimageindex).trim()));
        header.setTextColor(AppContext.headerColor);
	}
  	private String getFormattedText(String text){
  		// A title longer than 10 characters is cut to its first 8 plus three dots: "Summer
  		// Holidays" (15 characters) becomes "Summer H...", while a 10-character title stays whole.
  		if(text.length()>10){
  			String formattedText=text.substring(0, 8)+"...";
  			return formattedText;
  		}
  		return text;
  	}
	public void onBackClicked(View view){
	      finish();
	}
	public void onSaveClicked(View view){
		saveMyImage();
	}
	
	void saveMyImage(){
		
		final ProgressDialog progress=new ProgressDialog(this);
		progress.setMessage("Saving image.......");
		// The URL and title are read here on the UI thread, so a swipe during the download does
		// not change which image is saved.
		final String urlStr=imageUrls.get(currentimageindex);
		final String title=imageTitles.get(currentimageindex);
		// The download and the write run off the UI thread; the toasts are shown back on it.
		new Thread(){
		public void run(){
		Bitmap bmImg = null;
		try {
            // A bad URL or a network error leaves bmImg null, which is handled just below;
            // decodeStream also returns null for data that is not an image.
            InputStream in = new URL(urlStr).openStream();
             bmImg= BitmapFactory.decodeStream(in);
             in.close();
        } catch (MalformedURLException e1) {
             e1.printStackTrace();
        } catch (IOException e1) {
             e1.printStackTrace();
        }
		if(bmImg==null){
			// Nothing was downloaded: say so, and write nothing over a file saved before under this name.
			progress.dismiss();
			runOnUiThread(new Runnable(){
				public void run(){
					Toast.makeText(getApplicationContext(), "Image could not be saved", 1000).show();
				}
			});
			return;
		}
		try {
            String storagePath = Environment.getExternalStorageDirectory().toString();
            Log.i("in save()", "after mkdir");
            // Folder named after the app on external storage
            File appFolder = new File(storagePath+"/"+AppContext.appName);
            if(!appFolder.exists()){
                appFolder.mkdirs();
            }
            // The title becomes the file name, so two images with the same title write to one file
            // and the later save replaces the earlier one.
            final File file = new File(appFolder.getAbsolutePath()+"/"+title+".jpg");
            Log.i("in save()", "after file");

            FileOutputStream fOut = new FileOutputStream(file);
            Log.i("in save()", "after outputstream");
            // The JPEG is written at quality 90 out of 100.
            bmImg.compress(Bitmap.CompressFormat.JPEG, 90, fOut);
            fOut.flush();
            fOut.close();
            Log.i("in save()", "after outputstream closed");
            ContentValues image = new ContentValues();
            
            image.put(Media.TITLE, AppContext.appName);
            image.put(Media.DISPLAY_NAME, title);
            image.put(Media.DESCRIPTION, "App Image");
            image.put(Media.DATE_ADDED, System.currentTimeMillis());
            image.put(Media.MIME_TYPE, "image/jpeg");
            image.put(Media.ORIENTATION, 0);
            File parent = file.getParentFile();
            String path = parent.toString().toLowerCase();
            String name = parent.getName().toLowerCase();
            // Every image in one folder gets the same bucket id, the hash of the lowercased folder
            // path, and that is how gallery apps group them into one album.
            image.put(Media.BUCKET_ID, path.hashCode());
            image.put(Media.BUCKET_DISPLAY_NAME, name);
            image.put("_size", file.length());
            image.put("_data", file.getAbsolutePath());

            ContentResolver resolver = AlbumSlider.this.getContentResolver();
            // Inserting the row makes the file appear in gallery apps without waiting for a media
            // scan.
            resolver.insert(Media.EXTERNAL_CONTENT_URI, image);
            progress.dismiss();
            runOnUiThread(new Runnable(){
            	public void run(){
            		Toast.makeText(getApplicationContext(), "File is Saved in  "+file, 1000).show();
            	}
            });
        } catch (Exception e) {
        	// If writing or inserting fails, the dialog is dismissed but no message is shown.
        	e.printStackTrace();
        	progress.dismiss();
        }
		}
		}.start();
      
	}
	
	public void onShareClicked(View view){
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // The share text carries the image's URL, not the image file.
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey friends checkout this image\n\n"+imageUrls.get(currentimageindex));
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Check My Image ");
        startActivity(Intent.createChooser(sendIntent, "Share"));
      
	}
	
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {
        private final int mSize;
        public ImagePagerAdapter(FragmentManager fm, int size) {
            super(fm);
            mSize = size;
        }
        @Override
        public int getCount() {
            return mSize;
        }
        @Override
        public Fragment getItem(int position) {
            // Each page fragment gets only its URL; FragmentStatePagerAdapter may destroy
            // off-screen fragments and later recreate them through this method.
            return ImageDetailFragment.newInstance(imageUrls.get(position));
        }
    }
	private void getParameters(){
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// getInt returns 0 when imageIndex is absent, so in that case the album opens at the first
		// image.
		currentimageindex = bundle.getInt("imageIndex");
		imageUrls=bundle.getStringArrayList("imageUrls");
		imageTitles=bundle.getStringArrayList("imageTitles");
	}
	private void buildAdView(){
		// With a refresh time of zero or less the ad row is hidden. Otherwise one network is
		// chosen by AppContext.vserveEnable and the other ad view is hidden.
		if(Utils.refreshTime>0){
			FrameLayout vserverAd=(FrameLayout)findViewById(R.id.vserver_banner);
			IMAdView inMobiAd=(IMAdView)findViewById(R.id.imAdview);
			if(!AppContext.vserveEnable){
				vserverAd.setVisibility(View.GONE);
				AdService.showInMobiAds(inMobiAd, R.drawable.defaultad3);
			}else{
				inMobiAd.setVisibility(View.GONE);
				AdService.showVserveAds(vserverAd, this,R.drawable.defaultad3);
			}
		}else{
			LinearLayout linHeader=(LinearLayout)findViewById(R.id.add_layout);
			linHeader.setVisibility(View.GONE);
		}
	}
	@Override
    protected void onStop(){
        super.onStop();
        Log.d("method called", "Stop method called");
    }
	@Override
	protected void onDestroy(){
        super.onDestroy();
        // This undoes the flag set in onCreate.
        imageloader.fromGallery=false;
    }
}
