/*
 * Displays one shared post entirely from intent extras: start packs the fields of a
 * PeriodsShowEntity into a Bundle, and onCreate reads them back by the same keys. The avatar and
 * each post picture first show a placeholder drawable. CacheImage then replaces it with a bitmap
 * from the image loader's memory cache or from a download.
 */
package com.selvaren.mobile.yiyuanjingxi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvaren.mobile.entity.PeriodsShowEntity;
import com.selvaren.mobile.tools.AsyncImageLoader;
import com.selvaren.mobile.tools.DateUtils;
import com.selvaren.mobile.tools.ScreenStatusTool;

/**
 * 晒单详情，内容全部来自启动时传递的参数
 */
public class ShowDatilActivity extends Activity implements OnClickListener {
	private ImageView bg_back, show_facepic;
	private TextView show_nickname, show_time, show_title, show_goods, show_winno, show_content;
	private LinearLayout show_pics;

	/**
	 * 打开一条晒单，参数与MyselfShowActivity传递的相同
	 */
	public static void start(Context context, PeriodsShowEntity show) {
		// The keys written here are the ones onCreate reads, so renaming a key on only one side
		// leaves that field unread.
		Intent show_intent = new Intent(context, ShowDatilActivity.class);
		Bundle show_bundle = new Bundle();
		show_bundle.putString("title", show.getTitle());
		show_bundle.putString("content", show.getContent());
		show_bundle.putString("facepic", show.getFacepic());
		show_bundle.putString("nickname", show.getNickname());
		show_bundle.putString("creatdate", show.getCreatdate());
		show_bundle.putString("winno", show.getWinningcode());
		show_bundle.putString("qishu", show.getQishu());
		show_bundle.putString("goods_title", show.getGoods_title());
		// Each URL in this list becomes one ImageView in onCreate, added in list order.
		show_bundle.putStringArrayList("pics", show.getPic());
		show_intent.putExtras(show_bundle);
		context.startActivity(show_intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_datil);
		ScreenStatusTool.setStatusBarTint(this);
		bg_back = (ImageView) findViewById(R.id.bg_back);
		show_facepic = (ImageView) findViewById(R.id.show_facepic);
		show_nickname = (TextView) findViewById(R.id.show_nickname);
		show_time = (TextView) findViewById(R.id.show_time);
		show_title = (TextView) findViewById(R.id.show_title);
		show_goods = (TextView) findViewById(R.id.show_goods);
		show_winno = (TextView) findViewById(R.id.show_winno);
		show_content = (TextView) findViewById(R.id.show_content);
		show_pics = (LinearLayout) findViewById(R.id.show_pics);

		Bundle bundle = this.getIntent().getExtras();
		show_nickname.setText(bundle.getString("nickname"));
		// The creation date is passed as a raw string and formatted only here, by DateUtils.
		show_time.setText(DateUtils.getStrTime(bundle.getString("creatdate")));
		show_title.setText(bundle.getString("title"));
		// Displays "(第N期)" followed by the goods title, where N is the qishu extra.
		show_goods.setText("(第" + bundle.getString("qishu") + "期)" + bundle.getString("goods_title"));
		show_winno.setText("惊喜码：" + bundle.getString("winno"));
		show_content.setText(bundle.getString("content"));
		// The default portrait stays visible until the avatar bitmap is set.
		show_facepic.setImageResource(R.drawable.my_portrait);
		CacheImage(bundle.getString("facepic"), show_facepic);
		//晒单图片，每张一个ImageView
		for (String pic : bundle.getStringArrayList("pics")) {
			ImageView pic_img = new ImageView(this);
			// setAdjustViewBounds keeps each picture's aspect ratio when the view is sized by the
			// layout.
			pic_img.setAdjustViewBounds(true);
			pic_img.setImageResource(R.drawable.loadimg);
			show_pics.addView(pic_img);
			CacheImage(pic, pic_img);
		}
		bg_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bg_back:
			finish();
			break;
		}
	}

	/**
	 * 显示图片
	 */
	private void CacheImage(String url, final ImageView image) {
		// A new loader is created for each image, with file caching in the app's cache directory.
		AsyncImageLoader asyncImageLoader = new AsyncImageLoader(this);
		asyncImageLoader.setCache2File(true);
		asyncImageLoader.setCachedDir(getCacheDir().getAbsolutePath());
		// A bitmap already in memory is set at once; otherwise the download callback sets it later
		// on the same ImageView that was passed in.
		Bitmap bitmap = asyncImageLoader.getBitmapFromMemory(url);
		if (bitmap != null) {
			image.setImageBitmap(bitmap);
		} else {
			asyncImageLoader.downloadImage(url, true, new AsyncImageLoader.ImageCallback() {
				@Override
				public void onImageLoaded(Bitmap bitmap, String imageUrl) {
					image.setImageBitmap(bitmap);
				}
			});
		}
	}
}
