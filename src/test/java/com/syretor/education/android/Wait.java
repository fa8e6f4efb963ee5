package com.syretor.education.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

import standin.StandInServer;

/**
 * Lets the app's background threads and main looper run until a condition holds, and starts the
 * stand-in server on the proxy port the test run is given.
 */
public class Wait {
	public static void until(BooleanSupplier done) throws InterruptedException {
		boolean held = false;
		for (int i = 0; i < 200 && !(held = done.getAsBoolean()); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		assertTrue(held);
	}

	/**
	 * The stand-in server serving data for the length of each test; stop ends it sooner.
	 */
	public static class Server extends ExternalResource {
		private final File data;
		private StandInServer server;

		public Server(File data) {
			this.data = data;
		}

		@Override
		protected void before() throws IOException {
			server = new StandInServer(Integer.getInteger("http.proxyPort"), data);
		}

		@Override
		protected void after() {
			stop();
		}

		public void stop() {
			server.stop();
		}
	}
}
