/*
 * Groups the app's fixed strings into nested holder classes by purpose: a date pattern, web
 * service endpoint URIs and form field names, login query templates for the web order site,
 * preference names and keys, a bundle key and crash report key names. None of these classes holds
 * state; every value is a compile-time constant that other code reads directly.
 */
package nl.galtebex.victronstock;

public final class Constants {

    public final static class DATE_FORMAT {
        /**
         * Day-month-year, dash-separated, followed by a 24-hour clock with minutes.
         */
        public final static String LAST_UPDATE =                "dd-MM-yyyy HH:mm";
    }

    public final static class WEBSERVICE {
        /**
         * Has no trailing slash because each endpoint below appends a path that starts and ends
         * with a slash, so GET_ALL becomes HOSTNAME followed by "/all/".
         */
        public final static String HOSTNAME =                   "https://eorder.example/api2014";
        public final static String POST_USERNAME =              "username";
        public final static String POST_PASSWORD =              "password";

        public final static class GET_ALL {
            public final static String URI =                    HOSTNAME + "/all/";
        }

        public final static class GET_PRODUCT_DETAIL {
            public final static String URI =                HOSTNAME + "/product/";
        }

        public final static class GET_CATEGORIES {
            public final static String URI =                    HOSTNAME + "/categories/";
        }

        public final static class GET_PRODUCTS_BY_CATEGORY {
            public final static String URI =                    HOSTNAME + "/products/";
        }
    }

    public final static class WEB_EORDER {
        public final static String URL =                        "https://eorder.example/customer/login/";
        /**
         * Templates for String.format whose %s slots are filled in order: email, then password.
         * The category forms take two more path segments, and the SKU form adds one more value
         * after the '#' fragment marker.
         */
        public final static String POST_QUERY =                 "email=%s&password=%s&redirect=/";
        public final static String POST_QUERY_CATEGORY =        "email=%s&password=%s&redirect=/category/%s/%s/";
        public final static String POST_QUERY_SKU =             "email=%s&password=%s&redirect=/category/%s/%s/#%s";
    }

    public final static class SHARED_PREFERENCES {
        public static final String VICTRON_STOCK =              "VICTRON_STOCK";
        public static final String KEY_USERNAME =               "KEY_USERNAME";
        public static final String KEY_PASSWORD =               "KEY_PASSWORD";
        public final static String ENCRYPTION_KEY =             "ENCRYPTION_KEY_PLACEHOLDER";
    }

    public final static class BUNDLE_KEY {
        public final static String CATEGORIES =                 "CATEGORIES";
    }

    public final static class CRASHLYTICS_KEYS {
        public final static String ANDROID_RUNTIME =            "android_runtime";
        public final static String BUILD_TYPE =                 "build_type";
        public final static String BUILD_FLAVOR =               "build_flavor";
        public final static String HAS_REGISTERED_WITH_GCM =    "has_registered_with_gcm";
        public final static String GCM_REGISTRATION_ID =        "gcm_registration_id";
        public final static String HAS_PLAY_SERVICES =          "has_play_services";
    }
}
