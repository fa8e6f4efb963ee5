/*
 * Fetches the feed named by the androidLink string resource, parses each item into title, content,
 * date and creator, and stores new items through DBManager, all within the constructor. Each
 * item's picture address is queued on the activity's Downloader under a short local name, and the
 * content is rewritten to use that name. Items are matched to stored rows by their reformatted
 * date string alone.
 */
package rssReader;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.syretor.education.android.R;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class RSSReader {
	// All static variables
	static final String KEY_ITEM = "item"; // parent node
	static final String KEY_TITLE = "title";
	static final String KEY_DATE = "pubDate";
	static final String KEY_DSCRP = "content:encoded";
	static final String KEY_CREATOR = "dc:creator";
	MainActivity parent;
	List<String[]> rss;
	

	public RSSReader(final DBManager db, final MainActivity parent,
			final boolean erase) {

		this.parent = parent;
		XMLParser parser = new XMLParser();
		String xml = parser.getXmlFromUrl(parent.getResources().getString(
				R.string.androidLink)); // getting XML

		if (xml != "") {

			// In erase mode items are collected first so stale rows can be removed before any
			// insert.
			ArrayList<String[]> records = new ArrayList<String[]>();

			String picName;
			// NodeList of RSS items
			Document doc = parser.getDomElement(xml); // getting DOM element

			NodeList nl = doc.getElementsByTagName(KEY_ITEM);
			// looping through all item nodes <item>
			for (int i = 0; i < nl.getLength(); i++) {
				Element e = (Element) nl.item(i);
				String title = e.getElementsByTagName(KEY_TITLE).item(0).getTextContent();
				String dsc = e.getElementsByTagName(KEY_DSCRP).item(0).getTextContent();
				String date = e.getElementsByTagName(KEY_DATE).item(0).getTextContent();
				String editor = e.getElementsByTagName(KEY_CREATOR).item(0).getTextContent();
				String picAddress = parser.getPic(dsc);

				int start = 0;
				// The local name is the last 20 characters of the address, or all of it when
				// shorter; an address of 50 characters gives characters 30 to 49.
				if (picAddress.length() - 20 > 0)
					start = picAddress.length() - 20;

				picName = picAddress.substring(start, picAddress.length());

				picName = parent.dl.editFileName(picName);

				// Names without a jpeg, jpg or png ending in lower or upper case get .jpg
				// appended, so a name ending in .gif becomes one ending in .gif.jpg.
				if (!picName.endsWith(".jpeg") && !picName.endsWith(".JPEG")
						&& !picName.endsWith(".jpg")
						&& !picName.endsWith(".JPG")
						&& !picName.endsWith(".png")
						&& !picName.endsWith(".PNG"))
					picName += ".jpg";

				parent.dl.addAddress(picAddress, picName);

				// Pointing the content at the local name lets the WebView load the picture
				// relative to the files directory.
				dsc = dsc.replace(picAddress, picName);

				date = editDate(date);
				
				

				if (erase)
					records.add(new String[] { title, dsc, date, picName,
							editor });
				else
					insert(title, dsc, date, picName, editor); // SQLite insert
			}
			if (erase) {
				rss = db.selectAll();// SQLIte database
				boolean contain;
				// Any stored row whose date in column 3 matches no fetched item's date is deleted.
				for (String[] rs : rss) {
					contain = false;
					for (String[] rec : records) {
						if (rs[3].equals(rec[2])) {
							contain = true;
							break;
						}
					}
					if (!contain)
						db.deleteRecord(rs[0]);
				}

				for (String[] rec : records) {
					insert(rec[0], rec[1], rec[2], rec[3], rec[4]);
				}
			}
			// A new thread is created only when none exists or the Downloader reports finished, so
			// a running download is not started a second time.
			if (parent.dlT == null
					|| parent.dlT != null && parent.dl.finished) {
				parent.dlT = new Thread(parent.dl);
				parent.dlT.start();
			}

		} else {
			showDialogDownloadError();

		}
	}

	private void insert(final String title, final String dsc,
			final String date, final String picName, String creator) {

		// The stored rows are loaded once and not reloaded after inserts, so only rows present at
		// load time are checked for a matching date.
		if (rss == null)
			rss = parent.db.selectAll();

		boolean match = false;
		for (String[] ss : rss) {

			if (ss[3].equals(date)) {
				match = true;
				break;
			}

		}

		if (!match)
			parent.db.insert(title, dsc, date, picName, creator);
	}

	public void showDialogDownloadError() {
		String title = parent.getString(R.string.downloadErrorTitle);
		String message = parent.getString(R.string.downloadErrorMessage);
		AlertDialog.Builder builder = new AlertDialog.Builder(parent);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setNegativeButton(parent.getString(R.string.cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		builder.setPositiveButton(parent.getString(R.string.connectToNetwork),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						parent.startActivity(new Intent(
								Settings.ACTION_WIFI_SETTINGS));
					}
				});
		builder.show();

	}

	/**
	 * Expects the layout "Www, DD Mon YYYY HH:MM:SS +ZZZZ": dropping 5 characters removes the day
	 * name, the three letters after the next space give the month, which is replaced by its
	 * number, and the last 5 characters, the zone offset, are cut, leaving "DD M YYYY HH:MM:SS "
	 * with a trailing space.
	 */
	public String editDate(String date) {
		String s = date.substring(5);
		String m = s.substring(s.indexOf(' ')).substring(1, 4);

		if (m.equals("Jan")) {
			s = s.replace("Jan", "1");
		} else if (m.equals("Feb")) {
			s = s.replace("Feb", "2");
		} else if (m.equals("Mar")) {
			s = s.replace("Mar", "3");
		} else if (m.equals("Apr")) {
			s = s.replace("Apr", "4");
		} else if (m.equals("May")) {
			s = s.replace("May", "5");
		} else if (m.equals("Jun")) {
			s = s.replace("Jun", "6");
		} else if (m.equals("Jul")) {
			s = s.replace("Jul", "7");
		} else if (m.equals("Aug")) {
			s = s.replace("Aug", "8");
		} else if (m.equals("Sep")) {
			s = s.replace("Sep", "9");
		} else if (m.equals("Oct")) {
			s = s.replace("Oct", "10");
		} else if (m.equals("Nov")) {
			s = s.replace("Nov", "11");
		} else if (m.equals("Dec")) {
			s = s.replace("Dec", "12");
		}

		return s.substring(0, s.length() - 5);

	}
}
