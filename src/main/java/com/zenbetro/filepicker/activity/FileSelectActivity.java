/*
 * Hosts a tabbed file picker: a row of tab labels sits above a ViewPager whose pages are
 * FindFileView instances chosen by the SelectOptions singleton, and tapping a tab or swiping a
 * page highlights the matching label. Paths picked on the current page gather in mList; for option
 * types "2" and "3" a counter button shows the count and, once two or three are picked, hands them
 * to another activity. The browser tab opens SelectFileByBrowserActivity and passes its successful
 * result back to this activity's caller. A static list of pages is rescanned after a document
 * grant arrives, and it is pruned when the activity is destroyed.
 */
package com.zenbetro.filepicker.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbetro.filepicker.FilePicker;
import com.zenbetro.filepicker.R;
import com.zenbetro.filepicker.SelectOptions;
import com.zenbetro.filepicker.adapter.ItemsAdapter;
import com.zenbetro.filepicker.adapter.pagerAdapter;
import com.zenbetro.filepicker.util.MusicPlayer;
import com.githang.statusbar.StatusBarCompat;

import java.util.ArrayList;
import java.util.List;

public class FileSelectActivity extends AppCompatActivity implements View.OnClickListener {

	private LinearLayout llBack;
	private TextView tv_album, tv_wechat, tv_file, tv_other;
	private TextView tv_qq, tv_multimedia, tv_more, tv_joint_num;
	private ViewPager ViewPage;
	private pagerAdapter adapter;
	/**
	 * Static, so it outlives any one activity; onDestroy removes this activity's pages so the list
	 * stops referring to views of a finished screen.
	 */
	public static List<FindFileView> pagesAwaitingGrant = new ArrayList<>();
	private List<TextView> tvList;
	private List<View> viewList;
	/**
	 * Paths picked so far, in pick order, across every page whose adapter got the listener from
	 * selectPosition.
	 */
	private ArrayList<String> mList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Locks the screen to portrait, so rotation does not recreate the activity.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_file_main);
		// Order matters: initUi finds the views, CreateView reads them to build tvList and
		// viewList, and selectPosition needs both lists.
		initUi();
		CreateView();
		CreateEvent();
		StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.colorwhite));
		if (viewList.size() > 0) {
			selectPosition(0);
		}
	}

	private void initData() {
		FilePicker.from(this).mchooseForBrowser().setMaxCount(1).setFileTypes("png", "mp3", "jpg", "pcm", "silk", "speex", "amr");
	}

	private void initUi() {
		llBack = findViewById(R.id.ll_back);
		tv_album = findViewById(R.id.tv_album);
		tv_wechat = findViewById(R.id.tv_wechat);
		tv_qq = findViewById(R.id.tv_qq);
		tv_multimedia = findViewById(R.id.tv_multimedia);
		tv_file = findViewById(R.id.tv_file);
		tv_more = findViewById(R.id.tv_more);
		tv_other = findViewById(R.id.tv_other);
		ViewPage = findViewById(R.id.ViewPage);
		tv_joint_num = findViewById(R.id.tv_joint_num);
		llBack.setOnClickListener(this);
		tv_album.setOnClickListener(this);
		tv_wechat.setOnClickListener(this);
		tv_qq.setOnClickListener(this);
		tv_more.setOnClickListener(this);
		tv_multimedia.setOnClickListener(this);
		tv_file.setOnClickListener(this);
		tv_other.setOnClickListener(this);
		// The counter button shows only for types "2" and "3" and starts at zero, since nothing is
		// picked yet.
		tv_joint_num.setVisibility(SelectOptions.getInstance().type.equals("2") || SelectOptions.getInstance().type.equals("3") ? View.VISIBLE : View.GONE);
		tv_joint_num.setOnClickListener(this);
		if (SelectOptions.getInstance().type.equals("2")) {
			tv_joint_num.setText("共0个音频\n拼接");
		} else if (SelectOptions.getInstance().type.equals("3")) {
			tv_joint_num.setText("共0个音频\n混音");
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_back) {
			finish();
		} else if (v.getId() == R.id.tv_other) {
			// A RESULT_OK from the browser for this request code is passed straight on to the
			// caller in onActivityResult.
			startActivityForResult(new Intent(FileSelectActivity.this,SelectFileByBrowserActivity.class), 0xFFFF);
		} else if (v.getId() == R.id.tv_joint_num) {
			// Both types take two or three paths, so one pick shows the minimum toast and four
			// show the maximum toast, and nothing is launched.
			if (SelectOptions.getInstance().type.equals("2")) {
				if (mList.size() < 2) {
					Toast.makeText(FileSelectActivity.this, "最少选择两个音频", Toast.LENGTH_SHORT).show();
					return;
				}
				if (mList.size() > 3) {
					Toast.makeText(FileSelectActivity.this, "最多选择三个音频", Toast.LENGTH_SHORT).show();
					return;
				}
				// The activity is found by action string alone, with the paths in the "list"
				// extra, and this picker closes afterwards.
				Intent intent = new Intent("com.obvevel.makexaudio.clip.JointActivity");
				intent.putStringArrayListExtra("list", mList);
				startActivity(intent);
				finish();
			} else if (SelectOptions.getInstance().type.equals("3")) {
				if (mList.size() < 2) {
					Toast.makeText(FileSelectActivity.this, "最少选择两个音频", Toast.LENGTH_SHORT).show();
					return;
				}
				if (mList.size() > 3) {
					Toast.makeText(FileSelectActivity.this, "最多选择三个音频", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent("cn.shredjz.musicxeditor.clip.MiXingActivity");
				intent.putStringArrayListExtra("list", mList);
				startActivity(intent);
				finish();
			}
		} else {
			// A tab's place in tvList is used as the page index; the bound check skips views
			// missing from tvList (index -1) and any index past the last page.
			int index = tvList.indexOf(v);
			if (index >= 0 && index < viewList.size()) {
				selectPosition(index);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the browser's data unchanged as this activity's own result.
		if (requestCode == 0xFFFF && resultCode == RESULT_OK) {
			setResult(RESULT_OK, data);
			finish();
		}

		// Any result for request 11 that carries a Uri makes every page in pagesAwaitingGrant call
		// getData again, so pages waiting for access can load.
		if (requestCode == 11 && data != null) {
			Uri uri = data.getData();
			if (uri != null) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					// The persistable-permission call exists only from API 19 on, and only the
					// read and write grant bits can be kept, so the others are masked off. It comes
					// first: the scans started below look the grant up among the persisted ones.
					getContentResolver().takePersistableUriPermission(uri, data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
				}
				for (int i = 0; i < pagesAwaitingGrant.size(); i++) {
					pagesAwaitingGrant.get(i).getData();
				}
			}
		}

	}

	private void CreateEvent() {
		ViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectPosition(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private void CreateView() {
		// Each tab is shown only when its option is set; tv_other is always visible and always the
		// last tab.
		tv_album.setVisibility(SelectOptions.getInstance().showAlbum ? View.VISIBLE : View.GONE);
		tv_wechat.setVisibility(SelectOptions.getInstance().showwechat ? View.VISIBLE : View.GONE);
		tv_qq.setVisibility(SelectOptions.getInstance().showqq ? View.VISIBLE : View.GONE);
		tv_more.setVisibility(SelectOptions.getInstance().showMore ? View.VISIBLE : View.GONE);
		tv_file.setVisibility(SelectOptions.getInstance().showFileLib ? View.VISIBLE : View.GONE);
		tv_multimedia.setVisibility(SelectOptions.getInstance().showmultimedia ? View.VISIBLE : View.GONE);
		// Tabs are added in the fixed order multimedia, album, wechat, qq, more, then other, which
		// is the order selectPosition indexes them by.
		tvList = new ArrayList<>();
		if (SelectOptions.getInstance().showmultimedia) {
			tvList.add(tv_multimedia);
		}
		if (SelectOptions.getInstance().showAlbum) {
			tvList.add(tv_album);
		}
		if (SelectOptions.getInstance().showwechat) {
			tvList.add(tv_wechat);
		}
		if (SelectOptions.getInstance().showqq) {
			tvList.add(tv_qq);
		}
		if (SelectOptions.getInstance().showMore) {
			tvList.add(tv_more);
		}
		tvList.add(tv_other);
		for (int i = 0; i < tvList.size(); i++) {
			tvList.get(i).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		}
		tv_multimedia.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		// Pages follow the same order with types 5, 1, 2, 3 for the optional ones, and the type 4
		// page always comes last, so viewList is never empty.
		viewList = new ArrayList<>();
		if (SelectOptions.getInstance().showmultimedia) {
			viewList.add(new FindFileView(this, 5));
		}
		if (SelectOptions.getInstance().showAlbum) {
			viewList.add(new FindFileView(this, 1));
		}
		if (SelectOptions.getInstance().showwechat) {
			viewList.add(new FindFileView(this, 2));
		}
		if (SelectOptions.getInstance().showqq) {
			viewList.add(new FindFileView(this, 3));
		}
		viewList.add(new FindFileView(this, 4));
		adapter = new pagerAdapter(viewList);
		ViewPage.setAdapter(adapter);
	}

	/**
	 * Resets every tab to the unselected look, then gives tab i the selected background, color and
	 * 15sp size.
	 */
	private void selectPosition(int i) {
		for (int j = 0; j < tvList.size(); j++) {
			tvList.get(j).setTextColor(getResources().getColor(R.color.noSelectColor));
			tvList.get(j).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			tvList.get(j).setBackground(getResources().getDrawable(R.drawable.file_xuanzhe));
			tvList.get(j).setTextColor(getResources().getColor(R.color.elec_album_popup_bg1));
		}
		tvList.get(i).setTextColor(getResources().getColor(R.color.selectColor));
		tvList.get(i).setBackground(getResources().getDrawable(R.drawable.file_xuanzhe_backg));
		tvList.get(i).setTextColor(getResources().getColor(R.color.selectColor));
		tvList.get(i).setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		((FindFileView) viewList.get(i)).mAdapter.setOnClickItemListEner(new ItemsAdapter.onClickItemListEner() {
			@Override
			public void onClickItem(int type, String path) {
				// type 1 means the item was deselected
				if (type == 1) {
					mList.remove(path);
				} else {
					mList.add(path);
				}
				if (SelectOptions.getInstance().type.equals("2")) {
					tv_joint_num.setText("共" + mList.size() + "个音频\n拼接");
				} else if (SelectOptions.getInstance().type.equals("3")) {
					tv_joint_num.setText("共" + mList.size() + "个音频\n混音");
				}
			}
		});
		// When i is not the current page, the pager reports the change to the listener from
		// CreateEvent, which calls this method again with the same i.
		ViewPage.setCurrentItem(i);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		pagesAwaitingGrant.removeAll(viewList);
		try {
			// Stops any playback started from the pages; exceptions from stop are ignored so
			// teardown always finishes.
			MusicPlayer.stop();
		} catch (Exception e) {
		}
	}

}
