/*
 * Expanded notification layout, inflated from remote_base_push_big in the app's package.
 */
package push.notification

import android.content.Context
import android.widget.RemoteViews
import com.background.android.pictures.R

class BigRemoteView(context: Context) :
	RemoteViews(context.packageName, R.layout.remote_base_push_big)
