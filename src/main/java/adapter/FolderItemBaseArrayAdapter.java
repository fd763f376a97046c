/*
 * Binds an array of folder items to rows of the row_folder layout. Each row shows one text line
 * from lineOneText and an icon from getIcon, with the text in a light font loaded from assets.
 * getView reuses a recycled row when given one and otherwise inflates a new one. Only the
 * two-argument constructor loads the font.
 */
package adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmera.complete.R;

/**
 * Base FolderItem Array Adapter
 */
public abstract class FolderItemBaseArrayAdapter<T> extends ArrayAdapter<T> {

    private int mListItemLayoutResId;
    /**
     * Stays null when the three-argument constructor is used, because only the two-argument one
     * loads it.
     */
    private Typeface tfLight; // font
    
    
    public FolderItemBaseArrayAdapter(Context context, T[] listItems) {
        this(context, R.layout.row_folder, listItems);
        // Loaded after this(...) because Java requires the delegating call to come first.
        tfLight = Typeface.createFromAsset(context.getAssets(), "fonts/robotolight.ttf");  // font style
    }

    
    public FolderItemBaseArrayAdapter(Context context, int listItemLayoutResourceId, T[] listItems) {
        super(context, listItemLayoutResourceId, listItems);
        mListItemLayoutResId = listItemLayoutResourceId;
    }

    // Returns a view with the title and icon
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View listItemView = convertView;
        if (null == convertView) {
            // Inflating against parent with false gives the row the parent's layout params without
            // attaching it.
            listItemView = inflater.inflate(mListItemLayoutResId, parent, false);
        }
        // Only text1 and imagetone are looked up. lineTwoText is required of subclasses but is not
        // called here.
        TextView lineOneView = (TextView) listItemView.findViewById(R.id.text1);
        ImageView imageView = (ImageView) listItemView.findViewById(R.id.imagetone);

        T listItem = getItem(position);

        // Text and icon are rewritten on every call so a recycled row shows the current item.
        lineOneView.setText(lineOneText(listItem));        
        imageView.setImageResource(getIcon(listItem));
        
        lineOneView.setTypeface(tfLight);  // style in external font

        return listItemView;
    }
   
    public abstract String lineOneText(T listItem);
    public abstract String lineTwoText(T listItem);
    public abstract int getIcon (T listItem);
    
}
