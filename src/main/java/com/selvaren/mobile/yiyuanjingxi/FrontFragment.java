/*
 * Builds the home screen: a banner, a four-tab goods pager with a sliding underline cursor, five
 * zone images, and three "newest" slots that show a winning code or a live countdown. One
 * GoodsListEntity, goodsList, is the shared model. It is filled from the local cache by
 * GoodsLoading or from the server by GoodsAcynService, and the pager adapter reads it as well.
 * Each loader reports to onPostExecute, which redraws from goodsList. Click handlers read
 * goodsList by position, so each one checks the list size before indexing. A countdown reaching
 * zero triggers onTimeOver, which clears the newest entries and starts a reload of just that
 * block.
 */
package com.selvaren.mobile.yiyuanjingxi;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selvaren.mobile.adapter.MainPagerAdapter;
import com.selvaren.mobile.comm.CommParam;
import com.selvaren.mobile.countdown.CountDownTask;
import com.selvaren.mobile.customview.PullToRefreshView;
import com.selvaren.mobile.customview.SlideShowView;
import com.selvaren.mobile.entity.GoodsListDataEntity;
import com.selvaren.mobile.entity.GoodsListEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.impl.OnTimerListener;
import com.selvaren.mobile.services.GoodsAcynService;
import com.selvaren.mobile.services.GoodsLoading;
import com.selvaren.mobile.tools.AsyncImageLoader;
import com.selvaren.mobile.tools.CountDownUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页，包含商品列表、专区、最新揭晓等模块
 */
