/*
 * Builds the application's injector: newBuilder returns a Builder whose build creates an
 * AppInjectorImpl, and its inject leaves the App unchanged. setModule only null-checks its
 * argument and returns the same builder.
 */
package app;

import com.zennenor.android.rasmobile.util.App;

import dagger.internal.Preconditions;
import dagger.hilt.android.internal.modules.ApplicationContextModule;

public final class AppComponentFactory {
   public static AppComponentFactory.Builder newBuilder() {
      return new AppComponentFactory.Builder();
   }

   public static final class Builder {
      @Deprecated
      public app.AppComponentFactory.Builder setModule(ApplicationContextModule module) {
         Preconditions.checkNotNull(module);
         return this;
      }

      public BaseAppInjector build() {
         return new app.AppComponentFactory.AppInjectorImpl();
      }

      private Builder() {
      }
   }

   private static final class AppInjectorImpl extends BaseAppInjector {
      private final app.AppComponentFactory.AppInjectorImpl self;

      private AppInjectorImpl() {
         this.self = this;
      }

      @Override
      public void inject(App app) {
      }
   }
}
