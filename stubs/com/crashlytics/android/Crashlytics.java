// Stand-in for Crashlytics: the crash-reporting Fabric kit; no report leaves this machine.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
