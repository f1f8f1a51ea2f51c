package Ice;

/**
 * Stand-in for the Ice 3.5 runtime's Ice.Properties. The settings the project makes (no idle
 * close, no retries, no tracing) are what this runtime always does, so none is kept.
 */
public class Properties {
    /**
     * Discards the pair, whereas Ice's Properties stores it for later getProperty calls.
     */
    public void setProperty(String key, String value) {
    }
}
