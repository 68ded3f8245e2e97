/*
 * Full-screen pager of images whose paths and start index come from the intent extras "paths" and
 * "position". An anonymous PagerAdapter inflates one page per path, loads the image into a
 * PhotoView with Glide, and finishes the activity when the photo or the back layout is tapped.
 */
package com.zenvono.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenvono.pay.R;
import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;

/**
 * 功能描述：查看图片
 */
public class TaskBigImgActivity extends BaseActivity{

    public ViewPager viewPager;
    //图片路径集合
    public ArrayList<String> imagePaths;

    public int position;
    /**
     * Holds the most recently instantiated page's view; the pager also builds neighbouring pages,
     * so it need not be the visible one.
     */
    public PhotoView photoView;

    @Override
    public String getAnfanTitle() {
        return null;
    }

    @Override
    public View onCreateView() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_big_img);
        viewPager = findViewById(R.id.big_img_vp);
        LinearLayout backLayout = findViewById(R.id.ll_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        viewPager.setOnClickListener(this);
        // Defaults to the first image when the extra is absent.
        position = intent.getIntExtra("position", 0);
        // Can be null, in which case getCount returns 0 and no pages are built.
        imagePaths = intent.getStringArrayListExtra("paths");
        initView();
    }

    public final void initView() {
        viewPager.setAdapter(new PagerAdapter() {

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the same view that instantiateItem returned, which isViewFromObject
                // matches by identity.
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                return imagePaths == null ? 0 : imagePaths.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // Inflated without a root and added to the container by hand below.
                View view = LayoutInflater.from(TaskBigImgActivity.this).inflate(R.layout.item_big_img, null);
                photoView = view.findViewById(R.id.flaw_img);
                photoView.setBackgroundColor(getResources().getColor(R.color.af_c000000));
                // Loads the path at this page's index, not the activity's start position field.
                Glide.with(TaskBigImgActivity.this).load(imagePaths.get(position)).into(photoView);
                container.addView(view);
                photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
                    @Override
                    public void onPhotoTap(ImageView view, float x, float y) {
                        finish();
                    }
                });
                return view;
            }


            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // Jumps to the index taken from the intent with a smooth scroll.
        viewPager.setCurrentItem(position, true);
    }
}
