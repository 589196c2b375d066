package id.unify.sdk;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.support.annotation.Nullable;
import android.support.annotation.VisibleForTesting;

import id.unify.sdk.exceptions.DuplicateUnifyIDInitializationException;
import id.unify.sdk.exceptions.UnifyIDNonRecoverableException;
import id.unify.sdk.exceptions.UnifyIDNotInitializedException;
import id.unify.sdk.exceptions.UnifyIDServiceNotReachableException;
import id.unify.sdk.exceptions.UserRegistrationInProgress;

import java.io.IOException;

class UnifyIDImplementation implements UnifyID {
  private static String TAG = UnifyIDImplementation.class.getSimpleName();
  private static boolean WAS_INITIALIZED = false;

  private ServiceMessageHandler serviceMessageHandler;
  private ServiceConnection serviceConnection;
  private PreferenceInterface preferences;
  private AuthenticationBackend authenticationBackend;
  private ApiKey apiKey;
  private Context appContext;
  private RegistrationHelper registrationHelper;

  /**
   * Singleton implementation
   *
   * @param builder UnifyIDClient builder
   * @throws DuplicateUnifyIDInitializationException thrown if there is already an UnifyIDClient
   *     instance running
   */
  UnifyIDImplementation(Builder builder)
      throws DuplicateUnifyIDInitializationException {
    // The flag is static and set only at the end of a successful constructor, so a constructor
    // that throws partway leaves it false and a later attempt may still run.
    if (WAS_INITIALIZED) {
      throw new DuplicateUnifyIDInitializationException(
          "Cannot instantiate more than one UnifyIDImplementation instance");
    }
    Application app = builder.getApp();
    // The application context is kept rather than the Application or an Activity, so the
    // long-lived SDK never holds a short-lived context.
    appContext = app.getApplicationContext();

    apiKey = builder.getApiKey();

    // setup preferences
    setupUnifyIDClient(builder.getServerUrl(), apiKey.getCustomerId(), app);
    preferences.putBoolean("id.unify.sdk.ALLOW_CELLULAR_UPLOAD",
        builder.getAllowCellularUpload());

    // start service if we creating the client with a user registered.
    if (Preferences.getInstance().getString("id.unify.sdk.DEVICE_ID") != null) {
      setupUnifyIDService();
    }
    // Set last so that only a fully built instance blocks a second one.
    WAS_INITIALIZED = true;
  }

  /**
   * Shutdown the SDK
   */
  @Override
  public void shutdown() {
    stopUnifyIDService();
  }

  /**
   * Test-only method to throw divide by zero error.
   */
  @VisibleForTesting(otherwise = VisibleForTesting.NONE)
  void throwArithmeticException() {
    int i = 1 / 0;
  }

  /**
   * Get an authentication score
   *
   * @return AuthenticationScore object
   */
  @Nullable
  @Override
  public AuthenticationScore getAuthenticationScore()
      throws UnifyIDNotInitializedException, UnifyIDServiceNotReachableException {
    final String userId = Preferences.getInstance().getString("id.unify.sdk.USER_ID");
    if (userId == null) {
      throw new UnifyIDNotInitializedException("This API first requires a registered user.");
    }

    // A null score from the backend is passed on as a null result rather than as an exception.
    final MasterOracleScore score = authenticationBackend.getScoreFromMasterOracle(userId);

    return score == null
        ? null
        : new AuthenticationScore(userId, getUserDeviceIdentifier(), score.score, score.confidence,
            score.decision, score.timestamp);
  }

  /**
   * Report UnifyID an event (for online re-training of the model), with the data
   *
   * @param type - The type of event
   * @param data - The data about the event
   */
  @Override
  public void reportEvent(String type, String data) {
    // The handler is created in setupUnifyIDClient, so it is normally non-null; whether the event
    // is delivered also depends on the messenger set when the service binds.
    if (serviceMessageHandler != null) {
      final ContentValues values = new ContentValues();
      values.put("type", type);
      values.put("data", data);

      final Message msg = Message.obtain(null, UnifyIDService.MSG_REPORT_EVENT, values);
      serviceMessageHandler.sendMessage(msg);
    } else {
      UnifyIDLogger.safeLog(TAG, "Failed to report event because service message handler not " + "initialized: " + type + " : " + data);
    }
  }

  /**
   * Get client ID
   *
   * @return clientId, or null if it is not set
   */
  @Override
  @Nullable
  public String getClientId() {
    String result = null;

    // Any failure while reading is swallowed, so callers get null rather than an exception.
    try {
      result = Preferences.getInstance().getString("id.unify.sdk.DEVICE_ID");
    } catch (Exception ignored) {
    }

    return result;
  }

  /**
   * Get a string that uniquely identifies the user/device combination. This would typically be
   * passed to the fraud rules engine so that different scores can be used for different
   * users/devices.
   *
   * @return user device identifier
   */
  @Override
  public String getUserDeviceIdentifier() {
    // Unlike getClientId, an unregistered device gives "" here, not null.
    return preferences.getString("id.unify.sdk.DEVICE_ID","");
  }

