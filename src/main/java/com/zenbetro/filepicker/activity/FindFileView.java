/*
 * Builds a list of files whose names end with one of SelectOptions' file types, gathered from
 * folders chosen by the type passed to the constructor, with a search box that filters it. The
 * constructor inflates the layout and calls initRecyclerview, which fills path for the type. Type
 * 5 then loads through ContentDataLoadTask. Other types call getData, which walks each folder on a
 * background thread with getVoice (plain files) or getVoice11 (a granted document tree, on SDK 30
 * and up for types 2 and 3). Each walker adds matches to voiceFileList, re-sorts it newest first
 * and calls upView, which posts a refresh to the main thread.
 */
package com.zenbetro.filepicker.activity;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.support.v4.provider.DocumentFile;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenbetro.filepicker.R;
import com.zenbetro.filepicker.SelectOptions;
import com.zenbetro.filepicker.adapter.ItemsAdapter;
import com.zenbetro.filepicker.bean.Person;
import com.zenbetro.filepicker.loader.ContentDataControl;
import com.zenbetro.filepicker.loader.ContentDataLoadTask;
import com.zenbetro.filepicker.model.FileItem;
import com.zenbetro.filepicker.model.FileSystemType;
import com.zenbetro.filepicker.util.CacheUtils;
import com.zenbetro.filepicker.util.DialogUtils;
import com.zenbetro.filepicker.util.DocumentFileUriUtils;
import com.zenbetro.filepicker.util.JsonUtil;
import com.zenbetro.filepicker.util.SDKVersionUtil;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Acts as the ContentDataLoadTask listener for type 5 through onStartLoad and onFinishLoad.
 */
public class FindFileView extends LinearLayout implements BaseQuickAdapter.OnItemClickListener, ContentDataLoadTask.OnContentDataLoadListener {
    public ItemsAdapter mAdapter;
    private RecyclerView mXrecyclerview;

    private EditText fileSearch;
    private LinearLayout fileSearchLin;
    private TextView file_count;
    /**
     * Root folders to scan, appended by initRecyclerview and read in order by getData; the indexOf
     * checks in the walkers stop a folder listed twice, as type 4 does, from adding its files
     * twice.
     */
    private List<String> path = new ArrayList<>();
    /**
     * Selects the folder set in initRecyclerview and, in getData, which walker is used; a value
     * with no branch there, such as 0, leaves path empty, so the scan finds nothing.
     */
    private int type = 0;
    /**
     * Bound to the thread that constructs the view, so the runnables upView posts from the scan
     * thread run there.
     */
    private Handler handler = new Handler();
    private List<String> qq_;
    /**
     * Filled by the scan thread or by onFinishLoad, and shown through upView. Synchronized, since
     * upView's posted runnables copy it on the main thread while the scan thread adds and sorts.
     */
    private List<Person> voiceFileList=Collections.synchronizedList(new ArrayList<Person>());
    private TextView infoContent;

