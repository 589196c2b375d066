package id.unify.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;

import id.unify.backend.BackendStandIn;
import id.unify.sdk.exceptions.InvalidApiKeyException;
import id.unify.sdk.exceptions.UnifyIDNonRecoverableException;
import id.unify.sdk.exceptions.UnifyIDNotInitializedException;

import java.lang.reflect.Field;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The public API as an app uses it, against the backend stand-in. Tests begin behind the API-key
 * check: the SDK's own key is not in the source, so each test makes its ApiKey itself.
 */
@RunWith(RobolectricTestRunner.class)
public class UnifyIDTest {
  private Application app;
  private BackendStandIn backend;

  @Before
  public void setUp() throws Exception {
    app = RuntimeEnvironment.getApplication();
    // UnifyID keeps one instance per process; each test starts from none.
    setStatic(UnifyID.Builder.class, "instance", null);
    setStatic(UnifyIDImplementation.class, "WAS_INITIALIZED", false);
    setStatic(Preferences.class, "singletonInstance", null);
    setStatic(UnifyIDLogger.class, "unifyIDLogger", null);
    UnifyIDService.isServiceRunning.set(false);
    backend = new BackendStandIn().start();
  }

  @After
  public void tearDown() {
    backend.stop();
  }

  private UnifyID build() throws Exception {
    UnifyID.Builder builder = new UnifyID.Builder(app).setServerUrl(backend.url());
    set(builder, "apiKey", new ApiKey(backend.url(), "customer-7", 3,
        new Date(System.currentTimeMillis() + 3600_000L)));
    return builder.build();
  }

  @Test
  public void builderRefusesGarbledUnverifiableExpiredAndMissingKeys() throws Exception {
    for (String key : new String[] {"not a key!", null,
        "AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA"}) {
      try {
        new UnifyID.Builder(app).setApiKey(key);
        fail("accepted " + key);
      } catch (InvalidApiKeyException expected) {
      }
    }
    try {
      new UnifyID.Builder(app).build();
      fail();
    } catch (InvalidApiKeyException expected) {
    }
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
    unifyID.registerUser("alice");

    PreferenceInterface prefs = Preferences.getInstance();
    String deviceId = prefs.getString(Preferences.DEVICE_ID);
    assertNotNull(deviceId);
    assertEquals("alice", prefs.getString(Preferences.USER_ID));
    assertArrayEquals(backend.serverPublicKey(),
        prefs.getBase64DecodedData(Preferences.SERVER_PUBLIC_KEY));
    assertArrayEquals(backend.signPublicKey(deviceId),
        prefs.getBase64DecodedData(Preferences.CLIENT_PUBLIC_KEY));
    assertEquals(64, prefs.getBase64DecodedData(Preferences.CLIENT_PRIVATE_KEY).length);
    AuthenticationBackend authBackend = (AuthenticationBackend) get(unifyID,
        "authenticationBackend");
    assertTrue(authBackend.getAuthToken().isValid());
    JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE))
        .getPendingJob(UnifyIDService.JOB_ID);
    assertEquals(UnifyIDService.class.getName(), job.getService().getClassName());

    // The same user again registers nothing new.
    unifyID.registerUser("alice");
    assertEquals(deviceId, prefs.getString(Preferences.DEVICE_ID));
  }

  @Test
  public void registerUserWithTheBackendDownThrowsAndStoresNoIds() throws Exception {
    UnifyID unifyID = build();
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
    try {
      unifyID.getAuthenticationScore();
      fail();
    } catch (UnifyIDNotInitializedException expected) {
    }
    unifyID.registerUser("alice");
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

    backend.stop();
    assertNull(unifyID.getAuthenticationScore());
  }

  @Test
  public void updateUserMetadataStoresItOnlyForARegisteredUser() throws Exception {
    UnifyID unifyID = build();
    UserReportedMetadata metadata = new UserReportedMetadata("US", "NY", "New York City",
        Gender.FEMALE, 631152000, 170.5, 60.25);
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
  public void idsAreUnsetBeforeRegistrationAndTheBackendsAfter() throws Exception {
    UnifyID unifyID = build();
    assertNull(unifyID.getClientId());
    assertNull(unifyID.getRegisteredUser());
    assertEquals("", unifyID.getUserDeviceIdentifier());

    unifyID.registerUser("alice");
    String deviceId = unifyID.getClientId();
    assertNotNull(backend.signPublicKey(deviceId));
    assertEquals("alice", unifyID.getRegisteredUser());
    assertEquals(deviceId, unifyID.getUserDeviceIdentifier());
  }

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

  private static void setStatic(Class<?> type, String name, Object value) throws Exception {
    Field field = type.getDeclaredField(name);
    field.setAccessible(true);
    field.set(null, value);
  }
}
