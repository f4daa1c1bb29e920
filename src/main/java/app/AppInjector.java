/*
 * Contract for injecting into the App instance; BaseApplication calls it once during onCreate.
 */
package app;

import com.zennenor.android.rasmobile.util.App;

public interface AppInjector {
   void inject(App app);
}
