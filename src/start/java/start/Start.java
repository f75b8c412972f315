// The start: does Android's part for the launcher under Robolectric, and no more. The application is
// created from the manifest; the other apps' services it binds to are the stand-ins in stubs/, its HTTP
// goes to the stand-in server; RoadOsService starts as the system starts it, MainActivity through the
// launcher intent, and the device gives a location fix. It prints what the home screen shows and writes
// target/home-screen.png. Run it with: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.che.codriversdk.RequestManager;
import com.zenvarex.roados.MainActivity;
import com.zenvarex.roados.R;
import com.zenvarex.roados.service.RoadOsService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import stubs.BtConnectService;
import stubs.HttpStandIn;
import stubs.VoiceHostService;
import stubs.WechatService;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent voiceIntent = RequestManager.getServiceIntent();
        VoiceHostService voice = (VoiceHostService) route(app, voiceIntent, VoiceHostService.class);
        route(app, new Intent("com.zenvarex.BTConnect.IBTConnectService").setPackage("com.zenvarex.btconnect"),
                BtConnectService.class);
        route(app, new Intent("com.xccl.vehiclewechat.service.WechatNewService").setPackage("com.elnedex.xccl"),
                WechatService.class);
        HttpStandIn server = new HttpStandIn();
        server.start();
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        // The application bound the voice host while it was created, before the route above existed,
        // so that bind was answered with no binder; once that answer has run, Android hands the host's
        // binder to the connection the application bound.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).getBoundServiceConnections().get(0).onServiceConnected(
                new ComponentName(voiceIntent.getPackage(), VoiceHostService.class.getName()), voice.onBind(voiceIntent));

        // the service the application asked for with startService
        Robolectric.buildService(RoadOsService.class, new Intent(app, RoadOsService.class)).create().startCommand(0, 1);
        // the system keeps the battery state as a sticky broadcast
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 80).putExtra("scale", 100));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setPackage(app.getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }

        System.out.println("== status bar");
        print(activity.findViewById(R.id.status_bar_layout), "  ");
        ViewGroup pages = activity.findViewById(R.id.mainViewpager);
        for (int page = 0; page < pages.getChildCount(); page++) {
            System.out.println("== page " + (page + 1));
            print(pages.getChildAt(page), "  ");
        }
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1280, 720);
        Bitmap bitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        FileOutputStream png = new FileOutputStream("target/home-screen.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        png.close();
        System.out.println("== screen written to target/home-screen.png");
        System.out.println("== voice host was sent: " + voice.requests);
        server.stop();
    }

    private static android.app.Service route(Application app, Intent intent, Class<? extends android.app.Service> type) {
        android.app.Service service = Robolectric.buildService(type).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(intent.getPackage(), service.getClass().getName()), service.onBind(intent));
        return service;
    }

    private static void print(View view, String indent) {
        if (view.getId() != View.NO_ID && view.getResources().getResourceEntryName(view.getId()).startsWith("main_f")) {
            System.out.println("  card " + view.getResources().getResourceEntryName(view.getId()));
            indent = "    ";
        }
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