  /**
   * Returns the registered user name, if any.
   *
   * @return registered user name.
   */
  @Override
  public @Nullable String getRegisteredUser() {
    String value = preferences.getString("id.unify.sdk.USER_ID","");
    // An empty stored value is treated the same as an absent one.
    if (value == null || value.isEmpty()) {
      value = null;
    }
    return value;
  }

  /**
   * Can be called when you want to register this device with UnifyID.
   *
   * @param userId the unique ID for a unique user within your system.
   */
  @Override
  public void registerUser(String userId)
    throws UnifyIDNonRecoverableException, UserRegistrationInProgress, IllegalArgumentException {

    if (userId == null) {
      throw new IllegalArgumentException("userId may not be null");
    }

    // nothing to do if this user is already registered on this device
    if (Preferences.getInstance().getString("id.unify.sdk.DEVICE_ID") != null) {
      String registeredUserId = Preferences.getInstance().getString("id.unify.sdk.USER_ID");
      if (registeredUserId != null && registeredUserId.equals(userId)) {
        // A registration whose token renewal failed stored the IDs without starting the service.
        if (serviceConnection == null) {
          setupUnifyIDService();
        }
        return;
      }
    }

    try {
      // Fetching the server key comes first, so key or network trouble fails before any user is
      // created.
      registrationHelper.getServerPublicKey();
    } catch (UnifyIDServiceException | IOException e) {
      throw new UnifyIDNonRecoverableException(e);
    }

    final RegistrationHelper.UserCreatedResponse response;
    try {
      response = registrationHelper.create(userId);
    } catch (UnifyIDServiceException | IOException e) {
      throw new UnifyIDNonRecoverableException(String.format("Error during user creation. Do you"
        + " have the correct API key?"
        + " or the user with %s is already registered?", userId), e);
    }

    // The IDs are stored only after the server created the user, so a failed create leaves earlier
    // registration data untouched.
    Preferences.getInstance().putString("id.unify.sdk.DEVICE_ID", response.id);
    Preferences.getInstance().putString("id.unify.sdk.USER_ID", userId);

    // The logger copies are updated and pushed to the Sentry context so later reports carry the
    // new identity.
    UnifyIDLogger.setDeviceId(response.id);
    UnifyIDLogger.setUserId(userId);
    UnifyIDLogger.resetSentryContext();

    // The token renewal follows the ID writes so it runs with the newly stored device and user.
    if (authenticationBackend.shouldRenewToken()) {
      try {
        authenticationBackend.renewToken();
      } catch (IOException e) {
        throw new UnifyIDNonRecoverableException("Error when re new auth token.", e);
      } catch (UnifyIDServiceException e) {
        throw new UnifyIDNonRecoverableException("Error when re new auth token, "+e.getErrorMessage(), e);
      }
    }

    // finally we start the service
    setupUnifyIDService();
  }

  /**
   * Add more metadata to an existing user.
   *
   * @param userReportedMetadata object that contains the metadata such as email address, phone
   *     number and whatever customers want to add.
   * @throws UnifyIDNotInitializedException thrown if user is not already registered.
   */
  @Override
  public void updateUserMetadata(
      @Nullable UserReportedMetadata userReportedMetadata) throws
      UnifyIDNotInitializedException {
    final String userId = Preferences.getInstance().getString("id.unify.sdk.USER_ID");
    if (userId == null) {
      throw new UnifyIDNotInitializedException("This API first requires a registered user, " +
          "before assigning metadata.");
    }
    // A null metadata object is passed through unchanged; what that does is up to
    // saveToPreferences.
    UserReportedMetadata.saveToPreferences(preferences, userReportedMetadata);
  }

  /**
   * The deprecated calls below only report a warning so their remaining use can be seen; they have
   * no other effect.
   */
  @Override
  @Deprecated
  public void reportUserStartedWalking() {
    UnifyIDLogger.reportWarning("A customer is calling reportUserStartedWalking");
  }

  @Override
  @Deprecated
  public void reportUserStoppedWalking() {
    UnifyIDLogger.reportWarning("A customer is calling reportUserStoppedWalking");
  }

  @Override
  @Deprecated
  public void pause() {
    UnifyIDLogger.reportWarning("A customer is calling pause");
  }

  @Override
  @Deprecated
  public void resume() {
    UnifyIDLogger.reportWarning("A customer is calling resume");
  }

  @Deprecated
  @Override
  public void frequencySweep(final float minFrequency,
                             final float maxFrequency,
                             final int steps,
                             final float duration,
                             final float desiredResolution,
                             final int motionSensorType,
                             final ProgressMonitor progressMonitor) {
    UnifyIDLogger.reportWarning("A customer is calling frequencySweep");
  }

