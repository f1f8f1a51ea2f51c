package Ice;

/**
 * Stand-in for the Ice 3.5 runtime's Ice.Identity: an object's name within a category.
 */
public class Identity {
    /**
     * Ice's generated struct overrides equals and hashCode; this one doesn't, so equal identities
     * compare by reference.
     */
    public String name = "";
    public String category = "";

    public Identity() {
    }

    public Identity(String name, String category) {
        this.name = name;
        this.category = category;
    }
}
