package eu.weldador.artnouveau

import java.io.File
import java.net.HttpURLConnection
import java.net.Socket
import java.net.URL

/**
 * Runs the content-server stand-in (stubs/server/ContentServer.java) as a separate process on 127.0.0.1:443, where
 * the JVM's hosts file sends the app's host names; surefire's system properties say where its files are.
 */
object StubServer {

    fun start() {
        if (isUp()) return
        val process = ProcessBuilder(
            File(System.getProperty("java.home"), "bin/java").path,
            File(System.getProperty("stubServer.dir"), "ContentServer.java").path,
            "--keystore", System.getProperty("stubServer.store"),
            "--storepass", System.getProperty("stubServer.storepass"),
            "--database", System.getProperty("stubServer.database"),
            "--uploads", File(System.getProperty("stubServer.dir"), "uploads").path,
            "--idle-minutes", "5"
        ).redirectErrorStream(true).redirectOutput(File(File(System.getProperty("stubServer.store")).parentFile, "server.log")).start()
        // The process is stopped when the JVM exits. The server also exits on its own after 5 idle
        // minutes.
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        val deadline = System.currentTimeMillis() + 60_000
        while (!isUp()) {
            // Fails if the process dies or does not accept connections within 60 s.
            check(process.isAlive && System.currentTimeMillis() < deadline) { "content-server stand-in did not start" }
            Thread.sleep(200)
        }
    }

    /** Calls the stand-in's control endpoint, e.g. "fail?times=1". */
    fun control(path: String) {
        // Any reply other than 200 fails the caller.
        val connection = URL("https://gallery.example/stub/$path").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        check(connection.responseCode == 200)
        connection.disconnect()
    }

    private fun isUp() = try {
        // Any connection error counts as not up.
        Socket("127.0.0.1", 443).close(); true
    } catch (e: Exception) {
        false
    }
}
