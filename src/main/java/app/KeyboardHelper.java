/*
 * Shows or hides the soft keyboard for a view through InputMethodManager and, when a window is
 * given, also sets that window's soft input mode. showKeyboard first requests focus for a
 * TextInputEditText, so the input method has a focused view to attach to.
 */
package app;

import android.content.Context;
import android.os.IBinder;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.google.android.material.textfield.TextInputEditText;

public final class KeyboardHelper {
   public static final app.KeyboardHelper INSTANCE;

   public static void hideKeyboard(Context context, View view, Window window) {
      // The returned service is cast directly to InputMethodManager; context must be able to
      // supply the input_method service.
      Object service = context.getSystemService("input_method");
      InputMethodManager manager = (InputMethodManager)service;
      IBinder token = view.getWindowToken();
      manager.hideSoftInputFromWindow(token, 0);
      if (window != null) {
         window.setSoftInputMode(3);
      }

   }

   /**
    * Views other than TextInputEditText are not focused here; they need focus before the call for
    * showSoftInput to act on them.
    */
   public static void showKeyboard(Context context, View view, Window window) {
      if (view instanceof TextInputEditText) {
         ((TextInputEditText)view).requestFocus();
      }

      Object service = context.getSystemService("input_method");
      InputMethodManager manager = (InputMethodManager)service;
      manager.showSoftInput(view, 0);
      if (window != null) {
         window.setSoftInputMode(21);
      }

   }

   private KeyboardHelper() {
   }

   static {
      KeyboardHelper instance = new KeyboardHelper();
      INSTANCE = instance;
   }
}
