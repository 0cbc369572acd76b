package feature;

/**
 * A named, versioned feature of an API (the shrunk name of the GMS Feature).
 */
public class ApiFeature {

    public final String name;
    public final long version;

    public ApiFeature(String name, long version) {
        this.name = name;
        this.version = version;
    }

    @Override
    public String toString() {
        return name + ", " + version;
    }
}
