/*
 * Collapsed notification layout, inflated from remote_base_push_small and also used as the
 * heads-up view.
 */
package push.notification

import android.content.Context
import android.widget.RemoteViews
import com.background.android.pictures.R

class SmallRemoteView(context: Context) :
	RemoteViews(context.packageName, R.layout.remote_base_push_small)
