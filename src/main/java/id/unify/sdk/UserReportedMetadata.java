/*
 * Holds optional self-reported user details and moves them between processes as a Parcelable and
 * into or out of preferences. writeToParcel and the Parcel constructor must keep the same field
 * order. UnifyIDService receives an instance in a Bundle and calls saveToPreferences;
 * readFromPreferences rebuilds one from the same keys.
 */
package id.unify.sdk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * UserReportedMetadata represents some optional Personal Information (e.g. Gender, DateOfBirth,
 * Height and Weight) and optional Geographical Information (e.g. Country, State and City) that are
 * expected to be self-reported by the user so provided via a "Settings" or "Options" page.
 *
 * The instances of this class can be sent to UnifyIDService, which stores them in the preferences.
 */
public class UserReportedMetadata implements Parcelable {
    /**
     * Fields are package-private and null when not reported.
     */
    String residentCountry;
    String residentState;
    String residentCity;
    Gender gender;
    Integer dateOfBirthInEpoch;
    Double heightInCentimeters;
    Double weightInKilograms;

    /**
     * Required by Parcelable to rebuild instances from a Parcel and to allocate typed arrays.
     */
    public static final Creator<UserReportedMetadata> CREATOR = new Creator<UserReportedMetadata>() {
        @Override
        public UserReportedMetadata createFromParcel(Parcel pc) {
            return new UserReportedMetadata(pc);
        }

        @Override
        public UserReportedMetadata[] newArray(int size) {
            return new UserReportedMetadata[size];
        }
    };

    /**
     * Leaves every field null.
     */
    UserReportedMetadata() {
    }

    /**
     * This constructor includes some optional PII and demographics information.
     *
     * @param residentCountry     Country code (e.g. "US")
     * @param residentState       State name (e.g. "NY")
     * @param residentCity        City Name (e.g. "New York City")
     * @param gender              Gender of the user; for this, we define Gender enum
     * @param dateOfBirthInEpoch  Date of birth of user in epoch time (seconds, as int)
     * @param heightInCentimeters Height of the user in centimeters
     * @param weightInKilograms   Weight of the user in kilograms
     */
    public UserReportedMetadata(String residentCountry, String residentState, String residentCity,
                                Gender gender, Integer dateOfBirthInEpoch, Double heightInCentimeters,
                                Double weightInKilograms) {
        this.residentCountry = residentCountry;
        this.residentState = residentState;
        this.residentCity = residentCity;
        this.gender = gender;
        this.dateOfBirthInEpoch = dateOfBirthInEpoch;
        this.heightInCentimeters = heightInCentimeters;
        this.weightInKilograms = weightInKilograms;
    }

