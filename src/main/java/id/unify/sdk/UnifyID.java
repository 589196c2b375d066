package id.unify.sdk;

import android.app.Application;

import id.unify.sdk.exceptions.DuplicateUnifyIDInitializationException;
import id.unify.sdk.exceptions.ExpiredApiKeyException;
import id.unify.sdk.exceptions.InvalidApiKeyException;
import id.unify.sdk.exceptions.UnifyIDNonRecoverableException;
import id.unify.sdk.exceptions.UnifyIDNotInitializedException;
import id.unify.sdk.exceptions.UnifyIDServiceNotReachableException;
import id.unify.sdk.exceptions.UserRegistrationInProgress;

import java.util.Date;

/**
 * The top level class for the UnifyID SDK.
 */
public interface UnifyID {

  /**
   * Get the client ID of the node
   *
   * @return client ID
   */
  String getClientId();

  /**
   * The user id associated with current device
   *
   * @return the user id if any user has been registered, otherwise return empty string
   */
  String getRegisteredUser();

  /**
   * Register the given userID
   *
   * @param userID The ID for user
   * @throws IllegalArgumentException In case the userID is empty/null
   * @throws UnifyIDServiceNotReachableException {@link UnifyID.Builder#allowCellularUpload(boolean)}
   * is set to false but the SDK had no WiFi connectivity during calls to
   * {@link #registerUser(String)}
   *
   * @throws UnifyIDNonRecoverableException includes the situation of invalid apikey
   * @throws UserRegistrationInProgress if there is a pending registration for different user
   */
  void registerUser(String userID) throws IllegalArgumentException,
          UnifyIDServiceNotReachableException,
      UnifyIDNonRecoverableException, UserRegistrationInProgress;

  /**
   * Set metadata of a user
   *
   * @param userReportedMetadata the user-reported metadata
   */
  void updateUserMetadata(UserReportedMetadata userReportedMetadata)
      throws UnifyIDNotInitializedException;

  /**
   * Get a user-independent identifier for the user's device
   */
  String getUserDeviceIdentifier();

  /**
   * Report an authentication event.
   *
   * @param targetId Target that logged in, e.g. "Gmail"
   * @param resultText One of `success`, `failure`, `challenged`, `unknown`, ...
   */
  void reportEvent(String targetId, String resultText);

  /**
   * Retrieve the current authentication score.
   *
   * This should be called in the background, not on the UI thread, because it makes
   * network requests.
   *
   * @return An AuthenticationScore object for the most recent authentication score.
   * @throws UnifyIDNotInitializedException is thrown if methods called before
   *     {@code registerUser} was called or after {@code shutdown} was called.
   * @throws UnifyIDServiceNotReachableException {@link
   * UnifyID.Builder#allowCellularUpload(boolean)}
   * is set to false but the SDK had no WiFi connectivity during calls to
   * {@link #registerUser(String)}
   *
   */
  // TODO make async and @NonNull (but not yet ready because use cases are not implemented, e.g.
  // what happens if user never calls)
  AuthenticationScore getAuthenticationScore()
      throws UnifyIDNotInitializedException, UnifyIDServiceNotReachableException;

  /**
   * Shuts down the UnifyID SDK.
   *
   * <p>All operations on the instance during and after this call will return {@code
   * UnifyIDNotInitializedException}.
   */
  void shutdown();

  /**
   * Pauses data collection.
   *
   * Further calls to the callbacks will not trigger model execution.
   */
  @Deprecated void pause();

  /**
   * Resumes data collection. Call this method to resume after a call to pause().
   */
  @Deprecated void resume();

  /**
   * Signal that the user has started walking.
   *
   * <p>Because the model may not always detect when the user is walking, this method can be
   * used to help the model determine when to execute.
   */
  @Deprecated void reportUserStartedWalking();

  /**
   * Signal that the user has stopped walking.
   *
   * <p>Because the model may not always detect when the user is walking, this method can be
   * used to help the model determine when to execute.
   * //TODO: remove or support the function to enable reset after stop walking
   */
  @Deprecated void reportUserStoppedWalking();

  /**
   * Calibration for data collection when 'walking' trigger is activated before or when the device
   * is not in 'handed' position. One of these needs to happen before the model scores can start.
   * TODO: make it private
   *
   */
  @Deprecated void calibrateDeviceInHand(int gestureStartDelaySeconds);

  /**
   * A callback interface to monitor progress of the frequency sweep
   */
  @Deprecated interface ProgressMonitor {
    void reportProgress(Date nextSweepDate);
    void reportComplete(float score, int durationSeconds, double finalScore);
  }

  /**
   * Computes the frequency sweep security score
   */
  @Deprecated
  void frequencySweep(float initialFrequency, float finalFrequency, int
      numberIntermediateFrequencies, float dwellSeconds, float softVolume, int scoreCount,
      ProgressMonitor progressMonitor);

  /**
   * Builds the one process-wide UnifyID; settings given after the first build() are ignored.
   */
  class Builder {

    /**
     * A single instance is shared across all Builders and guarded by getOrCreate's class lock.
     */
    private static UnifyIDImplementation instance;

    private Application app;
    private ApiKey apiKey;
    private String serverUrl;
    private boolean allowCellularUpload = false;

    public Builder(Application app) {
      this.app = app;
    }

    Application getApp() {
      return app;
    }

    ApiKey getApiKey() {
      return apiKey;
    }

    boolean getAllowCellularUpload() {
      return allowCellularUpload;
    }

    public String getServerUrl() {
      return serverUrl;
    }

    /**
     * Decoding also sets serverUrl from the key, so setServerUrl must come after this to override
     * it.
     */
    public Builder setApiKey(String encryptedApiKey)
        throws InvalidApiKeyException, ExpiredApiKeyException {
      this.apiKey = ApiKeyDecoder.decode(encryptedApiKey);
      this.serverUrl = apiKey.getServerUrl();

      return this;
    }

    /**
     * @param serverUrl Overrides the server URL which is already embedded in the apiKey. If
     * non-empty and not-null, serverUrl overrides the URL in the apiKey.
     */
    public Builder setServerUrl(String serverUrl) {
      // Null or empty values leave the key's URL in place.
      if (serverUrl != null && !serverUrl.isEmpty()) {
        this.serverUrl = serverUrl;
      }

      return this;
    }

    public Builder allowCellularUpload(boolean allowCellularUpload) {
      this.allowCellularUpload = allowCellularUpload;
      return this;
    }

    public UnifyID build()
        throws DuplicateUnifyIDInitializationException, InvalidApiKeyException {
      return getOrCreate(this);
    }

    private static synchronized UnifyID getOrCreate(Builder builder)
        throws DuplicateUnifyIDInitializationException, InvalidApiKeyException {
      // Only the first call checks the API key; later calls return the existing instance whatever
      // builder they pass.
      if (instance == null) {
        // check arguments
        ApiKey apiKey = builder.getApiKey();
        // A missing key means setApiKey was never called on this builder.
        if (apiKey == null || !apiKey.isValid()) {
          throw new InvalidApiKeyException("API key is missing or invalid, did you set api key?");
        }

        instance = new UnifyIDImplementation(builder);
      }
      return instance;
    }
  }
}