  @Deprecated
  @Override
  public void calibrateDeviceInHand(int durationInSeconds) {
    UnifyIDLogger.reportWarning("A customer is calling calibrateDeviceInHand");
  }

  /**
   * Setup the logic to be able to communicate with UnifyID servers
   *
   * @param serverUrl default server url (can be overridden)
   * @param customerId customer id
   * @param app application object
   */
  private void setupUnifyIDClient(
    String serverUrl, String customerId, Application app) {
    preferences = Preferences.getInstance(appContext);
    preferences.putString("id.unify.sdk.SERVER_URL", serverUrl);
    preferences.putString("id.unify.sdk.CUSTOMER_ID", customerId);
    // The logger is set up before the lifecycle callbacks and backend are created, so failures
    // from those can already be reported.
    setupUnifyIDLogger();
    UnifyIDLogger.resetSentryContext();

    app.registerActivityLifecycleCallbacks(ActivityLifecycleHandler.getInstance());
    authenticationBackend = new AuthenticationBackend(serverUrl, preferences);
    registrationHelper = new RegistrationHelper(authenticationBackend);
    serviceMessageHandler = new ServiceMessageHandler();
  }

  /**
   * Setup UnifyIDLogger
   */
  private void setupUnifyIDLogger() {
    UnifyIDLogger.init(appContext);
    // These values come from the API key, while the server URL stored in preferences comes from
    // the builder and may differ.
    UnifyIDLogger.setBaseUrl(apiKey.getServerUrl());
    UnifyIDLogger.setCustomerId(apiKey.getCustomerId());
    // Before registration the stored device ID may be null, and the logger keeps that value until
    // setDeviceId is called.
    UnifyIDLogger.setDeviceId(preferences.getString("id.unify.sdk.DEVICE_ID"));
    UnifyIDLogger.setServerVersion(String.valueOf(apiKey.getVersion()));
  }

  /**
   * Set up the service connection and start the background service.
   */
  private void setupUnifyIDService() {
    ServiceConnection previousConnection = serviceConnection;
    setupServiceConnection();
    startUnifyIDService();
    // The previous binding is let go only once the new one is made, so the service stays bound.
    if (previousConnection != null) {
      appContext.unbindService(previousConnection);
    }
  }

  /**
   * Stop the background service, it will no longer collect metrics for UnifyID.
   */
  private void stopUnifyIDService() {
    try {
      // Stopping mirrors startUnifyIDService: O and later use the receiver-based job, older
      // versions the started service.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        new PeriodicTaskIntentReceiver().stopReceive(appContext);
      }
      else {
        final Intent unifyIDServiceIntent = new Intent(appContext, UnifyIDService.class);
        appContext.stopService(unifyIDServiceIntent);
        // The auto-create binding would keep the stopped service alive.
        if (serviceConnection != null) {
          appContext.unbindService(serviceConnection);
          serviceConnection = null;
        }
      }
    } catch (Throwable e) {
      UnifyIDLogger.reportException(e, "Could not stop UnifyID Service");
    }
  }

  /**
   * Start the background service, will collect metrics for UnifyID and periodically upload them.
   * On Android O and later the work is enqueued; before that the service is started. It is bound on
   * both, so the message handler gets the service's Messenger.
   */
  private void startUnifyIDService() {
    try {
      final Intent unifyIDServiceIntent = new Intent(appContext, UnifyIDService.class);

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // Kick off the jobIntentService using JobScheduler.
        UnifyIDService.enqueueWork(appContext, new Intent());
        // Bound with its own action, so onBind gives the Messenger and not the job binder.
        appContext.bindService(unifyIDServiceIntent.setAction(UnifyIDService.ACTION_BIND_MESSENGER),
            serviceConnection, Context.BIND_AUTO_CREATE);
      } else {
        appContext.startService(unifyIDServiceIntent);
        // Starting and binding lets the service outlive the binding while still giving a Messenger
        // to the handler.
        appContext.bindService(unifyIDServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
      }
    } catch (Throwable e) {
      UnifyIDLogger.reportException(e, "Could not start UnifyID Service");
    }
  }

  /**
   * Define the callbacks that hand the bound service's messenger to the message handler.
   */
  private void setupServiceConnection() {
    // A new connection object is made on every setup, so a re-registration binds with a fresh
    // connection and setupUnifyIDService unbinds the old one.
    serviceConnection = new ServiceConnection() {
      @Override
      public void onServiceConnected(ComponentName className, IBinder service) {
        UnifyIDLogger.safeLog("Android", "onServiceConnected :: called " + className);

        serviceMessageHandler.setMessenger(new Messenger(service));

      }

      @Override
      public void onServiceDisconnected(ComponentName className) {
        UnifyIDLogger.safeLog("Android", "onServiceDisconnected :: called " + className);
        // Clearing the messenger stops sends to a service whose process has gone away.
        serviceMessageHandler.setMessenger(null);
      }
    };
  }
}