    /**
     * Set only for type 5, by startLoadData.
     */
    ContentDataLoadTask mContentDataLoadTask;
    private DialogUtils loadingDialog;
    private Context mContext;
    private View view;
    private LinearLayout ll_11_info;
    private Button bt_sq11;
    /**
     * The views must be looked up before initRecyclerview runs, since it uses the list, the search
     * box and the grant prompt and may start the scan at once.
     */
    public FindFileView(Context c,int type) {
        super(c);
        this.type=type;
        mContext=c;

        view= LayoutInflater.from(c).inflate(R.layout.fragment_file_type_list, null);
        mXrecyclerview = view.findViewById(R.id.rcv_file_list_scan);
        fileSearch = view.findViewById(R.id.file_search);
        fileSearchLin = view.findViewById(R.id.file_search_lin);
        file_count = view.findViewById(R.id.file_count);
        ll_11_info = view.findViewById(R.id.ll_11_info);
        bt_sq11 = view.findViewById(R.id.bt_sq11);
        this.addView(view,new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        initRecyclerview(type);
        setEditTextListener();

        ll_11_info.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Casts the context to Activity, so this view must be built with an Activity
                // context; 11 is the request code handed to startForRoot.
                DocumentFileUriUtils.startForRoot((Activity) getContext(),11);
            }
        });
        bt_sq11.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the prompt's click handler so both start the same grant request.
                ll_11_info.performClick();
            }
        });
    }

    private void setEditTextListener() {
        fileSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The adapter filters asynchronously, so the count label is set in the completion
                // callback from getItemCount, which then reflects the filtered rows.
                mAdapter.getFilter().filter(s.toString(), new Filter.FilterListener() {
                    @Override
                    public void onFilterComplete(int count) {
                        file_count.setText("共找到" + mAdapter.getItemCount() + "个文件");
                    }
                });
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        fileSearch.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The cursor is hidden by initRecyclerview and only shown once the user
                        // touches the box.
                        fileSearch.setCursorVisible(true);//此时文本框局域可以输入状态
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        break;
                }
                // Returning false leaves the touch to the EditText, so focus and the keyboard
                // still work normally.
                return false;
            }
        });
    }


    /**
     * Builds the dialog once; setCancelable(false) means the back key cannot dismiss it, only
     * closeLoading can.
     */
    private void initLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new DialogUtils.Builder(getContext())
                    .view(R.layout.dialog_wait)
                    .gravity(Gravity.CENTER)
                    .cancelTouchout(false)
                    .style(R.style.dialog_loading)
                    .build();

            loadingDialog.setCancelable(false);
        }
    }

    /**
     * Walks a document tree recursively. Each matching file is copied to
     * wxmp3path/.data/file/<name> and listed by that local path, so two files with the same name
     * in different folders share one copy and only the first found is listed.
     */
    private void getVoice11(DocumentFile file) {
        if (!file.exists()) {
            return;
        }
        if (file.isFile()) {
            for (int i = 0; i < SelectOptions.getInstance().getFileTypes().length; i++) {
                if (file.getName().toLowerCase().endsWith(SelectOptions.getInstance().getFileTypes()[i])) {
                    // Skips the file when its copy is already in the list.
                    if (voiceFileList.indexOf(new Person(DocumentFileUriUtils.wxmp3path+"/.data/file/" + file.getName())) == -1) {
                        System.out.println("添加："+file.getUri());
                        String path = DocumentFileUriUtils.wxmp3path+"/.data/file/" + file.getName();
                        // The copy is skipped when a file of that name already exists at the
                        // target, so a later scan reuses it instead of copying again.
                        if (!new File(path).exists()) {
                            InputStream inputStream = null;
                            try {
                                inputStream = mContext.getContentResolver().openInputStream(file.getUri());
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                            DocumentFileUriUtils.copyFile(inputStream, path);
                        }
                        // Stores the source document's lastModified, not the copy's, so the sort
                        // reflects when the original changed.
                        voiceFileList.add(new Person(path,file.lastModified()));
                        // Sorts by getTime descending: with times 200 and 100, compare returns -1
                        // for (200, 100), so the newer item comes first.
                        Collections.sort(voiceFileList, new Comparator<Person>() {
                            @Override
                            public int compare(Person o1, Person o2) {
                                if (o1.getTime() > o2.getTime()) {
                                    return -1;
                                }
                                return o1.getTime() == o2.getTime() ? 0 : 1;
                            }
                        });
                        upView();
                    }
                    // Stops at the first matching suffix, so a file matching several types is
                    // handled once; a file matching none does nothing.
                    return;
                }
            }
        } else if (file.isDirectory()) {
            Uri turi = file.getUri();
            // Lists children by querying the tree's child-documents URI for IDs only, then builds
            // a document URI under the same tree for each ID.
            Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(turi, DocumentsContract.getDocumentId(turi));
            Cursor cursor = getContext().getContentResolver().query(childrenUri, new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID}, null, null, null);
            while (cursor.moveToNext()) {
                Uri fileCursorUri = DocumentsContract.buildDocumentUriUsingTree(childrenUri,
                        cursor.getString(0));
                DocumentFile childFile = DocumentFile.fromSingleUri(getContext(), fileCursorUri);
                // Folders are always visited; files reporting a length of 10 bytes or less are not.
                if (childFile != null && (childFile.isDirectory() || childFile.length() > 10)) {
                    getVoice11(childFile);
                }
            }
        }
    }


    /**
     * Does nothing if the dialog is already showing, so repeated calls are harmless.
     */
    public void showLoading() {
        if (loadingDialog == null) {
            initLoadingDialog();
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Builds the dialog first if needed so isShowing has an object to query; does nothing if it is
     * not showing.
     */
    public void closeLoading() {
        if (loadingDialog == null) {
            initLoadingDialog();
        }
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Fills path for the type (1: one app folder; 2 and 3: messaging app folders plus saved
     * extras; 4: several app folders plus saved extras; 6: a voice folder), sets up the list, then
     * starts loading.
     */
    public void initRecyclerview(int type1) {
        if (type1 == 1) {
            String filePath = Environment.getExternalStorageDirectory() + File.separator + "musicxeditor" + File.separator;
            try {
                path.add(filePath);
                Log.e("登录", "当前" + path.get(0));
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("登录", e.getMessage());
            }
        } else if (type1 == 2) {
            // Only the first configured type decides: ".mp4" scans the whole message folders,
            // anything else only their Download subfolders; an empty type array throws here.
            String firstType = SelectOptions.getInstance().getFileTypes()[0];
            if (firstType != null && firstType.equals(".mp4")) {
                path.add(Environment.getExternalStorageDirectory() + "/tencent/MicroMsg/");
                path.add(Environment.getExternalStorageDirectory() + "/Android/data/com.tencent.mm/MicroMsg/");
            } else {
                path.add(Environment.getExternalStorageDirectory() + "/tencent/MicroMsg/Download/");
                path.add(Environment.getExternalStorageDirectory() + "/Android/data/com.tencent.mm/MicroMsg/Download/");
            }
            // User-added folders are cached as a JSON string list under "wxPaths" and appended
            // after the defaults.
            String wxPaths = CacheUtils.getString(getContext(), "wxPaths", null);
            if (wxPaths != null) {
                List<String> savedPaths = JsonUtil.parseJsonToList(wxPaths, new TypeToken<List<String>>() {
                }.getType());
                Log.e("tlo", String.valueOf(savedPaths));
                path.addAll(savedPaths);
            }

        } else if (type1 == 3) {
            path.add(Environment.getExternalStorageDirectory() + "/tencent/QQfile_recv/");
            path.add(Environment.getExternalStorageDirectory() + "/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv/");
            try {
                String qqPaths = CacheUtils.getString(getContext(), "qqPaths", null);
                if (qqPaths != null) {
                    List<String> savedPaths = JsonUtil.parseJsonToList(qqPaths, new TypeToken<List<String>>() {
                    }.getType());

                    path.addAll(savedPaths);
                }
            } catch (Exception e) {

            }
        } else if (type1 == 4) {
            path.add(Environment.getExternalStorageDirectory() + "/aufilesedit");
            path.add(Environment.getExternalStorageDirectory() + "/mvcutedit");
            path.add(Environment.getExternalStorageDirectory() + "/songcutzj");
            path.add(Environment.getExternalStorageDirectory() + "/reccutking");
            path.add(Environment.getExternalStorageDirectory() + "/adugetspirit");
            path.add(Environment.getExternalStorageDirectory() + "/mvcutedit");
            path.add(Environment.getExternalStorageDirectory() + "/wxmp3");
            try {
                String morePaths = CacheUtils.getString(getContext(), "morePaths", null);
                if (morePaths != null) {
                    List<String> savedPaths = JsonUtil.parseJsonToList(morePaths, new TypeToken<List<String>>() {
                    }.getType());

                    path.addAll(savedPaths);
                }
            } catch (Exception e) {

            }
        }else if (type1 == 6) {
            path.add(Environment.getExternalStorageDirectory() + "/speechText/Voicefile");
        }
        // The adapter starts with no data; upView fills it later through upAdapter.
        mAdapter = new ItemsAdapter(getContext(), null);
        mXrecyclerview.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        mXrecyclerview.setAdapter(mAdapter);
        // Allows up to 1000 recycled views of view type 0, so scrolling a long list reuses rather
        // than recreates rows.
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        pool.setMaxRecycledViews(0, 1000);
        mXrecyclerview.setRecycledViewPool(pool);
        fileSearch.setCursorVisible(false);
        if (type1 == 5) {
            // Clears any earlier results before the content loader refills the list in
            // onFinishLoad.
            voiceFileList.clear();
            startLoadData();
        } else {
            if (type1 == 3 || type1 == 2) {
                // From SDK 30 on, types 2 and 3 are scanned through a granted document tree.
                // Without a grant, this view registers in FileSelectActivity.pagesAwaitingGrant and
                // shows the access prompt instead of scanning.
                if(SDKVersionUtil.getSDKVersionNumber() >= Build.VERSION_CODES.R){
                    if (DocumentFileUriUtils.isGrant(getContext())) {
                        getData();
                    }else {
                        FileSelectActivity.pagesAwaitingGrant.add(this);
                        ll_11_info.setVisibility(VISIBLE);
                    }
                }else {
                    getData();
                }
            } else {
                getData();
            }
        }
    }

    private void startLoadData() {
        mContentDataLoadTask = new ContentDataLoadTask(mContext);
        mContentDataLoadTask.setmOnContentDataLoadListener(this);
        mContentDataLoadTask.execute();
    }


    /**
     * Hides the grant prompt, then on a new thread clears the list and posts an empty refresh
     * before walking each root in path order.
     */
    public void getData() {
        ll_11_info.setVisibility(GONE);
        new Thread(new Runnable() {
            @Override
            public synchronized void run() {
                voiceFileList.clear();
                Log.e("登录", "当前的pat" + path.size() + "/");
                upView();
                for (int i = 0; i < path.size(); i++) {
                    Log.e("error", path.get(i));
                    if (path.get(i) != null) {
                        if (SDKVersionUtil.getSDKVersionNumber() >= Build.VERSION_CODES.R) {
                            // On SDK 30 and up an exception from one root is caught here, so the
                            // remaining roots are still scanned.
                            try {
                                if(type==2||type==3){
                                    getVoice11(DocumentFileUriUtils.getDocumentFile(getContext(), path.get(i)));
                                }else {
                                    getVoice(new File(path.get(i)));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            getVoice(new File(path.get(i)));
                        }
                    }
                }
            }
        }).start();
    }


    /**
     * The posted runnable reads voiceFileList when it runs, not when it is posted, so several
     * quick posts all show the latest state.
     */
    private void upView() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                System.out.println("files.length()" + voiceFileList.size());
                if (voiceFileList.size() > 0) {
                    fileSearchLin.setVisibility(VISIBLE);
                    mXrecyclerview.setVisibility(VISIBLE);
                    findViewById(R.id.null_view).setVisibility(GONE);
                } else {
                    fileSearchLin.setVisibility(GONE);
                    mXrecyclerview.setVisibility(GONE);
                    findViewById(R.id.null_view).setVisibility(VISIBLE);
                }
                if (mAdapter == null) {
                    mAdapter = new ItemsAdapter(getContext(), voiceFileList);
                    mXrecyclerview.setAdapter(mAdapter);
                } else {
                    // Hands the adapter a copy, so the scan thread's later adds and sorts do not
                    // change the rows being displayed.
                    mAdapter.upAdapter(new ArrayList<>(voiceFileList));
                }
                // The count is only written when there are results; with none, the list and search
                // row are hidden and the empty view shown instead.
                if (voiceFileList.size() > 0) {
                    file_count.setText("共找到" + voiceFileList.size() + "个文件");
                }
            }
        });
    }

    /**
     * Recursive walk over plain files. A matching file is added only if its absolute path is not
     * already listed and its length is above 0, so empty files are skipped.
     */
    private void getVoice(File file) {
        if (!file.exists()) {
            return;
        }
        if (!file.isDirectory()) {
            Log.e("登录", "" + path.size());
            System.out.println("文件：" + file.getPath());
            String[] fileTypes = SelectOptions.getInstance().getFileTypes();
            for (int i = 0; i < fileTypes.length; i++) {
                if (file.getName().toLowerCase().endsWith(SelectOptions.getInstance().getFileTypes()[i])) {
                    if (voiceFileList.indexOf(new Person(file.getAbsolutePath())) == -1 && file.length() > 0) {
                        System.out.println("添加：" + file.getPath());
                        Log.e("volice", file.getAbsolutePath());
                        voiceFileList.add(new Person(file.getAbsolutePath()));
                        // Re-sorts the whole list after each add, reading each file's lastModified
                        // inside the comparator, so newest files come first; e.g. modified times
                        // 200 and 100 give the 200 file first.
                        Collections.sort(voiceFileList, new Comparator<Person>() {
                            @Override
                            public int compare(Person o1, Person o2) {
                                if (new File(o1.getTitle()).lastModified() > new File(o2.getTitle()).lastModified()) {
                                    return -1;
                                }
                                return new File(o1.getTitle()).lastModified() == new File(o2.getTitle()).lastModified() ? 0 : 1;
                            }
                        });
                        upView();
                    }
                    return;
                }
            }
        } else {
            File[] children = file.listFiles();
            if (children != null) {

                // Children are visited last to first, but the display order is set by the sort,
                // not by this order.
                for (int i = children.length - 1; i >= 0; i--) {
                    getVoice(children[i]);
                }
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

    }


    @Override
    public void onStartLoad() {
        showLoading();
    }

    @Override
    public void onFinishLoad() {
        closeLoading();
        List<FileItem> fileItemListByType = ContentDataControl.getFileItemListByType(FileSystemType.music);

        voiceFileList.clear();
        upView();

        for(int i=0;i<fileItemListByType.size();i++){
            if(voiceFileList.indexOf(new Person(fileItemListByType.get(i).getmFilePath()))==-1){
                voiceFileList.add(new Person(fileItemListByType.get(i).getmFilePath()));
            }
        }
        // Same newest-first order by file lastModified as getVoice, applied once after all items
        // are added.
        Collections.sort(voiceFileList, new Comparator<Person>() {
            @Override
            public int compare(Person o1, Person o2) {
                if (new File(o1.getTitle()).lastModified() > new File(o2.getTitle()).lastModified()) {
                    return -1;
                }
                return new File(o1.getTitle()).lastModified() == new File(o2.getTitle()).lastModified() ? 0 : 1;
            }
        });
        upView();

    }


}
