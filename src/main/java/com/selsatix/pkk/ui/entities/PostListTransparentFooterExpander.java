/*
 * Sets the minimum height of a list's footer so that, in all-posts mode, a short list still fills
 * a given screen height. updateFooterHeight picks zero or a computed height. The computation skips
 * measuring when the adapter holds more than 20 items, and otherwise measures item views one by
 * one. The adapter is read once in the constructor, so a later adapter swap on the list is not
 * seen.
 */
package com.selsatix.pkk.ui.entities;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PostListTransparentFooterExpander {

    //skips the measuring loop when there are enough
    //items in list to fill up any single screen
    private int ENOUGH_ITEMS_THAT_SKIPPING_CHECK_IS_OK_ON_ANY_DEVICE_INCLUDING_BIG_ONES = 20;


    private ListView myListView;
    private ListAdapter myAdapter;
    private int myScreenHeight;
    private View myFooterView;
    private boolean myIsInAllPostsMode;


    public PostListTransparentFooterExpander(ListView listView,
                                             int screenHeight,
                                             View footerView,
                                             boolean isInAllPostsMode) {
        myListView = listView;
        myAdapter = listView.getAdapter();
        myScreenHeight = screenHeight;
        myFooterView = footerView;
        myIsInAllPostsMode = isInAllPostsMode;
    }

    public void updateFooterHeight() {
        if (myIsInAllPostsMode) {
            int footerHeight = computeFooterHeight();
            setFooterHeight(footerHeight);
        } else {
            setFooterHeight(0);
        }
    }

    private int computeFooterHeight() {
        return hasEnoughItems() ? 0 : computeExtraFooterHeight();
    }

    private void setFooterHeight(int footerHeight) {
        myFooterView.setMinimumHeight(footerHeight);
    }

    private boolean hasEnoughItems() {
        return myAdapter.getCount() > ENOUGH_ITEMS_THAT_SKIPPING_CHECK_IS_OK_ON_ANY_DEVICE_INCLUDING_BIG_ONES;
    }

    //
    // Complex height calculations.
    //

    private int ADDITIONAL_GROWTH_PADDING_HACK = 4; // a couple pixels added to a non-zero footer height

    private int computeExtraFooterHeight() {
        int height = measureItemsHeight(myScreenHeight);
        // Example: with a screen of 1000 and measured items totalling 700, the empty space is 300
        // and the footer is 304. Measuring stops once the total passes the screen, which makes
        // this negative and the footer 0.
        int emptyHeight = myScreenHeight - height;
        return emptyHeight > 0 ? emptyHeight + ADDITIONAL_GROWTH_PADDING_HACK : 0;
    }

    // sums item heights, skipping the first and last items, until the limit is passed
    private int measureItemsHeight(int screenHeight) {
        int itemsTotalHeight = 0;
        // Indices 0 and count-1 are left out of the sum. With two or fewer items the loop never
        // runs, the height is 0, and the footer becomes the full screen plus 4.
        int count = myAdapter.getCount() - 1;
        for (int i = 1; i < count; i++) {
            View item = myAdapter.getView(i, null, myListView);
            int itemHeight = measureViewHeight(item);
            itemsTotalHeight += itemHeight;
            if (itemsTotalHeight > screenHeight) {
                break;
            }
        }
        return itemsTotalHeight;
    }

    private int measureViewHeight(View item) {
        item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int itemHeight = item.getMeasuredHeight();
        return itemHeight;
    }

}
