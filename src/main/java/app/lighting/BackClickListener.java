/*
 * Click handler that sends a tap to the hosting activity's back handling, as if Back were pressed.
 */
package app.lighting;

import android.view.View;

public final class BackClickListener implements View.OnClickListener {
	public final SettingsFragment fragment;

	public BackClickListener(SettingsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		fragment.getActivity().onBackPressed();
	}
}
