/*
 * Draws a grid of per-camera on-screen-display overlay cells over a parent FrameLayout, plus a
 * centered message TextView added to that same parent. layoutCells builds N×N cells inflated from
 * ScreenOsdBinding, or reuses them when the count already matches. The other public methods
 * address a cell by its zero-based child index and update its title, time, status icon, feature
 * and audio icons, people counts, progress bar, frame statistics or padding. The shared osdVisible
 * flag is written by setOSD and read by the icon setters before they show anything. Cell methods
 * expect layoutCells to have created the cells first.
 */
package app.osd;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.gridlayout.widget.GridLayout;

import com.zennenor.android.idismobileplus.R;
import com.zennenor.android.redx.rp.RpStruct;
import com.zennenor.android.redx.rp.RpType.CameraState;
import com.zennenor.android.rasmobile.util.DisplayFormatter;
import com.zennenor.android.rasmobile.util.PageLayoutHelper.LayoutSize;
import com.zennenor.android.rasmobile.util.ThumbnailHelper;

import app.settings.AppConfig;
import app.binding.ScreenOsdBinding;
import screen.CommonScreen;

public final class CameraGridLayout extends GridLayout {

    /**
     * toggleOsd flips the overlay only while this is 1, and nothing in this class assigns any
     * other value.
     */
    private int osdMode = 1;
    /**
     * The three status drawables are chosen once in the constructor; by default the inactive and
     * video-loss states share one resource.
     */
    private Drawable inactiveDrawable;
    private Drawable notConnectedDrawable;
    private Drawable videoLossDrawable;
    /**
     * Alpha applied to the status image in every cell: Dark (0.3) with the default icons, Light
     * (1.0) when inactive-status icons are configured.
     */
    private float inactiveAlpha;
    /**
     * Shared overlay state: setOSD writes it, and the audio and feature icon setters skip making
     * icons visible while it is false.
     */
    private boolean osdVisible = true;

    /**
     * Read by formatTime to choose between full date-time and time-only text; updated at the start
     * of each layoutCells call.
     */
    private LayoutSize layoutType = LayoutSize.LAYOUT_1X1;
    /**
     * A sibling in the parent FrameLayout, not a child of this grid, so getChildCount and the
     * per-cell loops never include it.
     */
    private TextView messageView;

    public CameraGridLayout(Context context, FrameLayout parentView) {
        super(context);

        inactiveDrawable = ContextCompat.getDrawable(context, R.drawable.ic_02_screen_video_loss);
        notConnectedDrawable = ContextCompat.getDrawable(context, R.drawable.ic_02_screen_not_connected);
        videoLossDrawable = ContextCompat.getDrawable(context, R.drawable.ic_02_screen_video_loss);
        inactiveAlpha = InactiveDrawableAlpha.Dark;
        osdVisible = true;

        // With this option on, all three states use the same inactive icon at full opacity instead
        // of the dimmed default icons.
        if (AppConfig.INSTANCE.useInactiveStatusIcons()) {
            inactiveDrawable = ContextCompat.getDrawable(context, R.drawable.ic_02_screen_inactive);
            notConnectedDrawable = ContextCompat.getDrawable(context, R.drawable.ic_02_screen_inactive);
            videoLossDrawable = ContextCompat.getDrawable(context, R.drawable.ic_02_screen_inactive);
            inactiveAlpha = InactiveDrawableAlpha.Light;
        }

        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setOrientation(GridLayout.HORIZONTAL);
        // The grid attaches itself to the parent here, so the parent must be ready when the
        // constructor runs.
        parentView.addView(this);
        bringToFront();

        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        messageView.setTextColor(Color.BLACK);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        messageView.setLayoutParams(params);

        // Added after the grid and brought to front so it draws above every cell; it stays GONE
        // until setMessage or setOSD shows it.
        parentView.addView(messageView);
        messageView.bringToFront();
        messageView.setVisibility(GONE);
    }

    /**
     * Returns a reused cell to its blank look: empty texts, hidden option and audio icons, no
     * padding, and the inactive icon showing; only the reuse path of layoutCells calls it.
     */
    private void resetCell(int cell) {
        if ((cell >= 0) && (cell <= getChildCount())) {
            ScreenOsdBinding binding = ScreenOsdBinding.bind(getChildAt(cell));

            binding.osdCameraTitle.setText("");
            binding.osdMessage.setText("");
            binding.osdCameraTime.setText("");
            binding.osdCameraOption.setVisibility(View.GONE);
            binding.osdAudioOption.setVisibility(View.GONE);
            binding.getRoot().setPadding(0, 0, 0, 0);
            binding.osdCameraStatusImage.setVisibility(View.VISIBLE);
            binding.osdCameraStatusImage.setImageDrawable(inactiveDrawable);
        }
    }

