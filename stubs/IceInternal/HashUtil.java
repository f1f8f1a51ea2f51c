package IceInternal;

/**
 * Stand-in for the Ice 3.5 runtime's IceInternal.HashUtil: folds a value's hash into a running hash.
 */
public final class HashUtil {
    public static int hashAdd(int hashCode, Object value) {
        return ((hashCode << 5) + hashCode) ^ (value == null ? 0 : value.hashCode());
    }
}
