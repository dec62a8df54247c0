package us.zoom.proguard;

/** Route of the mail page. */
public class MailRoutes {
    private static final String PATH = "/mail/main";

    public static String getPath() {
        return PATH;
    }
}
