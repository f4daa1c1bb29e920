/*
 * Renders device thumbnails, layout icons and acknowledgement icons into ImageViews. Rounded
 * shapes come in a big and a small variant, each with a pixel size and corner radius precomputed
 * from dp at class load and a matching rounded background drawable. loadThumbnail uses Picasso to
 * show the image file at the path AssetReader gives for a device type when that file exists, and
 * otherwise falls back to showDeviceImage and its theme-aware built-in icon. clearCachedImage
 * drops Picasso's cached copy of that same file so the next load rereads it. The remaining helpers
 * resolve theme colors, split color strings into RGB fractions and tint acknowledgement icons by
 * priority.
 */
package com.zennenor.android.rasmobile.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.AttrRes;
import androidx.core.content.ContextCompat;

import com.zennenor.android.idismobileplus.R;
import com.zennenor.android.redx.rp.RpType;
import com.squareup.picasso.Picasso;

import java.io.File;

import app.settings.AppConfig;
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;
import kotlin.NoWhenBranchMatchedException;

public final class ThumbnailHelper {

    /**
     * Every public method is static, so callers need not go through this instance.
     */
    public static final ThumbnailHelper INSTANCE = new ThumbnailHelper();

    public enum RoundType {
        ROUND_TYPE_BIG,
        ROUND_TYPE_SMALL
    }

    /**
     * These four pixel values are computed once, when the class initialises, from the App
     * instance's display metrics. That instance must therefore exist before first use, and the
     * values do not follow later display changes. The int cast truncates: at density 1.5, 24dp
     * gives 36, while the 35dp small size gives 52.5 and becomes 52.
     */
    private static final int bigRadius = (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            24.0f,
            App.Companion.getInstance().getResources().getDisplayMetrics()
    );
    private static final int bigSize = (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            70.0f,
            App.Companion.getInstance().getResources().getDisplayMetrics()
    );
    private static final int smallRadius = (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            12.0f,
            App.Companion.getInstance().getResources().getDisplayMetrics()
    );
    private static final int smallSize = (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            35.0f,
            App.Companion.getInstance().getResources().getDisplayMetrics()
    );

    private ThumbnailHelper() {}

