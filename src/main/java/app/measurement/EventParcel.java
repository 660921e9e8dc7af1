package app.measurement;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import db.BaseSafeParcelable;
import db.ParcelFieldWriter;

// Parameters handed to the service when it is initialized.
public final class EventParcel extends BaseSafeParcelable {
	public static final Parcelable.Creator<EventParcel> CREATOR;
	public final long apiVersion;
	public final long dynamiteVersion;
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
		// The field ids 1 to 8 written here must match the cases in EventParcelCreator; an id must
		// never be reused for a different field.
		int header = ParcelFieldWriter.beginObjectHeader(parcel);
		ParcelFieldWriter.writeLong(parcel, 1, this.apiVersion);
		ParcelFieldWriter.writeLong(parcel, 2, this.dynamiteVersion);
		ParcelFieldWriter.writeBoolean(parcel, 3, this.isLocalModule);
		// Passing false writes nothing for a null string, so the reader keeps its default of null.
		ParcelFieldWriter.writeString(parcel, 4, this.tag, false);
		ParcelFieldWriter.writeString(parcel, 5, this.name, false);
		ParcelFieldWriter.writeString(parcel, 6, this.value, false);
		ParcelFieldWriter.writeBundle(parcel, 7, this.extras, false);
		ParcelFieldWriter.writeString(parcel, 8, this.appInstanceId, false);
		// Patches the total length into the header so a reader can skip the whole object.
		ParcelFieldWriter.finishObjectHeader(parcel, header);
	}

	static {
		CREATOR = new EventParcelCreator();
	}
}
