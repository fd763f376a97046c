/*
 * Lets the user walk the storage folders and keep one as the custom folder location. onCreate
 * wires the back button, the choose button and the list taps, then calls showFolder for the start
 * folder. Each list tap calls showFolder again with the tapped row's path, so going down into a
 * folder and going up through ".." take the same route. showFolder stores the shown folder in
 * currentFolder, which the choose button then writes to the default preferences.
 */
package com.gardanor;

import MyApplications.Constants;

import adapter.FolderItemArrayAdapter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obmera.complete.R;

import data.FolderItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Custom folder chooser. It lists the folders under the shown folder, with ".." first to go up;
 * a tap opens a folder, and the choose button stores the shown folder in "customFolderLoc".
 */
public class FolderChooserActivity extends Activity implements View.OnClickListener {

    /**
     * The folder now listed. Each showFolder call sets it, and onCreate makes the first call
     * before any click can arrive; the choose button reads it.
     */
    private File currentFolder;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder);
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.btnChoose).setOnClickListener(this);
        ((ListView) findViewById(R.id.listFolders)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showFolder(new File(((FolderItem) parent.getItemAtPosition(position)).getPath()));
            }
        });
        // Starts at the folder chosen before, or at external storage.
        showFolder(new File(PreferenceManager.getDefaultSharedPreferences(this).getString(
                Constants.PREFS_CUSTOM_FOLDER_LOC, Environment.getExternalStorageDirectory().getAbsolutePath())));
    }

    private void showFolder(File folder) {
        currentFolder = folder;
        ArrayList<FolderItem> folders = new ArrayList<FolderItem>();
        // A root folder has no parent, so its list gets no ".." row.
        if (folder.getParentFile() != null) {
            folders.add(new FolderItem("..", folder.getParent(), R.drawable.icofolder));
        }
        // listFiles gives null for a folder that can't be read or isn't a directory, and the list
        // then holds only the ".." row.
        File[] files = folder.listFiles();
        if (files != null) {
            // Files sort by pathname, so sibling folders show alphabetically, e.g. "Music" before
            // "Tones".
            Arrays.sort(files);
            for (File f : files) {
                if (f.isDirectory()) {
                    folders.add(new FolderItem(f.getName(), f.getAbsolutePath(), R.drawable.icofolder));
                }
            }
        }
        ((TextView) findViewById(R.id.sub_title_label)).setText(folder.getName());
        ((ListView) findViewById(R.id.listFolders)).setAdapter(
                new FolderItemArrayAdapter(this, folders.toArray(new FolderItem[folders.size()])));
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnChoose:
                // commit writes at once, before finish closes the screen.
                PreferenceManager.getDefaultSharedPreferences(this).edit()
                        .putString(Constants.PREFS_CUSTOM_FOLDER_LOC, currentFolder.getAbsolutePath()).commit();
                finish();
                break;
        }
    }
}
