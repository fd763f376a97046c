package com.gardanor;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.obmera.complete.R;

/**
 * Help screen: a short text on how to use the app, under the title bar whose back button closes
 * it.
 */
public class HelpActivity extends Activity implements View.OnClickListener {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        findViewById(R.id.btnBack).setOnClickListener(this);
    }

    public void onClick(View v) {
        finish();
    }
}
