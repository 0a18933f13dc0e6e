/*
 * Lets the user walk the folder tree and return a path. onCreate reads selectStyle, sets the
 * title, name field and buttons, then calls showFolder for the starting folder. showFolder refills
 * entries and the adapter's labels together, index for index, so a tapped row at position n maps
 * to the File at entries n. Each way out with a choice goes through returnPath, which sets
 * RESULT_OK and pathResult before finishing.
 */
package com.allavo.yearbook.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.allavo.yearbook.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * File and folder chooser. It opens in the folder given as "extraPath". "selectStyle" 1 picks an
 * existing file, 2 picks the folder shown, 4 names a new file in the folder shown. The chosen
 * absolute path comes back in "pathResult" with RESULT_OK; leaving gives RESULT_CANCELED.
 */
public class FileSelectActivity extends BaseNotMenuActivity {
    public static final int SELECT_FILE = 1;
    public static final int SELECT_FOLDER = 2;
    public static final int NEW_FILE = 4;

    private int selectStyle;
    private File currentFolder;
    private final List<File> entries = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView pathTextView;
    private EditText fileNameEditText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so leaving by the back button or system back reports a cancel.
        setResult(RESULT_CANCELED);
        // A missing extra falls back to picking a file.
        selectStyle = getIntent().getIntExtra("selectStyle", SELECT_FILE);

        ImageButton backButton = (ImageButton) findViewById(R.id.back_btn);
        TextView titleTextView = (TextView) findViewById(R.id.title);
        pathTextView = (TextView) findViewById(R.id.file_select_path);
        fileNameEditText = (EditText) findViewById(R.id.file_select_name);
        TextView selectButton = (TextView) findViewById(R.id.file_select_ok);
        ListView listView = (ListView) findViewById(R.id.file_select_list);

        if (selectStyle == SELECT_FILE) {
            titleTextView.setText("انتخاب فایل");
            // When picking a file, only a tap on a file returns a result, so the select button is
            // hidden.
            selectButton.setVisibility(View.GONE);
        } else {
            titleTextView.setText("انتخاب پوشه");
        }
        fileNameEditText.setVisibility(selectStyle == NEW_FILE ? View.VISIBLE : View.GONE);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed name is joined to the folder shown, and it is not checked against
                // existing files; an empty name stops with a toast.
                if (selectStyle == NEW_FILE) {
                    String name = fileNameEditText.getText().toString().trim();
                    if (name.isEmpty()) {
                        Toast.makeText(FileSelectActivity.this, "لطفا نام فایل را وارد نمایید!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    returnPath(new File(currentFolder, name));
                } else {
                    returnPath(currentFolder);
                }
            }
        });

        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the ".." row when the folder has a parent, because showFolder adds
                // it to both lists first.
                File file = entries.get(position);
                // The parent entry is a folder too, so tapping ".." goes up one level.
                if (file.isDirectory()) {
                    showFolder(file);
                } else if (selectStyle == SELECT_FILE) {
                    returnPath(file);
                } else {
                    // Naming a new file: a tap on an existing one takes its name.
                    fileNameEditText.setText(file.getName());
                }
            }
        });

        // extraPath must be present; new File with a null path throws.
        showFolder(new File(getIntent().getStringExtra("extraPath")));
    }

    /**
     * Lists the folder's subfolders, then its files (none when picking a folder), each group by
     * name. The first row goes up to the parent folder, when there is one.
     */
    private void showFolder(File folder) {
        currentFolder = folder;
        pathTextView.setText(folder.getAbsolutePath());
        entries.clear();
        adapter.clear();
        // getParentFile is null at the filesystem root, so no ".." row appears there.
        if (folder.getParentFile() != null) {
            entries.add(folder.getParentFile());
            adapter.add("..");
        }
        // listFiles gives null for a folder that can't be read, which leaves only the ".." row.
        File[] files = folder.listFiles();
        List<File> children = files == null ? new ArrayList<File>() : new ArrayList<>(Arrays.asList(files));
        Collections.sort(children, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Folders come before files, then names compare ignoring case; for example "b",
                // "A.txt" and "c.txt" list as "b/", "A.txt", "c.txt".
                if (a.isDirectory() != b.isDirectory()) {
                    return a.isDirectory() ? -1 : 1;
                }
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });
        for (File child : children) {
            // When picking a folder, files are left out; the other styles list both.
            if (child.isDirectory() || selectStyle != SELECT_FOLDER) {
                entries.add(child);
                // The slash marks folders in the label only; entries keeps the File itself.
                adapter.add(child.isDirectory() ? child.getName() + "/" : child.getName());
            }
        }
    }

    private void returnPath(File file) {
        Intent result = new Intent();
        // An absolute path comes back even when extraPath was relative.
        result.putExtra("pathResult", file.getAbsolutePath());
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_file_select;
    }
}
