package com.renrafen.parallaxwallpaper.view.snaprecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.renrafen.parallaxwallpaper.utils.ToolUtils;

/**
 * Sizes the cards of a horizontal carousel: a centred card leaves a gap and a strip of each
 * neighbouring card showing on both sides.
 */
public class CardAdapterHelper {
    /** The gap between two cards, in dp. */
    private static final int PAGE_PADDING = 15;
    /** How much of a neighbouring card shows, in dp. */
    private static final int SHOW_LEFT_CARD_WIDTH = 15;

    public void onCreateViewHolder(ViewGroup parent, View itemView) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        // Leaves room for a gap and a neighbour's strip on each side. At density 2, that is
        // 2*(15+15) dp = 120 px off the parent's width.
        lp.width = parent.getWidth() - ToolUtils.dip2px(itemView.getContext(), 2 * (PAGE_PADDING + SHOW_LEFT_CARD_WIDTH));
        itemView.setLayoutParams(lp);
    }

    /**
     * Half a gap on each side of a card, except the first card's left and the last card's right,
     * which are wide enough to centre those cards too.
     */
    public void onBindViewHolder(View itemView, int position, int itemCount) {
        int padding = ToolUtils.dip2px(itemView.getContext(), PAGE_PADDING);
        int edge = padding + ToolUtils.dip2px(itemView.getContext(), SHOW_LEFT_CARD_WIDTH);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        // The first card's left margin and the last card's right margin are the gap plus the
        // strip, 30 dp. The carousel's end cards then snap centred like the others.
        lp.setMargins(position == 0 ? edge : padding / 2, 0, position == itemCount - 1 ? edge : padding / 2, 0);
        itemView.setLayoutParams(lp);
    }
}
