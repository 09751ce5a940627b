/*
 * Feeds a list of banners into the inherited carousel by copying each banner's URL in list order.
 * A tap opens GoodsDetailsActivity for the tapped banner's goods id.
 */
package com.selvaren.mobile.customview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.selvaren.mobile.entity.BannerEntity;
import com.selvaren.mobile.yiyuanjingxi.GoodsDetailsActivity;

import java.util.List;

/**
 * 首页广告轮播：显示各广告图片，点击打开对应商品的详情
 */
public class SlideShowView extends ShowView {
	private List<BannerEntity> banners;

	public SlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initData(List<BannerEntity> banners) {
		// Kept so that a tapped position indexes the same banner whose URL filled that page.
		this.banners = banners;
		String[] urls = new String[banners.size()];
		for (int i = 0; i < urls.length; i++) {
			urls[i] = banners.get(i).getUrl();
		}
		initData(urls);
	}

	@Override
	protected void onItemClick(int position) {
		String goodsId = banners.get(position).getGoodsId();
		// A null or empty id makes the tap do nothing; otherwise the id is sent under the extra
		// key goodsid.
		if (goodsId != null && !goodsId.equals("")) {
			Intent intent = new Intent(getContext(), GoodsDetailsActivity.class);
			intent.putExtra("goodsid", goodsId);
			getContext().startActivity(intent);
		}
	}
}
