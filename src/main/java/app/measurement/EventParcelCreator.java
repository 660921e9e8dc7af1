package app.measurement;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import db.ParcelFieldReader;

public final class EventParcelCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		String appInstanceId = null;
		long apiVersion = 0;
		// Returns the end offset of the object; fields are read only up to it.
		int end = ParcelFieldReader.validateObjectHeader(parcel);
		Bundle extras = null;
		String value = null;
		String name = null;
		String tag = null;
		boolean isLocalModule = false;
		long dynamiteVersion = 0;
		// Fields may come in any order; a field absent from the parcel keeps its default of 0,
		// false or null.
		while (parcel.dataPosition() < end) {
			int header = ParcelFieldReader.readHeader(parcel);
			switch (ParcelFieldReader.getFieldId(header)) {
				case 1:
					apiVersion = ParcelFieldReader.readLong(parcel, header);
					break;
				case 2:
					dynamiteVersion = ParcelFieldReader.readLong(parcel, header);
					break;
				case 3:
					isLocalModule = ParcelFieldReader.readBoolean(parcel, header);
					break;
				case 4:
					tag = ParcelFieldReader.createString(parcel, header);
					break;
				case 5:
					name = ParcelFieldReader.createString(parcel, header);
					break;
				case 6:
					value = ParcelFieldReader.createString(parcel, header);
					break;
				case 7:
					extras = ParcelFieldReader.createBundle(parcel, header);
					break;
				case 8:
					appInstanceId = ParcelFieldReader.createString(parcel, header);
					break;
				// Unknown ids are skipped so a newer writer with extra fields can still be read.
				default:
					ParcelFieldReader.skipUnknownField(parcel, header);
					break;
			}
		}
		// Fails if reading overran the end offset given by the header.
		ParcelFieldReader.ensureAtEnd(parcel, end);
		return new EventParcel(apiVersion, dynamiteVersion, isLocalModule, tag, name, value, extras, appInstanceId);
	}

	@Override
	public final Object[] newArray(int size) {
		return new EventParcel[size];
	}
}
