/*
 * Starts the stand-in game server (StubServer) in a JVM of its own for a test run and stops it
 * after; surefire registers this as a JUnit listener, so `mvn test` and the start command bring
 * the server up by themselves. (A JVM of its own: Robolectric puts its own security provider
 * first in the test JVM, which the JDK's TLS server can't work with.)
 */
package stub;

import java.io.File;
import java.net.Socket;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

public class StubServerListener extends RunListener {
    private Process process;

    @Override
    public void testRunStarted(Description description) throws Exception {
        new File("target/stub").mkdirs();
        String classpath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        ProcessBuilder builder = new ProcessBuilder(
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Dstub.keystore=" + System.getProperty("stub.keystore"),
                "-Dstub.password=" + System.getProperty("stub.password"),
                "-cp", classpath, "stub.StubServer");
        builder.redirectErrorStream(true);
        builder.redirectOutput(ProcessBuilder.Redirect.appendTo(new File("target/stub/server.out")));
        process = builder.start();
        for (int i = 0; i < 200; i++) {
            try (Socket socket = new Socket("127.0.0.1", 443)) {
                return;
            } catch (Exception notYet) {
                if (!process.isAlive()) {
                    throw new IllegalStateException("the stand-in server stopped; see target/stub/server.out");
                }
                Thread.sleep(50);
            }
        }
        throw new IllegalStateException("the stand-in server did not start");
    }

    @Override
    public void testRunFinished(Result result) throws Exception {
        if (process != null) {
            process.destroy();
            process.waitFor();
        }
    }
}
