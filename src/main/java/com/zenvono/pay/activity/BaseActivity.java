package com.zenvono.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.widget.LoadingDialog;
import app.pay.util.ResourceUtil;
import app.pay.util.ToastUtil;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.FloatBallMgr;
import com.zenvono.pay.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for the SDK screens. It wraps the subclass view in a shared container with a back and close
 * title bar. Every instance stays in sListActivitys from onCreate until onDestroy.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {
  public static List<BaseActivity> sListActivitys = new ArrayList<BaseActivity>();
  
  private LinearLayout container;
  
  private ImageView leftView;
  
  private View mAnfanTitle;
  
  private RelativeLayout mainView;
  
  private TextView mTvTitle;
  
  private ImageView mIvClose;
  
  private LoadingDialog loadingDialog;
  
  /**
   * finish() does not run onDestroy immediately, so the list is not shrunk during this loop. It is
   * cleared only afterwards.
   */
  public static void finishAll() {
    for (int i = 0; i < sListActivitys.size(); i++) {
      Activity activity = sListActivitys.get(i);
      if (activity != null) {
        // Closing a UserCenterActivity also refreshes the floating ball's red point.
        if (activity instanceof UserCenterActivity)
          FloatBallMgr.getInstance().updateRedPoint(); 
        activity.finish();
      } 
    } 
    sListActivitys.clear();
  }
  
  public abstract String getAnfanTitle();
  
  public BaseActivity getActivity() {
    return this;
  }
  
  public ImageView getIvClose() {
    return mIvClose;
  }
  
  public String getTag() {
    return getClass().getSimpleName();
  }
  
  @Override
  public void finish() {
    super.finish();
    // Passing 0 and 0 turns off the transition animation. startActivity and startActivityForResult
    // do the same.
    overridePendingTransition(0, 0);
  }
  
  public void bindListener() {}
  
  public void bindViewListener(View... paramVarArgs) {
    int i = paramVarArgs.length;
    for (int j = 0; j < i; j++) {
      View view = paramVarArgs[j];
      if (view != null)
        view.setOnClickListener(this); 
    } 
  }
  
  public boolean activityIsAvailable() {
    return (getActivity() != null && !getActivity().isFinishing());
  }
  
  /**
   * Portrait (1) sets the width to 90% of the screen and landscape (2) to 55%, with height set to
   * wrap content. A 1080 px wide portrait screen gives 972 px. Any other orientation leaves the
   * window unchanged.
   */
  public void adjustWindowSize() {
    Configuration configuration = getResources().getConfiguration();
    int i = (getResources().getDisplayMetrics()).widthPixels;
    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
    int j = configuration.orientation;
    if (j == 1) {
      LogUtil.i(getTag(), "竖屏");
      layoutParams.height = -2;
      layoutParams.width = (int)(i * 0.9D);
      getWindow().setAttributes(layoutParams);
    } else if (j == 2) {
      LogUtil.i(getTag(), "横屏");
      layoutParams.height = -2;
      layoutParams.width = (int)(i * 0.55D);
      getWindow().setAttributes(layoutParams);
    } 
  }
  
  /**
   * Relies on onCreate having created the dialog. Once the activity is finishing, this does
   * nothing.
   */
  public void dismissLoading() {
    if (activityIsAvailable()) {
      if (!this.loadingDialog.isShowing())
        return; 
      LoadingDialog loadingDialog = this.loadingDialog;
      if (loadingDialog != null)
        loadingDialog.dismiss(); 
    } 
  }
  
  @Override
  public boolean dispatchTouchEvent(MotionEvent paramMotionEvent) {
    return super.dispatchTouchEvent(paramMotionEvent);
  }
  
  public <T extends View> T findViewByName(View paramView, String paramString) {
    return paramView.findViewById(ResourceUtil.getIdResource(getActivity(), paramString));
  }
  
  public LinearLayout getContainer() {
    return this.container;
  }
  
  public ImageView getLeftView() {
    return this.leftView;
  }
  
  public String getString(String paramString) {
    return getResources().getString(getStringId(paramString));
  }
  
  public int getStringId(String paramString) {
    return ResourceUtil.getStringResource(getActivity(), paramString);
  }
  
  public View inflateViewByXML(String paramString) {
    return View.inflate(getActivity(), ResourceUtil.getLayoutResource(getActivity(), paramString), null);
  }
  
  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }
  
  @Override
  public void onClick(View paramView) {
    if (paramView == this.leftView) {
      onBackPressed();
    } else if (paramView == this.mIvClose) {
      finishAll();
    } else {
      onMyClick(paramView);
    } 
  }
  
  public abstract View onCreateView();
  
  @Override
  public void onCreate(Bundle paramBundle) {
    super.onCreate(paramBundle);
    // FEATURE_NO_TITLE must be requested before any content is set.
    requestWindowFeature(1);
    sListActivitys.add(this);
    this.mainView = (RelativeLayout)View.inflate(this, ResourceUtil.getLayoutResource(this, "activity_container"), null);
    this.mAnfanTitle = this.mainView.findViewById(ResourceUtil.getIdResource(this, "anfan_title"));
    this.mTvTitle = (TextView)this.mAnfanTitle.findViewById(ResourceUtil.getIdResource(this, "anfan_title_tv"));
    this.leftView = (ImageView)this.mAnfanTitle.findViewById(ResourceUtil.getIdResource(this, "iv_back"));
    this.leftView.setOnClickListener(this);
    this.mIvClose = (ImageView)this.mAnfanTitle.findViewById(ResourceUtil.getIdResource(this, "iv_close"));
    this.mIvClose.setOnClickListener(this);
    this.mTvTitle.setText(getAnfanTitle());
    this.container = (LinearLayout)this.mainView.findViewById(ResourceUtil.getIdResource(this, "anfan_container"));
    // The subclass view goes in at index 1, so the container layout must already hold a child at
    // index 0. setContainerBackgroundWhite relies on this index. A null view means no content view
    // is set here.
    View view = onCreateView();
    if (view != null) {
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
      layoutParams.weight = 1.0F;
      this.container.addView(view, 1, layoutParams);
      setContentView(this.mainView);
    } 
    // The dialog is created after onCreateView. A showLoading call from onCreateView is therefore
    // silently ignored, while bindListener and requestData can use it.
    this.loadingDialog = new LoadingDialog(getActivity());
    this.loadingDialog.setMessage(ZenvoNoPaySDK.getStringResource("af_submission"));
    this.loadingDialog.setCanceledOnTouchOutside(true);
    // Runs after the subclass view is attached, so name lookups in bindListener can find its
    // views.
    bindListener();
    requestData();
  }
  
  @Override
  public void onDestroy() {
    super.onDestroy();
    sListActivitys.remove(this);
  }
  
  public void onMyClick(View paramView) {}
  
  @Override
  public void onPause() {
    super.onPause();
  }
  
  @Override
  public void onResume() {
    super.onResume();
  }
  
  public void requestData() {}
  
  public void setAnfanBackGameVisibility(boolean paramBoolean) {
    // 0 is VISIBLE and 8 is GONE.
    this.mIvClose.setVisibility(paramBoolean ? 0 : 8);
  }
  
  public void setAnfanTitleVisibility(boolean paramBoolean) {
    View view = this.mAnfanTitle;
    int visibility = paramBoolean ? 0 : 8;
    view.setVisibility(visibility);
  }
  
  public void setContainerBackgroundWhite() {
    if (this.container.getChildAt(1) != null)
      this.container.getChildAt(1).setBackgroundResource(ResourceUtil.getDrawableResource(this, "af_charge_bg")); 
  }
  
  public void setTitleText(String paramString) {
    if (TextUtils.isEmpty(paramString))
      return; 
    TextView textView = this.mTvTitle;
    if (textView != null)
      textView.setText(paramString); 
  }
  
  public void showLoading() {
    if (activityIsAvailable()) {
      LoadingDialog loadingDialog = this.loadingDialog;
      if (loadingDialog != null)
        loadingDialog.show(); 
    } 
  }
  
  public void showShortToast(String paramString) {
    if (TextUtils.isEmpty(paramString))
      return; 
    ToastUtil.show(this, paramString);
  }
  
  public void showToast(String paramString) {
    if (TextUtils.isEmpty(paramString))
      return; 
    ToastUtil.show(this, paramString);
  }
  
  @Override
  public void startActivity(Intent paramIntent) {
    super.startActivity(paramIntent);
    overridePendingTransition(0, 0);
  }
  
  @Override
  public void startActivityForResult(Intent paramIntent, int paramInt, Bundle paramBundle) {
    super.startActivityForResult(paramIntent, paramInt, paramBundle);
    overridePendingTransition(0, 0);
  }
  
  public View findViewByName(String paramString) {
    return findViewById(ZenvoNoPaySDK.getIntResource(paramString));
  }
  
  public void setTitleText(int paramInt) {
    // 0 is treated as no resource, so the title is left unchanged.
    if (paramInt != 0) {
      TextView textView = this.mTvTitle;
      if (textView != null)
        textView.setText(getString(paramInt)); 
    } 
  }
}
