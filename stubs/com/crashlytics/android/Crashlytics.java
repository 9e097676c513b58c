// Stands in for the Crashlytics crash-report kit; nothing is reported.
package com.crashlytics.android;

public class Crashlytics {
}
