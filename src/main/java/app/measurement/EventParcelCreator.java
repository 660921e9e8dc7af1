/*
 * Rebuilds an EventParcel from a safe-parcel by scanning tagged fields up to the object's end,
 * matching the ids that EventParcel.writeToParcel uses.
 */
package app.measurement;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class EventParcelCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		// Each field starts at its default of null, 0 or false, so an id absent from the parcel,
		// such as a null string the writer left out, keeps that value.
		String appInstanceId = null;
		long apiVersion = 0;
		int end = SafeParcelReader.validateObjectHeader(parcel);
		Bundle extras = null;
		String value = null;
		String name = null;
		String tag = null;
		boolean isLocalModule = false;
		long dynamiteVersion = 0;
		// Fields may arrive in any order, since each one is dispatched by its id.
		while (parcel.dataPosition() < end) {
			int header = SafeParcelReader.readHeader(parcel);
			switch (SafeParcelReader.getFieldId(header)) {
				case 1:
					apiVersion = SafeParcelReader.readLong(parcel, header);
					break;
				case 2:
					dynamiteVersion = SafeParcelReader.readLong(parcel, header);
					break;
				case 3:
					isLocalModule = SafeParcelReader.readBoolean(parcel, header);
					break;
				case 4:
					tag = SafeParcelReader.createString(parcel, header);
					break;
				case 5:
					name = SafeParcelReader.createString(parcel, header);
					break;
				case 6:
					value = SafeParcelReader.createString(parcel, header);
					break;
				case 7:
					extras = SafeParcelReader.createBundle(parcel, header);
					break;
				case 8:
					appInstanceId = SafeParcelReader.createString(parcel, header);
					break;
				default:
					// Unknown ids are skipped, so a parcel carrying extra fields still reads.
					SafeParcelReader.skipUnknownField(parcel, header);
					break;
			}
		}
		// Fails if reading did not stop exactly at the end that the header declared.
		SafeParcelReader.ensureAtEnd(parcel, end);
		return new EventParcel(apiVersion, dynamiteVersion, isLocalModule, tag, name, value, extras, appInstanceId);
	}

	@Override
	public final Object[] newArray(int size) {
		return new EventParcel[size];
	}
}
