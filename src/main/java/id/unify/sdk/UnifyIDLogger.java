package id.unify.sdk;

import android.content.Context;
import android.support.annotation.VisibleForTesting;
import android.util.Log;

import io.sentry.Sentry;
import io.sentry.android.AndroidSentryClientFactory;
import io.sentry.android.event.helper.AndroidEventBuilderHelper;
import io.sentry.event.Event;
import io.sentry.event.EventBuilder;
import io.sentry.event.interfaces.ExceptionInterface;

/**
 * Wrapper class for the Sentry client.
 * Contains both our custom public functions and extra utilities (such as adding some standard
 * additional data points to every Sentry event captured)
 */
class UnifyIDLogger {

  private static final String TAG = UnifyIDLogger.class.getSimpleName();
  private static final String DIRECTLY_FROM_SDK_TAG = "directly_from_sdk";

  private AndroidEventBuilderHelper androidEventBuilderHelper;

  private static UnifyIDLogger unifyIDLogger;
  /**
   * The fields start as "" so Sentry extras and tags are never null before the setters run.
   */
  private String deviceId = "";
  private String customerId = "";
  private String baseUrl = "";
  /**
   * Fixed SDK version string sent with every report.
   */
  private String sdkVersion = "0.8.22";
  private String serverVersion = "";
  private String userId = "";

  private UnifyIDLogger(Context context) {
    androidEventBuilderHelper = new AndroidEventBuilderHelper(context);
    // The static is set before setupSentry so reports made during setup already find an instance.
    unifyIDLogger = this;
    setupSentry(context);
  }

  /**
   * Init
   *
   * @param context application context object
   */
  static void init(Context context) {
    // Only the first context is kept; later calls leave the existing instance unchanged.
    if (unifyIDLogger == null) {
      unifyIDLogger = new UnifyIDLogger(context);
    }
  }

  /**
   * Setup Sentry client to report errors and problems to our Sentry account AND for any uncaught
   * exceptions thrown at any point during the SDK's lifecycle
   *
   * @param context application context object
   */
  static void setupSentry(Context context) {
    // Get a reference to the original defaultUncaughtExceptionHandler when the SDK is invoked
    final Thread.UncaughtExceptionHandler originalDefaultExceptionHandler =
        Thread.getDefaultUncaughtExceptionHandler();

    // The instanceof check keeps a second init from wrapping its own handler again and from
    // reinitialising Sentry.
    if (!(originalDefaultExceptionHandler instanceof UnifyIDSentryUncaughtExceptionHandler)) {
      Sentry.init(null,
          new AndroidSentryClientFactory(context));

      // Set our default uncaught exception handler, which chains to the original one
      UnifyIDSentryUncaughtExceptionHandler.setup(originalDefaultExceptionHandler);
    }
  }

  /**
   * Update Sentry context with the latest Unify ID context values
   */
  static void resetSentryContext() {
    // A no-op before init rather than a throw, unlike the setters.
    if (unifyIDLogger != null) {
      // User ID is not added here; it reaches reports only through addExtraFields.
      Sentry.getContext().addExtra("Device ID", unifyIDLogger.deviceId);
      Sentry.getContext().addExtra("Customer ID", unifyIDLogger.customerId);
      Sentry.getContext().addExtra("Server Url", unifyIDLogger.baseUrl);
      Sentry.getContext().addExtra("Server Version", unifyIDLogger.serverVersion);
      Sentry.getContext().addExtra("SDK Version Number", unifyIDLogger.sdkVersion);
    }
  }

  /**
   * Set device id
   *
   * @param deviceId device id
   */
  static void setDeviceId(String deviceId) {
    // Every setter throws before init, so init must run before any of them.
    throwIfNeverInit();
    unifyIDLogger.deviceId = deviceId;
  }

  /**
   * Set customer id
   *
   * @param customerId customer id
   */
  static void setCustomerId(String customerId) {
    throwIfNeverInit();
    unifyIDLogger.customerId = customerId;
  }

  /**
   * Set base url
   *
   * @param baseUrl base url
   */
  static void setBaseUrl(String baseUrl) {
    throwIfNeverInit();
    unifyIDLogger.baseUrl = baseUrl;
  }

  /**
   * Set server version
   *
   * @param serverVersion server version
   */
  static void setServerVersion(String serverVersion) {
    throwIfNeverInit();
    unifyIDLogger.serverVersion = serverVersion;
  }

  /**
   * Set user id
   *
   * @param userId user id
   */
  static void setUserId(String userId) {
    throwIfNeverInit();
    unifyIDLogger.userId = userId;
  }

  /**
   * Log a message if it is not null
   *
   * @param TAG Tag to log to
   * @param msg Message to print
   */
  static void safeLog(String TAG, String msg) {
    if (msg != null) {
      Log.i(TAG, msg);
    }
  }

  /**
   * Report event to Sentry client with the Level.INFO tag
   *
   * @param description generic description for scoping issues in the Sentry UI
   */
  static void reportInfo(String description) {
    throwIfNeverInit();
    unifyIDLogger.reportEventWithLevel(description, Event.Level.INFO);
  }

