/*
 * Supplies each CatsItem's title, subtitle and icon drawable id to the row binding in
 * CatsBaseArrayAdapter.
 */
package adapter;

import android.content.Context;

import data.CatsItem;

/**
 * Populate the list of categories
 */
public class CatsArrayAdapter extends CatsBaseArrayAdapter<CatsItem> {

    public CatsArrayAdapter(Context context, CatsItem[] listItems) {
        super(context, listItems);
    }

    // inherited members
    public String lineOneText(CatsItem listItem) {
        return listItem.getTitle();
    }

    public String lineTwoText(CatsItem listItem) {
        return listItem.getSubTitle();
    }

    /**
     * The value goes to ImageView.setImageResource, so it must be a drawable resource id.
     */
    public int getIcon(CatsItem listItem) {
        return listItem.getIcon();
    }
}
