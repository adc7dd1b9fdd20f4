/*
 * Shows the app's title and installed version name, and on a tap of the update button asks the
 * server for the latest version record. The server's version code is compared with the installed
 * one: equal or lower shows a no-update toast, higher hands the record to AppUpdateManager
 * together with this activity as its DownloadListener. Each of the four download callbacks posts
 * its UI change through runOnUiThread, so they can be fired from any thread. The progress panel is
 * shown on start, updated on each progress value, hidden before installing on finish, and hidden
 * with a toast on failure.
 */
package com.nordevik.client.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.nordevik.client.BaseActivity;
import com.nordevik.client.R;
import com.nordevik.client.callback.SuccessDataCallback;
import com.nordevik.client.callback.DownloadListener;
import com.nordevik.client.data.home.HomeNetworkOperation;
import com.nordevik.client.bean.VersionBean;
import com.nordevik.client.utils.AppUpdateManager;

import java.io.File;

public class AboutActivity extends BaseActivity implements DownloadListener {

    private static final String TAG = "AboutActivity";

    @BindView(R.id.btn_head_back)
    Button backBtn;

    @BindView(R.id.tv_head_title)
    TextView titleTV;

    @BindView(R.id.btn_about_update)
    Button updateBtn;

    @BindView(R.id.tv_about_version)
    TextView versionTV;

    @BindView(R.id.pb_progress_bar_bar)
    ProgressBar progressBar;

    @BindView(R.id.tv_progress_bar_progress)
    TextView progressTV;

    @BindView(R.id.rl_progress_bar_layout)
    RelativeLayout progressBarRL;

    private Unbinder unbinder;

    private HomeNetworkOperation homeNetworkOperation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_about);
        // Binding has to follow setContentView because the views are looked up in the inflated
        // layout; the returned Unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        titleTV.setText(R.string.about_app_title);
        String versionName = AppUtils.getAppVersionName();
        versionTV.setText(getString(R.string.about_app_version_name, versionName));

        // requestUpdate calls into this helper without a null check, so initView must have run
        // before the update button can be handled.
        homeNetworkOperation = new HomeNetworkOperation();
    }

    @OnClick({R.id.btn_head_back, R.id.btn_about_update})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_head_back:
                goBack(this);
                break;
            case R.id.btn_about_update:
                requestUpdate();
                break;
        }
    }

    private void requestUpdate() {
        homeNetworkOperation.requestVersionData(new SuccessDataCallback<VersionBean>() {
            @Override
            public void onSuccessData(VersionBean versionBean) {
                int appVersionCode = AppUtils.getAppVersionCode();
                // The server sends the version code as a string; Integer.valueOf parses it and
                // throws NumberFormatException for non-numeric text. Example: installed 12 and
                // server "13" opens the update flow, while server "12" or "11" only shows the
                // toast.
                if (appVersionCode >= Integer.valueOf(versionBean.getVersionCode())) {
                    ToastUtils.showShort(R.string.about_app_version_no_update);
                } else {
                    // This activity is passed twice, once as the Context and once as the
                    // DownloadListener that receives the callbacks below.
                    AppUpdateManager.getInstance().checkVersion(AboutActivity.this, versionBean, AboutActivity.this);
                }
            }
        });
    }

    @Override
    public void onStartDownload() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBarRL.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onProgress(int progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(progress);
                // Progress is shown as a whole-number percent, so 45 becomes "45%".
                progressTV.setText(progress + "%");
            }
        });
    }

    @Override
    public void onFinish(File file) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBarRL.setVisibility(View.GONE);
                // The downloaded file goes to the installer only from this callback, after the
                // panel is hidden.
                AppUpdateManager.installApp(AboutActivity.this, file);
            }
        });
    }

    @Override
    public void onFailure() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBarRL.setVisibility(View.GONE);
                ToastUtils.showShort(R.string.about_app_version_dialog_download_fail);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goBack(this);
                break;
        }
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
