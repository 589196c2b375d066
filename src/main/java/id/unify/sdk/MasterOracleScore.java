/*
 * Holds one score result that Gson fills from the JSON keys named in the annotations; every field
 * starts null, so a key absent from the JSON stays null and toString prints it as null.
 */
package id.unify.sdk;

import com.google.gson.annotations.SerializedName;

public class MasterOracleScore {
    @SerializedName("score")
    public Double score = null;
    @SerializedName("confidence")
    public Double confidence = null;
    @SerializedName("decision")
    public Boolean decision = null;
    @SerializedName("timestamp")
    public Double timestamp = null;

    @Override
    public String toString() {
        return "MasterOracleScore{" +
                "score=" + score +
                ", confidence=" + confidence +
                ", decision=" + decision +
                ", timestamp=" + timestamp +
                '}';
    }
}
