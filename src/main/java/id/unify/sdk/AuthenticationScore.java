package id.unify.sdk;

/**
 * Class collecting an authentication result in a format that can be returned to
 * apps consuming UnifyID SDK.
 */
public class AuthenticationScore {
    private String userId;
    private String deviceId;
    private double score;
    private double confidence;
    private boolean decision;
    /**
     * Kept as a double, so a fractional time unit is possible; the unit is not set here.
     */
    private double timestamp;

    /**
     * Blocks no-argument construction; every score must be built with all six fields.
     */
    private AuthenticationScore() throws UnifyIDNotImplementedException {
        throw new UnifyIDNotImplementedException("Do not call this.");
    }

    public AuthenticationScore(String userId, String deviceId, double score, double confidence,
                               boolean decision, double timestamp) {
        this.userId = userId;
        this.deviceId = deviceId;
        this.score = score;
        this.confidence = confidence;
        this.decision = decision;
        this.timestamp = timestamp;
    }

    /**
     * Obtain userId corresponding to this score.
     */
    public String getUserId() {
        return userId;
    }

    /**
     * Obtain deviceId corresponding to this score.
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Obtain the score.
     */
    public double getScore() {
        return score;
    }

    /**
     * Obtain the confidence.
     */
    public double getConfidence() {
        return confidence;
    }

    /**
     * Obtain authentication result.
     */
    public boolean isAuthenticated() {
        return decision;
    }

    /**
     * Obtain the timestamp corresponding to this authentication score.
     */
    public double getTimestamp() {
        return timestamp;
    }
}