    /**
     * Maps a one-based cell number to a fixed view id; any number outside 2..16, including 0 or
     * 17, falls through to the id for cell 1.
     */
    private int cellViewId(int cell) {
        switch (cell) {
            case 1:
            default:
                return R.id.cameraOSDView01;
            case 2:
                return R.id.cameraOSDView02;
            case 3:
                return R.id.cameraOSDView03;
            case 4:
                return R.id.cameraOSDView04;
            case 5:
                return R.id.cameraOSDView05;
            case 6:
                return R.id.cameraOSDView06;
            case 7:
                return R.id.cameraOSDView07;
            case 8:
                return R.id.cameraOSDView08;
            case 9:
                return R.id.cameraOSDView09;
            case 10:
                return R.id.cameraOSDView10;
            case 11:
                return R.id.cameraOSDView11;
            case 12:
                return R.id.cameraOSDView12;
            case 13:
                return R.id.cameraOSDView13;
            case 14:
                return R.id.cameraOSDView14;
            case 15:
                return R.id.cameraOSDView15;
            case 16:
                return R.id.cameraOSDView16;
        }
    }

    /**
     * Only the 1x1 and 2x2 layouts get the full date and time; any denser layout shows the time
     * alone.
     */
    private String formatTime(RpStruct.DateTime time) {
        return (
                (layoutType == LayoutSize.LAYOUT_1X1) ||
                        (layoutType == LayoutSize.LAYOUT_2X2) ?
                        DisplayFormatter.INSTANCE.formatDateTime(time) :
                        DisplayFormatter.INSTANCE.formatTimeOnly(time)
        );
    }

    /**
     * layoutNum is the span per side, so the grid has layoutNum² cells, and cell i shows camera
     * startChannel + i. Example: layoutNum 3, startChannel 6, 10 cameras gives 9 cells; cells 0..3
     * are labelled for cameras 6..9, and cells 4..8 get empty titles and state NONE.
     */
    public void layoutCells(int layoutNum, int startChannel, int totalNumberOfCameras) {
        // Saved so that freshly inflated cells, which start with their layout's default
        // visibility, can be brought back to the current overlay state at the end.
        boolean existingOsdVisible = osdVisible;

        layoutType = LayoutSize.LayoutSizeCompanion.fromSpan(layoutNum);

        // When the cell count already matches, the existing cells are blanked and relabelled
        // instead of inflated again.
        if (getChildCount() == layoutNum * layoutNum) {
            for (int cellIndex = 0; cellIndex < getChildCount(); cellIndex++) {
                resetCell(cellIndex);

                int cameraIndex = cellIndex + startChannel;

                if (cameraIndex < totalNumberOfCameras) {
                    setCellTitle(cellIndex, DisplayFormatter.INSTANCE.cameraLabel(getContext(), cameraIndex));
                } else {
                    setCellState(cellIndex, CameraState.CAMERA_STATE_NONE);
                    setCellTitle(cellIndex, "");
                }
            }
            // Reused cells keep their current OSD visibility
            return;
        } else {
            // Drops every old cell before the grid is rebuilt at the new size.
            removeAllViews();

            // Option and audio icons are 27dp in 1x1 and 2x2 layouts and 20dp otherwise; at
            // density 2.0 that is 54px and 40px, and the cast truncates any fraction.
            int pixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 27, getResources().getDisplayMetrics());
            int smallPixel = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());

            LayoutSize layouts = LayoutSize.LayoutSizeCompanion.fromSpan(layoutNum);

            setColumnCount(layoutNum);
            setRowCount(layoutNum);

