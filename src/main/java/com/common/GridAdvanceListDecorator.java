package com.common;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces the tiles of the home menu grid: 4dp on every side of each tile, so neighbours sit 8dp
 * apart.
 */
public class GridAdvanceListDecorator extends RecyclerView.ItemDecoration {

    public int space;

    public GridAdvanceListDecorator(Context context) {
        space = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
