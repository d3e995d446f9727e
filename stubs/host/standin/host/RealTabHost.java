// The Android system's own TabHost under Robolectric: Robolectric's default shadow of TabHost keeps
// the tabs in a list of its own and adds their indicators to the TabHost itself, so no tab bar shows
// and the TabWidget stays empty. These empty shadows take its place (robolectric.properties), so the
// framework's TabHost and TabSpec code runs as on a device: indicators in the TabWidget, tab clicks.
package standin.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
