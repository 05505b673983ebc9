package version;

/**
 * Matches a version number against a version rule: a number ("20240104") is that version, and a number after
 * "<", "<=", ">" or ">=" is every version below or above it.
 */
public final class VersionComparator {
    private final int version;

    private VersionComparator(int version) {
        this.version = version;
    }

    public static VersionComparator from(int version) {
        return new VersionComparator(version);
    }

    public boolean matches(String rule) {
        String r = rule.trim();
        try {
            if (r.startsWith("<=")) return version <= Integer.parseInt(r.substring(2).trim());
            if (r.startsWith(">=")) return version >= Integer.parseInt(r.substring(2).trim());
            if (r.startsWith("<")) return version < Integer.parseInt(r.substring(1).trim());
            if (r.startsWith(">")) return version > Integer.parseInt(r.substring(1).trim());
            return version == Integer.parseInt(r);
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
