/*
 * Drives the public UnifyID API the way an app does, against BackendStandIn. It covers building
 * with good and bad keys, registration, IDs and scores, metadata, event reporting, shutdown and
 * deprecated calls. setUp clears the per-process statics, namely the Builder instance, the
 * initialized flag, Preferences, the logger, the running flag and JobIntentService's enqueuers, so
 * tests see none of each other's state, and it starts a new backend. build points a Builder at the
 * backend and sets its apiKey field by reflection. createService makes a created service answer
 * binds with the SDK's messenger action.
 */
package id.unify.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Looper;
import android.support.v4.app.JobIntentService;

import com.goterl.lazysodium.interfaces.Sign;

import id.unify.backend.BackendStandIn;
import id.unify.sdk.exceptions.InvalidApiKeyException;
import id.unify.sdk.exceptions.UnifyIDNonRecoverableException;
import id.unify.sdk.exceptions.UnifyIDNotInitializedException;

import io.sentry.Sentry;
import io.sentry.event.Event;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The public API as an app uses it, against the backend stand-in. Tests begin behind the API-key
 * check: the SDK's own key is not in the source, so each test makes its ApiKey itself.
 */
@RunWith(RobolectricTestRunner.class)
public class UnifyIDTest {
  private Application app;
  private BackendStandIn backend;
  private UnifyIDService service;

  @Before
  public void setUp() throws Exception {
    app = RuntimeEnvironment.getApplication();
    // UnifyID keeps one instance per process; each test starts from none.
    setStatic(UnifyID.Builder.class, "instance", null);
    setStatic(UnifyIDImplementation.class, "WAS_INITIALIZED", false);
    setStatic(Preferences.class, "singletonInstance", null);
    setStatic(UnifyIDLogger.class, "unifyIDLogger", null);
    UnifyIDService.isServiceRunning.set(false);
    ((Map<?, ?>) getStatic(JobIntentService.class, "sClassWorkEnqueuer")).clear();
    backend = new BackendStandIn().start();
  }

  @After
  public void tearDown() throws Exception {
    if (service != null) {
      // terminate is private; calling it stops what the service started before the backend stops.
      Method terminate = UnifyIDService.class.getDeclaredMethod("terminate");
      terminate.setAccessible(true);
      terminate.invoke(service);
    }
    backend.stop();
  }

