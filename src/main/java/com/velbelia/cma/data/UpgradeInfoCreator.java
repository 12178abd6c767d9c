/*
 * Parcelable creator that rebuilds an UpgradeInfo through its Parcel constructor and allocates
 * UpgradeInfo arrays of the requested size.
 */
package com.velbelia.cma.data;

import android.os.Parcel;
import android.os.Parcelable;

final class UpgradeInfoCreator implements Parcelable.Creator {

	@Override
	public final Object[] newArray(int size) {
		return new UpgradeInfo[size];
	}

	@Override
	public final Object createFromParcel(Parcel source) {
		return new UpgradeInfo(source);
	}

}
