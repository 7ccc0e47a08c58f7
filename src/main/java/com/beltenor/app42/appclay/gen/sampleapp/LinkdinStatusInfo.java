package com.beltenor.app42.appclay.gen.sampleapp;

/**
 * One LinkedIn status update: the member's picture URL, name and current status.
 */
public class LinkdinStatusInfo {
	private String picUrl;
	private String name;
	private String status;

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
