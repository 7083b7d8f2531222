/*
 * Makes a PushNotificationBuilder for the given Context and adds no behaviour of its own.
 */
package app.push;

import android.content.Context;

import push.notification.PushNotificationBuilder;

public class PushClient 
    extends PushNotificationBuilder {
	
	public PushClient(Context context) {
		super(context);
	}

}
