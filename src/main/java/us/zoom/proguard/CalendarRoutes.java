package us.zoom.proguard;

/** Route of the calendar page. */
public class CalendarRoutes {
    private static final String PATH = "/calendar/main";

    public static String getPath() {
        return PATH;
    }
}
