// A JVM-wide java.net.URLStreamHandlerFactory that sends https requests for listed hosts to a local port: a stand-in redirect so the app's fixed https endpoints reach the local API stand-in.
package com.dorsatia.bloggerapp.stub;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.util.Locale;

/**
 * URL.setURLStreamHandlerFactory works once per JVM, while every Robolectric sandbox loads its own
 * copy of this class. So the "installed" marker and the host-to-port table live in System
 * properties, which all sandboxes share, and the handler reads the table at each openConnection.
 */
public final class HttpsRedirect implements URLStreamHandlerFactory {

    private static final String PREFIX = "stubs.redirect.";
    private static final String INSTALLED = PREFIX + "installed";

    /** Made before the factory is set, so it keeps the JDK's own https handler to borrow. */
    private final URL jdkBase;

    private HttpsRedirect(URL jdkBase) {
        this.jdkBase = jdkBase;
    }

    /** Installs the factory unless some copy of this class already did in this JVM. */
    public static void install() {
        synchronized (System.getProperties()) {
            if (System.getProperty(INSTALLED) != null) {
                return;
            }
            try {
                URL jdkBase = new URL("https://x.invalid/");
                URL.setURLStreamHandlerFactory(new HttpsRedirect(jdkBase));
            } catch (MalformedURLException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty(INSTALLED, "true");
        }
    }

    /** Sends https requests for host to http://127.0.0.1:port, keeping path and query. */
    public static void route(String host, int port) {
        System.setProperty(PREFIX + host.toLowerCase(Locale.ROOT), Integer.toString(port));
    }

    @Override
    public URLStreamHandler createURLStreamHandler(String protocol) {
        return "https".equalsIgnoreCase(protocol) ? new Handler() : null;
    }

    private final class Handler extends URLStreamHandler {

        /** The local target for a routed host, or null to let the JDK handle the URL. */
        private URL local(URL url) throws MalformedURLException {
            String host = url.getHost() == null ? "" : url.getHost().toLowerCase(Locale.ROOT);
            String port = host.isEmpty() || host.equals("installed") ? null : System.getProperty(PREFIX + host);
            return port == null ? null : new URL("http", "127.0.0.1", Integer.parseInt(port), url.getFile());
        }

        @Override
        protected URLConnection openConnection(URL url) throws IOException {
            URL target = local(url);
            // No proxy for the local port, whatever the JVM's proxy settings say.
            return target != null ? target.openConnection(Proxy.NO_PROXY)
                    : new URL(jdkBase, url.toExternalForm()).openConnection();
        }

        @Override
        protected URLConnection openConnection(URL url, Proxy proxy) throws IOException {
            URL target = local(url);
            return target != null ? target.openConnection(Proxy.NO_PROXY)
                    : new URL(jdkBase, url.toExternalForm()).openConnection(proxy);
        }

        @Override
        protected int getDefaultPort() {
            return 443;
        }
    }
}
