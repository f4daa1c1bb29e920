/*
 * Tests whether a string equals one fixed constant by exact, case-sensitive comparison; a null
 * argument throws NullPointerException.
 */
package app;

public final class NullUuidChecker {
    public static final app.NullUuidChecker INSTANCE;

    public static boolean isNullUuid(String uuid) {
        return uuid.compareTo("00000000-00000000-0000-0000-00000000-00000000") == 0;
    }

    private NullUuidChecker() {
    }

   static {
      NullUuidChecker instance = new NullUuidChecker();
      INSTANCE = instance;
   }
}
