package rssReader;

import android.os.Message;

import image.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the queued item pictures into filesDir, telling MainActivity after each one.
 */
public class Downloader implements Runnable {
	private MainActivity parent;
	private final List<String[]> queue = new ArrayList<String[]>();
	private volatile boolean closed = false;
	public volatile boolean finished = false;

	public Downloader(MainActivity parent) {
		this.parent = parent;
	}

	public void addAddress(String address, String name) {
		synchronized (queue) {
			queue.add(new String[] { address, name });
		}
	}

	/**
	 * @return name with each character that a file name can't safely hold replaced by '_'
	 */
	public String editFileName(String name) {
		return name.replaceAll("[^A-Za-z0-9._-]", "_");
	}

	@Override
	public void run() {
		finished = false;
		while (!closed) {
			String[] next;
			synchronized (queue) {
				if (queue.isEmpty())
					break;
				next = queue.remove(0);
			}
			File file = new File(parent.getFilesDir(), next[1]);
			if (file.exists())
				continue;
			try {
				Image.download(next[0], file);
				Message msg = Message.obtain();
				msg.arg1 = 1;
				parent.handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		finished = true;
	}

	public void close() {
		closed = true;
	}
}
