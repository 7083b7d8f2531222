/*
 * Gives every RecyclerView item the same inset on all four sides, half the spacing each.
 */
package app.decor;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingDecoration extends RecyclerView.ItemDecoration {
	public int spacing;
	
	public SpacingDecoration(int spacing) {
		this.spacing = spacing;
	}
	
	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// Integer division: a spacing of 9 gives 4 per side, so two neighbouring items sit 8
		// apart.
		int half = spacing / 2;
		outRect.right = half;
		outRect.left = half;
		outRect.top = half;
		outRect.bottom = half;
	}
}
