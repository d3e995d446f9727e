// The start: runs the app as its host would (see AppHost), with the stand-in status service
// (standin.status), and shows the screen it reaches: the
// visible text is printed and a picture is written to target/screen.png. With -Dstart.user and
// -Dstart.password it also logs in with them on the login screen.
package standin.host;

import android.content.Context;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import standin.status.StatusStandIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        StatusStandIn status = StatusStandIn.start();
        AppHost host = AppHost.start();
        try {
            host.advance(Duration.ofSeconds(3));
            String user = System.getProperty("start.user");
            if (user != null && !user.isEmpty()) {
                ((EditText) host.current().findViewById(id("username"))).setText(user);
                ((EditText) host.current().findViewById(id("password"))).setText(System.getProperty("start.password", ""));
                host.click(id("login_button"));
                host.await(() -> !host.current().getClass().getSimpleName().equals("ConnectActivity")
                        || !host.dialogs().isEmpty(), Duration.ofSeconds(30));
            }
            System.out.println("Screen: " + host.current().getClass().getSimpleName());
            System.out.println(host.visibleText());
            host.writePng("target/screen.png");
            System.out.println("Picture: target/screen.png");
        } finally {
            host.stop();
            status.stop();
        }
    }

    private static int id(String name) {
        Context app = RuntimeEnvironment.getApplication();
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }
}
