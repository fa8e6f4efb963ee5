/*
 * Robolectric tests for the news path. Main fetches the feed from a local stub server, stores
 * items and images through db.DBManager, and starts RssShower, whose list opens FinalRss. Other
 * tests cover the refresh prompt and pending image downloads with the server stopped and started
 * again. DBManager and Image are also tested on their own.
 */
package com.syretor.education.android;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import db.DBManager;
import image.Image;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	@Rule
	public final Wait.Server server = new Wait.Server(new File("stubs/data"));
	private Intent started;

	private RssShower launchUntilListed() throws Exception {
		Robolectric.buildActivity(Main.class).setup();
		// The intent is kept in started so that RssShower can be built with the extras Main gave
		// it.
		Wait.until(() -> (started = shadowOf(app).getNextStartedActivity()) != null
				&& started.getComponent().getClassName().equals(RssShower.class.getName()));
		return Robolectric.buildActivity(RssShower.class, started).setup().get();
	}

	@Test
	public void freshStartFetchesStoresAndListsTheFeed() throws Exception {
		RssShower shower = launchUntilListed();
		ListView list = shower.findViewById(R.id.LSTShower);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Term starts next week", list.getAdapter().getItem(0));
		DBManager db = new DBManager(app);
		assertEquals(3, db.SelectImage().size());
		// Column 4 of an image row is its local name. The files sit under filesDir/android because
		// android is the type the feed items are stored under.
		final File saved = new File(app.getFilesDir(), "android/" + db.SelectImage().get(0)[4]);
		// Downloads can finish after the list appears, so the file's size is awaited before the
		// row's icon is checked.
		Wait.until(() -> saved.length() > 0);
		View row = list.getAdapter().getView(0, null, list);
		assertNotNull(((ImageView) row.findViewById(R.id.icon)).getDrawable());
	}

	@Test
	public void tappingAnItemMarksItReadAndShowsIt() throws Exception {
		RssShower shower = launchUntilListed();
		ListView list = shower.findViewById(R.id.LSTShower);
		// Position 1 is the second item. Column 2 of a node row is isread, which the tap sets to
		// 1.
		list.performItemClick(null, 1, 1);
		Intent read = shadowOf(shower).getNextStartedActivity();
		assertEquals("1", new DBManager(app).SelectNode("android").get(1)[2]);
		FinalRss finalRss = Robolectric.buildActivity(FinalRss.class, read).setup().get();
		assertEquals("Exam dates published", ((TextView) finalRss.findViewById(R.id.txtTitle)).getText().toString());
		assertEquals("Exams office", ((TextView) finalRss.findViewById(R.id.txtAuthor)).getText().toString());
		WebView content = finalRss.findViewById(R.id.txtDesc);
		String baseUrl = shadowOf(content).getLastLoadDataWithBaseURL().baseUrl;
		// FinalRss loads the content with a base URL of filesDir/<type>/, so the rewritten image
		// names resolve to the saved files.
		assertEquals("file://" + app.getFilesDir() + "/android/", baseUrl);
		// The content holds the local name, which ends in the sanitised tail of the image address.
		assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("_exams.png"));
		finalRss.findViewById(R.id.imgShare).performClick();
		// The chooser intent wraps the share intent in EXTRA_INTENT, and its text is the item's
		// link.
		Intent share = shadowOf(finalRss).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("http://news.example/exam-dates", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void nextStartAsksToRefresh() throws Exception {
		launchUntilListed();
		Robolectric.buildActivity(Main.class).setup();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.initRefreshRequest), shadowOf(ask).getTitle().toString());
		// After the negative button, the test expects a started screen and three entries in
		// Main.lstStrings.
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Wait.until(() -> (started = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(3, Main.lstStrings.size());
		// With the server stopped, a positive answer must show the Error toast and leave the three
		// stored nodes in place.
		server.stop();
		Robolectric.buildActivity(Main.class).setup();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Wait.until(() -> ShadowToast.showedToast(app.getString(R.string.Error)));
		assertEquals(3, new DBManager(app).SelectNode("android").size());
	}

	@Test
	public void pendingImageIsFetchedAtTheNextStartThatReachesIt() throws Exception {
		final DBManager db = new DBManager(app);
		db.insertNodes("t", "d", "a", "p", "l", "0", "android", "c");
		String link = "http://news.example/images/term.png";
		// SelectNode() is newest first, so get(0) is the node just inserted and the image row
		// points at it.
		db.insertImage(link, "0", Integer.parseInt(db.SelectNode().get(0)[0]), "term.png");
		server.stop();
		Robolectric.buildActivity(Main.class).setup();
		// The sleep gives the attempt time to end; the unreachable server must leave the
		// downloaded column at 0.
		Thread.sleep(1000);
		assertEquals("0", db.SelectImage().get(0)[2]);
		server.before();
		Robolectric.buildActivity(Main.class).setup();
		Wait.until(() -> "1".equals(db.SelectImage().get(0)[2]));
		Image img = new Image(app);
		// makeOffLine only supplies the local name here; it matches the download's because both
		// derive it from the link alone.
		img.makeOffLine("<img src='" + link + "'>", "android");
		assertTrue(new File(app.getFilesDir(), "android/" + img.getImageNames().get(0)).length() > 0);
	}

	@Test
	public void dbManagerOrdersAndUpdatesRows() {
		DBManager db = new DBManager(app);
		db.insertNodes("a", "d", "au", "p", "l", "0", "android", "c");
		db.insertNodes("b", "d", "au", "p", "l", "0", "other", "c");
		db.insertNodes("c", "d", "au", "p", "l", "0", "android", "c");
		assertEquals("c", db.SelectNode().get(0)[3]);
		List<String[]> android = db.SelectNode("android");
		assertEquals("a", android.get(0)[3]);
		assertEquals(2, android.size());
		int first = Integer.parseInt(android.get(0)[0]);
		db.updateNodes(first);
		assertEquals("1", db.SelectNode(first).get(0)[2]);
		db.insertImage("http://x/1.png", "0", first, "n1");
		db.insertImage("http://x/2.png", "0", Integer.parseInt(db.SelectNode("other").get(0)[0]), "n2");
		db.updateImages(Integer.valueOf(db.SelectImage(first).get(0)[0]));
		assertEquals("1", db.SelectImage(first).get(0)[2]);
		// Deleting the android type removes its nodes and the image rows pointing at them, leaving
		// the other type's node and image.
		db.deleteAllNodes("android");
		assertEquals(1, db.SelectNode().size());
		assertEquals("n2", db.SelectImage().get(0)[4]);
	}

	@Test
	public void makeOffLineNamesImagesByLinkAndRewritesTheHtml() {
		Image img = new Image(app);
		String html = "<p><img alt='x' src='http://a.example/p/1.png'/><img src=\"http://b.example/p/1.png\"></p>";
		List<String> links = img.makeOffLine(html, "android");
		assertEquals(List.of("http://a.example/p/1.png", "http://b.example/p/1.png"), links);
		List<String> names = img.getImageNames();
		// Both links end in 1.png, but the hash of the full address keeps their local names apart.
		assertNotEquals(names.get(0), names.get(1));
		// Each address is replaced in place, keeping the quotes and other attributes.
		assertEquals("<p><img alt='x' src='" + names.get(0) + "'/><img src=\"" + names.get(1) + "\"></p>", img.getContent());
		assertTrue(img.makeOffLine("<p>no images</p>", "android").isEmpty());
	}
}
