package com.syretor.education.android;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
	@Test
	public void opens() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		assertNotNull(main.findViewById(R.id.imgBg));
		assertEquals(30, main.getApplicationInfo().targetSdkVersion);
	}
}
