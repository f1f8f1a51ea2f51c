package Ice;

/**
 * Stand-in for the Ice 3.5 runtime's Ice.Util: makes communicators.
 */
public final class Util {
    public static Properties createProperties() {
        return new Properties();
    }

    /**
     * The initData argument is ignored, whereas Ice builds the communicator from its properties
     * and other settings.
     */
    public static Communicator initialize(InitializationData initData) {
        return new Communicator();
    }
}
