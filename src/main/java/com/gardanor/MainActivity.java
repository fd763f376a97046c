/*
 * Shows the start screen: the logo drops into place after a pause, and only then do the start
 * button and bottom icons appear. setupMain hides those views, pins the logo with a zero-length
 * animation and posts message 0 to the handler two seconds later. Message 0 slides the logo and
 * posts message 1, which reveals the views. The buttons open the category list, help and
 * preferences, and the social button opens a context menu of three links.
 */
package com.gardanor;

import MyApplications.Constants;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obmera.complete.R;

public class MainActivity extends AppCompatActivity {


    /**
     * Half the display height in pixels, set in setupMain and read by the handler's slide
     * animation.
     */
    private static int intMiddleY = 0;

    @Bind(R.id.btnStart)
    Button btnStart;
    @Bind(R.id.btnHelp)
    Button btnHelp;
    @Bind(R.id.btnOptions)
    Button btnOptions;
    @Bind(R.id.btnSocial)
    Button btnSocial;
    @Bind(R.id.llBottomIcons)
    LinearLayout llBottomIcons;
    @Bind(R.id.startthang)
    LinearLayout startthang;
    @Bind(R.id.logo_main)
    ImageView logoMain;

    /**
     * Message 0 starts the slide and queues message 1 for when the 600 ms slide ends; message 1
     * shows the hidden views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Example: on a display 1920 pixels tall, intMiddleY is 960, so the logo moves
                    // from 810 to 320 pixels down, and setFillAfter keeps it at 320 once the
                    // animation ends.
                    TranslateAnimation animation = new TranslateAnimation(0, 0, intMiddleY-150, intMiddleY / 3);
                    animation.setDuration(600);
                    animation.setFillAfter(true);
                    animation.setInterpolator(new AccelerateDecelerateInterpolator());
                    logoMain.startAnimation(animation);
                    handler.sendEmptyMessageDelayed(1, 600);
                    break;
                case 1:
                    btnStart.setVisibility(View.VISIBLE);
                    llBottomIcons.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // bind must follow setContentView, since the binder looks up the views in that layout.
        ButterKnife.bind(this);
        setupMain();
    }

    private void setupMain() {
        try {

            Display display = getWindowManager().getDefaultDisplay();
            Point size = getDisplaySize(display);
            intMiddleY = size.y / 2;

            btnStart.setVisibility(View.GONE);
            llBottomIcons.setVisibility(View.GONE);

            // A zero duration with setFillAfter parks the logo at the offset the later slide
            // starts from, so it doesn't jump when the slide begins.
            TranslateAnimation animation = new TranslateAnimation(0, 0, intMiddleY-150, intMiddleY-150);
            animation.setDuration(0);
            animation.setFillAfter(true);

            logoMain.startAnimation(animation);
            logoMain.setVisibility(View.VISIBLE);

            // The views hidden above stay hidden for about 2.6 seconds: 2000 ms here plus the 600
            // ms slide.
            handler.sendEmptyMessageDelayed(0, 2000);


            Typeface tfLight = Typeface.createFromAsset(getAssets(), "fonts/robotolight.ttf");
            btnStart.setTypeface(tfLight);
            btnOptions.setTypeface(tfLight);
            btnHelp.setTypeface(tfLight);
            btnSocial.setTypeface(tfLight);

        } catch(Exception e) {
            Log.d(Constants.LOG_TAG,"Error: "+e.toString());
        }

    }

    @SuppressWarnings("deprecation")
    private static Point getDisplaySize(final Display display) {
        final Point point = new Point();
        try {
            display.getSize(point);
        } catch (java.lang.NoSuchMethodError ignore) { // Older device
            point.x = display.getWidth();
            point.y = display.getHeight();
        }
        return point;
    }

    // create context menu
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        // The ids must match the cases below; CatsActivity uses the same ids for the same links.
        menu.add(0, Constants.MENU_ITEM_FACEBOOK, 0, getResources().getString(R.string.lbl_facebook));
        menu.add(0, Constants.MENU_ITEM_TWITTER, 0, getResources().getString(R.string.lbl_twitter));
        menu.add(0, Constants.MENU_ITEM_WEB, 0, getResources().getString(R.string.lbl_gardanor_com));

    }

    // context menu listener
    public boolean onContextItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case Constants.MENU_ITEM_FACEBOOK:
                Uri uriUrl = Uri.parse( "http://www.facebook.com/sampleringer" );
                Intent launchBrowser = new Intent( Intent.ACTION_VIEW, uriUrl );
                startActivity(launchBrowser);
                break;
            case Constants.MENU_ITEM_TWITTER:
                Uri uriUrlTwit = Uri.parse( "http://twitter.com/sampleringer" );
                Intent launchBrowserTwit = new Intent( Intent.ACTION_VIEW, uriUrlTwit );
                startActivity(launchBrowserTwit);
                break;
            case Constants.MENU_ITEM_WEB:
                Uri uriUrlWeb = Uri.parse( "http://m.ringer.example" );
                Intent launchBrowserWeb = new Intent( Intent.ACTION_VIEW, uriUrlWeb );
                startActivity(launchBrowserWeb);
                break;
        }

        // Returns true for any id, so the selection is always treated as handled.
        return true;
    }

    @OnClick(R.id.btnStart)
    public void btnStart() {
        Intent intStart = new Intent(this, CatsActivity.class);
        startActivity(intStart);
    }

    @OnClick(R.id.btnSocial)
    public void btnSocial() {
        // Registering just around openContextMenu makes a click show the menu while long presses
        // do nothing.
        registerForContextMenu(btnSocial);
        openContextMenu(btnSocial);
        unregisterForContextMenu(btnSocial);
    }
    @OnClick(R.id.btnHelp)
    public void btnHelp() {
        Intent intHelp = new Intent(this, HelpActivity.class);
        startActivity(intHelp);
    }

    @OnClick(R.id.btnOptions)
    public void btnOptions() {
        Intent intOptions = new Intent(this, PreferencesActivity.class);
        startActivity(intOptions);
    }
}
