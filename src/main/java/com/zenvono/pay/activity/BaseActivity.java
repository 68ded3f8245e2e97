/*
 * Subclasses supply a title through getAnfanTitle and their content through onCreateView. They
 * then find their own views in bindListener and start loading in requestData, which onCreate calls
 * in that order after the shared layout is built. Clicks on bound views all reach onClick, which
 * handles back and close itself and passes everything else to onMyClick. Screen switches run
 * without transition animations, and finishAll closes every tracked screen at once.
 */
package com.zenvono.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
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
 * title bar. Every instance stays in sActivityList from onCreate until onDestroy.
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener {
  /**
   * Static and shared by all screens; finishAll walks it and onDestroy removes each entry.
   */
  public static List<BaseActivity> sActivityList = new ArrayList<BaseActivity>();
  
  private LinearLayout container;
  
  private ImageView leftView;
  
  private View mAnfanTitle;
  
  private RelativeLayout mainView;
  
  private TextView mTvTitle;
  
  private ImageView mIvClose;
  
  private LoadingDialog loadingDialog;
  
  /**
   * finish() does not run onDestroy during the loop, so the list stays stable while it is walked,
   * and it is cleared afterwards. A UserCenterActivity among the entries first refreshes the float
   * ball red point.
   */
  public static void finishAll() {
    for (int i = 0; i < sActivityList.size(); i++) {
      Activity activity = sActivityList.get(i);
      if (activity != null) {
        if (activity instanceof UserCenterActivity)
          FloatBallMgr.getInstance().updateRedPoint(); 
        activity.finish();
      } 
    } 
    sActivityList.clear();
  }
  
  /**
   * Called from onCreate before onCreateView, so it cannot use the subclass views.
   */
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
    // Passing 0 for both animations turns off the close transition; startActivity and
    // startActivityForResult do the same for openings.
    overridePendingTransition(0, 0);
  }
  
  public void bindListener() {}
  
  /**
   * Null entries are skipped, so views missing from a layout can be passed as they are.
   */
  public void bindViewListener(View... views) {
    int count = views.length;
    for (int i = 0; i < count; i++) {
      View view = views[i];
      if (view != null)
        view.setOnClickListener(this); 
    } 
  }
  
  public boolean activityIsAvailable() {
    return (getActivity() != null && !getActivity().isFinishing());
  }
  
  /**
   * Only portrait and landscape are handled. The width is a fraction of the screen and the height
   * wraps the content, e.g. a screen 1080 pixels wide in portrait gives 972, and one 2340 wide in
   * landscape gives 1287.
   */
  public void adjustWindowSize() {
    Configuration configuration = getResources().getConfiguration();
    int screenWidth = (getResources().getDisplayMetrics()).widthPixels;
    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
    int orientation = configuration.orientation;
    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
      LogUtil.i(getTag(), "竖屏");
      layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
      layoutParams.width = (int)(screenWidth * 0.9D);
      getWindow().setAttributes(layoutParams);
    } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
      LogUtil.i(getTag(), "横屏");
      layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
      layoutParams.width = (int)(screenWidth * 0.55D);
      getWindow().setAttributes(layoutParams);
    } 
  }
  
  /**
   * Does nothing once the activity is finishing or when the dialog is not showing.
   */
  public void dismissLoading() {
    if (activityIsAvailable()) {
      if (!this.loadingDialog.isShowing())
        return; 
      if (this.loadingDialog != null)
        this.loadingDialog.dismiss(); 
    } 
  }
  
  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    return super.dispatchTouchEvent(event);
  }
  
  /**
   * Looks the id up by resource name through ResourceUtil, so the name must match an id in the
   * layout's resources; the return type is inferred from the caller.
   */
  public <T extends View> T findViewByName(View parent, String name) {
    return parent.findViewById(ResourceUtil.getIdResource(getActivity(), name));
  }
  
  public LinearLayout getContainer() {
    return this.container;
  }
  
  public ImageView getLeftView() {
    return this.leftView;
  }
  
  /**
   * Overloads Activity.getString(int) with a lookup by resource name.
   */
  public String getString(String name) {
    return getResources().getString(getStringId(name));
  }
  
  public int getStringId(String name) {
    return ResourceUtil.getStringResource(getActivity(), name);
  }
  
  public View inflateViewByXML(String layoutName) {
    return View.inflate(getActivity(), ResourceUtil.getLayoutResource(getActivity(), layoutName), null);
  }
  
  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }
  
  @Override
  public void onClick(View view) {
    // Back and close are routed here before onMyClick, so subclasses override onMyClick rather
    // than onClick to keep them working. Close ends every tracked screen, while back ends only
    // this one.
    if (view == this.leftView) {
      onBackPressed();
    } else if (view == this.mIvClose) {
      finishAll();
    } else {
      onMyClick(view);
    } 
  }
  
  public abstract View onCreateView();
  
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // requestWindowFeature must run before any setContentView call, or Android throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    sActivityList.add(this);
    // The shared layout holds the title bar and the anfan_container LinearLayout that receives the
    // subclass view.
    this.mainView = (RelativeLayout)View.inflate(this, ResourceUtil.getLayoutResource(this, "activity_container"), null);
    this.mAnfanTitle = this.mainView.findViewById(ResourceUtil.getIdResource(this, "anfan_title"));
    this.mTvTitle = this.mAnfanTitle.findViewById(ResourceUtil.getIdResource(this, "anfan_title_tv"));
    this.leftView = this.mAnfanTitle.findViewById(ResourceUtil.getIdResource(this, "iv_back"));
    this.leftView.setOnClickListener(this);
    this.mIvClose = this.mAnfanTitle.findViewById(ResourceUtil.getIdResource(this, "iv_close"));
    this.mIvClose.setOnClickListener(this);
    this.mTvTitle.setText(getAnfanTitle());
    this.container = this.mainView.findViewById(ResourceUtil.getIdResource(this, "anfan_container"));
    View view = onCreateView();
    if (view != null) {
      // Weight 1 lets the subclass view take the space left in the container.
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      layoutParams.weight = 1.0F;
      // Index 1 places the view after the container's first child, so the container layout needs
      // at least one child here. When onCreateView returns null, no content view is set at all.
      this.container.addView(view, 1, layoutParams);
      setContentView(this.mainView);
    } 
    // Created before the hooks below, so bindListener and requestData may call showLoading; a
    // touch outside the dialog dismisses it.
    this.loadingDialog = new LoadingDialog(getActivity());
    this.loadingDialog.setMessage(ZenvoNoPaySDK.getStringResource("af_submission"));
    this.loadingDialog.setCanceledOnTouchOutside(true);
    // The subclass views are already in the content view at this point, so findViewByName in
    // bindListener can find them.
    bindListener();
    requestData();
  }
  
  @Override
  public void onDestroy() {
    super.onDestroy();
    sActivityList.remove(this);
  }
  
  public void onMyClick(View view) {}
  
  @Override
  public void onPause() {
    super.onPause();
  }
  
  @Override
  public void onResume() {
    super.onResume();
  }
  
  public void requestData() {}
  
  public void setAnfanBackGameVisibility(boolean visible) {
    this.mIvClose.setVisibility(visible ? View.VISIBLE : View.GONE);
  }
  
  public void setAnfanTitleVisibility(boolean visible) {
    this.mAnfanTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
  }
  
  /**
   * Child 1 is the subclass view added in onCreate.
   */
  public void setContainerBackgroundWhite() {
    if (this.container.getChildAt(1) != null)
      this.container.getChildAt(1).setBackgroundResource(ResourceUtil.getDrawableResource(this, "af_charge_bg")); 
  }
  
  public void setTitleText(String title) {
    if (TextUtils.isEmpty(title))
      return; 
    if (this.mTvTitle != null)
      this.mTvTitle.setText(title); 
  }
  
  public void showLoading() {
    if (activityIsAvailable()) {
      if (this.loadingDialog != null)
        this.loadingDialog.show(); 
    } 
  }
  
  /**
   * Empty or null messages are dropped without a toast.
   */
  public void showShortToast(String message) {
    if (TextUtils.isEmpty(message))
      return; 
    ToastUtil.show(this, message);
  }
  
  public void showToast(String message) {
    if (TextUtils.isEmpty(message))
      return; 
    ToastUtil.show(this, message);
  }
  
  @Override
  public void startActivity(Intent intent) {
    super.startActivity(intent);
    overridePendingTransition(0, 0);
  }
  
  @Override
  public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
    super.startActivityForResult(intent, requestCode, options);
    overridePendingTransition(0, 0);
  }
  
  /**
   * Unlike the two-argument overload, this searches the activity content and resolves the id
   * through ZenvoNoPaySDK.
   */
  public View findViewByName(String name) {
    return findViewById(ZenvoNoPaySDK.getIntResource(name));
  }
  
  /**
   * An id of 0 is ignored instead of being looked up.
   */
  public void setTitleText(int resId) {
    if (resId != 0) {
      if (this.mTvTitle != null)
        this.mTvTitle.setText(getString(resId)); 
    } 
  }
}
