/*
 * Shows a list of tone categories with a fixed Favorites row on top and opens the chosen
 * category's screen. onCreate builds the title list in code, and setupList wraps it in an array
 * for CatsArrayAdapter and wires row clicks to FavsActivity or TonesActivity. The title bar's back
 * button closes the screen, and its menu button opens a context menu whose items
 * onCreateContextMenu picks by the intMenu field that onClick sets first. Errors in setup and
 * navigation are logged under Constants.LOG_TAG and swallowed, so a failed step leaves the screen
 * up rather than crashing.
 */
package com.gardanor;

import MyApplications.Constants;

import adapter.CatsArrayAdapter;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obmera.complete.R;

import data.CatsItem;

import java.util.ArrayList;

public class CatsActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Chooses which items onCreateContextMenu adds. MENU_CONTEXT gives options, help and
     * favorites; MENU_SOCIAL gives the three links; the initial 0 adds nothing. In this class only
     * onClick sets it, always to MENU_CONTEXT.
     */
    private int intMenu = 0;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cats);
        // setupTitleBar runs after setContentView because it looks up the title bar views in that
        // layout.
        setupTitleBar();
        // These titles appear in this order below the Favorites row, and each one also becomes the
        // directory extra passed to TonesActivity.
        ArrayList<CatsItem> cats = new ArrayList<CatsItem>();
        cats.add(new CatsItem("New Tones for 2017"));
        cats.add(new CatsItem("8Bit Ringtones"));
        cats.add(new CatsItem("Alarms"));
        cats.add(new CatsItem("Beeptronic Tones"));
        cats.add(new CatsItem("Business Rings"));
        cats.add(new CatsItem("Camo Tones"));
        cats.add(new CatsItem("Cell Tones"));
        cats.add(new CatsItem("Chimes & Bells"));
        cats.add(new CatsItem("Future Rings"));
        cats.add(new CatsItem("Future Tones"));
        cats.add(new CatsItem("Minimal Tones"));
        cats.add(new CatsItem("Notification Tones"));
        cats.add(new CatsItem("Robotic Ringtones"));
        cats.add(new CatsItem("Telephone Rings"));
        cats.add(new CatsItem("Zen & Ambiance"));
        setupList(cats);
    }

    // create context menu
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The item ids must match the cases in onContextItemSelected.
        if(intMenu == Constants.MENU_CONTEXT){

            menu.add(0, Constants.MENU_ITEM_OPTIONS, 0, getResources().getString(R.string.lbl_options));
            menu.add(0, Constants.MENU_ITEM_HELP, 0, getResources().getString(R.string.lbl_help));
            menu.add(0, Constants.MENU_ITEM_FAVORITES, 0, getResources().getString(R.string.lst_cat_fav));
        } else if(intMenu == Constants.MENU_SOCIAL) {
            menu.add(0, Constants.MENU_ITEM_FACEBOOK, 0, getResources().getString(R.string.lbl_facebook));
            menu.add(0, Constants.MENU_ITEM_TWITTER, 0, getResources().getString(R.string.lbl_twitter));
            menu.add(0, Constants.MENU_ITEM_WEB, 0, getResources().getString(R.string.lbl_gardanor_com));
        }

    }

    // context menu listener
    public boolean onContextItemSelected(MenuItem item) {

        // Each case starts a screen or opens a link in a browser; a failure such as no app able to
        // handle the link is logged instead of thrown.
        try {
            // Handle item selection
            switch (item.getItemId()) {
                case Constants.MENU_ITEM_OPTIONS:
                    Intent intOptions = new Intent(this, PreferencesActivity.class);
                    startActivity(intOptions);
                    break;
                case Constants.MENU_ITEM_HELP:
                    Intent intHelp = new Intent(this, HelpActivity.class);
                    startActivity(intHelp);
                    break;
                case Constants.MENU_ITEM_FACEBOOK:
                    Uri uriUrl = Uri.parse( "http://www.facebook.com/sampleringer" );
                    Intent intFacebook = new Intent( Intent.ACTION_VIEW, uriUrl );
                    startActivity(intFacebook);
                    break;
                case Constants.MENU_ITEM_TWITTER:
                    Uri uriUrlTwit = Uri.parse( "http://twitter.com/sampleringer" );
                    Intent intTwitter = new Intent( Intent.ACTION_VIEW, uriUrlTwit );
                    startActivity(intTwitter);
                    break;
                case Constants.MENU_ITEM_WEB:
                    Uri uriUrlWeb = Uri.parse( "http://ringer.example" );
                    Intent intWebsite = new Intent( Intent.ACTION_VIEW, uriUrlWeb );
                    startActivity(intWebsite);
                    break;
                case Constants.MENU_ITEM_FAVORITES:
                    Intent intFavs = new Intent(this, FavsActivity.class);
                    startActivity(intFavs);
                    break;
            }

        } catch(Exception e) {
            Log.d(Constants.LOG_TAG,"Error: "+e.toString());

        }
        // Returns true for every id, including ones not listed, so the menu event is always
        // treated as handled here.
        return true;
    }

    /**
     * Builds an array one longer than cats with Favorites at index 0, so for the 15 titles from
     * onCreate it holds 16 items and index 1 holds cats.get(0).
     */
    private void setupList(ArrayList<CatsItem> cats) {
        try {
            ListView listview = (ListView)findViewById(R.id.listCats);
            CatsItem[] catsitems = new CatsItem[cats.size()+1];
            for (int i = 0; i <= cats.size(); i++) {
                if (i == 0) {
                    catsitems[i] = new CatsItem("Favorites");
                } else {
                    catsitems[i] = cats.get(i - 1);
                }
            }
            // Saving the list state before setAdapter and restoring it after keeps the scroll
            // position when an existing adapter is replaced.
            Parcelable state = listview.onSaveInstanceState();
            listview.setAdapter(new CatsArrayAdapter(this, catsitems));
            listview.onRestoreInstanceState(state);
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try{
                        CatsItem item = (CatsItem) parent.getItemAtPosition(position);
                        Intent intTones;
                        // Compares the title rather than the position, ignoring case, so any row
                        // titled Favorites opens FavsActivity.
                        if(item.getTitle().compareToIgnoreCase("Favorites") == 0){
                            intTones = new Intent(CatsActivity.this, FavsActivity.class);
                        } else {
                            intTones = new Intent(CatsActivity.this, TonesActivity.class);
                        }
                        // Both targets get the title under the directory key; for example, the
                        // fourth row (index 3) passes Alarms.
                        intTones.putExtra("directory", item.getTitle());
                        startActivity(intTones);
                    } catch(Exception e){
                        Log.d(Constants.LOG_TAG,"Error: "+e.toString());
                    }
                }
            });

        } catch(Exception e){
            Log.d(Constants.LOG_TAG,"Error: "+e.toString());
        }

        // This sits outside the try, so the loading view is hidden even when list setup failed.
        findViewById(R.id.rlLoading).setVisibility(View.GONE);
    }

    private void setupTitleBar(){
        try{
            View btnBack = findViewById(R.id.btnBack);
            View btnContext = findViewById(R.id.btnContext);
            TextView title = (TextView)findViewById(R.id.sub_title_label);
            // Listeners are set before the font is loaded, so the buttons still work if the font
            // asset can't be read.
            btnContext.setOnClickListener(this);
            btnBack.setOnClickListener(this);
            Typeface tfLight = Typeface.createFromAsset(getAssets(), "fonts/robotolight.ttf");
            title.setTypeface(tfLight);
        } catch(Exception e) {
            Log.d(Constants.LOG_TAG,"Error: "+e.toString());
        }
    }

    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.btnBack:
                    finish();
                    break;
                case R.id.btnContext:
                    // intMenu must be set before openContextMenu, since onCreateContextMenu reads
                    // it while building the menu.
                    intMenu = Constants.MENU_CONTEXT;
                    // Registering only around openContextMenu shows the menu on a click while
                    // keeping long presses on the button from opening it.
                    registerForContextMenu(v);
                    openContextMenu(v);
                    unregisterForContextMenu(v);
                    break;
            }
        } catch(Exception e) {
            Log.d(Constants.LOG_TAG,"Error: "+e.toString());
        }
    }

}
