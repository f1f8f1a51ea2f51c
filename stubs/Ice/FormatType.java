package Ice;

/**
 * Stand-in for the Ice 3.5 runtime's Ice.FormatType (class slicing format; this runtime has one).
 */
public enum FormatType {
    /**
     * Ice also has CompactFormat and SlicedFormat.
     */
    DefaultFormat
}