  /**
   * Report event to Sentry client with the Level.WARNING tag
   *
   * @param description generic description for scoping issues in the Sentry UI
   */
  static void reportWarning(String description) {
    throwIfNeverInit();
    unifyIDLogger.reportEventWithLevel(description, Event.Level.WARNING);
  }

  /**
   * Report event to Sentry client with a custom Level tag
   *
   * @param description generic description for scoping issues in the Sentry UI
   * @param level tag to use
   */
  static void reportEvent(String description, Event.Level level) {
    throwIfNeverInit();
    unifyIDLogger.reportEventWithLevel(description, level);
  }

  /**
   * Report exception to Sentry client
   *
   * @param description generic description for scoping issues in the Sentry UI
   */
  static void reportException(String description) {
    throwIfNeverInit();
    // A new Exception gives Sentry a stack trace for the call site when there is no real
    // throwable.
    unifyIDLogger.reportErrorWithException(new Exception(), description, FromSdk.DIRECTLY_FROM_SDK);
  }

  /**
   * Report exception to Sentry client
   *
   * @param exceptionEvent Throwable exception to capture
   * @param description generic description for scoping issues in the Sentry UI
   */
  static void reportException(Throwable exceptionEvent, String description) {
    throwIfNeverInit();
    unifyIDLogger.reportErrorWithException(exceptionEvent, description, FromSdk.DIRECTLY_FROM_SDK);
  }

  /**
   * Report Indirect exception to Sentry client
   * Indirect errors are caught exceptions that do not originate from our SDK
   *
   * @param exceptionEvent Throwable exception to capture
   * @param description generic description for scoping issues in the Sentry UI
   */
  static void reportIndirectException(Throwable exceptionEvent, String description) {
    throwIfNeverInit();
    unifyIDLogger.reportErrorWithException(exceptionEvent, description, FromSdk.NOT_DIRECTLY_FROM_SDK);
  }

  /**
   * Helper private function that does the actual sending of a custom error event with an exception
   * to Sentry
   *
   * @param exceptionEvent Throwable exception to capture
   * @param description generic description for scoping issues in the Sentry UI
   * @param fromSdk enum to specify if the exception is originating from directly from our SDK
   */
  @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
  void reportErrorWithException(Throwable exceptionEvent, String description,
      FromSdk fromSdk) {
    throwIfNeverInit();
    // A null description is sent as an empty message.
    final String msg = description != null ? description : "";

    Log.e(TAG, msg, exceptionEvent);
    if (androidEventBuilderHelper != null) {
      final EventBuilder eventBuilder = new EventBuilder().withMessage(msg)
          .withLevel(Event.Level.ERROR)
          .withSentryInterface(new ExceptionInterface(exceptionEvent))
          .withTag(DIRECTLY_FROM_SDK_TAG, String.valueOf(fromSdk.equals(FromSdk.DIRECTLY_FROM_SDK)));

      addExtraFields(eventBuilder);

      androidEventBuilderHelper.helpBuildingEvent(eventBuilder);
      Sentry.capture(eventBuilder.build());
    }
  }

  /**
   * Helper private function that is used to send messages for logging purposes to Sentry
   *
   * @param description string message you want to log
   * @param level Level of tag to use for the log message
   */
  private void reportEventWithLevel(String description, Event.Level level) {
    throwIfNeverInit();
    final String msg = description != null ? description : "";

    Log.i(TAG, msg);
    if (androidEventBuilderHelper != null) {
      final EventBuilder eventBuilder = new EventBuilder().withMessage(msg)
          .withLevel(level)
          .withTag(DIRECTLY_FROM_SDK_TAG, String.valueOf(true));

      addExtraFields(eventBuilder);

      androidEventBuilderHelper.helpBuildingEvent(eventBuilder);

      Sentry.capture(eventBuilder.build());
    }
  }

  /**
   * Add extra fields programatically
   * We need to do this because we do not always have access to the entire context
   * (such as device ID, etc.) so we need to add this information every time while the SDK is
   * still being run rather than done at init-time
   * We are adding additional tags/extra fields to the EventBuilder
   *
   * @param eventBuilder the Sentry EventBuilder to be augmented
   */
  private void addExtraFields(EventBuilder eventBuilder) {
    // The context is read at each report, so values set after init are included.
    eventBuilder.withExtra("User ID", userId)
        .withExtra("Device ID", deviceId)
        .withExtra("Customer ID", customerId)
        .withExtra("Server Url", baseUrl)
        .withExtra("Server Version Number", serverVersion)
        .withExtra("SDK Version Number", sdkVersion)
        .withTag("device_id", deviceId)
        .withTag("customer_id", customerId)
        .withTag("server_url", baseUrl)
        .withTag("server_version", serverVersion)
        .withTag("sdk_version", sdkVersion);
  }

  private static void throwIfNeverInit() {
    if (unifyIDLogger == null) {
      // This is unchecked, so calls made before init fail at runtime in the caller.
      throw new StaticInstanceNotInitializedException();
    }
  }
}
