package com.optimizely;

/**
 * Contains information about the build number of the current working version
 */
public final class Build {
  public static final String platform = "android";

  private static final String majorVersion = "1";
  private static final String minorVersion = "4";
  private static final String buildVersion = "2";

  /**
   * Joins the parts with dots, e.g. "1.4.2"; a build part of "2-SNAPSHOT" would still give
   * "1.4.2".
   */
  public static String sdkVersion() {
    return String.format("%s.%s.%s", majorVersion, minorVersion, cleanBuildVersion(buildVersion));
  }

  /**
   * Strip any suffix starting at the first "-" from the build version
   */
  static String cleanBuildVersion(String buildVersion) {
    final int snapshotPosition = buildVersion.indexOf("-");
    if (snapshotPosition != -1) {
      return buildVersion.substring(0, snapshotPosition);
    }
    return buildVersion;
  }

  /**
   * Gives "1.4"; the build part is never included.
   */
  public static String majorMinorVersion() {
    return String.format("%s.%s", majorVersion, minorVersion);
  }

}
