/*
 * Field holder for an update reply; hasUpdate and isForce read its two integer flags, and
 * Parcelable support lets it travel in an intent. writeToParcel and the Parcel constructor must
 * list the fields in the same order and with the same types, because a Parcel is read back by
 * position, and a change to one without the other shifts every later field.
 */
package com.velbelia.cma.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply of getAppUpdateInfo. It is passed to UpdateActivity as the "info" extra.
 */
public final class UpgradeInfo implements Parcelable {
	public static final Parcelable.Creator CREATOR = new UpgradeInfoCreator();

	/** 1 when a newer version exists. */
	public int isNew;
	/** 0 when this version is no longer compatible, so the update is forced. */
	public int isCompatible;
	public String versionName;
	public String versionDesc;
	public String versionNo;
	public String url;
	public long fileSize;
	public boolean success;

	public UpgradeInfo() {
	}

	UpgradeInfo(Parcel in) {
		isNew = in.readInt();
		isCompatible = in.readInt();
		versionName = in.readString();
		versionDesc = in.readString();
		versionNo = in.readString();
		url = in.readString();
		fileSize = in.readLong();
		// The boolean travels as an int: writeToParcel writes 1 or 0, and any nonzero value reads
		// back as true.
		success = in.readInt() != 0;
	}

	public final boolean hasUpdate() {
		return isNew == 1;
	}

	public final boolean isForce() {
		return isCompatible == 0;
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(isNew);
		dest.writeInt(isCompatible);
		dest.writeString(versionName);
		dest.writeString(versionDesc);
		dest.writeString(versionNo);
		dest.writeString(url);
		dest.writeLong(fileSize);
		dest.writeInt(success ? 1 : 0);
	}
}
