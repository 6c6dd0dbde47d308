/*
 * Tests the logger fed by StatisticalManager. A config row for this package holds two flags:
 * opentest decides whether events are stored in the testlog table, and openfloatview decides
 * whether an overlay window lists them. setUp points DatabaseUtils' private static file_path at a
 * temporary file by reflection and resets the logger's statics, so the config written by
 * writeConfig is read afresh. Each test sends events, idles the main looper so the window work
 * runs, then reads the table through storedLog and the added windows through windows().
 */
package com.renrafen.lib.autotestlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.renrafen.lib.autotestlib.db.DatabaseUtils;
import com.renrafen.lib.autotestlib.impl.R;
import com.renrafen.lib.autotestlib.logfloat.FloatManager;
import com.renrafen.lib.autotestlib.logfloat.FloatView;
import com.renrafen.lib.statistical.StatisticalManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AutoTestLoggerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The external test-config database; DatabaseUtils' fixed path is pointed at it. */
    private File config;

    private Application app;

    @Before
    public void setUp() throws Exception {
        // A new config file for each test, removed with the temporary folder.
        config = new File(folder.getRoot(), "autotest.db");
        Field path = DatabaseUtils.class.getDeclaredField("file_path");
        path.setAccessible(true);
        // file_path is static, so the field is set with a null target.
        path.set(null, config.getPath());
        app = RuntimeEnvironment.getApplication();
        // The logger reads the config once per process; the application's start has read it already.
        AutoTestManger.sInstance = null;
        // With these cleared, the next event reads the config again and opens its own log
        // database; aDisabledConfigLogsNothing relies on logDbHelper starting as null.
        AutoTestMangerImpl.isOpenAutoTest = false;
        AutoTestMangerImpl.logDbHelper = null;
        AutoTestMangerImpl.DBNAME = null;
    }

    @Test
    public void enabledLoggerStoresEachEventAndListsItInTheFloatingWindow() {
        // Both flags are on. The overlay-permission settings screen is opened, and one window of
        // application-overlay type lists the stored events.
        writeConfig(1, 1);
        StatisticalManager.getInstance().sendAllEvent(app, "open_store");
        StatisticalManager.getInstance().sendAllEvent(app, "download", Collections.singletonMap("id", "w1"));
        shadowOf(Looper.getMainLooper()).idle();

        List<String> log = storedLog();
        assertEquals(2, log.size());
        // An event sent without params stores an empty value, hence the trailing space.
        assertEquals("open_store ", log.get(0));
        // Params are stored as key=value, followed by a time entry.
        assertTrue(log.get(1).startsWith("download id=w1&time="));
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).getNextStartedActivity().getAction());

        FloatView window = onlyWindow();
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, ((WindowManager.LayoutParams) window.getLayoutParams()).type);
        ListView list = window.findViewById(R.id.log_list);
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 is the second event, so the list follows the stored order.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("download", ((TextView) row.findViewById(R.id.event_name)).getText().toString());

        // Clear removes the window; the next event opens a new one.
        window.findViewById(R.id.clear_log).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clear leaves no window until the next event, and the new window lists only that event.
        assertTrue(windows().isEmpty());
        StatisticalManager.getInstance().sendAllEvent(app, "preview");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, onlyWindow().logAdapter.getCount());

        // Close removes it and stops logging.
        onlyWindow().findViewById(R.id.close_log_btn).performClick();
        // After close, "mine" is neither shown nor stored, and the table still has three rows.
        StatisticalManager.getInstance().sendAllEvent(app, "mine");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(windows().isEmpty());
        assertEquals(3, storedLog().size());
    }

    @Test
    public void aWindowTheSystemRefusedIsAddedOnTheNextEvent() {
        WindowManager real = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        boolean[] refuse = {true};
        WindowManager refusing = (WindowManager) Proxy.newProxyInstance(WindowManager.class.getClassLoader(),
                new Class[]{WindowManager.class}, (proxy, method, args) -> {
                    if (method.getName().equals("addView") && refuse[0]) {
                        refuse[0] = false;
                        throw new WindowManager.BadTokenException("permission denied for window type");
                    }
                    return method.invoke(real, args);
                });
        // Hands out the refusing proxy for the window service only; FloatManager gets it through
        // this context.
        Context context = new ContextWrapper(app) {
            @Override
            public Object getSystemService(String name) {
                return Context.WINDOW_SERVICE.equals(name) ? refusing : super.getSystemService(name);
            }
        };
        FloatManager manager = new FloatManager(context);
        manager.createOrUpdateView(context, new LogBean());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(windows().isEmpty());

        manager.createOrUpdateView(context, new LogBean());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, onlyWindow().logAdapter.getCount());
    }

    @Test
    public void withoutTheFloatOptionEventsAreOnlyStored() {
        writeConfig(1, 0);
        StatisticalManager.getInstance().sendAllEvent(app, "open_store");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList("open_store "), storedLog());
        assertTrue(windows().isEmpty());
    }

    @Test
    public void aDisabledConfigLogsNothing() {
        writeConfig(0, 1);
        StatisticalManager.getInstance().sendAllEvent(app, "open_store");
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(AutoTestMangerImpl.logDbHelper);
        assertTrue(windows().isEmpty());
    }

    private void writeConfig(int openTest, int openFloatView) {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(config, null);
        // A fresh table each call, so a second call in one test would hit CREATE TABLE on an
        // existing table.
        db.execSQL("CREATE TABLE AmberAppInfo (packageName TEXT, opentest INTEGER, openfloatview INTEGER)");
        db.execSQL("INSERT INTO AmberAppInfo VALUES (?, ?, ?)", new Object[]{app.getPackageName(), openTest, openFloatView});
        db.close();
    }

    /** "name value" of each stored event, oldest first. */
    private List<String> storedLog() {
        List<String> log = new ArrayList<>();
        // Goes through the logger's own helper, so it needs logDbHelper to be set, meaning a
        // config with opentest 1; ordering by _id gives the order in which events were stored.
        try (Cursor cursor = AutoTestMangerImpl.logDbHelper.getReadableDatabase()
                .rawQuery("SELECT eventName, eventValue FROM testlog ORDER BY _id", null)) {
            while (cursor.moveToNext()) {
                log.add(cursor.getString(0) + " " + cursor.getString(1));
            }
        }
        return log;
    }

    private List<View> windows() {
        // Robolectric's window-manager shadow lists the views currently added.
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    private FloatView onlyWindow() {
        // Fails the test unless exactly one window is up.
        assertEquals(1, windows().size());
        return (FloatView) windows().get(0);
    }
}
