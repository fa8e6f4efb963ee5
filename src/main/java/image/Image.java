package image;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Makes an item's HTML readable offline: finds its images, names a local file for each and
 * downloads them under filesDir/&lt;type&gt;/.
 */
public class Image {
	/**
	 * An img tag; group 1 is its src address.
	 */
	public static final Pattern IMG_SRC = Pattern.compile("<img[^>]*?\\ssrc\\s*=\\s*[\"']([^\"']+)[\"']",
			Pattern.CASE_INSENSITIVE);
	private Context ctx;
	private ArrayList<String> imageNames = new ArrayList<String>();
	private String content = "";

	public Image(Context ctx) {
		this.ctx = ctx;
	}

	/**
	 * @return the addresses of the images in content; getImageNames and getContent then hold their
	 *         local names and content with each address replaced by its local name
	 */
	public ArrayList<String> makeOffLine(String content, String type) {
		ArrayList<String> links = new ArrayList<String>();
		imageNames = new ArrayList<String>();
		Matcher m = IMG_SRC.matcher(content);
		while (m.find()) {
			links.add(m.group(1));
			imageNames.add(localName(m.group(1)));
		}
		for (int i = 0; i < links.size(); i++)
			content = content.replace(links.get(i), imageNames.get(i));
		this.content = content;
		return links;
	}

	public ArrayList<String> getImageNames() {
		return imageNames;
	}

	public String getContent() {
		return content;
	}

	/**
	 * Saves the image at link as filesDir/type/ under the name makeOffLine gives it.
	 * @throws RuntimeException when it can't be downloaded or saved
	 */
	public void imageDownloader(String link, String type) {
		File dir = new File(ctx.getFilesDir(), type);
		dir.mkdirs();
		try {
			download(link, new File(dir, localName(link)));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The local file name of an image, from its address alone.
	 */
	private static String localName(String link) {
		String tail = link.substring(link.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
		return Integer.toHexString(link.hashCode()) + "_" + tail;
	}

	/**
	 * Copies what address serves into file; a partly written file is removed.
	 */
	public static void download(String address, File file) throws IOException {
		InputStream in = new URL(address).openStream();
		OutputStream out = new FileOutputStream(file);
		boolean done = false;
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0)
				out.write(buffer, 0, n);
			done = true;
		} finally {
			in.close();
			out.close();
			if (!done)
				file.delete();
		}
	}
}
