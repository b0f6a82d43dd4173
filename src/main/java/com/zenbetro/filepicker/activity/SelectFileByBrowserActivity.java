/*
 * Lists external storage one folder at a time. openDir is the only place the listing changes: it
 * records the current folder, shows its path, refills and sorts mFiles, and refreshes the adapter,
 * which reads mFiles by position. Row taps either call openDir again or finish with the file, and
 * both back paths step up through openDir until the root. Filtering uses the file types from the
 * shared SelectOptions, so the builder must set them before this screen opens.
 */
package com.zenbetro.filepicker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbetro.filepicker.R;
import com.zenbetro.filepicker.SelectOptions;
import com.zenbetro.filepicker.model.EssFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Browses the whole external storage one folder at a time. Folders and the files whose name ends
 * with one of the chosen file types are listed; a tapped folder is opened, a tapped file is
 * returned under "extra_result_selection" as a row pick does. Back goes up one folder, and from
 * the storage root closes the screen.
 */
public class SelectFileByBrowserActivity extends AppCompatActivity {
    private TextView mTvBack;
    private TextView mTvPath;
    private TextView mTvEmpty;
    private ListView mLvFiles;
    /**
     * The starting folder and the stop point for going back, read once when the activity object is
     * created.
     */
    private File mRoot = Environment.getExternalStorageDirectory();
    /**
     * Set by each openDir call. onBackPressed needs it non-null, which holds once onCreate's first
     * openDir has run.
     */
    private File mCurrent;
    private List<File> mFiles = new ArrayList<>();
    private FileListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_file_browser);
        initView();
        openDir(mRoot);
    }

    private void initView() {
        mTvBack = findViewById(R.id.tv_browser_back);
        mTvPath = findViewById(R.id.tv_browser_path);
        mTvEmpty = findViewById(R.id.tv_browser_empty);
        mLvFiles = findViewById(R.id.lv_browser);
        mAdapter = new FileListAdapter();
        mLvFiles.setAdapter(mAdapter);
        mLvFiles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mFiles directly, the same list the adapter serves, since
                // the list view has no header rows.
                File file = mFiles.get(position);
                if (file.isDirectory()) {
                    openDir(file);
                } else {
                    // The single file goes back wrapped in a one-element EssFile list, so the
                    // caller reads it like a multi-file result.
                    ArrayList<EssFile> list = new ArrayList<>();
                    list.add(new EssFile(file.getAbsolutePath()));
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra("extra_result_selection", list);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        mTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The on-screen back label behaves like the hardware back key: up one folder, or
                // close at the root.
                onBackPressed();
            }
        });
    }

    private void openDir(File dir) {
        mCurrent = dir;
        mTvPath.setText(dir.getAbsolutePath());
        mFiles.clear();
        // listFiles gives null for an unreadable folder or an I/O error. The list then stays empty
        // and the empty label shows.
        File[] children = dir.listFiles();
        if (children != null) {
            String[] fileTypes = SelectOptions.getInstance().getFileTypes();
            for (File child : children) {
                // Hidden entries, folders and files alike, are skipped.
                if (child.getName().startsWith(".")) {
                    continue;
                }
                if (child.isDirectory()) {
                    mFiles.add(child);
                } else {
                    for (String type : fileTypes) {
                        // Only the name is lower-cased. With types {".mp3"}, "Song.MP3" is kept
                        // and "song.mp3.bak" is not, and the break adds a file once even when
                        // several types match.
                        if (child.getName().toLowerCase().endsWith(type)) {
                            mFiles.add(child);
                            break;
                        }
                    }
                }
            }
        }
        // Folders first, then files, each by name.
        Collections.sort(mFiles, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                // When exactly one of the two is a folder, the folder sorts first, so folder
                // "zeta" comes before file "alpha.mp3".
                if (o1.isDirectory() != o2.isDirectory()) {
                    return o1.isDirectory() ? -1 : 1;
                }
                // Two entries of the same kind compare by name ignoring case, so "b.mp3" follows
                // "A.mp3".
                return o1.getName().compareToIgnoreCase(o2.getName());
            }
        });
        mAdapter.notifyDataSetChanged();
        // Scrolls to the top so a newly opened folder does not keep the old scroll position.
        mLvFiles.setSelection(0);
        mTvEmpty.setVisibility(mFiles.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Goes up unless at the root or at a folder with no parent. File.equals compares path
        // strings, so the root is recognised only by its exact path.
        if (!mCurrent.equals(mRoot) && mCurrent.getParentFile() != null) {
            openDir(mCurrent.getParentFile());
        } else {
            super.onBackPressed();
        }
    }

    private class FileListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mFiles.size();
        }

        @Override
        public Object getItem(int position) {
            return mFiles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given. Both the icon and the name are set each
            // time, so a reused row never shows stale content.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_browser_file, parent, false);
            }
            File file = mFiles.get(position);
            ImageView icon = convertView.findViewById(R.id.iv_browser_icon);
            TextView name = convertView.findViewById(R.id.tv_browser_name);
            icon.setImageResource(file.isDirectory() ? R.mipmap.folder : R.mipmap.documents);
            name.setText(file.getName());
            return convertView;
        }
    }
}
