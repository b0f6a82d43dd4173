package com.obvevel.makexaudio.tab_find;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obvevel.makexaudio.R;
import com.obvevel.makexaudio.adapter.MyFileAdapter;
import com.obvevel.makexaudio.baen.User;
import com.obvevel.makexaudio.launcher.AudioDetailsActivity;
import com.obvevel.makexaudio.launcher.BaseActivity;
import com.obvevel.makexaudio.launcher.MainActivity;
import com.obvevel.makexaudio.utils.FileUtils;
import com.obvevel.makexaudio.utils.GreenDaoUtils;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.util.ArrayList;

/**
 * Works tab (tab 1 of MainActivity): the saved works from the database, newest first, with a
 * search box that filters the rows by name and highlights the match. A row opens
 * AudioDetailsActivity; its delete button removes the file and its row.
 */
public class FindFragment extends Fragment {

    private EditText mEtSearch;
    private RecyclerView mRcyFind;
    private TextView mTvEmpty;
    private MyFileAdapter mAdapter;
    private ArrayList<User> mList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find, container, false);
        initView(view);
        loadData();
        return view;
    }

    private void initView(View view) {
        mEtSearch = view.findViewById(R.id.et_find_search);
        mRcyFind = view.findViewById(R.id.rcy_find);
        mTvEmpty = view.findViewById(R.id.tv_find_empty);
        mRcyFind.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new MyFileAdapter(mList, getContext());
        mRcyFind.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MyFileAdapter.OnItemClickListener() {
            @Override
            public void onDelete(final int i) {
                ((BaseActivity) getActivity()).showInfoDialog2("确认删除当前的音频", "取消", "确认", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        User user = mList.get(i);
                        FileUtils.onDelete(new File(user.getFile_path()));
                        GreenDaoUtils.deleteData(user);
                        mList.remove(i);
                        mAdapter.updateData(mList);
                        showEmpty();
                        Toast.makeText(getContext(), "删除成功", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onItemClick(int i, String s) {
                // Any type other than "2" makes the details screen read the User under "data".
                Intent intent = new Intent(getActivity(), AudioDetailsActivity.class);
                intent.putExtra("type", "1");
                intent.putExtra("data", mList.get(i));
                startActivity(intent);
            }
        });
        // With a search term the adapter reports whether any row matched.
        mAdapter.setShowClickListener(new MyFileAdapter.OnShowClickListener() {
            @Override
            public void onShowClick(boolean boo) {
                if (boo) {
                    mTvEmpty.setVisibility(View.GONE);
                } else {
                    mTvEmpty.setText("没有找到相关作品");
                    mTvEmpty.setVisibility(View.VISIBLE);
                }
            }
        });
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mAdapter.setText(s.toString(), false);
                showEmpty();
            }
        });
    }

    /**
     * Reloads the works from the database. While the tab is shown, the database is opened here
     * when storage access is already granted but no screen has opened it yet.
     */
    public void loadData() {
        if (mAdapter == null) {
            return;
        }
        MainActivity mainActivity = MainActivity.getInstance();
        if (mainActivity.getDaoSession() == null && getUserVisibleHint()
                && XXPermissions.hasPermission(mainActivity, "android.permission.MANAGE_EXTERNAL_STORAGE")) {
            mainActivity.initgreen();
        }
        ArrayList<User> list = GreenDaoUtils.queryAll();
        mList = list == null ? new ArrayList<User>() : list;
        mAdapter.updateData(mList);
        showEmpty();
    }

    /**
     * An empty works list says so; otherwise the adapter's match report decides.
     */
    private void showEmpty() {
        if (mList.size() == 0) {
            mTvEmpty.setText("暂无作品");
            mTvEmpty.setVisibility(View.VISIBLE);
        } else if (mEtSearch.getText().length() == 0) {
            mTvEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Details, cut and convert screens change the works; the list is read again on return.
        loadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            loadData();
        }
    }
}
