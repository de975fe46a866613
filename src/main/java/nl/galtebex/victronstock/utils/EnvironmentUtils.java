package nl.galtebex.victronstock.utils;

/**
 * Environment Utilities
 */
public class EnvironmentUtils {
    /**
     * Names the runtime from the VM version, e.g. the "java.vm.version" property: Dalvik reports
     * versions below 2, ART reports 2 and above. A version that does not parse counts as Dalvik.
     */
    public static String getAndroidRuntime(String vmVersion) {
        try {
            int major = Integer.parseInt(vmVersion.trim().split("\\.")[0]);
            return major >= 2 ? "ART" : "Dalvik";
        } catch (NumberFormatException e) {
            return "Dalvik";
        }
    }
}
