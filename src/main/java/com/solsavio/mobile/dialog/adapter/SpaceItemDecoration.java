/*
 * Adds a horizontal gap between items laid out in pairs. Even positions get space on the right and
 * odd positions on the left, so two neighbours end up twice the converted pixel value apart.
 */
package com.solsavio.mobile.dialog.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solsavio.mobile.utils.ImageUtils;

/**
 * <p>item_decoration设置</p>
 */

public class SpaceItemDecoration extends RecyclerView.ItemDecoration{
    private int space;

    /**
     * 算出像素值
     * @param context
     * @param dpValue
     */
    public SpaceItemDecoration(Context context,int dpValue) {
        this.space = ImageUtils.dip2px(context, dpValue);// dp转成px
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getChildLayoutPosition(view) % 2 == 0)
            outRect.right = space;
        if (parent.getChildLayoutPosition(view) % 2 != 0)
            outRect.left = space;
        //如果结尾没铺满，最后一项去掉右边距
        if(parent.getAdapter().getItemCount() % 2 != 0){
            if(parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount()-1){
                outRect.right = 0;
            }
        }
    }
}
