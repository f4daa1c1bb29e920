/*
 * Builds Android intents. The two SEND intents share plain text with an empty email list and a
 * stream Uri. createSiteAddIntent opens the site-add activity by class name with an ADD_TYPE extra
 * chosen from SiteAddIntentType. Every method is static and keeps no state.
 */
package app;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

import kotlin.NoWhenBranchMatchedException;

public final class IntentFactory {
    public static final app.IntentFactory INSTANCE;
    private static final String[] MIME_TYPES = new String[]{"text/plain"};

    private IntentFactory() {
    }

    /**
     * Setting both the component and the package limits delivery to that one app; subject, text
     * and uri are passed as extras as given.
     */
    public static Intent createShareIntent(String packageName, String className, String subject, String text, Uri uri) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setComponent(new ComponentName(packageName, className));
        intent.setPackage(packageName);
        intent.setType("text/plain");
        String extraKey = "android.intent.extra.EMAIL";
        // An empty Object array is stored under the email key, so no recipients are listed.
        intent.putExtra(extraKey, (new ArrayList()).toArray());
        extraKey = "android.intent.extra.SUBJECT";
        intent.putExtra(extraKey, subject);
        extraKey = "android.intent.extra.TEXT";
        intent.putExtra(extraKey, text);
        extraKey = "android.intent.extra.STREAM";
        intent.putExtra(extraKey, uri);
        intent.addFlags(1);
        return intent;
    }

    /**
     * Unlike createShareIntent, it names no component or package, so the system resolves the
     * receiver, and it adds no subject or text.
     */
    public static Intent createStreamIntent(Uri uri) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        String emailKey = "android.intent.extra.EMAIL";
        Object[] emails = (new ArrayList()).toArray();
        intent.putExtra(emailKey, emails);
        String streamKey = "android.intent.extra.STREAM";
        intent.putExtra(streamKey, uri);
        intent.addFlags(1);
        return intent;
    }

    /**
     * The activity is named by a string, so a renamed class fails only at run time; a null type
     * throws NullPointerException at the switch.
     */
    public static Intent createSiteAddIntent(Context context, app.IntentFactory.SiteAddIntentType type) {
        Intent intent = new Intent().setClassName(context, "com.zennenor.android.rasmobile.add.SiteAddActivity");
        String addType;
      switch (type) {
         case SITE_ADD_INTENT_TYPE_ADDRESS:
            addType = "address";
            break;
         case SITE_ADD_INTENT_TYPE_FEN:
            addType = "fen";
            break;
         case SITE_ADD_INTENT_TYPE_QR:
            addType = "qr";
            break;
         case SITE_ADD_INTENT_TYPE_LOCAL_SCAN:
            addType = "scan";
            break;
         default:
            // Reached only if a constant is added to SiteAddIntentType without a case here.
            throw new NoWhenBranchMatchedException();
      }

        intent.putExtra("ADD_TYPE", addType);
        return intent;
    }

    public enum SiteAddIntentType {
        SITE_ADD_INTENT_TYPE_ADDRESS,
        SITE_ADD_INTENT_TYPE_FEN,
        SITE_ADD_INTENT_TYPE_QR,
        SITE_ADD_INTENT_TYPE_LOCAL_SCAN;
    }

    static {
        IntentFactory instance = new IntentFactory();
        INSTANCE = instance;
    }
}
