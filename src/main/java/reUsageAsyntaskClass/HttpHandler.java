/*
 * Subclasses supply the request and consume the reply. execute() asks for the request on the
 * calling thread, does the network work on a new thread, and posts the outcome through a Handler
 * on the main looper, so onResponse always runs on the UI thread. A new client is built and closed
 * for every call. Any exception, or a class that fails to link, ends in onResponse(null), the same
 * as a reply without a body.
 */
package reUsageAsyntaskClass;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

import java.net.URI;

/**
 * Sends the request a caller builds off the UI thread and hands the reply body to onResponse
 * on the UI thread (null on any failure). When the system property "salon.backend" is set
 * (plain http, for example http://127.0.0.1:8089), every request goes to that scheme, host and port,
 * keeping its own path and query.
 */
public abstract class HttpHandler {

    public abstract HttpUriRequest getHttpRequestMethod();

    public abstract void onResponse(String result);

    public void execute() {
        // Called on the thread that called execute(), before the worker starts.
        final HttpUriRequest request = getHttpRequestMethod();
        final Handler uiHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                String backend = System.getProperty("salon.backend");
                // An empty value counts as unset, so the request keeps its own host.
                boolean local = backend != null && !backend.isEmpty();
                // the local backend is plain http: no TLS factory is loaded for it
                try (CloseableHttpClient client = !local ? HttpClients.createDefault() : HttpClients.custom()
                        .setConnectionManager(new BasicHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory>create()
                                .register("http", PlainConnectionSocketFactory.getSocketFactory()).build())).build()) {
                    // Only an HttpRequestBase can have its URI replaced, so other request types go
                    // to their own host even when the property is set.
                    if (local && request instanceof HttpRequestBase) {
                        // The new URI takes its scheme, host and port from the property and its
                        // path and query from the request; user info and fragment are dropped. A
                        // property without a port makes getPort() return -1, and the URI
                        // constructor then leaves the port out.
                        URI base = URI.create(backend), uri = request.getURI();
                        ((HttpRequestBase) request).setURI(new URI(base.getScheme(), null, base.getHost(),
                                base.getPort(), uri.getPath(), uri.getQuery(), null));
                    }
                    HttpResponse response = client.execute(request);
                    HttpEntity entity = response.getEntity();
                    // UTF-8 is used only when the response declares no charset of its own.
                    body = entity == null ? null : EntityUtils.toString(entity, "UTF-8");
                } catch (Exception | LinkageError e) {
                    e.printStackTrace();
                }
                // A final copy, so the posted Runnable can capture it.
                final String result = body;
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onResponse(result);
                    }
                });
            }
        }).start();
    }
}