@TargetApi(11)
public class FrontFragment extends Fragment implements
		View.OnClickListener,OnAsyncCompletionListener,PullToRefreshView.OnFooterRefreshListener,PullToRefreshView.OnDownListener,PullToRefreshView.OnHeaderRefreshListener,OnTimerListener{

	private ScrollView sv_01;
	private TextView hotest,the_new,all_need,the_value; //四个TableView控件
	
	private ImageView cursor; // 动画图片
	private int offset = 0; // 动画图片偏移量
	private int currIndex = 0; // 当前页卡编号
	private int bmpW; // 动画图片宽度
	private ViewPager mPager; //ViewPager 
    private List<View> listViews;
    private LayoutInflater mInflater;  
    private ImageView classly_img;//分类列表
    private ImageView message_img;//我的消息
    private ImageView message_dian;//小圆点，显示有未读消息
    private RelativeLayout tv_newest_title;//最新揭晓标题
    private TextView tv_newest_01,tv_newest_02,tv_newest_03;//最新揭晓文本显示
    private ImageView im_newest_01,im_newest_02,im_newest_03;//最新揭晓商品图片
    private ImageView ten_zone,xuni_bg,shouji_bg,diannao_bg,biao_bg;//专区
    private SlideShowView slide_list;
    private GoodsListEntity goodsList;//商品列表，包括抢购类别与最新揭晓
    private GoodsListDataEntity tuijianList;//最受欢迎列表
    private PullToRefreshView prl_myview;
    private SharedPreferences sharedata;
    private SharedPreferences.Editor editor;
    /**
     * Each timer drives one newest slot's text, in slot order 1 to 3. InitShow creates them, and
     * cancelTimers stops whichever ones exist.
     */
    CountDownUtils timer1; //倒计时
    CountDownUtils timer2;
    CountDownUtils timer3;
    private List<ImageView> zhuanqu_list=new ArrayList<ImageView>(); //专区图片放在一个列表中管理
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_front,container,false);
		
		sv_01 = (ScrollView) view.findViewById(R.id.sv_01);
		hotest = (TextView) view.findViewById(R.id.hotest);
		the_new = (TextView) view.findViewById(R.id.the_new);
		all_need = (TextView) view.findViewById(R.id.all_need);
		the_value = (TextView) view.findViewById(R.id.the_value);
		cursor = (ImageView) view.findViewById(R.id.cursor);
		mPager = (ViewPager) view.findViewById(R.id.vPager);
		classly_img = (ImageView) view.findViewById(R.id.classly_img);
		message_img = (ImageView) view.findViewById(R.id.message_img);
		message_dian = (ImageView) view.findViewById(R.id.message_dian);
		tv_newest_title = (RelativeLayout) view.findViewById(R.id.tv_newest_title);
		tv_newest_01 = (TextView) view.findViewById(R.id.tv_newest_01);
		tv_newest_02 = (TextView) view.findViewById(R.id.tv_newest_02);
		tv_newest_03 = (TextView) view.findViewById(R.id.tv_newest_03);
		im_newest_01 = (ImageView) view.findViewById(R.id.im_newest_01);
		im_newest_02 = (ImageView) view.findViewById(R.id.im_newest_02);
		im_newest_03 = (ImageView) view.findViewById(R.id.im_newest_03);
		prl_myview = (PullToRefreshView) view.findViewById(R.id.prl_myview);
		
		ten_zone = (ImageView) view.findViewById(R.id.ten_zone);
		xuni_bg = (ImageView) view.findViewById(R.id.xuni_bg);
		shouji_bg = (ImageView) view.findViewById(R.id.shouji_bg);
		diannao_bg = (ImageView) view.findViewById(R.id.diannao_bg);
		biao_bg = (ImageView) view.findViewById(R.id.biao_bg);
		slide_list = (SlideShowView)view.findViewById(R.id.slide_list);
		// The decoded width in pixels of the cursor image. InitImageView and the page listener use
		// it with the screen width to centre the cursor under a tab.
		bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.slide_focus_off).getWidth();// 获取图片宽度
		
		// Kept for InitViewPager, which inflates the four page layouts each time a "main" result
		// arrives.
		mInflater = getActivity().getLayoutInflater();
		
		sharedata = CommParam.SHAREDATA;
		editor = sharedata.edit();
		
		goodsList = new GoodsListEntity();
		// Registers this fragment to receive the loaders' results through onPostExecute and
		// onExecuteError.
		goodsList.setListener(this);
		
		tv_newest_title.setOnClickListener(this);
		classly_img.setOnClickListener(this);
		message_img.setOnClickListener(this);
		
		im_newest_01.setOnClickListener(this);
		im_newest_02.setOnClickListener(this);
		im_newest_03.setOnClickListener(this);
		
		ten_zone.setOnClickListener(this);
		xuni_bg.setOnClickListener(this);
		shouji_bg.setOnClickListener(this);
		diannao_bg.setOnClickListener(this);
		biao_bg.setOnClickListener(this);
		
		zhuanqu_list.clear();
		zhuanqu_list.add(ten_zone);
		zhuanqu_list.add(xuni_bg);
		zhuanqu_list.add(shouji_bg);
		zhuanqu_list.add(diannao_bg);
		zhuanqu_list.add(biao_bg);
		
		message_dian.setVisibility(View.GONE);//消息底部小圆点隐藏
		
		prl_myview.setOnFooterRefreshListener(this);
		prl_myview.setOnHeaderRefreshListener(this);
		prl_myview.setOnDownListener(this);
		
		// InitImageView must run after bmpW is set above. It must also run before any
		// MyOnPageChangeListener is built, because that listener reads offset when it is
		// constructed.
		InitTextView();  
		InitImageView();
		
    	/*备注：若本地无缓存数据则从服务器更新，
		否则加载本地缓存 */
		
		if(sharedata.getString("data_index_index", "").equals("")){
			
	    	// Shows the header spinner during the first server load; onPostExecute hides it.
	    	prl_myview.headerRefreshing();
			GoodsAcynService goodsAcynService = new GoodsAcynService(goodsList,0);
			goodsAcynService.execute();
		}else{
			
			// The cached path shows stored data first. If it reports "main", onPostExecute can
			// still start a server refresh when the stored update time is too old.
			GoodsLoading goodsLoading = new GoodsLoading(goodsList, getActivity(),0);
			goodsLoading.execute();
		}
		
		return view;
	}
	
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		
		case R.id.classly_img://分类列表
			
			Intent classly_intent = new Intent(getActivity(),MainClasslyActivity.class);
			startActivity(classly_intent);
			
			break;
			
		case R.id.message_img://我的消息
			
			Intent message_intent = new Intent(getActivity(),MyselfNewsActivity.class);
			startActivity(message_intent);
			
			break;
			
		case R.id.tv_newest_title://最新揭晓标题
			
			((MainActivity)getActivity()).setTabSelection(1);
			
			break;
			
		case R.id.im_newest_01://点击最新揭晓第一项商品图片
			
			Intent goods_01_intent = new Intent(getActivity(),GoodsDetailsActivity.class);
			Bundle bundle_01 = new Bundle();
			
			// The newest list is empty before the first load and right after onTimeOver clears it,
			// so a tap in that window does nothing.
			if(goodsList.getNewest().size()>0){
				
				//商品ID、期数
				bundle_01.putString("goodsid",goodsList.getNewest().get(0).getGoodsid());
				
				bundle_01.putString("qishu",goodsList.getNewest().get(0).getQishu());
				
				goods_01_intent.putExtras(bundle_01);
				startActivity(goods_01_intent);
			}

			break;
			
		case R.id.im_newest_02://点击最新揭晓第二项商品图片
			
			Intent goods_02_intent = new Intent(getActivity(),GoodsDetailsActivity.class);
			Bundle bundle_02 = new Bundle();
			
			// Same as the first slot, but this slot needs at least two entries.
			if(goodsList.getNewest().size()>1){
				
				//商品ID、期数
				bundle_02.putString("goodsid",goodsList.getNewest().get(1).getGoodsid());
				bundle_02.putString("qishu",goodsList.getNewest().get(1).getQishu());
				
				goods_02_intent.putExtras(bundle_02);
				startActivity(goods_02_intent);
			}
			
			break;
			
		case R.id.im_newest_03://点击最新揭晓第三项商品图片
			
			Intent goods_03_intent = new Intent(getActivity(),GoodsDetailsActivity.class);
			Bundle bundle_03 = new Bundle();
			
			// This slot needs at least three entries.
			if(goodsList.getNewest().size()>2){
				
				//商品ID、期数
				bundle_03.putString("goodsid",goodsList.getNewest().get(2).getGoodsid());
				bundle_03.putString("qishu",goodsList.getNewest().get(2).getQishu());
				
				goods_03_intent.putExtras(bundle_03);
				startActivity(goods_03_intent);
			}
			
			break;
			
		case R.id.ten_zone://专区跳转
			
			Intent ten_intent = new Intent(getActivity(),MainTenActivity.class);
			Bundle ten_bundle = new Bundle();
			
			// The title and type id of the first goods type are passed on. MainTenActivity
			// receives them under the keys "title" and "type". Before the goods types have loaded,
			// a zone tap does nothing.
			if(goodsList.getMyType().size()<1)
				break;
			ten_bundle.putString("title", goodsList.getMyType().get(0).getTitle());
			ten_bundle.putString("type", goodsList.getMyType().get(0).getId());
			
			ten_intent.putExtras(ten_bundle);
			startActivity(ten_intent);
			
			break;
			
		case R.id.xuni_bg://专区跳转
			
			Intent xuni_ntent = new Intent(getActivity(),MainTenActivity.class);
			Bundle xuni_bundle = new Bundle();
			
			// Each zone image maps to the goods type at its position, 0 to 4. This is the same
			// order InitShow uses to load the zone images, so a tap opens the type whose picture
			// is shown.
			if(goodsList.getMyType().size()<2)
				break;
			xuni_bundle.putString("title",goodsList.getMyType().get(1).getTitle());
			xuni_bundle.putString("type",  goodsList.getMyType().get(1).getId());
			
			xuni_ntent.putExtras(xuni_bundle);
			startActivity(xuni_ntent);
			
			break;
			
		case R.id.shouji_bg:// 专区跳转
			
			Intent shouji_ntent = new Intent(getActivity(),MainTenActivity.class);
			Bundle shouji_bundle = new Bundle();
			
			if(goodsList.getMyType().size()<3)
				break;
			shouji_bundle.putString("title",goodsList.getMyType().get(2).getTitle());
			shouji_bundle.putString("type",  goodsList.getMyType().get(2).getId());
			
			shouji_ntent.putExtras(shouji_bundle);
			startActivity(shouji_ntent);
			
			break;
			
		case R.id.diannao_bg:// 专区跳转
			
			Intent diannao_ntent = new Intent(getActivity(),MainTenActivity.class);
			Bundle diannao_bundle = new Bundle();
			
			if(goodsList.getMyType().size()<4)
				break;
			diannao_bundle.putString("title",goodsList.getMyType().get(3).getTitle());
			diannao_bundle.putString("type",  goodsList.getMyType().get(3).getId());
			
			diannao_ntent.putExtras(diannao_bundle);
			startActivity(diannao_ntent);
			
			break;
			
		case R.id.biao_bg:// 专区跳转
			
			Intent biao_ntent = new Intent(getActivity(),MainTenActivity.class);
			Bundle biao_bundle = new Bundle();
			
			if(goodsList.getMyType().size()<5)
				break;
			biao_bundle.putString("title",goodsList.getMyType().get(4).getTitle());
			biao_bundle.putString("type",  goodsList.getMyType().get(4).getId());
			
			biao_ntent.putExtras(biao_bundle);
			startActivity(biao_ntent);
			
			break;
			
		default:
			break;

		}
		
	}
	
	/**
	 * 初始化
	 */
	private void InitShow(){
		
		// Expects at least five goods types, one per zone image in click order; get(i) is not
		// guarded here.
		CacheImage(goodsList.getMyType().get(0).getUrl_main(), ten_zone);
		CacheImage(goodsList.getMyType().get(1).getUrl_main(), xuni_bg);
		CacheImage(goodsList.getMyType().get(2).getUrl_main(), shouji_bg);
		CacheImage(goodsList.getMyType().get(3).getUrl_main(), diannao_bg);
		CacheImage(goodsList.getMyType().get(4).getUrl_main(), biao_bg);
		
		// The value is read from the same shared preferences as sharedata; any non-zero count
		// shows the unread dot.
		int msgno = CommParam.SHAREDATA.getInt("msgno", 0);
		//该参数代表消息状态，若为0，则表示无消息，否则表示有消息，则红点显示
		if(msgno==0){
			message_dian.setVisibility(View.GONE);
		}else{
			message_dian.setVisibility(View.VISIBLE);
		}	
		
		//展示最新揭晓的商品，并异步加载最新揭晓图片
		
		// The previous load's countdowns stop here. A slot that no entry below fills, or whose entry
		// is neither drawn (1) nor counting down (2), shows "即将呈现".
		cancelTimers();
		tv_newest_01.setText("即将呈现");
		tv_newest_02.setText("即将呈现");
		tv_newest_03.setText("即将呈现");
		if(goodsList.getNewest().size()>0)
		{
			// Each entry fills the slot with the same index; entries past the third fall to
			// default. For example, two entries fill slots 1 and 2, and slot 3 keeps "即将呈现".
			for(int i=0;i<=goodsList.getNewest().size()-1;i++)
			{
				switch (i) {
				case 0:
					//第一条显示
					if(goodsList.getNewest().size()>0&&goodsList.getNewest().get(0).getStatus()==1)
					{
						// Status 1 means the draw is done, so the slot shows the winning code
						// instead of a countdown.
						tv_newest_01.setText("惊喜码:"+goodsList.getNewest().get(0).getWinningcode());
					}
					else if(goodsList.getNewest().size()>0&&goodsList.getNewest().get(0).getStatus()==2)
					{
						//等待揭晓，调用倒计时
						if(goodsList.getNewest().get(0).getCountdown()>0)
						{//创建并且启动定时器
							// This fragment is passed as the OnTimerListener, so the end of this
							// countdown calls onTimeOver.
							timer1 = new CountDownUtils(goodsList.getNewest().get(0).getCountdown(),10,tv_newest_01,this);
							timer1.start();
						}
						else{
							tv_newest_01.setText("揭晓中...");
						}
						
					}
					else
					{//服务器未返回，或者本期还未开始
						if(goodsList.getNewest().size()<1)
						{
							tv_newest_01.setText("即将呈现");
						}
					}
					
					// The image loads for every entry, whatever its status.
					CacheImage(goodsList.getNewest().get(0).getImage(), im_newest_01);
					 
					break;
					
				case 1:
					//第二条显示
					if(goodsList.getNewest().size()>1&&goodsList.getNewest().get(1).getStatus()==1)
					{
						tv_newest_02.setText("惊喜码:"+goodsList.getNewest().get(1).getWinningcode());
					}
					else if(goodsList.getNewest().size()>1&&goodsList.getNewest().get(1).getStatus()==2)
					{
						//等待揭晓，调用倒计时
						if(goodsList.getNewest().get(1).getCountdown()>0)
						{//创建并且启动定时器
							// Second-slot countdown; like timer1, it reports to onTimeOver when it
							// ends.
							timer2 = new CountDownUtils(goodsList.getNewest().get(1).getCountdown(),10,tv_newest_02,this);
							timer2.start();
						}
						else
						{
							tv_newest_02.setText("揭晓中...");
						}
						
					}
					else
					{//服务器未返回，或者本期还未开始
						if(goodsList.getNewest().size()<2)
						{
							tv_newest_02.setText("即将呈现");
						}
					}
					
					CacheImage(goodsList.getNewest().get(1).getImage(), im_newest_02);
					
					break;
					
				case 2:
					//第三条显示
					if(goodsList.getNewest().size()>2&&goodsList.getNewest().get(2).getStatus()==1)
					{
						tv_newest_03.setText("惊喜码:"+goodsList.getNewest().get(2).getWinningcode());
					}
					else if(goodsList.getNewest().size()>2&&goodsList.getNewest().get(2).getStatus()==2)
					{
						//等待揭晓，调用倒计时
						if(goodsList.getNewest().get(2).getCountdown()>0)
						{//创建并且启动定时器
							// Third-slot countdown, reporting to onTimeOver in the same way.
							timer3 = new CountDownUtils(goodsList.getNewest().get(2).getCountdown(),10,tv_newest_03,this);
							timer3.start();
						}
						else
						{
							tv_newest_03.setText("揭晓中...");
						}
						
					}
					else
					{//服务器未返回，或者本期还未开始
						if(goodsList.getNewest().size()<3)
						{
							tv_newest_03.setText("即将呈现");
						}
					}
					
					CacheImage(goodsList.getNewest().get(2).getImage(), im_newest_03);
					break;
					
				default:
					break;
				}
			}
		}
	}
	
	/**
	 * 初始化按钮
	 */
	private void InitTextView() {
		// Each tab label carries its page index, 0 to 3 in layout order. Switching the page fires
		// onPageSelected, which recolours the labels and moves the cursor.
		hotest.setOnClickListener(new MyOnClickListener(0));
		the_new.setOnClickListener(new MyOnClickListener(1));
		all_need.setOnClickListener(new MyOnClickListener(2));
		the_value.setOnClickListener(new MyOnClickListener(3));
	}
	
	/**
	 * 初始化ViewPager,并填充数值
	 */
	private void InitViewPager(){  
				
		 // Every call builds fresh page views and a new adapter over the current goodsList, so
		 // each "main" result rebuilds all four tabs.
		 listViews = new ArrayList<View>();
		 
		 listViews.add(mInflater.inflate(R.layout.hotest_list, null));//添加各分页的布局
		 listViews.add(mInflater.inflate(R.layout.the_new_list, null));
		 listViews.add(mInflater.inflate(R.layout.all_need_list, null));
		 listViews.add(mInflater.inflate(R.layout.the_value_list, null));
			        
		 mPager.setAdapter(new MainPagerAdapter(listViews,getActivity(),goodsList));
		 // Reopens the tab the user was on, without animation; currIndex is kept across rebuilds.
		 mPager.setCurrentItem(currIndex,false);
		 // A new listener is built here, so one, two and three are recomputed from the current
		 // offset and bmpW.
		 mPager.setOnPageChangeListener(new MyOnPageChangeListener());
		
    }
	
	/**
	 * 根据点击的位置，设置不同的文本色
	 */
	private void InitTextViewColor(int position){
		
		// Position follows the tab order used by InitTextView: the selected label turns red and
		// the other three turn black. A value outside 0 to 3 leaves the colours unchanged.
		Resources resource = getActivity().getBaseContext().getResources();  
		ColorStateList fc_red = resource.getColorStateList(R.color.red); 
		ColorStateList fc_black = resource.getColorStateList(R.color.tex_black); 
		
		switch (position) {
		case 0:
			hotest.setTextColor(fc_red);
			the_new.setTextColor(fc_black);
			all_need.setTextColor(fc_black);
			the_value.setTextColor(fc_black);
			break;

		case 1:
			hotest.setTextColor(fc_black);
			the_new.setTextColor(fc_red);
			all_need.setTextColor(fc_black);
			the_value.setTextColor(fc_black);
			break;

		case 2:
			hotest.setTextColor(fc_black);
			the_new.setTextColor(fc_black);
			all_need.setTextColor(fc_red);
			the_value.setTextColor(fc_black);
			break;

		case 3:
			hotest.setTextColor(fc_black);
			the_new.setTextColor(fc_black);
			all_need.setTextColor(fc_black);
			the_value.setTextColor(fc_red);
			break;
			
		default:
			break;
			
		}
		
	}
	
	/**
	 * 初始化ImageView
	 */
	private void InitImageView() {
		
		int screenW = CommParam.width;
		
		// Centres the cursor in the first quarter of the screen. For example, with a screen width
		// of 1080 and bmpW of 40: 1080/4 = 270, (270 - 40)/2 = 115.
		offset = (screenW / 4 - bmpW) / 2;
		Matrix matrix = new Matrix();
		// The translation is applied through the image matrix, so the offset moves the drawn
		// bitmap inside the view, not the view itself.
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}
	
	/**
	 * 头标点击监听 
	 */
	public class MyOnClickListener implements View.OnClickListener {
		
		/**
		 * The page this label selects, fixed when the listener is constructed.
		 */
		private int index = 0;
		
		public MyOnClickListener(int i) {
			index = i;
		}
		
		@Override
		public void onClick(View v) {
			
			//切换到对应页卡
			mPager.setCurrentItem(index);
		}
	};
	
	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		
		/**
		 * One tab width, made from the margin on both sides plus the image width. With offset 115
		 * and bmpW 40 this is 270, so two is 540 and three is 810.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量
		int three = one * 3;
		
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Each case animates from the x of the old page (currIndex) to the x of the new page
			// (arg0). For example, going from page 1 to page 3 runs from 270 to 810. Reselecting
			// the same page uses a zero-length move that keeps the cursor in place.
			Animation animation = null;
			InitTextViewColor(arg0);
			switch (arg0) {
			case 0:
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, 0, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, 0, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, 0, 0, 0);
				} else if(currIndex == 3){
					animation = new TranslateAnimation(three, 0, 0, 0);
				}
				break;
			case 1:
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, one, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, one, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, one, 0, 0);
				} else if(currIndex == 3){
					animation = new TranslateAnimation(three, one, 0, 0);
				}
				break;
			case 2:
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, two, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, two, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, two, 0, 0);
				} else if(currIndex == 3){
					animation = new TranslateAnimation(three, two, 0, 0);
				}
				break;
			case 3:
				if (currIndex == 0) {
					animation = new TranslateAnimation(0, three, 0, 0);
				} else if (currIndex == 1) {
					animation = new TranslateAnimation(one, three, 0, 0);
				} else if (currIndex == 2) {
					animation = new TranslateAnimation(two, three,0,0);
				} else if(currIndex == 3){
					animation = new TranslateAnimation(three, three, 0, 0);
				}
				break;
			
			}
			// Updated only after the animation is built, because currIndex is the starting point
			// of that animation.
			currIndex = arg0;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			// The slide lasts 200 milliseconds.
			animation.setDuration(200);
			cursor.startAnimation(animation);
		}

	}

	/**
	 * 停止最新揭晓的倒计时
	 */
	private void cancelTimers(){
		// A timer is null until InitShow first starts it. Cancelling one that has already finished
		// or been cancelled again goes through the same call.
		if(timer1!=null)
			timer1.cancel();
		if(timer2!=null)
			timer2.cancel();
		if(timer3!=null)
			timer3.cancel();
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		// Stops the countdowns so none of them calls onTimeOver after the fragment is gone.
		cancelTimers();
	}

	@Override
	public void onTimeOver() {
		
		//倒计时时间到，清空并重新加载最新揭晓
		goodsList.getNewest().clear();
		// Mode 8 reloads only the newest entries, unlike the full mode 0 load used elsewhere.
		GoodsAcynService acyn = new GoodsAcynService(goodsList,8);
		acyn.execute();
		
	}

	@Override
	public void onPostExecute(Object obj) {
		// Every result ends the header spinner, whether it came from the first load or from a
		// pull-to-refresh.
		prl_myview.onHeaderRefreshComplete();
		
		// The "main" result rebuilds the banner, pager and front-page blocks; "newest", the reload
		// after a countdown ends (onTimeOver), redraws the front-page blocks.
		if(obj.equals("newest"))
		{
			InitShow();
		}
		else if(obj.equals("main"))
		{
			// Clears the old banner views before loading the new list, so repeated loads do not
			// stack banners.
			slide_list.removeAllViews();
			slide_list.initData(goodsList.getBanner_list());
			
			InitViewPager();
			
			InitShow();
			
			//距上次更新时间超时或时间异常时重新从服务器更新
			
			long elapsed = CountDownTask.elapsedRealtime()-CommParam.SHAREDATA.getLong("updatetime_index_index", 0);
			
			if(elapsed > CommParam.MAIN_TIMEOUT || elapsed < 0)
			{
				prl_myview.headerRefreshing();
				GoodsAcynService goodsAcynService = new GoodsAcynService(goodsList,0);
				goodsAcynService.execute();
			}
		}
		
	}

	/**
	 * 缓存加载图片
	 * @param url 
	 * @param image 
	 */
	private void CacheImage(String url,final ImageView image){
		
		 // A new loader is created per image, caching to files under CommParam.SDCARD_PATH as well
		 // as memory.
		 AsyncImageLoader asyncImageLoader = new AsyncImageLoader(getActivity());
		 
	     asyncImageLoader.setCache2File(true);
	     
	     asyncImageLoader.setCachedDir(CommParam.SDCARD_PATH);
	     
	     // A memory hit is shown at once. Otherwise the placeholder stays until the download
	     // callback sets the bitmap on the same view.
	     Bitmap cacheBitmap = asyncImageLoader.getBitmapFromMemory(url);
	     
	     if(cacheBitmap!=null){
	     
	    	 image.setImageBitmap(cacheBitmap);
	    	 
	     }else{
	    	 
	    	 image.setImageResource(R.drawable.loadimg);
	    	 
	    	 asyncImageLoader.downloadImage(url, true, new AsyncImageLoader.ImageCallback() {
		 	          
		            @Override
		            public void onImageLoaded(Bitmap bitmap,String imageUrl) {
		                image.setImageBitmap(bitmap);
		                
		            }
		        });

	     }
   
	}

	/**
	 * Progress updates from the loaders are ignored.
	 */
	@Override
	public void onProgressUpdate(Object obj) {
		
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		
		// A pull-down runs the same full mode 0 load as the first start, and onPostExecute ends
		// the header animation.
		GoodsAcynService goodsAcynService = new GoodsAcynService(goodsList,0);
		goodsAcynService.execute();
		
	}

	@Override
	public void onDownRefresh(int act) {
		
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		
		// Nothing is loaded on a footer pull; the footer is closed at once.
		prl_myview.onFooterRefreshComplete();
	}

	/**
	 * Errors reported by the loaders are ignored here, and the views keep the content they last
	 * showed.
	 */
	@Override
	public void onExecuteError(Object obj) {
		
	}
}
