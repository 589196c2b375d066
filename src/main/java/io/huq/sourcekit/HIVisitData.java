/*
 * Mutable record of one visit, holding device identifiers, network names, coordinates, device and
 * locale details, a key and custom event strings, all as public fields. It implements Parcelable
 * so it can be passed between Android components. writeToParcel writes the fields in a fixed
 * order, and the private Parcel constructor, reached through CREATOR, reads them back in that same
 * order. toString prints every field for logging.
 */
package io.huq.sourcekit;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class HIVisitData implements Parcelable {
	public String identifier;
	public String advertisingId;
	public String ssid;
	public String bssid;
	public String huqInternal;
	public String date;
	public double latitude;
	public double longitude;
	public int accuracy;
	public String bundleId;
	public String os;
	public String sdkVersion;
	public String bluetoothName;
	public String contactName;
	public String carrierCode;
	public String simCode;
	public String modelName;
	public String manufacturerName;
	public String country;
	public String language;
	public String apiKey;
	public List<String> customEvents;

	public HIVisitData() {

	}

	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		return "[HISourceData Object]: identifier: " + identifier + ", advertisingId: " + advertisingId
				+ ", SSID: " + ssid + ", BSSID: " + bssid + ", huqInternal: " + huqInternal + ", date: " + date
				+ ", latitude: " + latitude + ", longitude: " + longitude + ", accuracy: " + accuracy
				+ ", bundleId: " + bundleId + ", os: " + os + ", sdkVersion: " + sdkVersion
				+ ", bluetoothName: " + bluetoothName + ", contactName: " + contactName + ", carrierCode: " + carrierCode
				+ ", simCode: " + simCode + ", modelName: " + modelName + ", manufacturerName: " + manufacturerName
				+ ", country: " + country + ", language: " + language + ", apiKey: " + apiKey
				+ ", customEvents: " + customEvents;
	}

	/**
	 * The write order here must match the read order in the Parcel constructor exactly. Adding,
	 * removing or reordering a field on one side alone shifts every later read, so all fields
	 * after it come back wrong.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(identifier);
		out.writeString(advertisingId);
		out.writeString(ssid);
		out.writeString(bssid);
		out.writeString(huqInternal);
		out.writeString(date);
		out.writeDouble(latitude);
		out.writeDouble(longitude);
		out.writeInt(accuracy);
		out.writeString(bundleId);
		out.writeString(os);
		out.writeString(sdkVersion);
		out.writeString(bluetoothName);
		out.writeString(contactName);
		out.writeString(carrierCode);
		out.writeString(simCode);
		out.writeString(modelName);
		out.writeString(manufacturerName);
		out.writeString(country);
		out.writeString(language);
		out.writeString(apiKey);
		// writeList tags each element with its type and accepts a null list. A null list is read
		// back as an empty one, because readList adds nothing when the stored count is negative.
		out.writeList(this.customEvents);
	}

	/**
	 * Android looks up this static field by name to rebuild instances, so it must stay public,
	 * static, final and named CREATOR.
	 */
	public static final Parcelable.Creator<HIVisitData> CREATOR
			= new Parcelable.Creator<HIVisitData>() {
		public HIVisitData createFromParcel(Parcel in) {
			return new HIVisitData(in);
		}

		public HIVisitData[] newArray(int size) {
			return new HIVisitData[size];
		}
	};

	private HIVisitData(Parcel in) {
		identifier = in.readString();
		advertisingId = in.readString();
		ssid = in.readString();
		bssid = in.readString();
		huqInternal = in.readString();
		date = in.readString();
		latitude = in.readDouble();
		longitude = in.readDouble();
		accuracy = in.readInt();
		bundleId = in.readString();
		os = in.readString();
		sdkVersion = in.readString();
		bluetoothName = in.readString();
		contactName = in.readString();
		carrierCode = in.readString();
		simCode = in.readString();
		modelName = in.readString();
		manufacturerName = in.readString();
		country = in.readString();
		language = in.readString();
		apiKey = in.readString();
		// Starts from a fresh list so that readList has a target to fill. The null class loader is
		// enough because String elements need no custom loader.
		this.customEvents = new ArrayList<String>();
		in.readList(this.customEvents, null);
	}
}
