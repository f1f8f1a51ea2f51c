package Ice.Instrumentation;

/**
 * Stand-in for the Ice 3.5 runtime's Ice.Instrumentation.InvocationObserver. This runtime
 * observes nothing (IceInternal.ObserverHelper gives none).
 */
public interface InvocationObserver {
    void detach();
}