    /**
     * Copies field references; all field types are immutable or enum, so the copy shares no
     * mutable state.
     */
    public UserReportedMetadata(UserReportedMetadata u) {
        this(u.residentCountry, u.residentState, u.residentCity, u.gender, u.dateOfBirthInEpoch,
                u.heightInCentimeters, u.weightInKilograms);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in exactly the order writeToParcel writes; the numeric fields are read as primitives,
     * so they never come back null.
     */
    public UserReportedMetadata(Parcel in) {
        residentCountry = in.readString();
        residentState = in.readString();
        residentCity = in.readString();
        gender = (Gender) in.readSerializable();
        dateOfBirthInEpoch = in.readInt();
        heightInCentimeters = in.readDouble();
        weightInKilograms = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (residentCountry == null) {
            parcel.writeString("");
        } else {
            parcel.writeString(residentCountry);
        }
        if (residentState == null) {
            parcel.writeString("");
        } else {
            parcel.writeString(residentState);
        }
        if (residentCity == null) {
            parcel.writeString("");
        } else {
            parcel.writeString(residentCity);
        }
        if (gender == null) {
            parcel.writeSerializable(Gender.NOT_SPECIFIED);
        } else {
            parcel.writeSerializable(gender);
        }
        if (dateOfBirthInEpoch == null) {
            parcel.writeInt(Integer.MIN_VALUE);
        } else {
            parcel.writeInt(dateOfBirthInEpoch);
        }
        if (heightInCentimeters == null) {
            parcel.writeDouble(Double.MIN_VALUE);
        } else {
            parcel.writeDouble(heightInCentimeters);
        }
        if (weightInKilograms == null) {
            parcel.writeDouble(Double.MIN_VALUE);
        } else {
            parcel.writeDouble(weightInKilograms);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserReportedMetadata that = (UserReportedMetadata) o;

        // Null-safe comparison per field; gender uses identity because it is an enum.
        return (residentCountry != null ? residentCountry.equals(that.residentCountry) : that.residentCountry == null) &&
                (residentState != null ? residentState.equals(that.residentState) : that.residentState == null) &&
                (residentCity != null ? residentCity.equals(that.residentCity) : that.residentCity == null) &&
                gender == that.gender &&
                (dateOfBirthInEpoch != null ? dateOfBirthInEpoch.equals(that.dateOfBirthInEpoch) : that.dateOfBirthInEpoch == null) &&
                (heightInCentimeters != null ? heightInCentimeters.equals(that.heightInCentimeters) : that.heightInCentimeters == null) &&
                (weightInKilograms != null ? weightInKilograms.equals(that.weightInKilograms) : that.weightInKilograms == null);
    }

    @Override
    public int hashCode() {
        // Combines the same seven fields as equals with the usual factor 31, keeping hashCode
        // consistent with equals.
        int result = residentCountry != null ? residentCountry.hashCode() : 0;
        result = 31 * result + (residentState != null ? residentState.hashCode() : 0);
        result = 31 * result + (residentCity != null ? residentCity.hashCode() : 0);
        result = 31 * result + (gender != null ? gender.hashCode() : 0);
        result = 31 * result + (dateOfBirthInEpoch != null ? dateOfBirthInEpoch.hashCode() : 0);
        result = 31 * result + (heightInCentimeters != null ? heightInCentimeters.hashCode() : 0);
        result = 31 * result + (weightInKilograms != null ? weightInKilograms.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "UserReportedMetadata{" +
                "residentCountry='" + residentCountry + '\'' +
                ", residentState='" + residentState + '\'' +
                ", residentCity='" + residentCity + '\'' +
                ", gender=" + gender +
                ", dateOfBirthInEpoch=" + dateOfBirthInEpoch +
                ", heightInCentimeters=" + heightInCentimeters +
                ", weightInKilograms=" + weightInKilograms +
                '}';
    }

    /**
     * Precondition: gender, height and weight must be non-null because they are dereferenced;
     * height and weight are stored as floats, so for example 70.1 comes back as about 70.09999847.
     */
    static void saveToPreferences(final PreferenceInterface preferences, final UserReportedMetadata userReportedMetadata) {
        preferences.putString("user_country", userReportedMetadata.residentCountry);
        preferences.putString("user_state", userReportedMetadata.residentState);
        preferences.putString("user_city", userReportedMetadata.residentCity);
        preferences.putString("user_gender", userReportedMetadata.gender.toString());
        preferences.putInteger("user_birth", userReportedMetadata.dateOfBirthInEpoch);
        preferences.putFloat("user_height", userReportedMetadata.heightInCentimeters.floatValue());
        preferences.putFloat("user_weight", userReportedMetadata.weightInKilograms.floatValue());
    }

    static UserReportedMetadata readFromPreferences(final PreferenceInterface preferences) {
        Gender gender = null;
        final String genderStr = preferences.getString("user_gender");
        if(genderStr != null){
            // Any stored gender string other than FEMALE or NOT_SPECIFIED is read back as MALE; a
            // missing one leaves gender null.
            if(Gender.FEMALE.toString().equals(genderStr)){
                gender = Gender.FEMALE;
            }
            else if(Gender.NOT_SPECIFIED.toString().equals(genderStr)){
                gender = Gender.NOT_SPECIFIED;
            }
            else {
                gender = Gender.MALE;
            }
        }
        return new UserReportedMetadata(
                preferences.getString("user_country"),
                preferences.getString("user_state"),
                preferences.getString("user_city"),
                gender,
                preferences.getInteger("user_birth"),
                (double)preferences.getFloat("user_height"),
                (double)preferences.getFloat("user_weight"));
    }
}
