package stubserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Makes the stand-in's self-signed certificate with the JDK's keytool at start-up: a key store
 * for the server (server.p12), the certificate (server.crt, PEM) and a trust store that holds only
 * that certificate (truststore.p12), which a test hands to the JVM as javax.net.ssl.trustStore.
 * The certificate names 127.0.0.1 and localhost, so host name checks pass.
 */
final class Certs {

    static final String PASSWORD = "changeit";
    static final String ALIAS = "stub";

    final File dir;
    final File keyStore;
    final File trustStore;
    final File certificate;

    private Certs(File dir) {
        this.dir = dir;
        this.keyStore = new File(dir, "server.p12");
        this.trustStore = new File(dir, "truststore.p12");
        this.certificate = new File(dir, "server.crt");
    }

    static Certs generate(File dir) throws IOException {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        Certs c = new Certs(dir);
        c.keyStore.delete();
        c.trustStore.delete();
        c.certificate.delete();
        keytool("-genkeypair", "-alias", ALIAS, "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "3650", "-dname", "CN=127.0.0.1, OU=stub, O=stub, C=CN",
                "-ext", "SAN=ip:127.0.0.1,dns:localhost",
                "-storetype", "PKCS12", "-keystore", c.keyStore.getPath(),
                "-storepass", PASSWORD, "-keypass", PASSWORD);
        keytool("-exportcert", "-rfc", "-alias", ALIAS, "-storetype", "PKCS12",
                "-keystore", c.keyStore.getPath(), "-storepass", PASSWORD,
                "-file", c.certificate.getPath());
        keytool("-importcert", "-noprompt", "-alias", ALIAS, "-file", c.certificate.getPath(),
                "-storetype", "PKCS12", "-keystore", c.trustStore.getPath(), "-storepass", PASSWORD);
        return c;
    }

    /**
     * The server's TLS context, from the JDK's own provider (SunJSSE) when there is one: the server
     * wraps accepted sockets with createSocket(socket, consumed, autoClose), which SunJSSE has and a
     * provider put first in a test sandbox (Conscrypt under Robolectric) may lack.
     */
    SSLContext serverContext() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf;
        SSLContext ctx;
        if (Security.getProvider("SunJSSE") != null) {
            kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            ctx = SSLContext.getInstance("TLS", "SunJSSE");
        } else {
            kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            ctx = SSLContext.getInstance("TLS");
        }
        kmf.init(ks, PASSWORD.toCharArray());
        ctx.init(kmf.getKeyManagers(), null, null);
        warmUp(ctx);
        return ctx;
    }

    /**
     * Under Robolectric, Conscrypt is the first security provider, and the JDK's TLS classes then
     * fail to initialise (NamedGroup asks it for EC parameters it cannot give). Creating one engine
     * while Conscrypt is set aside initialises them with the JDK's own providers; the provider list
     * is put back as it was.
     */
    private static void warmUp(SSLContext ctx) {
        Provider[] providers = Security.getProviders();
        int at = -1;
        for (int k = 0; k < providers.length; k++) {
            if (providers[k].getName().startsWith("Conscrypt")) {
                at = k;
                break;
            }
        }
        if (at < 0) {
            ctx.createSSLEngine();
            return;
        }
        Security.removeProvider(providers[at].getName());
        try {
            ctx.createSSLEngine();
        } finally {
            Security.insertProviderAt(providers[at], at + 1);
        }
    }

    private static void keytool(String... args) throws IOException {
        String exe = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        List<String> cmd = new ArrayList<>();
        cmd.add(exe);
        cmd.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        try {
            if (p.waitFor() != 0) {
                throw new IOException("keytool " + args[0] + " failed: " + out);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("keytool interrupted", e);
        }
    }
}
