/*
 * Holds one feed item's five strings, filled in by RssXmlParser, and moves them between screens as
 * a Parcelable. Any field may be null, because the parser sets only the fields it finds;
 * writeString and readString carry null through a Parcel.
 */
package com.beltenor.app42.appclay.gen.sampleapp.feeds;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One item of an RSS feed, passed between the channel list and the detail screen.
 */
public class RssItem implements Parcelable {
	private String title;
	private String pubDate;
	private String description;
	private String linkUrl;
	private String imageUrl;

	public RssItem() {
	}

	/**
	 * Reads the five strings in writeToParcel's order, so a new field must be added to both
	 * methods at the same position.
	 */
	private RssItem(Parcel in) {
		title = in.readString();
		pubDate = in.readString();
		description = in.readString();
		linkUrl = in.readString();
		imageUrl = in.readString();
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPubDate() {
		return pubDate;
	}

	public void setPubDate(String pubDate) {
		this.pubDate = pubDate;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(pubDate);
		dest.writeString(description);
		dest.writeString(linkUrl);
		dest.writeString(imageUrl);
	}

	/**
	 * Android looks up this static CREATOR to rebuild RssItem instances, or arrays of them, from a
	 * Parcel.
	 */
	public static final Parcelable.Creator<RssItem> CREATOR = new Parcelable.Creator<RssItem>() {
		public RssItem createFromParcel(Parcel in) {
			return new RssItem(in);
		}

		public RssItem[] newArray(int size) {
			return new RssItem[size];
		}
	};
}
