package com.callatra.deazzleutility

import java.net.BindException
import java.net.URI
import stubs.backend.BackendStandIn

/**
 * The backend stand-in of stubs/, started once on the loopback port that the build reserved and
 * handed to the app as its base URL (the JVM property deazzle.api.url).
 */
object LocalBackend {

    private var running: BackendStandIn? = null

    /** The stand-in this test class loader started, or null when another one already holds the port. */
    fun start(): BackendStandIn? {
        if (running == null) {
            val port = URI(System.getProperty("deazzle.api.url")).port
            running = try {
                BackendStandIn.start(port)
            } catch (e: BindException) {
                null
            }
        }
        return running
    }
}
