package rssReader;

import android.os.Message;

/**
 * The first open, with an empty database: shows the loading dialog and asks MainActivity for the
 * first load.
 */
public class FirstUse implements Runnable {
	private MainActivity parent;

	public FirstUse(MainActivity parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		parent.runOnUiThread(new Runnable() {
			public void run() {
				parent.showDialogLoading();
			}
		});
		Message msg = Message.obtain();
		msg.arg1 = 0;
		parent.handler.sendMessage(msg);
	}
}
