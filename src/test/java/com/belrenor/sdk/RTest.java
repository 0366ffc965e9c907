/*
 * Robolectric tests checking that the generated R class agrees with the packaged resources. Each
 * id must resolve back to its own package, type and entry name, and strings, colours, dimensions,
 * drawables, dialog themes, layouts and the file-paths XML must load. Most tests find ids by
 * reflection over R's nested classes, so adding or removing a resource changes the counts
 * asserted. All lookups share the Resources of the Robolectric test application.
 */
package com.belrenor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class RTest {
    private final Resources res = RuntimeEnvironment.getApplication().getResources();

    @Test
    public void everyIdInRNamesItsPackedResource() throws Exception {
        int count = 0;
        for (Class<?> kind : R.class.getDeclaredClasses()) {
            for (Field field : kind.getDeclaredFields()) {
                // R fields are static ints, so getInt accepts null in place of an instance.
                int id = field.getInt(null);
                // Used as the assertion message so a failure names the field, such as
                // "string/sdm_btn_cancel".
                String at = kind.getSimpleName() + "/" + field.getName();
                assertEquals(at, "com.belrenor.sdk", res.getResourcePackageName(id));
                assertEquals(at, kind.getSimpleName(), res.getResourceTypeName(id));
                assertEquals(at, field.getName(), res.getResourceEntryName(id));
                count++;
            }
        }
        // Total of fields across every nested class of R, so any added or removed resource breaks
        // this count.
        assertEquals(739, count);
    }

    @Test
    public void textsAndFormattedTexts() {
        assertEquals("Cancel", res.getString(R.string.sdm_btn_cancel));
        // The argument 5 fills the string's format placeholder, giving "Reward in 5 s".
        assertEquals("Reward in 5 s", res.getString(R.string.sdm_myoffer_count_down_to_rewarded, 5));
    }

    @Test
    public void coloursNamedByValueAndPositiveDimensions() throws Exception {
        int named = 0;
        for (Field field : R.color.class.getDeclaredFields()) {
            // Keeps only the text after the last underscore, so a name ending in "_ff0000" yields
            // "ff0000".
            String hex = field.getName().replaceAll(".*_", "");
            if (!hex.matches("[0-9a-f]{6}|[0-9a-f]{8}")) continue;
            // Six digits get an opaque "ff" alpha prefix. Parsing as long and then casting keeps
            // values above 0x7fffffff: "ff000000" is 4278190080, which casts to -16777216.
            int argb = (int) Long.parseLong(hex.length() == 6 ? "ff" + hex : hex, 16);
            assertEquals(field.getName(), argb, res.getColor(field.getInt(null), null));
            named++;
        }
        // Only names ending in a six- or eight-digit lowercase hex suffix are counted.
        assertEquals(11, named);
        for (Field field : R.dimen.class.getDeclaredFields()) {
            assertTrue(field.getName(), res.getDimension(field.getInt(null)) > 0);
        }
    }

    @Test
    public void everyDrawableLoads() throws Exception {
        for (Field field : R.drawable.class.getDeclaredFields()) {
            assertNotNull(field.getName(), res.getDrawable(field.getInt(null), null));
        }
    }

    @Test
    public void dialogsOpenWithTheDialogThemes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] themes = {R.style.sdm_myoffer_feedback_dialog, R.style.sdm_system_dialog,
                R.style.sdm_style_full_screen_translucent_dialog, R.style.sdm_myoffer_half_screen,
                R.style.sdm_myoffer_half_screen_fit_by_o};
        for (int theme : themes) {
            Dialog dialog = new Dialog(activity, theme);
            dialog.show();
            assertTrue(res.getResourceEntryName(theme), dialog.isShowing());
            dialog.dismiss();
        }
        // Showing a dialog only proves the theme applies, so these read the window flags from the
        // styles themselves.
        assertTrue(attribute(R.style.sdm_myoffer_feedback_dialog, android.R.attr.windowIsFloating));
        assertTrue(attribute(R.style.sdm_system_dialog, android.R.attr.windowIsFloating));
        assertTrue(attribute(R.style.sdm_style_full_screen_translucent_dialog, android.R.attr.windowIsTranslucent));
        assertTrue(attribute(R.style.sdm_myoffer_half_screen, android.R.attr.windowIsTranslucent));
    }

    private boolean attribute(int theme, int attr) {
        // Index 0 of the result holds the single requested attribute, and false is returned when
        // the style does not set it.
        TypedArray values = RuntimeEnvironment.getApplication().obtainStyledAttributes(theme, new int[] {attr});
        try {
            return values.getBoolean(0, false);
        } finally {
            // Recycling in finally returns the TypedArray even if reading it throws.
            values.recycle();
        }
    }

    @Test
    public void everyLayoutInflates() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());
        for (Field field : R.layout.class.getDeclaredFields()) {
            // With a null root, inflate returns the layout's own top view, so this checks that
            // each layout's root element is a FrameLayout or a subclass of it.
            assertTrue(field.getName(), inflater.inflate(field.getInt(null), null) instanceof FrameLayout);
        }
    }

    @Test
    public void filePathsParse() throws Exception {
        XmlResourceParser parser = res.getXml(R.xml.sdm_file_paths);
        // Skips the document start and any content before the first element.
        while (parser.next() != XmlPullParser.START_TAG) { }
        assertEquals("paths", parser.getName());
    }
}
