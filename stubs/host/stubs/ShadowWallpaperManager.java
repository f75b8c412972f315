// Stand-in for the device's wallpaper service: Robolectric 4.18.1's own WallpaperManager shadow names a
// class that SDK 35 lacks, so runs and tests (robolectric.properties) use this one. It keeps the last
// wallpaper resource set.
package stubs;

import android.app.WallpaperManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(WallpaperManager.class)
public class ShadowWallpaperManager {

    public static int lastResource;

    @Implementation
    protected void setResource(int resid) {
        lastResource = resid;
    }
}
