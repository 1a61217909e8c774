package com.TeldaLin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertTrue;

/** The test's own data server on the loopback address: keeps each request's body, answers with the given status. */
class LoopbackServer {
	final List<String> bodies = new CopyOnWriteArrayList<String>();
	private final HttpServer server;

	LoopbackServer(int status) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			exchange.sendResponseHeaders(status, -1);
			exchange.close();
		});
		server.start();
		System.setProperty(UploadDataTask.UPLOAD_URL_SETTING, "http://"
				+ InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/upload");
	}

	void stop() {
		server.stop(0);
	}

	/** Runs the main looper until the condition holds, for five seconds at most. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
		assertTrue(condition.getAsBoolean());
	}
}
