// The start: does the hosts' part and no more. Robolectric stands in for the device (Android) and
// this class for the Unity game. It starts the config/feedback server stand-in, launches the app
// from its manifest (MyApplication, then CustomAppActivity through onResume), runs the main looper
// in real time for the seconds given first, then makes each call given after that on the activity,
// as the game does, e.g. -Dstart="20 showBanners true showVideo GameManager".
// Run: mvn -q test -Dtest=Start -Dstart="..."
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenvenor.huaweisdk.CustomAppActivity;
import com.zenvenor.huaweisdk.MyApplication;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        String[] args = System.getProperty("start", "15").trim().split("\\s+");
        int port = URI.create(MyApplication.getConfigManager().getServerUrl()).getPort();
        ConfigServer server = new ConfigServer(port, Paths.get("stubs/server-data"));
        try {
            CustomAppActivity activity = Robolectric.buildActivity(CustomAppActivity.class).setup().get();
            run(Integer.parseInt(args[0]) * 1000);
            for (int i = 1; i < args.length; ) {
                String name = args[i++];
                List<String> values = new ArrayList<>();
                while (i < args.length && method(args[i], -1) == null) {
                    values.add(args[i++]);
                }
                Method method = method(name, values.size());
                Object[] arguments = new Object[values.size()];
                for (int k = 0; k < arguments.length; k++) {
                    boolean flag = method.getParameterTypes()[k] == boolean.class;
                    arguments[k] = flag ? Boolean.parseBoolean(values.get(k)) : values.get(k);
                }
                System.out.println("game calls " + name + values + " -> " + method.invoke(activity, arguments));
                run(3000);
            }
        } finally {
            server.stop();
        }
    }

    // A public method of the activity by name, with that many parameters (-1: any).
    private static Method method(String name, int parameters) {
        return Arrays.stream(CustomAppActivity.class.getDeclaredMethods())
                .filter(m -> Modifier.isPublic(m.getModifiers()) && m.getName().equals(name)
                        && (parameters < 0 || m.getParameterCount() == parameters))
                .findFirst().orElse(null);
    }

    // The main looper in real time: timers and services post to it from their own threads.
    private static void run(int millis) throws InterruptedException {
        for (int waited = 0; waited < millis; waited += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
