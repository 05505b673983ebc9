package api;

/**
 * Which plugin serves an Api: its class and the pack it comes from.
 */
public class ApiInfo {
    private final String name;
    private final String version;

    /**
     * Both strings are kept as given and are not checked.
     */
    public ApiInfo(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }
}
