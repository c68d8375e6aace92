/*
 * Wraps the current list of profiles behind one lock and finds a profile by uid and timestamp.
 * update swaps in a new list while carrying each profile's remote status and extra object over to
 * its match in the new list. Lookups build a key profile and rely on ApsProfile.equals, which
 * compares only uid and ts.
 */
package com.telvaza.apsctrl.utils;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class ProfileList {
	private ArrayList<ApsProfile> profiles;
	
	public ProfileList(List<ApsProfile> list) {
		profiles = new ArrayList<>(list);
	}
	
	/**
	 * Returns the list itself rather than a copy, and update later replaces it, so a reference
	 * held by a caller keeps showing the old list.
	 */
	public synchronized ArrayList<ApsProfile> getArrayList() {
		return profiles;
	}
	
	@Nullable
	public synchronized ApsProfile getById(long uid, long ts) {
		// A throwaway key profile with the same uid and ts matches through equals; the first match
		// is returned.
		int index = profiles.indexOf(new ApsProfile(uid, ts));
		if (index < 0)
			return null;
		else
			return profiles.get(index);
	}
	
	@Nullable
	public synchronized ApsProfile getByLookupKey(ApsProfile key) {
		return getById(key.getUid(), key.getTs());
	}
	
	public synchronized boolean isUpdating() {
		for (ApsProfile i : profiles)
			if (i.remoteStatus == ApsProfile.ProfileRemoteStatus.APS_UPDATING)
				return true;
		return false;
	}

	/**
	 * New profiles that match an old one by uid and ts keep its remote status and extra; old
	 * profiles missing from the new list are dropped, and new ones without a match keep their own
	 * values.
	 */
	public synchronized void update(List<ApsProfile> list) {
		ArrayList<ApsProfile> newList = new ArrayList<>(list);
		for (ApsProfile i : profiles) {
			int index = newList.indexOf(i);
			if (index >= 0) {
				ApsProfile e = newList.get(index);
				e.setRemoteStatus(i.getRemoteStatus());
				e.setExtra(i.getExtra());
			}
		}
		profiles = newList;
	}
}
