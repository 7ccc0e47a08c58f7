/*
 * Carries four strings between screens as a Parcelable. Its private constructor reads them back in
 * the order writeToParcel wrote them: title, date, description, link.
 */
package com.beltenor.app42.appclay.gen.sampleapp.feeds;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One episode of a podcast feed: its title, date, description and audio link.
 */
public class PoadCastItem implements Parcelable {
	private String title;
	private String pubDate;
	private String description;
	private String link;

	public PoadCastItem() {
	}

	/**
	 * Must read in exactly writeToParcel's order, since a Parcel holds no field names; swapping
	 * two reads would swap those fields.
	 */
	private PoadCastItem(Parcel in) {
		title = in.readString();
		pubDate = in.readString();
		description = in.readString();
		link = in.readString();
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

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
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
		dest.writeString(link);
	}

	/**
	 * Android finds this field by its name and uses it to rebuild items from a Parcel, for example
	 * when they are passed in an Intent.
	 */
	public static final Parcelable.Creator<PoadCastItem> CREATOR = new Parcelable.Creator<PoadCastItem>() {
		public PoadCastItem createFromParcel(Parcel in) {
			return new PoadCastItem(in);
		}

		public PoadCastItem[] newArray(int size) {
			return new PoadCastItem[size];
		}
	};
}
