package IceInternal;

import Ice.LocalException;

/**
 * Stand-in for the Ice 3.5 runtime's IceInternal.LocalExceptionWrapper, the checked wrapper that
 * the generated delegates declare (this runtime's delegates throw the LocalException itself).
 */
public class LocalExceptionWrapper extends Exception {
    private final LocalException ex;

    /**
     * The retry flag is dropped, whereas Ice keeps it and returns it from retry().
     */
    public LocalExceptionWrapper(LocalException ex, boolean retry) {
        this.ex = ex;
    }

    public LocalException get() {
        return ex;
    }
}
