package id.unify.sdk;

/**
 * Wrapper to handle Sentry uncaught exceptions
 *
 * Installed as the default uncaught exception handler so uncaught exceptions are reported
 * to Sentry before being passed on to the original handler.
 */
public class UnifyIDSentryUncaughtExceptionHandler implements
    Thread.UncaughtExceptionHandler {

  private static final String SDK_PACKAGE_NAME = "id.unify.sdk";
  public static final String UNCAUGHT_EXCEPTION = "Uncaught exception thrown";
  private Thread.UncaughtExceptionHandler originalDefaultExceptionHandler;

  public UnifyIDSentryUncaughtExceptionHandler(Thread.UncaughtExceptionHandler originalDefaultExceptionHandler) {
    this.originalDefaultExceptionHandler = originalDefaultExceptionHandler;
  }

  /**
   * Function to handle everything needed when an uncaught exception occurs
   *
   * @param thread generic thread object where the exception occurred
   * @param thrown exception that was thrown
   */
  @Override
  public void uncaughtException(Thread thread, Throwable thrown) {

    // Reports are split by origin so SDK faults can be told apart from host-app faults.
    if (isFromUnifyIdSdk(thrown)) {
      UnifyIDLogger.reportException(thrown, UNCAUGHT_EXCEPTION);
    } else {
      UnifyIDLogger.reportIndirectException(thrown, UNCAUGHT_EXCEPTION);
    }

    // The original handler is always called after reporting, keeping the platform's crash
    // behaviour.
    if (originalDefaultExceptionHandler != null) {
      originalDefaultExceptionHandler.uncaughtException(thread, thrown);
    }
  }

  /**
   * Setup function for the UnifyIDSentryUncaughtExceptionHandler
   * @param originalDefaultExceptionHandler original exception handler as found on SDK invocation
   */
  public static void setup(Thread.UncaughtExceptionHandler originalDefaultExceptionHandler) {
    // Replaces the process-wide default handler for all threads.
    Thread.setDefaultUncaughtExceptionHandler(new UnifyIDSentryUncaughtExceptionHandler(originalDefaultExceptionHandler));
  }

  /**
   * Find out via the stack trace if the exception originated from our SDK or not
   *
   * @param ex particular exception to examine
   * @return true if the exception originated in our SDK or the stack trace could not be examined
   */
  private boolean isFromUnifyIdSdk(Throwable ex) {
    try {
      for (StackTraceElement element : ex.getStackTrace()) {
        // A substring match, so any class name containing the package string counts, including
        // subpackages.
        if (element.getClassName().contains(SDK_PACKAGE_NAME)) {
          return true;
        }
      }
      return false;
    } catch (Throwable ignored) {

    }
    // If the trace cannot be read, the exception is counted as coming from the SDK.
    return true;
  }
}
