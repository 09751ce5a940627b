/*
 * Image carousel. initData builds a ViewPager with one page per URL and lays a row of dots over
 * its bottom edge to mark the current page. A self-reposting runnable turns the page every
 * INTERVAL milliseconds. Attaching and detaching start and stop that timer, and startPlay only
 * schedules it when there are at least two images. Subclasses receive taps through onItemClick.
 */
package com.selvaren.mobile.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selvaren.mobile.comm.CommParam;
import com.selvaren.mobile.tools.AsyncImageLoader;
import com.selvaren.mobile.yiyuanjingxi.R;

/**
 * 图片轮播：ViewPager显示图片，底部圆点指示当前页，每4秒自动翻页
 */
public class ShowView extends FrameLayout {
	/**
	 * Delay in milliseconds before the first automatic page turn and between later turns.
	 */
	private static final long INTERVAL = 4000;
	private ViewPager viewPager;
	private LinearLayout dotLayout;
	/**
	 * Starts as an empty array, so a startPlay triggered by attaching before initData schedules
	 * nothing and the adapter reports zero pages.
	 */
	private String[] imageUrls = new String[0];

	private final Runnable autoPlay = new Runnable() {
		@Override
		public void run() {
			// Wraps from the last page to the first: with 3 images, index 2 becomes (2 + 1) % 3 =
			// 0. The divisor is at least 2 because startPlay only posts this runnable when there
			// are two or more URLs.
			viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % imageUrls.length);
			// Reposting itself keeps the loop running until removeCallbacks cancels it.
			postDelayed(this, INTERVAL);
		}
	};

	public ShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initData(String[] imageUrls) {
		// Cancels the old timer first so it cannot turn pages while the children are being
		// replaced; imageUrls must be non-null, since its length is read below.
		removeCallbacks(autoPlay);
		removeAllViews();
		this.imageUrls = imageUrls;
		Context context = getContext();
		viewPager = new ViewPager(context);
		addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		dotLayout = new LinearLayout(context);
		// Dot size is 8 dp converted to pixels, e.g. 16 px at density 2.0, which gives 8 px side
		// margins and 16 px top and bottom margins.
		int size = (int) (8 * context.getResources().getDisplayMetrics().density);
		for (int i = 0; i < imageUrls.length; i++) {
			View dot = new View(context);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.setMargins(size / 2, size, size / 2, size);
			dotLayout.addView(dot, lp);
		}
		// Added after the pager so the dots draw over the images, centred at the bottom.
		addView(dotLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		viewPager.setAdapter(new ImageAdapter());
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectDot(position);
			}
		});
		// Highlights the first dot to match the pager's starting page 0.
		selectDot(0);
		startPlay();
	}

	/**
	 * 点击第position张图片，子类处理
	 */
	protected void onItemClick(int position) {
	}

	/**
	 * Gives every dot a fresh oval drawable, MAIN_COLOR for the dot at position and white for the
	 * rest; a position outside the dot count leaves all dots white.
	 */
	private void selectDot(int position) {
		for (int i = 0; i < dotLayout.getChildCount(); i++) {
			GradientDrawable shape = new GradientDrawable();
			shape.setShape(GradientDrawable.OVAL);
			shape.setColor(i == position ? CommParam.MAIN_COLOR : Color.WHITE);
			dotLayout.getChildAt(i).setBackground(shape);
		}
	}

	private void startPlay() {
		// Removing before posting keeps at most one pending runnable, so calls from both initData
		// and onAttachedToWindow do not double the page-turn rate.
		removeCallbacks(autoPlay);
		if (imageUrls.length > 1) {
			postDelayed(autoPlay, INTERVAL);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startPlay();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the timer so no page turns are posted while the view is off the window.
		removeCallbacks(autoPlay);
		super.onDetachedFromWindow();
	}

	private class ImageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return imageUrls.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so reference identity is
			// the right test.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			final ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reports the adapter position captured when this page was created.
					onItemClick(position);
				}
			});
			// Each page builds its own loader, configured to also cache images as files under
			// SDCARD_PATH.
			AsyncImageLoader loader = new AsyncImageLoader(getContext());
			loader.setCache2File(true);
			loader.setCachedDir(CommParam.SDCARD_PATH);
			// A memory hit is shown at once; otherwise the loadimg placeholder stays until the
			// download callback sets the bitmap on this page's own ImageView.
			Bitmap bitmap = loader.getBitmapFromMemory(imageUrls[position]);
			if (bitmap != null) {
				image.setImageBitmap(bitmap);
			} else {
				image.setImageResource(R.drawable.loadimg);
				loader.downloadImage(imageUrls[position], true, new AsyncImageLoader.ImageCallback() {
					@Override
					public void onImageLoaded(Bitmap bitmap, String imageUrl) {
						image.setImageBitmap(bitmap);
					}
				});
			}
			// The page has to be added to the container and returned as the key that destroyItem
			// later removes.
			container.addView(image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
