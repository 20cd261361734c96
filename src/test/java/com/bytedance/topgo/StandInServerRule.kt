/*
 * Starts a CompanyServerStandIn before the test or class and stops it afterwards; the PushGateway
 * in front of it is built only when a test first reads gateway.
 */
package com.bytedance.topgo

import org.junit.rules.ExternalResource
import standin.CompanyServerStandIn
import standin.DiagnoseStandIn

/**
 * The company server stand-in on [port] (0: any free one): as a class rule, one for the whole test class; as a rule,
 * a fresh one for each test.
 */
class StandInServerRule(private val port: Int = CompanyServerStandIn.DEFAULT_PORT) : ExternalResource() {
    lateinit var server: CompanyServerStandIn
    private val push = lazy { DiagnoseStandIn.PushGateway(server) }
    /** The push socket's gateway in front of the server, opened at first use. */
    val gateway by push

    override fun before() {
        server = CompanyServerStandIn.start(port)
    }

    override fun after() {
        // Checking isInitialized keeps after() from building a gateway that no test used just to
        // stop it.
        if (push.isInitialized()) gateway.stop()
        server.stop()
    }
}
