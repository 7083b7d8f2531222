/*
 * Ties a SensorTipsDialog contact listener to a ThreeDFragment, kept in a final field.
 */
package app.lighting;

import app.rating.SensorTipsDialog;

public final class ThreeDContactListener implements SensorTipsDialog.ContactListener {
	public final ThreeDFragment fragment;

	public ThreeDContactListener(ThreeDFragment fragment) {
		this.fragment = fragment;
	}
}
