/*
 * Stand-in for the closed native meeting engine: whether the engine runs the conference in instance type 5.
 */
package us.zoom.proguard;

public class ConfInstModeChecker {
    private static volatile boolean sPrefersInstTypeFive;

    public static boolean prefersInstTypeFive() {
        return sPrefersInstTypeFive;
    }

    public static void setPrefersInstTypeFive(boolean value) {
        sPrefersInstTypeFive = value;
    }
}
