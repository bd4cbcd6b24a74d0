package com.myapp.Cute.Teddy.Bear.Wallpaper;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves the given number of dp between the cells of a list or grid: half of it on each side
 * of every cell.
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration
{
	private final int halfSpacing;

	public ItemSpacingDecoration(Context context, float dp)
	{
		// dp to pixels, then halved: 8 dp at density 2 gives 8 px per side, 16 between two cells.
		halfSpacing = Math.round(dp * context.getResources().getDisplayMetrics().density / 2);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
	{
		outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
	}
}
