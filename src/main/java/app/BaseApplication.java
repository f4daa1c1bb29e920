/*
 * Application base that builds its injector lazily through ApplicationComponentManager and injects
 * itself once in onCreate. The supplier creates the component through AppComponentFactory,
 * wrapping this application in an ApplicationContextModule, and generatedComponent is cast to
 * AppInjector to run the injection.
 */
package app;

import androidx.annotation.CallSuper;
import androidx.multidex.MultiDexApplication;

import dagger.hilt.internal.UnsafeCasts;

import com.zennenor.android.rasmobile.util.App;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;

import dagger.hilt.android.internal.modules.ApplicationContextModule;

public abstract class BaseApplication extends MultiDexApplication {
   private boolean injected;
   private final ApplicationComponentManager componentManager;

   public BaseApplication() {

      this.componentManager = new ApplicationComponentManager(new ComponentSupplier() {
         @Override
         public Object get() {
            return AppComponentFactory.newBuilder().setModule(new ApplicationContextModule(BaseApplication.this)).build();
         }
      });
   }

   public final ApplicationComponentManager getComponentManager() {
      return this.componentManager;
   }

   public final Object generatedComponent() {
      return this.getComponentManager().generatedComponent();
   }

   /**
    * The flag is set before injecting, so a nested call during injection does nothing. The cast to
    * App requires the running subclass to be an App, or it throws ClassCastException.
    */
   protected void injectIfNeeded() {
      if (!this.injected) {
         this.injected = true;
         ((AppInjector)this.generatedComponent()).inject((App) UnsafeCasts.unsafeCast(this));
      }

   }

   @Override
   @CallSuper
   public void onCreate() {
      // Injection runs before super.onCreate, so injected members are in place when the superclass
      // setup runs.
      this.injectIfNeeded();
      super.onCreate();
   }
}
