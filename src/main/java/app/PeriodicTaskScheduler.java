/*
 * Runs registered callbacks on whole-second intervals using one shared CountDownTimer that ticks
 * every second for an hour and then restarts itself. register and unregister edit two static maps
 * keyed by the same string, and start and stop begin or cancel the shared timer. Each tick copies
 * both maps, so a callback can register or unregister keys without disturbing the loop in
 * progress. A callback runs when its interval evenly divides the whole seconds remaining.
 */
package app;

import android.os.CountDownTimer;


import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PeriodicTaskScheduler {
   public static final app.PeriodicTaskScheduler INSTANCE;
   private static HashMap<String, Integer> intervals;
   private static HashMap<String, Function0<Unit>> callbacks;
   private static CountDownTimer ticker;

   public static boolean contains(String key) {
      return intervals.containsKey(key);
   }

   /**
    * Registering an existing key replaces both its interval and its callback. intervalSeconds must
    * be above zero, because the tick takes the seconds modulo it outside the try block.
    */
   public static void register(String key, int intervalSeconds, Function0<Unit> callback) {
      Integer interval = intervalSeconds;
      intervals.put(key, interval);
      callbacks.put(key, callback);
   }

   public static void start() {
      CountDownTimer current = ticker;
      CountDownTimer timer;
      if (current == null) {
         timer = null;
      } else {
         timer = current;
      }

      timer.start();
   }

   public static void stop() {
      CountDownTimer current = ticker;
      CountDownTimer timer;
      if (current == null) {
         timer = null;
      } else {
         timer = current;
      }

      timer.cancel();
   }

   public static void unregister(String key) {
      intervals.remove(key);
      callbacks.remove(key);
   }

   public static final CountDownTimer getTicker() {
      return ticker;
   }

   public static final HashMap getCallbacks() {
      return callbacks;
   }

   public static final HashMap getIntervals() {
      return intervals;
   }

   private PeriodicTaskScheduler() {
   }

   static {
      PeriodicTaskScheduler instance = new PeriodicTaskScheduler();
      INSTANCE = instance;
      intervals = new HashMap();
      callbacks = new HashMap();
      // Ticks every 1000 ms over 3600000 ms; onFinish cancels and starts the same timer again, so
      // ticks continue until stop is called.
      CountDownTimer countDown = new CountDownTimer(3600000L, 1000L) {
         @Override
         public void onFinish() {
            CountDownTimer current = PeriodicTaskScheduler.getTicker();
            CountDownTimer timer;
            if (current == null) {
               timer = null;
            } else {
               timer = current;
            }

            timer.cancel();
            current = PeriodicTaskScheduler.getTicker();
            if (current == null) {
               timer = null;
            } else {
               timer = current;
            }

            timer.start();
         }

         @Override
         public void onTick(long millisUntilFinished) {
            if (PeriodicTaskScheduler.getIntervals().size() > 0) {
               // Whole seconds remaining, truncated: 3599400 ms gives 3599.
               int seconds = (int)(millisUntilFinished * 0.001);
               Map intervalsCopy = new HashMap((Map)PeriodicTaskScheduler.getIntervals());
               HashMap callbacksCopy = new HashMap((Map)PeriodicTaskScheduler.getCallbacks());
               Iterator iterator = intervalsCopy.entrySet().iterator();

               while(iterator.hasNext()) {
                  Entry entry = (Entry)iterator.next();
                  // With interval 60, 3540 fires (3540 > 60 and 3540 % 60 == 0), but 60 itself
                  // does not, since it is not greater than the interval.
                  if (seconds > (Integer)entry.getValue() && seconds % (Integer)entry.getValue() == 0) {
                     // An exception from one callback is swallowed, so later callbacks in the same
                     // tick still run.
                     try {
                        Function0 callback = (Function0)callbacksCopy.get(entry.getKey());
                        if (callback != null) {
                           callback.invoke();
                        }
                     } catch (Exception e) {
                     }
                  }
               }
            }

         }
      };
      ticker = (CountDownTimer)countDown;
   }
}
