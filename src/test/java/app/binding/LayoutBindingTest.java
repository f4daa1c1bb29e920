/*
 * Robolectric tests that check the app's layouts against the code that uses them. The first test
 * inflates every class in INFLATED through its static inflate method, found by reflection. It also
 * binds the screen layout's included parts and checks views looked up by id, including the widget
 * layout drawn through RemoteViews. The second test scans the main sources as text for views given
 * listeners and maps those names to ids through binding fields. It then shows and lays out every
 * layout file at phone size and fails on each such view left 0 wide or high.
 */
package app.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintHelper;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewbinding.ViewBinding;

import com.zennenor.android.idismobileplus.R;
import com.zennenor.android.rasmobile.DataBinderMapperImpl;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Every layout holds the views (id and class) that its binding class, or the code that inflates it, looks up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutBindingTest {
    /**
     * Each class is inflated through its three-argument inflate; the second test also reads its
     * fields for clicked view ids.
     */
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
    /**
     * Passed as parent with attachToParent false: it only supplies layout parameters, so one
     * parent serves every layout.
     */
    private final FrameLayout parent = new FrameLayout(context);

    @Test
    public void everyLayoutBindsOrHoldsItsViews() throws Exception {
        for (Class<?> type : INFLATED) {
            ViewBinding binding = (ViewBinding) call(inflate(type), inflater, parent, false);
            // The generated getRoot declares the root's exact class, so a root tag changed to
            // another view type fails, named by its binding.
            assertEquals(type.getSimpleName(), type.getMethod("getRoot").getReturnType(), binding.getRoot().getClass());
        }

        // the parts of the live / play screen, bound where that layout includes them
        View screen = inflater.inflate(R.layout.layout_activity_screen, parent, false);
        // Each part is found by id in the screen layout; if it, or a view its binding needs, is
        // missing, bind throws and the test fails.
        ScreenTopBarBinding.bind(screen.findViewById(R.id.screenTopLayout));
        SmartFilterBinding.bind(screen.findViewById(R.id.screenSmartFilterLayout));
        ScreenControlBinding.bind(screen.findViewById(R.id.screenPlayControlLayout));
        ScreenPtzBinding.bind(screen.findViewById(R.id.screenPTZButtonSet));
        ScreenArrowBinding.bind(screen.findViewById(R.id.screenPTZArrowSet));
        // Data-binding layouts carry this root tag, which the generated mapper uses to choose
        // their binding.
        assertEquals("layout/layout_activity_screen_0", screen.getTag());
        assertEquals("layout/layout_view_panic_recording_0",
                inflater.inflate(R.layout.layout_view_panic_recording, parent, false).getTag());

        ConstraintLayout push = (ConstraintLayout) inflater.inflate(R.layout.layout_item_pushlist, parent, false);
        for (int id : new int[]{R.id.pushItemName, R.id.pushItemDateTime, R.id.pushItemSiteName, R.id.pushItemDevice}) {
            assertTrue(push.findViewById(id) instanceof TextView);
        }
        assertTrue(inflater.inflate(R.layout.layout_view_time_picker_custom, parent, false)
                .findViewById(R.id.tv_finish) instanceof TextView);
        // Only has to inflate without throwing.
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

    /**
     * Every view that the code sets a listener on (named by its id, its binding field or a local alias of that field)
     * has a size once its layout, all views shown, is laid out on a phone screen.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void everyClickedViewOfEveryLayoutHasASize() throws Exception {
        StringBuilder code = new StringBuilder();
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            // The cast to Iterable lets a for-each loop read the stream, where readAllBytes may
            // throw its checked IOException.
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                code.append(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
            }
        }
        Set<String> clicked = new HashSet<>();
        // Group 1 is the word right before the call, which may be followed by Kotlin's ?, so
        // binding.closeButton.setOnClickListener gives closeButton. Group 2 is the id name in a
        // widget's setOnClickPendingIntent.
        Matcher found = Pattern.compile("(\\w+)\\??\\.(?:setOn(?:Click|CheckedChange|LongClick|Touch)Listener|performClick)\\b"
                + "|setOnClickPendingIntent\\(\\s*R\\.id\\.(\\w+)").matcher(code);
        while (found.find()) {
            clicked.add(found.group(1) != null ? found.group(1) : found.group(2));
        }
        // A val or var set to a member chain that ends its line, as in val ok = binding.okButton,
        // makes okButton clicked when ok is.
        Matcher alias = Pattern.compile("va[lr] (\\w+) = [\\w.!?]+\\.(\\w+)\\s*\\n").matcher(code);
        while (alias.find()) {
            if (clicked.contains(alias.group(1))) {
                clicked.add(alias.group(2));
            }
        }
        // View binding turns snake_case ids into camelCase fields, so names from the code reach
        // ids through binding fields; findUnsized also matches names against resource entry names.
        Set<Integer> ids = new HashSet<>();
        for (Class<?> type : INFLATED) {
            clickedIds(call(inflate(type), inflater, parent, false), clicked, ids);
        }
        List<String> unsized = new ArrayList<>();
        for (String file : new File("src/main/res/layout").list()) {
            String layout = file.replace(".xml", "");
            // The file name minus .xml is the R.layout field, so layout_item_pushlist.xml gives
            // R.layout.layout_item_pushlist.
            int layoutId = R.layout.class.getField(layout).getInt(null);
            View root = inflater.inflate(layoutId, parent, false);
            // Data-binding layouts add their clicked ids from the binding the generated mapper
            // makes for this root.
            clickedIds(new DataBinderMapperImpl().getDataBinder(null, root, layoutId), clicked, ids);
            // First pass: every view is made visible and empty texts get content, so views hidden
            // or empty until code fills them are still measured.
            findUnsized(layout, root, clicked, ids, null);
            // 1080 by 1920 pixels is the configured screen: 360 by 640 dp times xxhdpi's factor of
            // 3.
            root.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            findUnsized(layout, root, clicked, ids, unsized);
        }
        // Comparing with an empty list makes a failure print every offender as layout: id.
        assertEquals("clicked views laid out 0 x 0", Collections.emptyList(), unsized);
    }

    /** The ids of the binding's views (and its included bindings' views) whose field the code clicks. */
    private static void clickedIds(Object binding, Set<String> clicked, Set<Integer> ids) throws Exception {
        // Generated bindings expose views and included bindings as public fields; a null binding
        // gives no fields.
        for (Field field : binding == null ? new Field[0] : binding.getClass().getFields()) {
            Object value = field.get(binding);
            if (value instanceof View && clicked.contains(field.getName())) {
                ids.add(((View) value).getId());
            } else if (value instanceof ViewBinding || value instanceof ViewDataBinding) {
                clickedIds(value, clicked, ids);
            }
        }
    }

    /**
     * Without a list, shows every view and gives each empty text one (as the code may); with one, adds each clicked view
     * of no size (helpers have none).
     */
    private void findUnsized(String layout, View view, Set<String> clicked, Set<Integer> ids, List<String> unsized) {
        int id = view.getId();
        // In the second pass, only views whose id has the top byte 0x7f are checked, which marks
        // the app's own resource ids. Views without an id are skipped, since View.NO_ID is -1 and
        // -1 >>> 24 is 255, so getResourceEntryName is never asked about them.
        if (unsized == null) {
            view.setVisibility(View.VISIBLE);
            if (view instanceof TextView && ((TextView) view).getText().length() == 0) {
                ((TextView) view).setText("0");
            }
        } else if (id >>> 24 == 0x7f && (view.getWidth() == 0 || view.getHeight() == 0) && !(view instanceof ConstraintHelper)
                && (ids.contains(id) || clicked.contains(context.getResources().getResourceEntryName(id)))) {
            unsized.add(layout + ": " + context.getResources().getResourceEntryName(id));
        }
        // The instanceof test in the condition ends the loop at once for leaf views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            findUnsized(layout, ((ViewGroup) view).getChildAt(i), clicked, ids, unsized);
        }
    }

    /** inflate(LayoutInflater, ViewGroup, boolean), whatever its name. */
    private static Method inflate(Class<?> type) {
        for (Method method : type.getMethods()) {
            // Matching parameter types, not the name, picks the three-argument inflate over other
            // overloads; only public methods are seen.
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
            // The failure names the binding and the exception thrown inside inflate; the return
            // after fail, which always throws, is there for the compiler.
            fail(method.getDeclaringClass().getSimpleName() + ": " + e.getCause());
            return null;
        }
    }
}
