/*
 * Runs MainActivity against the local HTTP server that Wait.Server starts on the proxy port,
 * serving the stubs/data folder. Each test first waits for the feed list to fill, then drives the
 * activity: opening an item, touching the top bar, answering the refresh dialogs or starting with
 * the server stopped. Results are read back from the views, the activity's rss list and its db
 * rows.
 */
package rssReader;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.syretor.education.android.R;
import com.syretor.education.android.Wait;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MagazineTest {
	/**
	 * A new server is started before each test and stopped after it, so a test that calls stop
	 * leaves the next test unaffected.
	 */
	@Rule
	public final Wait.Server server = new Wait.Server(new File("stubs/data"));

	/**
	 * Wait.until polls up to 200 times, 50 ms apart, about ten seconds, and fails the test if the
	 * list never reaches 3 entries.
	 */
	private MainActivity openLoaded() throws Exception {
		final MainActivity magazine = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ListView list = magazine.findViewById(R.id.listView1);
		Wait.until(() -> list.getAdapter().getCount() == 3);
		return magazine;
	}

	/**
	 * Idling the main looper after the click runs the work the button posts, such as the next
	 * dialog, before the caller checks anything.
	 */
	private void answer(int title, int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(string(title), shadowOf(dialog).getTitle().toString());
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void firstOpenLoadsTheFeedUnreadWithPictures() throws Exception {
		final MainActivity magazine = openLoaded();
		ListView list = magazine.findViewById(R.id.listView1);
		assertEquals("Library hours extended", list.getAdapter().getItem(0));
		// A first open with an empty database must leave no dialog on screen.
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			assertFalse(dialog.isShowing());
		// Column 6 reads "false" for every row, and column 4 names a file under getFilesDir();
		// pictures arrive after the list, so each file gets its own ten-second wait until it is
		// non-empty.
		for (String[] row : magazine.db.selectAll()) {
			assertEquals("false", row[6]);
			final File picture = new File(magazine.getFilesDir(), row[4]);
			Wait.until(() -> picture.length() > 0);
		}
	}

	@Test
	public void openingAnItemShowsItThenItIsRead() throws Exception {
		MainActivity magazine = openLoaded();
		ListView list = magazine.findViewById(R.id.listView1);
		View row = list.getAdapter().getView(1, null, list);
		// Position 1 is the second feed item, so the screen should show its title and its column 4
		// picture.
		list.getOnItemClickListener().onItemClick(list, row, 1, 1);
		assertEquals("Exam dates published", ((TextView) magazine.findViewById(R.id.titleT)).getText().toString());
		assertEquals("Exams office", ((TextView) magazine.findViewById(R.id.dateT)).getText().toString());
		String picture = magazine.rss.get(1)[4];
		WebView dsc = magazine.findViewById(R.id.dscT);
		assertTrue(shadowOf(dsc).getLastLoadDataWithBaseURL().data.contains("\"" + picture + "\""));
		// The base URL ends in the files folder, so the bare picture name quoted in the HTML
		// resolves to the downloaded file.
		assertEquals("File://" + magazine.getFilesDir() + "/", shadowOf(dsc).getLastLoadDataWithBaseURL().baseUrl);
		magazine.onBackPressed();
		// Only the item that was opened becomes "true"; item 0 stays "false".
		assertEquals("true", magazine.rss.get(1)[6]);
		assertEquals("false", magazine.rss.get(0)[6]);
	}

	@Test
	public void tappingTheTopBarUnderItsWordOpensTheSite() throws Exception {
		MainActivity magazine = openLoaded();
		View bar = magazine.findViewById(R.id.imageView1);
		int[] at = new int[2];
		bar.getLocationInWindow(at);
		// The centre of the bar in window coordinates is sent as a down and then an up event
		// through the decor view, so the bar's real touch handling is exercised.
		float x = at[0] + bar.getWidth() / 2f, y = at[1] + bar.getHeight() / 2f;
		View window = magazine.getWindow().getDecorView();
		window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("http://narenji.ir", shadowOf(magazine).getNextStartedActivity().getDataString());
	}

	@Test
	public void refreshKeepsOrDeletesItemsNoLongerInTheFeed() throws Exception {
		MainActivity first = openLoaded();
		// The extra row is not in the served feed, so the reopened activity's database holds 4
		// rows.
		first.db.insert("Old", "<p>old</p>", "01 Jan 2000 00:00:00 ", "old.jpg", "Office");
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		answer(R.string.initRefreshRequest, AlertDialog.BUTTON_POSITIVE);
		answer(R.string.refreshQuestion2, AlertDialog.BUTTON_NEGATIVE);
		// Answering no to the second question keeps the row: 3 feed rows plus "Old" make 4.
		assertEquals(4, again.db.selectAll().size());
		again.onOptionsItemSelected(new RoboMenuItem(R.id.RefreshM));
		answer(R.string.refreshQuestion1, AlertDialog.BUTTON_POSITIVE);
		List<String[]> rows = again.db.selectAll();
		// Answering yes from the menu's refresh removes "Old", leaving the 3 feed rows.
		assertEquals(3, rows.size());
		for (String[] row : rows)
			assertNotEquals("Old", row[1]);
	}

	@Test
	public void downloadErrorShowsWhenTheServerIsDown() throws Exception {
		server.stop();
		Robolectric.buildActivity(MainActivity.class).setup();
		// The null check is needed because no dialog may exist yet while the download is still
		// failing.
		Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && string(R.string.downloadErrorTitle)
				.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
	}
}
