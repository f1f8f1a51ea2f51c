package Ice;

/**
 * Stand-in for the Ice 3.5 runtime's Ice.InitializationData: the settings of a new communicator.
 */
public class InitializationData {
    public Properties properties;
}