  /**
   * Plays the system's part: creates the service and hands its Messenger to a bind with the SDK's
   * action. The job that registration enqueues is run with service.onHandleWork.
   */
  private void createService() {
    service = Robolectric.buildService(UnifyIDService.class).create().get();
    Intent bind = new Intent(app, UnifyIDService.class)
        .setAction(UnifyIDService.ACTION_BIND_MESSENGER);
    // Robolectric returns service.onBind's binder for any bindService with this intent, so the
    // SDK's bind reaches this instance.
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
        new ComponentName(app, UnifyIDService.class), service.onBind(bind));
  }

  private UnifyID build() throws Exception {
    // The key expires an hour from now, so build accepts it; the expired case below uses the same
    // constructor with a past date.
    UnifyID.Builder builder = new UnifyID.Builder(app).setServerUrl(backend.url());
    set(builder, "apiKey", new ApiKey(backend.url(), "customer-7", 3,
        new Date(System.currentTimeMillis() + 3600_000L)));
    return builder.build();
  }

  @Test
  public void builderRefusesGarbledUnverifiableExpiredAndMissingKeys() throws Exception {
    // Each of these must throw InvalidApiKeyException from setApiKey.
    for (String key : new String[] {"not a key!", null,
        "AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA"}) {
      try {
        new UnifyID.Builder(app).setApiKey(key);
        fail("accepted " + key);
      } catch (InvalidApiKeyException expected) {
      }
    }
    try {
      // Building without any key is refused too.
      new UnifyID.Builder(app).build();
      fail();
    } catch (InvalidApiKeyException expected) {
    }
    // A key that expired a second ago is refused at build.
    UnifyID.Builder expired = new UnifyID.Builder(app).setServerUrl(backend.url());
    set(expired, "apiKey", new ApiKey(backend.url(), "customer-7", 3,
        new Date(System.currentTimeMillis() - 1000L)));
    try {
      expired.build();
      fail();
    } catch (InvalidApiKeyException expected) {
    }
  }

  @Test
  public void registerUserRegistersGetsATokenAndStartsTheService() throws Exception {
    UnifyID unifyID = build();
    // Registration stores the device id, the user, the backend's server public key and a signing
    // key pair, whose public half is what the backend holds for the device and whose secret half
    // has Sign.SECRETKEYBYTES bytes.
    unifyID.registerUser("alice");

    PreferenceInterface prefs = Preferences.getInstance();
    String deviceId = prefs.getString(Preferences.DEVICE_ID);
    assertNotNull(deviceId);
    assertEquals("alice", prefs.getString(Preferences.USER_ID));
    assertArrayEquals(backend.serverPublicKey(),
        prefs.getBase64DecodedData(Preferences.SERVER_PUBLIC_KEY));
    assertArrayEquals(backend.signPublicKey(deviceId),
        prefs.getBase64DecodedData(Preferences.CLIENT_PUBLIC_KEY));
    assertEquals(Sign.SECRETKEYBYTES, prefs.getBase64DecodedData(Preferences.CLIENT_PRIVATE_KEY).length);
    AuthenticationBackend authBackend = (AuthenticationBackend) get(unifyID,
        "authenticationBackend");
    assertTrue(authBackend.getAuthToken().isValid());
    // Registration enqueues the service job under UnifyIDService.JOB_ID.
    JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE))
        .getAllPendingJobs().get(0);
    assertEquals(UnifyIDService.JOB_ID, job.getId());
    assertEquals(UnifyIDService.class.getName(), job.getService().getClassName());

    // The same user again registers nothing new.
    unifyID.registerUser("alice");
    assertEquals(deviceId, prefs.getString(Preferences.DEVICE_ID));
  }

  @Test
  public void registeringAgainAfterAFailedTokenRenewalStartsTheService() throws Exception {
    UnifyID unifyID = build();
    // What a registration whose token renewal failed leaves: the IDs stored, no service started.
    Preferences.getInstance().putString(Preferences.DEVICE_ID, "device-1");
    Preferences.getInstance().putString(Preferences.USER_ID, "alice");
    // Registering the same user then enqueues the missing service job, one pending job in all.
    unifyID.registerUser("alice");
    assertEquals(1, ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE))
        .getAllPendingJobs().size());
  }

  @Test
  public void shutdownBelowOLetsGoOfTheServiceBinding() throws Exception {
    UnifyID unifyID = build();
    unifyID.registerUser("alice");
    // One connection shows registration bound to the service.
    assertEquals(1, shadowOf(app).getBoundServiceConnections().size());

    int sdk = Build.VERSION.SDK_INT;
    // With SDK_INT below O, shutdown must unbind; SDK_INT is restored in finally because it is
    // shared by later tests.
    ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
    try {
      unifyID.shutdown();
    } finally {
      ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }
    assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
  }

  @Test
  public void backendErrorStatusesAreServiceErrorsWithTheStatus() throws Exception {
    build().registerUser("alice");
    PreferenceInterface prefs = Preferences.getInstance();
    AuthenticationBackend authBackend = new AuthenticationBackend(backend.url(), prefs);

    // A sign key that does not match the signature, a token the backend never gave, and a
    // device it does not know.
    assertEquals(401, assertThrows(UnifyIDServiceException.class, () -> authBackend.createUser(
        "bob", new byte[Sign.PUBLICKEYBYTES], prefs.getBase64DecodedData(Preferences.CLIENT_PRIVATE_KEY)))
        .getResponseStatusCode());
    set(authBackend, "authToken", new AuthToken("forged", System.currentTimeMillis() / 1000L + 60));
    assertEquals(401, assertThrows(UnifyIDServiceException.class,
        () -> authBackend.getClientConfig("customer-7")).getResponseStatusCode());
    // A new AuthenticationBackend built after this change renews for the unknown device and gets
    // 401.
    prefs.putString(Preferences.DEVICE_ID, "unknown-device");
    assertEquals(401, assertThrows(UnifyIDServiceException.class,
        () -> new AuthenticationBackend(backend.url(), prefs).renewToken()).getResponseStatusCode());
  }

  @Test
  public void registerUserWithTheBackendDownThrowsAndStoresNoIds() throws Exception {
    UnifyID unifyID = build();
    // With the backend stopped, registration fails as non-recoverable and leaves no client id
    // stored.
    backend.stop();
    try {
      unifyID.registerUser("alice");
      fail();
    } catch (UnifyIDNonRecoverableException expected) {
    }
    assertNull(unifyID.getClientId());
  }

  @Test
  public void authenticationScoreComesFromTheBackendWithUserAndDevice() throws Exception {
    UnifyID unifyID = build();
    // Before registration the score is refused as not initialized.
    try {
      unifyID.getAuthenticationScore();
      fail();
    } catch (UnifyIDNotInitializedException expected) {
    }
    unifyID.registerUser("alice");
    // The three values come back as score 0.75, confidence 0.5 and authenticated true.
    backend.setScore(0.75, 0.5, true);
    // An expired token is renewed before the score is asked for.
    set(get(unifyID, "authenticationBackend"), "authToken",
        new AuthToken("stale", System.currentTimeMillis() / 1000L - 1));

    AuthenticationScore score = unifyID.getAuthenticationScore();
    assertEquals("alice", score.getUserId());
    assertEquals(unifyID.getClientId(), score.getDeviceId());
    assertEquals(0.75, score.getScore(), 0);
    assertEquals(0.5, score.getConfidence(), 0);
    assertTrue(score.isAuthenticated());

    // With the backend down the score call returns null instead of throwing.
    backend.stop();
    assertNull(unifyID.getAuthenticationScore());
  }

  @Test
  public void updateUserMetadataStoresItOnlyForARegisteredUser() throws Exception {
    UnifyID unifyID = build();
    UserReportedMetadata metadata = new UserReportedMetadata("US", "NY", "New York City",
        Gender.FEMALE, 631152000, 170.5, 60.25);
    // Metadata is refused before registration; afterwards it round-trips through Preferences and
    // compares equal.
    try {
      unifyID.updateUserMetadata(metadata);
      fail();
    } catch (UnifyIDNotInitializedException expected) {
    }
    unifyID.registerUser("alice");
    unifyID.updateUserMetadata(metadata);
    assertEquals(metadata, UserReportedMetadata.readFromPreferences(Preferences.getInstance()));
  }

  @Test
  public void clientUserAndDeviceIdsBeforeAndAfterRegistration() throws Exception {
    UnifyID unifyID = build();
    // Before registration the client and user are null and the user-device identifier is empty;
    // afterwards it equals the device id.
    assertNull(unifyID.getClientId());
    assertNull(unifyID.getRegisteredUser());
    assertEquals("", unifyID.getUserDeviceIdentifier());

    unifyID.registerUser("alice");
    String deviceId = unifyID.getClientId();
    assertNotNull(backend.signPublicKey(deviceId));
    assertEquals("alice", unifyID.getRegisteredUser());
    assertEquals(deviceId, unifyID.getUserDeviceIdentifier());
  }

  @Test
  public void reportEventEndsAsARowInTheEventsTable() throws Exception {
    // createService comes first so registration's bind reaches this service; onHandleWork then
    // sets it up, and idling the main looper lets the event be stored before the query.
    createService();
    UnifyID unifyID = build();
    unifyID.registerUser("alice");
    service.onHandleWork(new Intent());
    unifyID.reportEvent("Gmail", "success");
    shadowOf(Looper.getMainLooper()).idle();

    try (Cursor cursor = new DatabaseHelper(app).getReadableDatabase().rawQuery(
        "SELECT data FROM events WHERE type = ?", new String[] {"Gmail"})) {
      assertTrue(cursor.moveToFirst());
      assertEquals("success", cursor.getString(0));
    }
  }

  @Test
  public void shutdownCancelsTheServicesPeriodicWork() throws Exception {
    UnifyID unifyID = build();
    unifyID.registerUser("alice");
    // Here the service is created after registering; once onHandleWork has run one alarm is
    // scheduled, and shutdown must remove it.
    createService();
    service.onHandleWork(new Intent());
    AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    assertEquals(1, shadowOf(alarmManager).getScheduledAlarms().size());

    unifyID.shutdown();
    assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());
  }

  @Test
  public void deprecatedCallsOnlyReportAWarning() throws Exception {
    UnifyID unifyID = build();
    final List<Event> events = new ArrayList<>();
    // The callback records each event Sentry's stored client would send; the six deprecated calls
    // must each add one warning.
    Sentry.getStoredClient().addShouldSendEventCallback(event -> events.add(event));

    unifyID.pause();
    unifyID.resume();
    unifyID.reportUserStartedWalking();
    unifyID.reportUserStoppedWalking();
    unifyID.calibrateDeviceInHand(3);
    unifyID.frequencySweep(100, 200, 3, 1, 0.5f, 2, null);

    assertEquals(6, events.size());
    for (Event event : events) {
      assertEquals(Event.Level.WARNING, event.getLevel());
      assertTrue(event.getMessage().startsWith("A customer is calling "));
    }
    // None of the deprecated calls registers anything.
    assertNull(unifyID.getClientId());
  }

  /**
   * These helpers use getDeclaredField on the target's own class, so a field inherited from a
   * superclass is not found and NoSuchFieldException is thrown.
   */
  private static Object get(Object target, String name) throws Exception {
    Field field = target.getClass().getDeclaredField(name);
    field.setAccessible(true);
    return field.get(target);
  }

  private static void set(Object target, String name, Object value) throws Exception {
    Field field = target.getClass().getDeclaredField(name);
    field.setAccessible(true);
    field.set(target, value);
  }

  /**
   * Static variants pass null as the instance, so the field must be static.
   */
  private static Object getStatic(Class<?> type, String name) throws Exception {
    Field field = type.getDeclaredField(name);
    field.setAccessible(true);
    return field.get(null);
  }

  private static void setStatic(Class<?> type, String name, Object value) throws Exception {
    Field field = type.getDeclaredField(name);
    field.setAccessible(true);
    field.set(null, value);
  }
}
