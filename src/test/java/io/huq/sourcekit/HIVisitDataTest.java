/*
 * Checks under Robolectric that an HIVisitData written to an Android Parcel and read back through
 * its CREATOR keeps every field set by hand, leaves an unset advertisingId null, and turns a
 * never-set event list into an empty list rather than null.
 */
package io.huq.sourcekit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HIVisitDataTest {

	private static HIVisitData roundTrip(HIVisitData visit) {
		Parcel parcel = Parcel.obtain();
		try {
			visit.writeToParcel(parcel, 0);
			// The read has to start where the write began; without rewinding the position,
			// createFromParcel would start reading at the end of the written data.
			parcel.setDataPosition(0);
			return HIVisitData.CREATOR.createFromParcel(parcel);
		} finally {
			parcel.recycle();
		}
	}

	@Test
	public void parcelRoundTripKeepsEveryFieldAndTheEventList() {
		HIVisitData visit = new HIVisitData();
		visit.identifier = "id-1";
		visit.ssid = "home";
		visit.date = "2026-12-13";
		visit.latitude = 51.5;
		visit.longitude = -0.12;
		visit.accuracy = 17;
		visit.bundleId = "com.example";
		visit.language = "en";
		visit.apiKey = "key";
		visit.customEvents = Arrays.asList("open", "close");

		HIVisitData read = roundTrip(visit);

		assertEquals(visit.toString(), read.toString());
		assertEquals(51.5, read.latitude, 0);
		assertEquals(17, read.accuracy);
		assertEquals("key", read.apiKey);
		assertNull(read.advertisingId);
		assertEquals(Arrays.asList("open", "close"), read.customEvents);
	}

	@Test
	public void nullEventListComesBackEmpty() {
		HIVisitData read = roundTrip(new HIVisitData());
		assertTrue(read.customEvents.isEmpty());
	}
}
