/*
 * A single AlbumSlider page. newInstance stores the URL in the arguments, onCreate reads it back,
 * onCreateView makes a bare ImageView, and onActivityCreated asks the host's fetcher to fill it.
 */
package com.beltenor.app42.appclay.gen.sampleapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One page of AlbumSlider: the image at the given URL, full size, loaded by the slider's
 * ImageLoader.
 */
public class ImageDetailFragment extends Fragment {
	private static final String IMAGE_URL = "url";
	private String imageUrl;
	private ImageView imageView;

	public static ImageDetailFragment newInstance(String url) {
		ImageDetailFragment fragment = new ImageDetailFragment();
		Bundle args = new Bundle();
		// Kept in the arguments rather than a field, so a fragment the system recreates still has
		// its URL.
		args.putString(IMAGE_URL, url);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageUrl = getArguments().getString(IMAGE_URL);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		imageView = new ImageView(getActivity());
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		return imageView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Loading waits until this point because it needs the host activity, cast to AlbumSlider.
		// Any other host throws ClassCastException.
		super.onActivityCreated(savedInstanceState);
		((AlbumSlider) getActivity()).getImageFetcher().DisplayImage(imageUrl,
				imageView);
	}
}
