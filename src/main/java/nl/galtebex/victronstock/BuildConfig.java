package nl.galtebex.victronstock;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "nl.galtebex.victronstock";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 5;
  public static final String VERSION_NAME = "1.3.1";
  public static final String BUILD_BASE_URL = "";
  public static final boolean CRASHLYTICS_ENABLED = true;
  public static final String BUILD_CHANGELOG = "############################<br/>Changelog<br/>############################<br/>*\u00A0Tag version 1.3.1 <br/>\u00A0\u00A0(82 seconds ago\u00A0by\u00A0Sam Example)<br/>*\u00A0Use newer volley version <br/>\u00A0\u00A0(18 minutes ago\u00A0by\u00A0Sam Example)<br/>*\u00A0Tag version 1.3.0 <br/>\u00A0\u00A0(9 days ago\u00A0by\u00A0Sam Example)<br/>*\u00A0Upgrade some more, increase default http timeout to 60seconds <br/>\u00A0\u00A0(9 days ago\u00A0by\u00A0Sam Example)<br/>*\u00A0Add gitignore <br/>\u00A0\u00A0(9 days ago\u00A0by\u00A0Sam Example)<br/>*\u00A0Get the app running <br/>\u00A0\u00A0(9 days ago\u00A0by\u00A0Sam Example)<br/>*\u00A0Initial commit <br/>\u00A0\u00A0(4 years, 8 months ago\u00A0by\u00A0dev-team)<br/>";
  public static final String BUILD_GRADLE_VERSION = "6.5";
  public static final String BUILD_HOSTNAME = "buildhost.example";
  public static final String BUILD_JAVA_VERSION = "1.8";
  public static final String BUILD_OS = "mac os x 10.16";
  public static final String BUILD_USER = "Sam Example";
  public static final int DB_VERSION = 2;
}
