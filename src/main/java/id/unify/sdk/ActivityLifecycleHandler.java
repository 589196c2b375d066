/*
 * A single eagerly built instance, reached through getInstance. Its four logging callbacks pass
 * the activity's local class name to UnifyIDLogger.safeLog; the started, stopped and save-state
 * callbacks do nothing.
 */
package id.unify.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * The one set of activity lifecycle callbacks the SDK registers with the app; it logs each
 * activity as it is created, resumed, paused and destroyed.
 */
class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {
  private static final String TAG = ActivityLifecycleHandler.class.getSimpleName();
  /**
   * Created when the class loads, so getInstance needs no locking and returns this same object
   * every time.
   */
  private static final ActivityLifecycleHandler instance = new ActivityLifecycleHandler();

  /**
   * Private, so no second instance can be made.
   */
  private ActivityLifecycleHandler() {
  }

  static ActivityLifecycleHandler getInstance() {
    return instance;
  }

  @Override
  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    UnifyIDLogger.safeLog(TAG, "Activity created: " + activity.getLocalClassName());
  }

  /**
   * Left empty: only create, resume, pause and destroy are logged.
   */
  @Override
  public void onActivityStarted(Activity activity) {
  }

  @Override
  public void onActivityResumed(Activity activity) {
    UnifyIDLogger.safeLog(TAG, "Activity resumed: " + activity.getLocalClassName());
  }

  @Override
  public void onActivityPaused(Activity activity) {
    UnifyIDLogger.safeLog(TAG, "Activity paused: " + activity.getLocalClassName());
  }

  @Override
  public void onActivityStopped(Activity activity) {
  }

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
  }

  @Override
  public void onActivityDestroyed(Activity activity) {
    UnifyIDLogger.safeLog(TAG, "Activity destroyed: " + activity.getLocalClassName());
  }
}