            int totalCells = layoutNum * layoutNum;
            // Counts from 1 to match cellViewId, so the child index and the camera offset are both
            // cellIndex - 1.
            for (int cellIndex = 1; cellIndex <= totalCells; cellIndex++) {
                // Inflating with attach set to true appends the cell as the last child, so index
                // cellIndex - 1 already exists when setCellTitle and setCellState run below.
                ScreenOsdBinding binding = ScreenOsdBinding.inflate(
                        LayoutInflater.from(getContext()), this, true);
                binding.getRoot().setId(cellViewId(cellIndex));
                binding.osdCameraStatusImage.setAlpha(inactiveAlpha);
                binding.osdCameraStatusImage.setImageDrawable(inactiveDrawable);
                if ((layouts == LayoutSize.LAYOUT_1X1) || (layouts == LayoutSize.LAYOUT_2X2)) {
                    binding.osdCameraOption.getLayoutParams().width = pixel;
                    binding.osdCameraOption.getLayoutParams().height = pixel;
                    binding.osdAudioOption.getLayoutParams().width = pixel;
                    binding.osdAudioOption.getLayoutParams().height = pixel;
                } else {
                    binding.osdCameraOption.getLayoutParams().width = smallPixel;
                    binding.osdCameraOption.getLayoutParams().height = smallPixel;
                    binding.osdAudioOption.getLayoutParams().width = smallPixel;
                    binding.osdAudioOption.getLayoutParams().height = smallPixel;
                }

                // Example: startChannel 4 and cellIndex 1 give camera 4; camera indices equal to
                // or above totalNumberOfCameras mark an empty cell.
                int cameraIndex = (cellIndex + startChannel) - 1;
                if (cameraIndex < totalNumberOfCameras) {
                    String title = DisplayFormatter.INSTANCE.cameraLabel(getContext(), cameraIndex);
                    setCellTitle(cellIndex - 1, title);
                } else {
                    setCellTitle(cellIndex - 1, "");
                    setCellState(cellIndex - 1, CameraState.CAMERA_STATE_NONE);
                }
            }
        }

        setOSD(existingOsdVisible);
    }

    /**
     * The text is written even when the view is hidden, so a later setOSD(true), which also shows
     * this view, displays the last message.
     */
    public void setMessage(boolean hasMessage, String message) {
        if (hasMessage) {
            messageView.setVisibility(VISIBLE);
        } else {
            messageView.setVisibility(GONE);
        }

        messageView.setText(message);
    }

    /**
     * The status image is hidden first and made visible again only when a drawable is chosen.
     * Active, covert-1 and any other unlisted state, plus the NONE group when inactive icons are
     * off, end with no icon.
     */
    public void setCellState(int cell, CameraState stateValue) {
        ScreenOsdBinding binding = ScreenOsdBinding.bind(getChildAt(cell));
        Drawable imageToUse;

        binding.osdCameraStatusImage.setVisibility(View.INVISIBLE);
        binding.osdCameraStatusImage.setAlpha(inactiveAlpha);

        switch (stateValue) {
            case CAMERA_STATE_VIDEO_LOSS: {
                imageToUse = videoLossDrawable;
                break;
            }
            case CAMERA_STATE_NOT_CONNECTED: {
                imageToUse = notConnectedDrawable;
                break;
            }
            case CAMERA_STATE_NONE:
            case CAMERA_STATE_INACTIVE:
            case CAMERA_STATE_COVERT2:
            case CAMERA_STATE_UNKNOWN:
                if (AppConfig.INSTANCE.useInactiveStatusIcons()) {
                    imageToUse = inactiveDrawable;
                } else {
                    imageToUse = null;
                }
                break;
            default:
                imageToUse = null;
                break;
        }

        // Covert-1 gets no icon from the switch but shows the localized covert text in the message
        // line.
        if (stateValue == CameraState.CAMERA_STATE_COVERT1) {
            binding.osdMessage.setVisibility(View.VISIBLE);
            binding.osdMessage.setText(getContext().getString(R.string.RS_COVERT));
        }

        // The loading progress bar is shown only for the active state, and every other state hides
        // it.
        binding.osdProgressBar.setVisibility(stateValue == CameraState.CAMERA_STATE_ACTIVE ?
                View.VISIBLE : View.GONE);
        binding.osdCameraStatusImage.setImageDrawable(imageToUse);

        // A cell that shows a status icon also loses its time text and its feature and audio
        // icons.
        if (imageToUse != null) {
            binding.osdCameraTime.setText("");
            binding.osdCameraOption.setVisibility(View.GONE);
            binding.osdAudioOption.setVisibility(View.GONE);
            binding.osdCameraStatusImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * setCellTitle clears this message text, so a label must be set after the title to survive.
     */
    public void setCellLabel(int cell, String value) {
        ScreenOsdBinding binding = ScreenOsdBinding.bind(getChildAt(cell));

        binding.osdMessage.setText(value);
    }

    public void setCellTitle(int cell, String value) {
        ScreenOsdBinding binding = ScreenOsdBinding.bind(getChildAt(cell));
        binding.osdCameraTitle.setText(value);

        // Any message text is cleared whenever the title changes.
        boolean didHaveText = binding.osdMessage.getText().length() > 0;
        if (didHaveText) {
            binding.osdMessage.setText("");
        }
    }

    /**
     * The icon and theme tint are applied even while the OSD is hidden. setOSD never changes the
     * audio icon's visibility, so an icon skipped here stays hidden until this method is called
     * again.
     */
    public void setAudioIndicator(int cell, boolean hasAudio) {
        ScreenOsdBinding binding = ScreenOsdBinding.bind(getChildAt(cell));

        if (hasAudio) {
            binding.osdAudioOption.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_02_osd_audio));
            binding.osdAudioOption.setColorFilter(ThumbnailHelper.INSTANCE.resolveThemeColor(getContext(), R.attr.RC_main));
            if (!osdVisible) {
                return;
            }

            binding.osdAudioOption.setVisibility(View.VISIBLE);
        } else {
            binding.osdAudioOption.setImageDrawable(null);
            binding.osdAudioOption.setVisibility(View.GONE);
        }
    }

    /**
     * Only PTZ and FISHEYE set an icon, and NONE clears it. While the OSD is hidden, only the
     * visibility step is skipped, and the next setOSD(true) makes this option view visible.
     */
    public void setCellFeatureIcon(int cell, CommonScreen.OsdMode mode) {
        ScreenOsdBinding binding = ScreenOsdBinding.bind(getChildAt(cell));

        switch (mode) {
            case NONE: {
                binding.osdCameraOption.setImageDrawable(null);
                binding.osdCameraOption.setVisibility(View.GONE);
                break;
            }

            case PTZ: {
                binding.osdCameraOption.setImageDrawable(ContextCompat.getDrawable(getContext(),
                        R.drawable.ic_02_osd_ptz));
                binding.osdCameraOption.setColorFilter(ThumbnailHelper.INSTANCE.resolveThemeColor(getContext(), R.attr.RC_main));
                if (!osdVisible) {
                    return;
                }
                binding.osdCameraOption.setVisibility(View.VISIBLE);
                break;
            }

            case FISHEYE: {
                binding.osdCameraOption.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_02_osd_fish));
                binding.osdCameraOption.setColorFilter(ThumbnailHelper.INSTANCE.resolveThemeColor(getContext(), R.attr.RC_main));
                if (!osdVisible) {
                    return;
                }
                binding.osdCameraOption.setVisibility(View.VISIBLE);
                break;
            }

            default:
                break;
        }
    }

    /**
     * Formats with the layout type current at call time, so times set before a layout change keep
     * their earlier format.
     */
    public void setCellTime(int cell, RpStruct.DateTime time) {
        ScreenOsdBinding binding = ScreenOsdBinding.bind(getChildAt(cell));
        binding.osdCameraTime.setText(formatTime(time));
    }

    /**
     * Shows the in and out counts when didRecord is true, and the occupancy icon and count only
     * when didHaveOccupy is also true; otherwise the whole people-count block is GONE.
     */
    public void setCellRecordInfo(boolean didRecord, int cell, int recordIn, int recordOut, int occupyIn, boolean didHaveOccupy) {
        ScreenOsdBinding binding = ScreenOsdBinding.bind(getChildAt(cell));

        if (didRecord) {
            binding.osdCameraPeopleCountLayout.setVisibility(View.VISIBLE);
            binding.osdCameraPeopleCountInText.setText(String.valueOf(recordIn));
            binding.osdCameraPeopleCountOutText.setText(String.valueOf(recordOut));

            if (didHaveOccupy) {
                binding.osdCameraPeopleCountOccupyImage.setVisibility(View.VISIBLE);
                binding.osdCameraPeopleCountOccupyText.setVisibility(View.VISIBLE);
                binding.osdCameraPeopleCountOccupyText.setText(String.valueOf(occupyIn));
            } else {
                binding.osdCameraPeopleCountOccupyImage.setVisibility(View.GONE);
                binding.osdCameraPeopleCountOccupyText.setVisibility(View.GONE);
            }
        } else {
            binding.osdCameraPeopleCountLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the progress bar on the first cnt cells, clamped to the cell count: cnt 6 with 4 cells
     * shows 4, and zero or a negative cnt shows none.
     */
    public void showActiveCount(int cnt) {
        int realCount = cnt;

        if (realCount >= getChildCount()) {
            realCount = getChildCount();
        }

        for (int i = 0; i < realCount; i++) {
            ScreenOsdBinding binding = ScreenOsdBinding.bind(getChildAt(i));
            binding.osdProgressBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideActiveCell(int cell) {
        ScreenOsdBinding binding = ScreenOsdBinding.bind(getChildAt(cell));
        binding.osdProgressBar.setVisibility(View.GONE);
    }

    public void hideAllActive() {
        for (int i = 0; i < getChildCount(); i++) {
            ScreenOsdBinding binding = ScreenOsdBinding.bind(getChildAt(i));
            binding.osdProgressBar.setVisibility(View.GONE);
        }
    }

    public boolean isOsdVisible() {
        return osdVisible;
    }

    /**
     * Shows cumulative and per-second received and dropped frame counts on two lines, for example
     * "recv: 120 (30/s)" above "drop:2 (1/s)".
     */
    public void setCellStats(int cell, FrameStatsTracker.RawFrameInfo stats) {
        ScreenOsdBinding binding = ScreenOsdBinding.bind(getChildAt(cell));

        binding.osdFrameInfo.setVisibility(View.VISIBLE);
        String text = "" +
                "recv: " + stats.getTotalReceived() + " (" + stats.getSecReceived() + "/s)" + "\n" +
                "drop:" + stats.getTotalDropped() + " (" + stats.getSecDropped() + "/s)";
        binding.osdFrameInfo.setText(text);
    }

    /**
     * Returns the overlay state after the call; while osdMode is not 1 the state is returned
     * unchanged.
     */
    public boolean toggleOsd() {
        if (osdMode != 1) {
            return osdVisible;
        }

        setOSD(!osdVisible);

        return osdVisible;
    }

    /**
     * INVISIBLE rather than GONE keeps each hidden overlay view's space, so cell layout does not
     * shift when the OSD is toggled.
     */
    public void setOSD(boolean isOn) {
        osdVisible = isOn;

        int visibility;
        if (isOn) {
            visibility = View.VISIBLE;
        } else {
            visibility = View.INVISIBLE;
        }

        for (int i = 0; i < getChildCount(); i++) {
            ScreenOsdBinding binding = ScreenOsdBinding.bind(getChildAt(i));
            binding.osdCameraTitle.setVisibility(visibility);
            binding.osdCameraTime.setVisibility(visibility);
            binding.osdCameraOption.setVisibility(visibility);
            binding.osdMessage.setVisibility(visibility);
            // A people-count block set to GONE by setCellRecordInfo stays GONE here, so showing
            // the OSD never reveals counts for cells that have none.
            if (binding.osdCameraPeopleCountLayout.getVisibility() != View.GONE) {
                binding.osdCameraPeopleCountLayout.setVisibility(visibility);
            }
        }

        // The message view follows the OSD too, so turning the OSD on shows it even after
        // setMessage hid it.
        messageView.setVisibility(visibility);
    }

    /**
     * Insets the cell so its content box matches the size DewarpCache fits into the cell; for
     * example an 800x600 cell with a 600x600 fit gets 100px left and right and no vertical
     * padding. It measures the cell's current size, which is 0 before the first layout pass.
     */
    public void setCellPadding(int mirrorMode, int cell, boolean surfaceNeedsSwap) {
        View cameraView = getChildAt(cell);
        if (cameraView == null) {
            return;
        }

        // When the surface needs swapping and the mirror mode is not mirrored, the cell gets no
        // padding at all.
        if (surfaceNeedsSwap && !DewarpCache.INSTANCE.isMirrored(mirrorMode)) {
            cameraView.setPadding(0, 0, 0, 0);
            return;
        }

        float width = cameraView.getWidth();
        float height = cameraView.getHeight();

        DewarpCache.FitSize fitSize =
                DewarpCache.INSTANCE.scaleToFit(mirrorMode,
                        width,
                        height);

        int hPadding = (int) ((width - fitSize.getWidth()) / 2f);
        int vPadding = (int) ((height - fitSize.getHeight()) / 2f);

        cameraView.setPadding(hPadding, vPadding, hPadding, vPadding);
    }

    /**
     * setCellPadding pads symmetrically, so the first cell's left padding also equals its right
     * padding; it returns 0 when the grid has no cells.
     */
    public int getFirstViewHorizotalPadding() {
        View firstView = getChildAt(0);
        if (firstView == null) {
            return 0;
        }

        return firstView.getPaddingLeft();
    }

    /**
     * Top padding of the first cell, which equals its bottom padding; it returns 0 with no cells.
     */
    public int getFirstViewVerticalPadding() {
        View firstView = getChildAt(0);
        if (firstView == null) {
            return 0;
        }

        return firstView.getPaddingTop();
    }

    /**
     * Returns the title shown in the cell, which is empty for cells past the last camera.
     */
    public String getCellText(int cell) {
        ScreenOsdBinding binding = ScreenOsdBinding.bind(getChildAt(cell));
        return binding.osdCameraTitle.getText().toString();
    }

    /**
     * Status-icon opacities: Dark dims the default icons, and Light leaves the configured inactive
     * icons at full opacity.
     */
    private static final class InactiveDrawableAlpha {
        public static final float Light = 1f;
        public static final float Dark = 0.3f;
    }
}
