/*
 * Offers an update to a new game version and downloads the package inside the dialog. onCreate
 * inflates the layout, shows the app name and version, and wires the buttons. Tapping update
 * starts HttpUtil.download, but only for a network URL. Its callbacks swap the buttons for a
 * progress label and bar and update both as percentages arrive. On success the dialog is
 * dismissed, a toast is shown and the file goes to AppUtil.installApk; on failure the dialog is
 * dismissed with a toast. Showing the dialog finishes all tracked activities.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.pay.util.AppUtil;
import app.pay.util.DensityUtil;
import app.pay.util.ResourceUtil;
import app.pay.util.ToastUtil;
import app.util.DeviceInfo;

import com.zenvono.commonapi.utils.HttpUtil;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.activity.BaseActivity;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.view.TitleView;

import java.io.File;

/**
 * 游戏更新对话框
 */

public class GameUpdateDialog extends BaseDialog {

    public String      downloadUrl;
    public String      versionName;
    public TitleView   titleView;
    public Context     context;

    /**
     * When true the cancel button is hidden and neither the back key nor outside taps close the
     * dialog.
     */
    public boolean forced;

    public GameUpdateDialog(Context context , String downloadUrl,String versionName ,boolean forced) {
        super(context);
        this.context = context;
        this.downloadUrl = downloadUrl;
        this.versionName = versionName;
        this.forced = forced;

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final View contentView = View.inflate(context, ResourceUtil.getLayoutResource(context, "dialog_game_update"), null);
        setContentView(contentView);

        final LinearLayout contentLayout = (LinearLayout) contentView.findViewById(ResourceUtil.getIdResource(context, "ll_update_content"));

        final TextView updateText = (TextView) contentView.findViewById(ResourceUtil.getIdResource(context, "tv_update"));

        // The application's label is the first format argument of the update text, and versionName
        // is the second.
        String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();//应用的名字
        updateText.setText(String.format(context.getResources().getString(ResourceUtil.getStringResource(context, "anfan_update_txt")), appName,versionName));

        titleView = (TitleView) contentView.findViewById(ResourceUtil.getIdResource(context, "title_view"));
        titleView.setTitleText(ResourceUtil.getStringResource(context, "af_update_game"));
        titleView.setIvBackGone(true);

        final Button updateButton = (Button) contentView.findViewById(ResourceUtil.getIdResource(context, "btn_update"));
        final Button cancelButton = (Button) contentView.findViewById(ResourceUtil.getIdResource(context, "btn_cancel"));

        // The bar and its label are built in code but added to the layout only when the download
        // starts.
        final ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setProgressDrawable(context.getResources().getDrawable(ResourceUtil.getDrawableResource(context, "af_progressbar_horizontal")));
        // A maximum of 100 lets progress values map directly to percent. For example,
        // onProgress(42) fills 42% of the bar and shows the prefix followed by "42%".
        progressBar.setMax(100);

        final TextView progressText = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A 15 dp bottom margin separates the label from the bar that is added after it.
        layoutParams.setMargins(0, 0, 0, DeviceInfo.dpToPx(context, 15));
        progressText.setLayoutParams(layoutParams);
        progressText.setGravity(Gravity.CENTER);
        progressText.setTextColor(Color.parseColor("#ff000000"));
        progressText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

        setCanceledOnTouchOutside(false);

        if (forced) {

            cancelButton.setVisibility(View.GONE);
            setCancelable(false);

        } else {

            setCancelable(true);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
        }

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Anything but an http or https URL, including null, makes the tap do nothing and
                // leaves the dialog unchanged.
                if (!URLUtil.isNetworkUrl(downloadUrl)) {
                    return;
                }

                updateText.setVisibility(View.GONE);

                final String progressPrefix = ZenvoNoPaySDK.getStringResource("af_update_progress");

                progressText.setText(progressPrefix + "0%");

                // Stops a second tap from calling download again while the first request is
                // starting.
                updateButton.setClickable(false);

                HttpUtil.download(downloadUrl, new HttpUtil.DownloadCallback() {
                    @Override
                    public void onStart() {
                        // Once the download begins the dialog can no longer be cancelled, even
                        // when forced is false.
                        setCancelable(false);
                        updateButton.setVisibility(View.GONE);
                        cancelButton.setVisibility(View.GONE);
                        // The label is added before the bar, so it sits above the bar in the
                        // LinearLayout.
                        contentLayout.addView(progressText);
                        contentLayout.addView(progressBar);
                        DensityUtil.setCornerRadius(progressBar, DensityUtil.dpToPx(context, 12));

                        // The container is made visible in case the layout starts it hidden, so
                        // the progress views can be seen.
                        if (!contentLayout.isShown()) {
                            contentLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onSuccess(File file) {

                        // Dismisses before installing, so the dialog is gone when the installer
                        // takes over.
                        dismiss();
                        ToastUtil.showToast(context, ZenvoNoPaySDK.getStringResource("af_download_succ"));
                        AppUtil.installApk(context, file);

                    }

                    @Override
                    public void onFailure() {
                        dismiss();
                        ToastUtil.showToast(context, ZenvoNoPaySDK.getStringResource("af_download_failed"));
                    }

                    @Override
                    public void onProgress(int progress) {
                        progressBar.setProgress(progress);
                        progressText.setText(progressPrefix + progress + "%");
                    }
                });
            }
        });
    }

    @Override
    public void show() {
        super.show();
        LogUtil.e(getDialogName(), "游戏更新时，所有的页面杀死");
        // Finishes every activity tracked by BaseActivity as soon as the dialog appears.
        BaseActivity.finishAll();
    }
}
