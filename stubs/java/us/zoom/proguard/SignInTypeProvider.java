/*
 * Stand-in for the closed native meeting engine: the login type the signed-in app reports (0 while signed out).
 */
package us.zoom.proguard;

public class SignInTypeProvider {
    private static volatile int sPTLoginType;

    public static int getPTLoginType() {
        return sPTLoginType;
    }

    public static void setPTLoginType(int loginType) {
        sPTLoginType = loginType;
    }
}
