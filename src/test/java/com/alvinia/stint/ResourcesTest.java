/*
 * Checks, under Robolectric, that the app's generated resource table resolves and loads as
 * packaged. One test walks every nested class of R by reflection and matches each id back to its
 * package-qualified name. The others read the manifest label and theme, resolve attributes through
 * the splash-screen theme, compare fixed values, and open a bitmap, a raw font stream and
 * drawables. All tests share the context and resources fields and none depends on another running
 * first.
 */
package com.alvinia.stint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

  private final Context context = RuntimeEnvironment.getApplication();
  private final Resources res = context.getResources();

  @Test
  public void everyIdNamesItsResource() throws IllegalAccessException {
    // Each nested class of R is one resource type, so its simple name is the type segment of the
    // expected name.
    for (Class<?> type : R.class.getDeclaredClasses()) {
      for (Field field : type.getDeclaredFields()) {
        String name = field.getName();
        // Style fields turn dots into underscores, so Theme_App_SplashScreen must map back to
        // Theme.App.SplashScreen.
        if (type == R.style.class) {
          name = name.replace('_', '.');
        }
        String expected = "com.alvinia.stint:" + type.getSimpleName() + "/" + name;
        // The R fields are static, so getInt takes a null instance.
        assertEquals(expected, res.getResourceName(field.getInt(null)));
      }
    }
  }

  @Test
  public void manifestAndThemes() {
    assertEquals(R.string.app_name, context.getApplicationInfo().labelRes);
    assertEquals(R.style.AppTheme, context.getApplicationInfo().theme);
    Resources.Theme theme = res.newTheme();
    theme.applyStyle(R.style.Theme_App_SplashScreen, true);
    // The order of this attribute array fixes the indices 0 to 3 read below.
    TypedArray a = theme.obtainStyledAttributes(new int[] {android.R.attr.colorPrimary,
        android.R.attr.colorPrimaryDark, android.R.attr.windowSplashScreenBackground,
        android.R.attr.windowSplashScreenAnimatedIcon});
    assertEquals(res.getColor(R.color.colorPrimary, null), a.getColor(0, 0));
    assertEquals(res.getColor(R.color.colorPrimaryDark, null), a.getColor(1, 0));
    assertEquals(res.getColor(R.color.splashscreen_background, null), a.getColor(2, 0));
    assertEquals(R.drawable.splashscreen_logo, a.getResourceId(3, 0));
    // Recycling hands the TypedArray back once all four values are read.
    a.recycle();
  }

  @Test
  public void values() {
    assertEquals("localhost", res.getString(R.string.react_native_dev_server_ip));
    assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
    assertEquals("contain", res.getString(R.string.expo_splash_screen_resize_mode));
    assertEquals("false", res.getString(R.string.expo_splash_screen_status_bar_translucent));
    assertEquals("automatic", res.getString(R.string.expo_system_ui_user_interface_style));
    assertEquals(0xff023c69, res.getColor(R.color.colorPrimary, null));
  }

  @Test
  public void libraryArtLoads() throws IOException {
    Bitmap image = BitmapFactory.decodeResource(res, R.drawable.node_modules_exporouter_assets_unmatched);
    assertEquals(436, image.getWidth());
    assertEquals(266, image.getHeight());
    try (DataInputStream font = new DataInputStream(res.openRawResource(
        R.raw.node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_ionicons))) {
      // The stream is read big-endian, so this compares the font file's first four bytes as one
      // int.
      assertEquals(0x00010000, font.readInt());
    }
  }

  @Test
  public void placeholdersLoad() {
    assertNotNull(res.getDrawable(R.drawable.splashscreen_logo, null));
    assertNotNull(res.getDrawable(R.mipmap.ic_launcher, null));
  }
}
