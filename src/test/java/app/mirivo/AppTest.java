/*
 * Robolectric tests that load the app's built resources through one Application and check the
 * launcher label and icons, the colours and drawables the themes resolve, the splash layers, and
 * that every generated R field maps back to a named resource that loads. Each test instance gets
 * its own app and res fields, and the tests share nothing else, so they can run in any order.
 */
package app.mirivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Resources res = app.getResources();

    @Test
    public void launcherEntryShowsLabelAndAdaptiveIcon() throws Exception {
        PackageManager pm = app.getPackageManager();
        // Looking up the package name throws NameNotFoundException if the manifest declares
        // another package, which is one reason the method declares Exception.
        ApplicationInfo info = pm.getApplicationInfo("app.mirivo", 0);
        assertEquals(res.getString(R.string.app_name), pm.getApplicationLabel(info).toString());
        assertEquals(R.mipmap.ic_launcher, info.icon);
        // The cast throws ClassCastException unless the launcher icon resolves to an adaptive
        // icon.
        AdaptiveIconDrawable icon = (AdaptiveIconDrawable) pm.getApplicationIcon(info);
        assertNotNull(icon.getBackground());
        assertNotNull(icon.getForeground());
        // The round icon must also be adaptive and must carry a monochrome layer.
        AdaptiveIconDrawable round = (AdaptiveIconDrawable) res.getDrawable(R.mipmap.ic_launcher_round, null);
        assertNotNull(round.getMonochrome());
    }

    @Test
    public void themesApplyColoursEditTextAndSplash() {
        Resources.Theme theme = res.newTheme();
        // With resolveRefs true, resolveAttribute follows references, so value.data holds the
        // final colour int and not a reference id.
        theme.applyStyle(R.style.AppTheme, true);
        TypedValue value = new TypedValue();
        theme.resolveAttribute(android.R.attr.colorPrimary, value, true);
        assertEquals(res.getColor(R.color.colorPrimary, null), value.data);
        theme.resolveAttribute(android.R.attr.colorPrimaryDark, value, true);
        assertEquals(res.getColor(R.color.colorPrimaryDark, null), value.data);
        theme.resolveAttribute(android.R.attr.editTextBackground, value, true);
        assertEquals(R.drawable.rn_edit_text_material, value.resourceId);

        // The splash style is applied on top of AppTheme in the same theme, and force true lets
        // its windowBackground replace any earlier value.
        theme.applyStyle(R.style.Theme_App_SplashScreen, true);
        theme.resolveAttribute(android.R.attr.windowBackground, value, true);
        assertEquals(R.drawable.ic_launcher_background, value.resourceId);
        // The drawable is expected to stack a solid colour at layer 0 and a centred bitmap at
        // layer 1.
        LayerDrawable splash = (LayerDrawable) res.getDrawable(value.resourceId, theme);
        assertEquals(2, splash.getNumberOfLayers());
        assertEquals(res.getColor(R.color.splashscreen_background, null),
                ((ColorDrawable) splash.getDrawable(0)).getColor());
        assertEquals(Gravity.CENTER, ((BitmapDrawable) splash.getDrawable(1)).getGravity());
    }

    @Test
    public void everyResourceOfRResolvesAtItsId() throws Exception {
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getDeclaredFields()) {
                // Only int fields are resource ids, so array fields such as styleable groups are
                // skipped.
                if (field.getType() != int.class) continue;
                int id = field.getInt(null);
                // Style names use dots where R fields use underscores, so field
                // Theme_App_SplashScreen maps to "Theme.App.SplashScreen".
                String name = type.getSimpleName().equals("style")
                        ? field.getName().replace('_', '.') : field.getName();
                assertEquals("app.mirivo:" + type.getSimpleName() + "/" + name, res.getResourceName(id));
                // Each listed type is loaded to prove its id resolves to usable data, so these
                // calls fail by throwing. Any other type is checked by its name only.
                switch (type.getSimpleName()) {
                    case "drawable", "mipmap" -> assertNotNull(name, res.getDrawable(id, null));
                    case "raw" -> res.openRawResource(id).close();
                    case "string" -> assertTrue(name, res.getString(id).length() > 0);
                    case "color" -> res.getColor(id, null);
                    case "integer" -> res.getInteger(id);
                    default -> { }
                }
            }
        }
        assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
        // The id one past app_name is expected to be unassigned, so looking up its name must
        // throw.
        assertThrows(Resources.NotFoundException.class, () -> res.getResourceName(R.string.app_name + 1));
    }
}
