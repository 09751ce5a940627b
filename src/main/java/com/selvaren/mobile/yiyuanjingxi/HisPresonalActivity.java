/*
 * Shows another user's profile: their nickname and portrait, plus a three-page pager with a cursor
 * under the selected tab label. onCreate starts an async fetch for the user id passed in the
 * Intent and shows a progress dialog. The screen is built only when onPostExecute finds the user
 * loaded; otherwise onExecuteError closes the dialog and shows a toast. Setup order matters:
 * InitImageView computes the cursor offset that the page-change listener created in InitViewPager
 * captures. The portrait is cached per URL in the bitmaps map, and onImageLoaded fills it in.
 */
package com.selvaren.mobile.yiyuanjingxi;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvaren.mobile.adapter.PresonalPagerAdapter;
import com.selvaren.mobile.entity.UserListEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.PeriodsAcynService;
import com.selvaren.mobile.tools.AsyncImageLoader;
import com.selvaren.mobile.tools.RoundProcessDialog;
import com.selvaren.mobile.tools.ScreenStatusTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HisPresonalActivity extends Activity implements View.OnClickListener,
		OnAsyncCompletionListener, AsyncImageLoader.ImageCallback {

	private SharedPreferences sharedata;
	private SharedPreferences.Editor editor;
	private ImageView bg_back;

	private TextView qiangbao, zhongjiang, shaidan;
	private ViewPager mPager;
	private List<View> listViews;
	private ImageView cursor;

	/**
	 * Left margin in pixels that centers the cursor image inside one third of the screen width.
	 * InitImageView sets it, and it is read when MyOnPageChangeListener is constructed.
	 */
	private int offset = 0;
	/**
	 * Index of the page the cursor currently sits under, used as the start point of the next
	 * cursor animation.
	 */
	private int currIndex = 0;
	/**
	 * Width of the cursor bitmap, taken from the slide_focus_off drawable.
	 */
	private int bmpW;
	private LayoutInflater mInflater;
	private DisplayMetrics dm;

	private UserListEntity user_list;

	private RoundProcessDialog progressDialog;

	private ImageView iv_portrait;
	private TextView tv_name;

	/**
	 * Portrait bitmaps keyed by URL, kept only for the lifetime of this activity.
	 */
	private HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_his_personal);

		ScreenStatusTool.setStatusBarTint(this);// 通知栏所需代码

		bg_back = (ImageView) findViewById(R.id.bg_back);
		qiangbao = (TextView) findViewById(R.id.qiangbao);
		zhongjiang = (TextView) findViewById(R.id.zhongjiang);
		shaidan = (TextView) findViewById(R.id.shaidan);

		mPager = (ViewPager) findViewById(R.id.vp_content);
		cursor = (ImageView) findViewById(R.id.cursor);
		iv_portrait = (ImageView) findViewById(R.id.iv_portrait);
		tv_name = (TextView) findViewById(R.id.tv_name);

		mInflater = getLayoutInflater();

		// The drawable is decoded only to read its pixel width for the cursor offset math.
		bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.slide_focus_off).getWidth();
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// 监听
		bg_back.setOnClickListener(this);

		// The session cookie is read from the "taobaoData" preferences, the same file the other
		// activities here read and write.
		sharedata = getSharedPreferences("taobaoData", 0);
		editor = sharedata.edit();
		progressDialog = new RoundProcessDialog(this);
		/*
		 * intent传过来的id
		 */
		Bundle bundle = getIntent().getExtras();

		user_list = new UserListEntity();
		user_list.setListener(this);// 当前activity监听
		user_list.setUser_id(bundle.getString("user_id"));
		user_list.setCookie(sharedata.getString("cookie", ""));// session_id

		// The request runs asynchronously, and because of setListener above its outcome arrives in
		// this activity's onPostExecute or onExecuteError.
		PeriodsAcynService acyn = new PeriodsAcynService(user_list, 11);
		acyn.execute();

		// The dialog stays up until one of the two async callbacks closes it.
		progressDialog.show();

	}

	/**
	 * Fills the name and portrait from the fetched user. A placeholder is shown while the portrait
	 * downloads, and onImageLoaded shows and stores the download result.
	 */
	private void InitShow() {

		tv_name.setText(user_list.getUser().getNickname());

		String url = user_list.getUser().getFacepic();
		// Lookup order is this activity's map, then the loader's memory cache, then a download.
		if (bitmaps.containsKey(url)) {
			iv_portrait.setImageBitmap(bitmaps.get(url));
		} else {
			AsyncImageLoader asyncImageLoader = new AsyncImageLoader(this);
			asyncImageLoader.setCache2File(true); // 设置保存图片到本地
			asyncImageLoader.setCachedDir(this.getFilesDir().getAbsolutePath()); // 设置保存图片的本地路径
	
			// 从内存读取图片
	
			Bitmap cacheImage = asyncImageLoader.getBitmapFromMemory(url);
			if (cacheImage != null) {
				iv_portrait.setImageBitmap(cacheImage);
				bitmaps.put(url, cacheImage);
			} else {
				iv_portrait.setImageResource(R.drawable.my_portrait);
				// The placeholder stays until onImageLoaded replaces it with the downloaded
				// bitmap.
				asyncImageLoader.downloadImage(url, true, this);
			}
		}



	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回键
		case R.id.bg_back:
			this.finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Each label moves the pager to its index, and the pager's onPageSelected then recolors the
	 * labels and slides the cursor.
	 */
	private void InitTextView() {
		qiangbao.setOnClickListener(new MyOnClickListener(0));
		zhongjiang.setOnClickListener(new MyOnClickListener(1));
		shaidan.setOnClickListener(new MyOnClickListener(2));
	}

	private void InitViewPager() {
		listViews = new ArrayList<View>();

		listViews.add(mInflater.inflate(R.layout.buy_record_list, null));
		listViews.add(mInflater.inflate(R.layout.won_list, null));
		listViews.add(mInflater.inflate(R.layout.show_list, null));

		// Page order 0, 1 and 2 must match the indexes given to the three tab labels and the cases
		// in onPageSelected.
		mPager.setAdapter(new PresonalPagerAdapter(listViews, this, user_list));
		mPager.setCurrentItem(0);
		// Its fields one and two are fixed at construction, so offset must already be set by
		// InitImageView.
		mPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * Highlights the label at the given index in red and turns the other two black; any other
	 * index leaves the colors unchanged.
	 */
	private void InitTextViewColor(int arg0) {
		Resources resource = getBaseContext().getResources();
		ColorStateList fc_red = resource.getColorStateList(R.color.red);
		ColorStateList fc_black = resource.getColorStateList(R.color.tex_black);

		switch (arg0) {
		case 0:
			qiangbao.setTextColor(fc_red);
			zhongjiang.setTextColor(fc_black);
			shaidan.setTextColor(fc_black);
			break;
		case 1:
			qiangbao.setTextColor(fc_black);
			zhongjiang.setTextColor(fc_red);
			shaidan.setTextColor(fc_black);
			break;
		case 2:
			qiangbao.setTextColor(fc_black);
			zhongjiang.setTextColor(fc_black);
			shaidan.setTextColor(fc_red);
			break;
		default:
			break;
		}
	}

	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			mPager.setCurrentItem(index);
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * One tab step in pixels, equal to offset on both sides plus the bitmap: with offset 150
		 * and bmpW 60, one is 360 and two is 720.
		 */
		int one = offset * 2 + bmpW;
		int two = one * 2;

		@Override
		public void onPageSelected(int arg0) {

			// The cursor animates from the previous tab's position, taken from currIndex, to the
			// new one. currIndex is updated afterwards so the next move starts from here.
			Animation animation = null;
			HisPresonalActivity.this.InitTextViewColor(arg0);
			switch (arg0) {
			case 0:
				if (currIndex == 1) {
					animation = new TranslateAnimation(one, 0, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, 0, 0, 0);
				}
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, one, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, one, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, one, 0, 0);
				}
				break;
			case 2:
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, two, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, two, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, two, 0, 0);
				}
				break;
			default:
				break;

			}
			currIndex = arg0;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(200);
			cursor.startAnimation(animation);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}

	private void InitImageView() {
		int screenW = dm.widthPixels;
		// Example: a 1080-pixel-wide screen and a 60-pixel cursor give (360 - 60) / 2 = 150, which
		// centers the cursor under the first third.
		offset = (screenW / 3 - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);

	}

	@Override
	public void onPostExecute(Object obj) {
		// Without the user's data (the request failed) there is no page to build.
		if (user_list.getUser() == null) {
			onExecuteError(obj);
			return;
		}

		InitTextView();
		InitShow();
		// Must run before InitViewPager, whose page-change listener reads offset when it is built.
		InitImageView();
		InitViewPager();

		progressDialog.close();
	}

	@Override
	public void onProgressUpdate(Object obj) {

	}

	@Override
	public void onExecuteError(Object obj) {
		progressDialog.close();
		Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onImageLoaded(Bitmap bitmap, String imageUrl) {
		// 显示并保存bitmap
		iv_portrait.setImageBitmap(bitmap);
		// Only the first bitmap stored for a URL is kept in the map, but every loaded bitmap is
		// still displayed.
		if (!bitmaps.containsKey(imageUrl)) {
			bitmaps.put(imageUrl, bitmap);
		}
	}

}
