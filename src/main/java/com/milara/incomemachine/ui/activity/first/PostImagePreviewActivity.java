package com.milara.incomemachine.ui.activity.first;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.milara.incomemachine.R;
import com.milara.incomemachine.ui.activity.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看动态的大图，左右滑动切换
 */
public class PostImagePreviewActivity extends BaseActivity {

    /**
     * 被点击的小图的大小，大图加载完成前按这个大小显示小图
     */
    public static ImageSize imageSize;

    private ViewPager viewPagerImage;
    private TextView textImageIndicator;
    private List<String> imageUrls;

    public static void startImagePagerActivity(Context context, List<String> urls, int position) {
        Intent intent = new Intent(context, PostImagePreviewActivity.class);
        intent.putStringArrayListExtra("imageUrls", new ArrayList<>(urls));
        intent.putExtra("position", position);
        // 可能由Application的Context启动
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_image_preview);
        initStatusBar(R.color.primary);
        initTitle("查看图片");
        Intent intent = getIntent();
        imageUrls = intent.getStringArrayListExtra("imageUrls");
        int position = intent.getIntExtra("position", 0);

        viewPagerImage = (ViewPager) findViewById(R.id.viewPagerImage);
        textImageIndicator = (TextView) findViewById(R.id.textImageIndicator);
        viewPagerImage.setAdapter(new ImagePagerAdapter());
        viewPagerImage.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        viewPagerImage.setCurrentItem(position, false);
        showIndicator(position);
    }

    private void showIndicator(int position) {
        textImageIndicator.setText((position + 1) + "/" + imageUrls.size());
    }

    private class ImagePagerAdapter extends PagerAdapter {

        private DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(PostImagePreviewActivity.this).inflate(R.layout.item_post_image_preview, container, false);
            final ImageView imageThumbPreview = (ImageView) view.findViewById(R.id.imageThumbPreview);
            final ImageView imagePreview = (ImageView) view.findViewById(R.id.imagePreview);
            final ProgressBar progressImageLoading = (ProgressBar) view.findViewById(R.id.progressImageLoading);
            String url = imageUrls.get(position);
            // 点击图片关闭
            imagePreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            if (ImageLoader.getInstance().isInited()) {
                // 先显示内存中已有的小图
                if (imageSize != null) {
                    List<Bitmap> thumbs = MemoryCacheUtils.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache());
                    if (thumbs != null && thumbs.size() > 0) {
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(imageSize.getWidth(), imageSize.getHeight());
                        layoutParams.gravity = Gravity.CENTER;
                        imageThumbPreview.setLayoutParams(layoutParams);
                        imageThumbPreview.setImageBitmap(thumbs.get(0));
                        imageThumbPreview.setVisibility(View.VISIBLE);
                    }
                }
                ImageLoader.getInstance().displayImage(url, imagePreview, options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        progressImageLoading.setVisibility(View.GONE);
                        imageThumbPreview.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        progressImageLoading.setVisibility(View.GONE);
                        toast("图片加载失败");
                    }
                });
            } else {
                progressImageLoading.setVisibility(View.GONE);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
