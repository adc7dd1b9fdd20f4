/*
 * Lists the image files in a download folder on external storage and lets the user open, select,
 * save to the gallery or delete them. The folder is scanned off the main thread and the result
 * goes into the grid adapter. Taps and check changes come back from the adapter through one
 * callback, which either opens the viewer or keeps selectedBeans and the select-all box in step.
 * The header button toggles edit mode, which shows the bottom bar with save, delete and
 * select-all; leaving edit mode clears every selection.
 */
package com.nordevik.client.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.nordevik.client.BaseActivity;
import com.nordevik.client.NordeVikApplicationLike;
import com.nordevik.client.R;
import com.nordevik.client.callback.CommonCallBack;
import com.nordevik.client.adapter.DownLoadManagerAdapter;
import com.nordevik.client.bean.DownloadImageBean;
import com.nordevik.client.utils.SearchEvents;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class DownLoadMangerActivity extends BaseActivity {
    private static final String TAG = "DownLoadMangerActivity";

    @BindView(R.id.btn_head_back)
    Button backBtn;
    @BindView(R.id.tv_head_title)
    TextView titleTV;
    @BindView(R.id.btn_head_right)
    Button editBtn;

    @BindView(R.id.rv_download_manager_list)
    RecyclerView downloadManagerListRV;
    @BindView(R.id.cb_download_manager_all)
    CheckBox allCB;
    @BindView(R.id.btn_download_manager_save)
    Button saveBtn;
    @BindView(R.id.imgBtn_download_manager_delete)
    ImageButton deleteImgBtn;

    @BindView(R.id.rl_download_manager_bottom)
    RelativeLayout bottomBarRL;

    /**
     * editMode tracks whether the header button reads cancel and the bottom bar is shown;
     * allSelected mirrors the select-all box.
     */
    private boolean editMode;
    private boolean allSelected;

    private DownLoadManagerAdapter adapter;

    /**
     * The current selection; its size is compared with the adapter's item count to decide whether
     * the select-all box is ticked.
     */
    private ArrayList<DownloadImageBean> selectedBeans;

    private Unbinder unbinder;

    /**
     * Allowed extensions from the img_ext array resource, matched by exact string comparison
     * against FileUtils.getFileExtension, so entries must be in the same form it returns.
     */
    private List<String> imageExtensions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_down_load_manger);
        unbinder = ButterKnife.bind(this);
        // initData must run before initAdapterCallback, because the callback is set on the adapter
        // that initData creates.
        initTitle();
        initData();
        initAdapterCallback();
    }

    /*初始化Title*/
    private void initTitle() {
        titleTV.setText(R.string.text_share_download_manager);
        editBtn.setText(R.string.text_share_edit);
    }

    /*初始化数据*/
    private void initData() {
        imageExtensions = Arrays.asList(getResources().getStringArray(R.array.img_ext));
        selectedBeans = new ArrayList<>();
        adapter = new DownLoadManagerAdapter();
        // Five columns, scrolling vertically.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false);
        downloadManagerListRV.setLayoutManager(layoutManager);
        downloadManagerListRV.setAdapter(adapter);
        // The disk scan runs in an AsyncTask to keep file listing off the main thread, and
        // onPostExecute applies the result on the main thread unless the screen is gone by then.
        // imageExtensions is set above because the scan's filter reads it.
        new ScanFilesTask().execute();
    }

    private class ScanFilesTask extends AsyncTask<Void, Void, ArrayList<DownloadImageBean>> {

        @Override
        protected ArrayList<DownloadImageBean> doInBackground(Void... params) {
            return loadLocalFiles();
        }

        @Override
        protected void onPostExecute(ArrayList<DownloadImageBean> files) {
            if (!isDestroyed()) {
                showFiles(files);
            }
        }
    }

    private ArrayList<DownloadImageBean> loadLocalFiles() {
        // The folder is the external storage root plus SearchEvents.SAVE_DIR, and it is created
        // first if it is missing so the listing always runs on an existing directory.
        String downloadPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + SearchEvents.SAVE_DIR;
        File downloadDir = new File(downloadPath);
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }
        ArrayList<DownloadImageBean> localFiles = new ArrayList<>();
        Collection<File> files = FileUtils.listFilesInDirWithFilter(downloadPath, new FileFilter() {
            @Override
            public boolean accept(File file) {
                String fileExtension = FileUtils.getFileExtension(file);
                return imageExtensions.contains(fileExtension);
            }
        });
        for (File file : files) {
            DownloadImageBean imageBean = new DownloadImageBean();
            // Every item starts unchecked, so a fresh scan begins with an empty selection.
            imageBean.setCheck(false);
            imageBean.setFile(file);
            localFiles.add(imageBean);
        }
        return localFiles;
    }

    private void showFiles(ArrayList<DownloadImageBean> files) {
        adapter.setData(files);
        // The edit button is hidden when no images were found, so edit mode cannot be entered on
        // an empty list.
        editBtn.setVisibility(ObjectUtils.isEmpty(files) ? View.GONE : View.VISIBLE);
    }

    private void initAdapterCallback() {
        adapter.setICommonCallBack(new CommonCallBack() {
            @Override
            public void callBack(Context context, Object obj, int type) {
                DownloadImageBean imageBean = (DownloadImageBean) obj;
                switch (type) {
                    case DownLoadManagerAdapter.TYPE_ITEM_CLICK:
                        Bundle args = new Bundle();
                        args.putString("imageUrl", imageBean.getFile().getAbsolutePath());
                        // The viewer receives the absolute file path as imageUrl along with type
                        // 2, which is passed as is.
                        args.putInt("type", 2);
                        mSwitchInterface.nextBundleActivity(PhotoViewActivity.class, args);
                        mActivityAnimator.pullRightPushLeft(DownLoadMangerActivity.this);
                        break;
                    case DownLoadManagerAdapter.TYPE_ITEM_SELECT:
                        // The check flag is read after it changed: checked adds the bean,
                        // unchecked removes it if present. Example: with 5 images and 4 selected,
                        // checking the fifth gives 5 == 5 and ticks the select-all box; unchecking
                        // any one then clears it.
                        if (imageBean.getCheck()) {
                            selectedBeans.add(imageBean);
                        } else if (selectedBeans.contains(imageBean)) {
                            selectedBeans.remove(imageBean);
                        }
                        if (selectedBeans.size() == adapter.getImgBeans().size()) {
                            allSelected = true;
                            allCB.setChecked(true);
                        } else {
                            allSelected = false;
                            allCB.setChecked(false);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @OnClick({R.id.btn_head_back, R.id.btn_head_right, R.id.btn_download_manager_save,
            R.id.imgBtn_download_manager_delete, R.id.cb_download_manager_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_head_back:
                goBack(this);
                break;
            case R.id.btn_head_right:
                // Only the flag flips here; showOrHideEditLayout updates the header text and the
                // bar, and resets the selection on exit.
                if (editMode) {
                    editMode = false;
                    showOrHideEditLayout(editMode);
                } else {
                    editMode = true;
                    showOrHideEditLayout(editMode);
                }
                break;
            case R.id.btn_download_manager_save:
                saveSelectedToGallery();
                break;
            case R.id.imgBtn_download_manager_delete:
                deleteSelected();
                break;
            case R.id.cb_download_manager_all:
                CheckBox checkBox = (CheckBox) view;
                // The box has already changed state when the click arrives, so isChecked gives the
                // new value.
                boolean isChecked = checkBox.isChecked();
                if (adapter != null) {
                    if (isChecked) {
                        allSelected = true;
                        adapter.setSelectAll();
                        // The list is cleared before addAll, so selecting all twice cannot put a
                        // bean in twice.
                        selectedBeans.clear();
                        selectedBeans.addAll(adapter.getImgBeans());
                    } else {
                        allSelected = false;
                        adapter.cancelSelectAll();
                        selectedBeans.clear();
                    }
                }
                break;
            default:
                break;
        }
    }

    private void deleteSelected() {
        if (!ObjectUtils.isEmpty(adapter)) {
            ArrayList<DownloadImageBean> imgBeans = adapter.getImgBeans();
            // An explicit iterator lets items be removed from the adapter's list while walking it;
            // removing through the list inside a for-each loop would throw
            // ConcurrentModificationException.
            Iterator<DownloadImageBean> iterator = imgBeans.iterator();
            while (iterator.hasNext()) {
                DownloadImageBean next = iterator.next();
                if (next.getCheck()) {
                    File file = next.getFile();
                    FileUtils.delete(file);
                    iterator.remove();
                    // Removing the bean from selectedBeans too keeps the selection count matching
                    // the shrunken list.
                    selectedBeans.remove(next);
                }
            }
            // The toast and the refresh run even when no item was checked.
            ToastUtils.showShort(R.string.text_share_delete_success);
            adapter.notifyDataSetChanged();
            imgBeans = adapter.getImgBeans();
            // Edit mode is left and the header button hidden only once the list is empty;
            // otherwise the user stays in edit mode with the remaining items.
            if (imgBeans.size() <= 0) {
                allSelected = false;
                editMode = false;
                // editMode is false at this point, so this unchecks the select-all box.
                allCB.setChecked(editMode);
                showOrHideEditLayout(editMode);
                editBtn.setVisibility(ObjectUtils.isEmpty(imgBeans) ? View.GONE : View.VISIBLE);
            }
        }
    }

    private void saveSelectedToGallery() {
        if (!ObjectUtils.isEmpty(adapter)) {
            ArrayList<DownloadImageBean> imgBeans = adapter.getImgBeans();
            for (DownloadImageBean bean : imgBeans) {
                if (bean.getCheck()) {
                    File file = bean.getFile();
                    Uri fileUri = Uri.fromFile(file);
                    // Each checked file is announced to the media scanner so the gallery indexes
                    // it where it already is; the file itself is not copied or moved.
                    NordeVikApplicationLike.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            fileUri));
                }
            }
            ToastUtils.showShort(R.string.text_share_save_to_dcim);
        }
    }

    public void showOrHideEditLayout(boolean show) {
        editBtn.setText(show ? R.string.text_share_cancel : R.string.text_share_edit);
        bottomBarRL.setVisibility(show ? View.VISIBLE : View.GONE);
        // Leaving edit mode drops the whole selection: the list, the items' checks and the box.
        if (!show) {
            selectedBeans.clear();
            allSelected = false;
            allCB.setChecked(false);
            if (adapter != null) {
                adapter.cancelSelectAll();
            }
        }
        // The adapter is told the mode on both entry and exit, after any reset above has cleared
        // the checks.
        if (adapter != null) {
            adapter.setEditMode(show);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goBack(this);
                return true;
        }
        // Back is handled only through goBack; other keys get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
