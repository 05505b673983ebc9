package version;

/**
 * Matches a version code against a version that the configuration names (its forced versions).
 */
public class VersionComparator {
    private final int version;

    private VersionComparator(int version) {
        this.version = version;
    }

    public static VersionComparator from(int version) {
        return new VersionComparator(version);
    }

    public boolean matches(String other) {
        // Spaces around the configured value are ignored: " 12 " matches 12, but "012" and null
        // never do.
        return other != null && other.trim().equals(String.valueOf(version));
    }
}
