/*
 * Stand-in for the parts of Android's process start that Robolectric, the app's host here, leaves out. A phone
 * installs the manifest's content providers when the process starts (androidx.startup's process lifecycle and
 * WorkManager, Picasso's context, Firebase's start-up); Robolectric creates the Application but installs none of
 * them, so tests and the start command call installContentProviders() first. A phone also always has a device id
 * (Settings.Secure.ANDROID_ID), which Robolectric leaves unset: ShadowDeviceId answers one.
 */
package standin;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.provider.Settings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSettings;

import java.util.Arrays;
import java.util.Comparator;

public final class AndroidHost {
    private AndroidHost() {
    }

    /** Installs the manifest's content providers in their init order, as the process start does. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void installContentProviders() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        if (providers == null) {
            return;
        }
        Arrays.sort(providers, Comparator.comparingInt((ProviderInfo p) -> -p.initOrder));
        for (ProviderInfo provider : providers) {
            Robolectric.buildContentProvider((Class) Class.forName(provider.name)).create(provider);
        }
    }

    @Implements(Settings.Secure.class)
    public static class ShadowDeviceId extends ShadowSettings.ShadowSecure {
        @Implementation
        protected static String getString(ContentResolver resolver, String name) {
            String value = ShadowSettings.ShadowSecure.getString(resolver, name);
            if (value == null && Settings.Secure.ANDROID_ID.equals(name)) {
                return "9774d56d682e549c";
            }
            return value;
        }
    }
}
