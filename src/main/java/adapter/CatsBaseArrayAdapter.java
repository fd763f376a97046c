/*
 * Binds an array of items to category rows. Subclasses extract two text lines and an icon resource
 * id per item, and getView inflates or reuses a row, fills its two TextViews and ImageView, and
 * applies two fonts loaded from assets. The two-argument constructor uses the row_cat layout and
 * loads the fonts. The three-argument form loads none, leaving both typefaces null.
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
 * Base Categories Array Adapter
 */
public abstract class CatsBaseArrayAdapter<T> extends ArrayAdapter<T> {

    private int mListItemLayoutResId;
    private Typeface tfLight; // font
    private Typeface tfNormal;
    
    
    public CatsBaseArrayAdapter(Context context, T[] listItems) {
        this(context, R.layout.row_cat, listItems);
        // The fonts load after this(...) because Java requires the call to another constructor to
        // come first.
        tfLight = Typeface.createFromAsset(context.getAssets(), "fonts/robotolight.ttf");  // font style
        tfNormal = Typeface.createFromAsset(context.getAssets(), "fonts/robotoregular.ttf"); // font style
    }

    
    public CatsBaseArrayAdapter(Context context, int listItemLayoutResourceId, T[] listItems) {
        super(context, listItemLayoutResourceId, listItems);
        // The layout id is kept because getView inflates it itself rather than calling
        // super.getView.
        mListItemLayoutResId = listItemLayoutResourceId;
    }

    // Returns a view with the title, subtitle and icon
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View listItemView = convertView;
        // A non-null convertView is a recycled row, so only inflation is skipped. Every text, icon
        // and font below is still set again, so nothing from the previous item remains.
        if (null == convertView) {
            // Passing parent with false applies the parent's layout params without attaching the
            // view, since the ListView adds it itself.
            listItemView = inflater.inflate(mListItemLayoutResId, parent, false);
        }
        // The layout must contain text1, text2 and imagetone, or findViewById returns null and the
        // set calls below throw.
        TextView lineOneView = (TextView) listItemView.findViewById(R.id.text1);
        TextView lineTwoView = (TextView) listItemView.findViewById(R.id.text2);
        ImageView imageView = (ImageView) listItemView.findViewById(R.id.imagetone);

        T listItem = getItem(position);

        lineOneView.setText(lineOneText(listItem));
        lineTwoView.setText(lineTwoText(listItem));        
        imageView.setImageResource(getIcon(listItem));
        
        lineOneView.setTypeface(tfLight);  // style in external font
        lineTwoView.setTypeface(tfNormal);  // style in external font

        return listItemView;
    }
   
    public abstract String lineOneText(T listItem);
    public abstract String lineTwoText(T listItem);
    public abstract int getIcon (T listItem);
    
}
