package register;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

/**
 * Sends one SMS to a fixed number and reports its sent and delivered results to a listener.
 */
public class clsSMS {
	private static final String SENT = "SMS_SENT";
	private static final String DELIVERED = "SMS_DELIVERED";
	private Context ctx;
	private String number;

	/**
	 * Callbacks for one message, in the order they can happen.
	 */
	public interface smsListener {
		void OnSending();
		void OnSent();
		void OnNotSent();
		void OnDelivered();
		void OnNotDelivered();
	}

	public clsSMS(Context ctx, String number) {
		this.ctx = ctx;
		this.number = number;
	}

	/**
	 * Sends text to the number; the sent and delivered results reach listener once each.
	 */
	public void sendSMS(String text, final smsListener listener) {
		listener.OnSending();
		PendingIntent sentPI = PendingIntent.getBroadcast(ctx, 0, new Intent(SENT), 0);
		PendingIntent deliveredPI = PendingIntent.getBroadcast(ctx, 0, new Intent(DELIVERED), 0);
		ctx.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				context.unregisterReceiver(this);
				if (getResultCode() == Activity.RESULT_OK)
					listener.OnSent();
				else
					listener.OnNotSent();
			}
		}, new IntentFilter(SENT));
		ctx.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				context.unregisterReceiver(this);
				if (getResultCode() == Activity.RESULT_OK)
					listener.OnDelivered();
				else
					listener.OnNotDelivered();
			}
		}, new IntentFilter(DELIVERED));
		SmsManager.getDefault().sendTextMessage(number, null, text, sentPI, deliveredPI);
	}
}
