package phone;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start: the app launched as the phone would (see Phone), with the videos of -Dvideos
 * (default: the sample folder beside this file) and the user steps of -Dtaps, comma-separated.
 * Prints each screen and saves the last one as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneStart {
    @Test
    public void start() throws Exception {
        Activity activity = Phone.start(new File(System.getProperty("videos", "stubs/phone/videos")));
        Phone.print(activity);
        for (String step : System.getProperty("taps", "").split(",")) {
            if (step.isEmpty()) continue;
            System.out.println("> " + step);
            activity = Phone.tap(activity, step);
            Phone.print(activity);
        }
        Phone.screenshot(activity, new File("target/screen.png"));
        System.out.println("screenshot: target/screen.png");
    }
}
