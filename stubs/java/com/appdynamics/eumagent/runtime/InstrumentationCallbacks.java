// Stand-in for the AppDynamics agent's instrumentation hooks (not served by any registry): each
// call does what the instrumented code did before it was wrapped, with no monitoring.
package com.appdynamics.eumagent.runtime;

import android.view.View;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

import java.io.IOException;

public class InstrumentationCallbacks {
    public static HttpResponse execute(HttpClient client, HttpUriRequest request) throws IOException {
        return client.execute(request);
    }

    public static void setOnClickListenerCalled(View view, View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }
}
