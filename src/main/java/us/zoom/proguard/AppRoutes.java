package us.zoom.proguard;

/** Routes of the apps pages. */
public enum AppRoutes {
    ROUTE("/apps/main");

    private final String path;

    AppRoutes(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
