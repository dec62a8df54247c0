/*
 * Stand-in for the closed native meeting engine: whether the engine runs the conference in instance type 8.
 */
package us.zoom.proguard;

public class ConfInstModeFlags {
    private static volatile boolean sPrefersInstTypeEight;

    public static boolean prefersInstTypeEight() {
        return sPrefersInstTypeEight;
    }

    public static void setPrefersInstTypeEight(boolean value) {
        sPrefersInstTypeEight = value;
    }
}
