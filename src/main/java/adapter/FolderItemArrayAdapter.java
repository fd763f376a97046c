/*
 * Supplies each FolderItem's title and icon drawable id to FolderItemBaseArrayAdapter. It also
 * returns the path as line two, though the base getView reads only line one and the icon.
 */
package adapter;

import android.content.Context;

import data.FolderItem;

/**
 * Populate the list of Custom Folders
 */
public class FolderItemArrayAdapter extends FolderItemBaseArrayAdapter<FolderItem> {

    public FolderItemArrayAdapter(Context context, FolderItem[] listItems) {
        super(context, listItems);
    }

    // inherited members
    public String lineOneText(FolderItem listItem) {
        return listItem.getTitle();
    }

    public String lineTwoText(FolderItem listItem) {
        return listItem.getPath();
    }

    public int getIcon(FolderItem listItem) {
        return listItem.getIcon();
    }
}
