package app.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.zennenor.android.idismobileplus.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Every layout holds the views (id and class) that its binding class, or the code that inflates it, looks up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutBindingTest {
    private static final Class<?>[] INFLATED = {
            ActionAckInfoBinding.class, ActionAckItemBinding.class, ActionAckListBinding.class,
            AlarmOutItemBinding.class, AudioFileItemBinding.class, CalendarViewBinding.class,
            DeviceSelectItemBinding.class, DialogAccountBinding.class, DialogAlarmListBinding.class,
            DialogDeviceSelectBinding.class, EventInfoDialogBinding.class, EventItemBinding.class,
            EventSearchBinding.class, EventSearchListBinding.class, GotoBinding.class,
            InexDeviceItemBinding.class, InexLayoutItemBinding.class, InexOtpWebViewBinding.class,
            InexServiceBinding.class, IntercomIncomingBinding.class, NetworkServiceItemBinding.class,
            NetworkServiceScanBinding.class, PageRecyclerViewBinding.class, PasswordBinding.class,
            ProgressViewBinding.class, PushListBinding.class, ScreenInformationBinding.class,
            ScreenOsdBinding.class, SettingActivityBinding.class, SettingLicenseBinding.class,
            SingleTextInputDialogBinding.class, SiteAddAccountBinding.class, SiteAddAddressBinding.class,
            SiteAddBinding.class, SiteAddFenBinding.class, SiteAddQrBinding.class, SiteAddSettingBinding.class,
            SiteDetailBinding.class, SiteEditItemBinding.class, SiteIotItemBinding.class,
            SiteItemBinding.class, SiteListBinding.class, SiteListEditBinding.class,
            SyraRaControlBinding.class, TemperatureSensorBinding.class, TfaItemBinding.class,
            TfaListBinding.class, TransitionBinding.class, VaDisplayItemBinding.class,
            VaSettingDialogBinding.class, WebLiveAudioBinding.class, WidgetListBinding.class,
            WidgetListItemBinding.class,
    };

    private final ContextThemeWrapper context =
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme_Light);
    private final LayoutInflater inflater = LayoutInflater.from(context);
    private final FrameLayout parent = new FrameLayout(context);

    @Test
    public void everyLayoutBindsOrHoldsItsViews() throws Exception {
        for (Class<?> type : INFLATED) {
            ViewBinding binding = (ViewBinding) call(inflate(type), inflater, parent, false);
            assertEquals(type.getSimpleName(), type.getMethod("getRoot").getReturnType(), binding.getRoot().getClass());
        }

        // the parts of the live / play screen, bound where that layout includes them
        View screen = inflater.inflate(R.layout.layout_activity_screen, parent, false);
        ScreenTopBarBinding.bind(screen.findViewById(R.id.screenTopLayout));
        SmartFilterBinding.bind(screen.findViewById(R.id.screenSmartFilterLayout));
        ScreenControlBinding.bind(screen.findViewById(R.id.screenPlayControlLayout));
        ScreenPtzBinding.bind(screen.findViewById(R.id.screenPTZButtonSet));
        ScreenArrowBinding.bind(screen.findViewById(R.id.screenPTZArrowSet));
        assertEquals("layout/layout_activity_screen_0", screen.getTag());
        assertEquals("layout/layout_view_panic_recording_0",
                inflater.inflate(R.layout.layout_view_panic_recording, parent, false).getTag());

        ConstraintLayout push = (ConstraintLayout) inflater.inflate(R.layout.layout_item_pushlist, parent, false);
        for (int id : new int[]{R.id.pushItemName, R.id.pushItemDateTime, R.id.pushItemSiteName, R.id.pushItemDevice}) {
            assertTrue(push.findViewById(id) instanceof TextView);
        }
        assertTrue(inflater.inflate(R.layout.layout_view_time_picker_custom, parent, false)
                .findViewById(R.id.tv_finish) instanceof TextView);
        inflater.inflate(R.layout.layout_activity_splash, parent, false);

        // the home-screen widget is drawn through RemoteViews, which take only the views they know
        View shown = new RemoteViews(context.getPackageName(), R.layout.layout_widget_main).apply(context, parent);
        for (int id : new int[]{R.id.widgetTopIcon, R.id.widgetTopReset, R.id.widgetTopSelectCamera, R.id.widgetScreenView}) {
            assertTrue(shown.findViewById(id) instanceof ImageView);
        }
        for (int id : new int[]{R.id.widgetTopTextView, R.id.widgetTimeTextView, R.id.widgetStatusTextView}) {
            assertTrue(shown.findViewById(id) instanceof TextView);
        }
        assertTrue(shown.findViewById(R.id.widgetProgressView) instanceof ProgressBar);
    }

    /** inflate(LayoutInflater, ViewGroup, boolean), whatever its name. */
    private static Method inflate(Class<?> type) {
        for (Method method : type.getMethods()) {
            if (Arrays.equals(method.getParameterTypes(), new Class<?>[]{LayoutInflater.class, ViewGroup.class, boolean.class})) {
                return method;
            }
        }
        throw new AssertionError(type.getSimpleName() + " inflates nothing");
    }

    private static Object call(Method method, Object... args) throws Exception {
        try {
            return method.invoke(null, args);
        } catch (InvocationTargetException e) {
            fail(method.getDeclaringClass().getSimpleName() + ": " + e.getCause());
            return null;
        }
    }
}
