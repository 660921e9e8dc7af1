/*
 * Holds the initialization values as an immutable safe-parcel; writeToParcel tags each field with
 * an id from 1 to 8, and EventParcelCreator reads the values back by those same ids, so both
 * classes must keep the same id-to-field mapping.
 */
package app.measurement;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

// Parameters handed to the service when it is initialized.
public final class EventParcel extends AbstractSafeParcelable {
	public static final Parcelable.Creator<EventParcel> CREATOR;
	public final long apiVersion;
	/**
	 * InitializeTask fills this with the higher of the local and remote module versions.
	 */
	public final long dynamiteVersion;
	/**
	 * InitializeTask sets this when the local module version is newer than the remote one.
	 */
	public final boolean isLocalModule;
	public final String tag;
	public final String name;
	public final String value;
	public final Bundle extras;
	public final String appInstanceId;

	public EventParcel(long apiVersion, long dynamiteVersion, boolean isLocalModule, String tag, String name, String value, Bundle extras,
			String appInstanceId) {
		this.apiVersion = apiVersion;
		this.dynamiteVersion = dynamiteVersion;
		this.isLocalModule = isLocalModule;
		this.tag = tag;
		this.name = name;
		this.value = value;
		this.extras = extras;
		this.appInstanceId = appInstanceId;
	}

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		int header = SafeParcelWriter.beginObjectHeader(parcel);
		SafeParcelWriter.writeLong(parcel, 1, this.apiVersion);
		SafeParcelWriter.writeLong(parcel, 2, this.dynamiteVersion);
		SafeParcelWriter.writeBoolean(parcel, 3, this.isLocalModule);
		// Passing false means a null string or bundle is left out of the parcel, so the reader
		// keeps its null default for that id.
		SafeParcelWriter.writeString(parcel, 4, this.tag, false);
		SafeParcelWriter.writeString(parcel, 5, this.name, false);
		SafeParcelWriter.writeString(parcel, 6, this.value, false);
		SafeParcelWriter.writeBundle(parcel, 7, this.extras, false);
		SafeParcelWriter.writeString(parcel, 8, this.appInstanceId, false);
		SafeParcelWriter.finishObjectHeader(parcel, header);
	}

	static {
		CREATOR = new EventParcelCreator();
	}
}
