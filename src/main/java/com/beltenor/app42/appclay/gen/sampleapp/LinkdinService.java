/*
 * Fetches status updates from the user's LinkedIn network on a background thread and hands the
 * result back to the caller's thread. loadLinkdinStatus starts the thread, getStatusList builds an
 * API client from the given access token and asks only for status updates, and getAllStatus turns
 * each update into a LinkdinStatusInfo with picture, full name and status. Results or errors are
 * posted through a Handler created on the calling thread, so loadLinkdinStatus must be called from
 * a thread with a Looper, such as the UI thread.
 */
package com.beltenor.app42.appclay.gen.sampleapp;

import android.os.Handler;

import com.google.code.linkedinapi.client.LinkedInApiClient;
import com.google.code.linkedinapi.client.LinkedInApiClientFactory;
import com.google.code.linkedinapi.client.enumeration.NetworkUpdateType;
import com.google.code.linkedinapi.client.oauth.LinkedInAccessToken;
import com.google.code.linkedinapi.schema.Network;
import com.google.code.linkedinapi.schema.Person;
import com.google.code.linkedinapi.schema.Update;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class LinkdinService {
	private ArrayList<LinkdinStatusInfo> getAllStatus(Network updates) {
		ArrayList<LinkdinStatusInfo> statusList = new ArrayList<LinkdinStatusInfo>();
		// Any failure while walking the updates is printed, and the list built so far is returned.
		// For example, if the third update has no person, two entries come back; the caller then
		// sees success, not onError.
		try {
			
			List<Update> list = updates.getUpdates().getUpdateList();

			for (Update update : list) {
				LinkdinStatusInfo status = new LinkdinStatusInfo();
				Person personInfo = update.getUpdateContent().getPerson();
				status.setPicUrl(personInfo.getPictureUrl());
				status.setName(personInfo.getFirstName() + " "
						+ personInfo.getLastName());
				status.setStatus(personInfo.getCurrentStatus());
				statusList.add(status);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusList;
	}

	private ArrayList<LinkdinStatusInfo> getStatusList(String token,
			String tokenSecret) {

		final LinkedInApiClientFactory factory = LinkedInApiClientFactory
				.newInstance("YOUR_LINKEDIN_CONSUMER_KEY",
						"YOUR_LINKEDIN_CONSUMER_SECRET");
		LinkedInAccessToken accessToken = new LinkedInAccessToken(token,
				tokenSecret);
		final LinkedInApiClient client = factory
				.createLinkedInApiClient(accessToken);

		Network updates = client.getNetworkUpdates(EnumSet
				.of(NetworkUpdateType.STATUS_UPDATE));

		return getAllStatus(updates);
	}

	public void loadLinkdinStatus(final String linkToken,
			final String tokenSecret, final LinkdinServiceListener callBack) {
		// Created here, on the caller's thread, so both callbacks run there rather than on the
		// worker thread.
		final Handler callerThreadHandler = new Handler();
		Thread backgroundThread = new Thread() {
			@Override
			public void run() {
				try {
					final ArrayList<LinkdinStatusInfo> statusList = getStatusList(
							linkToken, tokenSecret);
					callerThreadHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onStatusList(statusList);
						}
					});
				} catch (final Exception ex) {
					callerThreadHandler.post(new Runnable() {

						@Override
						public void run() {
							if (callBack != null) {
								callBack.onError(ex.toString());
							}
						}
					});

				}

			}
		};
		backgroundThread.start();

	}

	public interface LinkdinServiceListener {
		void onStatusList(ArrayList<LinkdinStatusInfo> statusList);

		void onError(String errorMessage);
	}
}