    private static int getLayoutIconRes(
            PageLayoutHelper.LayoutSize layoutSize
    ) {
        // The theme is read on every call, so icons follow the current App theme mode, and any
        // mode other than THEME_MODE_DARK gets the light drawable.
        boolean isDarkMode = App.Companion.getThemeMode() == App.ThemeMode.THEME_MODE_DARK;
        switch (layoutSize) {
            case LAYOUT_1X1:
                return isDarkMode
                        ? R.drawable.ic_01_list_img_1x1_dark
                        : R.drawable.ic_01_list_img_1x1_light;
            case LAYOUT_2X2:
                return isDarkMode
                        ? R.drawable.ic_01_list_img_2x2_dark
                        : R.drawable.ic_01_list_img_2x2_light;
            case LAYOUT_3X3:
                return isDarkMode
                        ? R.drawable.ic_01_list_img_3x3_dark
                        : R.drawable.ic_01_list_img_3x3_light;
            case LAYOUT_4X4:
                return isDarkMode
                        ? R.drawable.ic_01_list_img_4x4_dark
                        : R.drawable.ic_01_list_img_4x4_light;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    private static int getCameraIconRes(int deviceType) {
        boolean isDarkMode = App.Companion.getThemeMode() == App.ThemeMode.THEME_MODE_DARK;
        // Types 0, 6 and 7 share the nvr icon, 8 uses the mobile icon, and 900 defers to AppConfig
        // for the client icon. Every other value, negative ones included, gets the camera icon.
        switch (deviceType) {
            case 0:
            case 6:
            case 7:
                return isDarkMode
                        ? R.drawable.ic_01_list_img_nvr_dark
                        : R.drawable.ic_01_list_img_nvr_light;
            case 8:
                return isDarkMode
                        ? R.drawable.ic_01_list_img_mobile_dark
                        : R.drawable.ic_01_list_img_mobile_light;
            case 900:
                return AppConfig.INSTANCE.getClientIconRes(isDarkMode);
            default:
                return isDarkMode
                        ? R.drawable.ic_01_list_img_cam_dark
                        : R.drawable.ic_01_list_img_cam_light;
        }
    }

    private static int getRoundSize(RoundType roundType) {
        switch (roundType) {
            case ROUND_TYPE_BIG:
                return bigSize;
            case ROUND_TYPE_SMALL:
                return smallSize;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * The cast requires both resources to inflate as GradientDrawable, otherwise a
     * ClassCastException is thrown. Each call asks ContextCompat for a new Drawable instance.
     */
    private static GradientDrawable getRoundBackground(RoundType roundType) {
        switch (roundType) {
            case ROUND_TYPE_BIG:
                return (GradientDrawable) ContextCompat.getDrawable(
                        App.Companion.getInstance().getAppContext(),
                        R.drawable.style_round_site_background_big
                );
            case ROUND_TYPE_SMALL:
                return(GradientDrawable) ContextCompat.getDrawable(
                        App.Companion.getInstance().getAppContext(),
                        R.drawable.style_round_site_background_small
                );
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    private static int getRoundRadius(RoundType roundType) {
        switch (roundType) {
            case ROUND_TYPE_BIG:
                return bigRadius;
            case ROUND_TYPE_SMALL:
                return smallRadius;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    public static int resolveThemeColor(Context ctx, @AttrRes int attr) {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = ctx.getTheme();
        // Passing true for resolveRefs follows attribute references down to the final value.
        theme.resolveAttribute(attr, typedValue, true);
        return typedValue.data;
    }

    public static float[] parseColorRgb(String colorValue) {
        // Accepts forms that Color.parseColor understands, such as #RRGGBB, and throws
        // IllegalArgumentException otherwise; alpha is dropped. For example, #FF8000 gives 255/255
        // = 1.0, 128/255 ≈ 0.502 and 0/255 = 0.
        int color = Color.parseColor(colorValue);
        return new float[]{
                Color.red(color) / 255f,
                Color.green(color) / 255f,
                Color.blue(color) / 255f
        };
    }

    public static void clearCachedImage(int deviceType) {
        File thumbnailFile = new File(
                AssetReader.INSTANCE.getImagePath(deviceType)
        );
        // Builds the same path that loadThumbnail reads, so Picasso's memory cache entry for that
        // file is removed and the next load decodes the file again.
        Picasso.get().invalidate(thumbnailFile);
    }

    public static void showDeviceImage(int deviceType, ImageView imageView, RoundType roundType) {
        imageView.setBackground(getRoundBackground(roundType));
        imageView.setClipToOutline(true);
        imageView.setImageResource(getCameraIconRes(deviceType));
    }

    public static void showLayoutImage(PageLayoutHelper.LayoutSize layoutSize, ImageView imageView, RoundType roundType) {
        imageView.setBackground(getRoundBackground(roundType));
        imageView.setClipToOutline(true);
        imageView.setImageResource(getLayoutIconRes(layoutSize));
    }

    public static void loadThumbnail(
            int deviceType,
            int iconDeviceType,
            ImageView thumbnailView,
            ImageView iconCacheEmpty,
            RoundType roundType
    ) {
        // deviceType selects the image file, while iconDeviceType only selects the fallback icon,
        // so the two may differ.
        File thumbnailFile = new File(AssetReader.INSTANCE.getImagePath(deviceType));
        if (thumbnailFile.exists()) {
            // Picasso applies resize and centerCrop before custom transformations, so the corners
            // are rounded on the square crop. With ROUND_TYPE_BIG, for example, the image becomes
            // bigSize by bigSize with bigRadius corners and zero margin. The load runs
            // asynchronously while the visibility below changes at once.
            Picasso.get()
                    .load(thumbnailFile)
                    .transform(new RoundedCornersTransformation(getRoundRadius(roundType), 0))
                    .resize(getRoundSize(roundType), getRoundSize(roundType))
                    .centerCrop()
                    .noFade()
                    .into(thumbnailView);
            thumbnailView.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the hidden view's layout space, so the row layout does not shift
            // whichever view is shown.
            iconCacheEmpty.setVisibility(View.INVISIBLE);
        } else {
            showDeviceImage(iconDeviceType, iconCacheEmpty, roundType);
            thumbnailView.setVisibility(View.INVISIBLE);
            iconCacheEmpty.setVisibility(View.VISIBLE);
        }
    }

    public static void loadUrlImage(
            String imageUrl,
            ImageView targetView,
            com.squareup.picasso.Callback callback
    ) {
        Picasso.get()
                .load(imageUrl)
                .into(targetView, callback);
    }

    public static void setAckIcon(
            Context ctx,
            RpType.ActionAckType ackType,
            RpType.ActionAckPriority ackPriority,
            ImageView actionTypeImageView
    ) {
        // Confirm and forward requests show the info icon tinted by priority. Every other type,
        // null included, shows the plain ack icon tinted with RC_dark.
        if (ackType == RpType.ActionAckType.ACTION_ACK_TYPE_REQ_CONFIRM
                || ackType == RpType.ActionAckType.ACTION_ACK_TYPE_REQ_FORWARD) {
            actionTypeImageView.setImageDrawable(
                    ContextCompat.getDrawable(ctx, R.drawable.ic_01_list_pushcheck_ack_info)
            );
            int tintColor;
            // ackPriority must be non-null here, since switching on a null enum throws
            // NullPointerException. HIGHEST maps to RC_warning, and any priority not listed falls
            // back to RC_seperator01.
            switch (ackPriority) {
                case ACTION_ACK_PRIORITY_NORMAL:
                    tintColor = resolveThemeColor(ctx, R.attr.RC_normal);
                    break;
                case ACTION_ACK_PRIORITY_HIGHEST:
                    tintColor = resolveThemeColor(ctx, R.attr.RC_warning);
                    break;
                case ACTION_ACK_PRIORITY_HIGH:
                    tintColor = resolveThemeColor(ctx, R.attr.RC_high);
                    break;
                case ACTION_ACK_PRIORITY_LOW:
                    tintColor = resolveThemeColor(ctx, R.attr.RC_low);
                    break;
                default:
                    tintColor = resolveThemeColor(ctx, R.attr.RC_seperator01);
                    break;
            }
            actionTypeImageView.setColorFilter(tintColor);
        } else {
            actionTypeImageView.setImageDrawable(
                    ContextCompat.getDrawable(ctx, R.drawable.ic_01_list_pushcheck_ack)
            );
            int tintColor = resolveThemeColor(ctx, R.attr.RC_dark);
            actionTypeImageView.setColorFilter(tintColor);
        }
    }
}
