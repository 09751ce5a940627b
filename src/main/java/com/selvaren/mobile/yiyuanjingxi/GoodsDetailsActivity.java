/*
 * Shows the detail screen for one goods entry and one period. onCreate reads the goods id and an
 * optional period ("qishu") from the extras and starts an async details request. This activity is
 * the listener on each request entity, and onPostExecute branches on the string tag it receives.
 * The "detail" tag fills the carousel and calls InitShow, which builds the participant list
 * through initCanyu and getListInfo; "newest" then appends each page. Clicks read the loaded
 * goodsDetail to decide between a cart request, the login redirect, or reopening this screen for
 * the current period.
 */
package com.selvaren.mobile.yiyuanjingxi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvaren.mobile.adapter.JoinListAdapter;
import com.selvaren.mobile.comm.CommParam;
import com.selvaren.mobile.customview.ShowView;
import com.selvaren.mobile.entity.AddCartEntity;
import com.selvaren.mobile.entity.ChanYuEntity;
import com.selvaren.mobile.entity.ChanYuListEntity;
import com.selvaren.mobile.entity.GoodsDetailsEntity;
import com.selvaren.mobile.entity.GoodsEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.GoodsAcynService;
import com.selvaren.mobile.services.PeriodsAcynService;
import com.selvaren.mobile.services.UserAcynService;
import com.selvaren.mobile.tools.AsyncImageLoader;
import com.selvaren.mobile.tools.AsyncImageLoader.ImageCallback;
import com.selvaren.mobile.tools.DateUtils;
import com.selvaren.mobile.tools.MyProgressBar;
import com.selvaren.mobile.tools.RoundProcessDialog;
import com.selvaren.mobile.tools.ViewManager;

/**
 *商品详情界面
 */

public class GoodsDetailsActivity extends Activity implements OnClickListener,OnAsyncCompletionListener{
	private ImageView bg_back,share_img,my_portrait;
	private TextView goods_no,all_need_no,reckon,residue_no,join_cart,partake;
	private ListView join_list;
	private ShowView slide_list;//轮播
	/**
	 * Carries the request parameters (goods id, optional period, cookie) into the details request
	 * and, after the "detail" result, holds the loaded goods and previous-winner data read by
	 * InitShow and onClick.
	 */
	private GoodsDetailsEntity goodsDetail;
	/**
	 * Stays null until initCanyu runs after a successful "detail" result; the btn_more branch
	 * checks for that.
	 */
	private ChanYuListEntity chanyu_list;
	private ChanYuEntity chanyu;
	private JoinListAdapter adapter;
	private TextView btn_more,tv_jiexiao,tv_jinxing,won_ip,user_name,renci_no,time_no,text_no,this_woner,new_mess;
	private GoodsEntity goods;
	/**
	 * Its listener is set in onCreate, but its id and cookie are filled only in the "detail"
	 * branch, so cart requests depend on the details having loaded.
	 */
	private AddCartEntity add_cart;
	private RoundProcessDialog progressDialog;
	private SharedPreferences sharedata;
	private Editor editor;
	private RelativeLayout goods_show_layout,tv_join_list,last_woner_layout,
					join_cart_layout,rl_win_past,rl_win_code,goods_imgs_layout;
	private MyProgressBar progressBar;
	/**
	 * Period string from the extras, where "" means no specific period; the reckon click later
	 * overwrites it with the period it passes on.
	 */
	private String qishu="";

	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_details);
        bg_back=(ImageView) findViewById(R.id.bg_back);
        share_img=(ImageView) findViewById(R.id.share_img);
        slide_list=(ShowView) findViewById(R.id.slide_list);
        goods_no=(TextView) findViewById(R.id.goods_no);
        all_need_no=(TextView) findViewById(R.id.all_need_no);
        reckon=(TextView) findViewById(R.id.reckon);
        residue_no=(TextView) findViewById(R.id.residue_no);
        join_cart=(TextView) findViewById(R.id.join_cart);
        partake=(TextView) findViewById(R.id.partake);
        join_list=(ListView) findViewById(R.id.join_list);
        btn_more=(TextView) findViewById(R.id.btn_more);
        tv_jiexiao=(TextView) findViewById(R.id.tv_jiexiao);//揭晓
        tv_jinxing=(TextView) findViewById(R.id.tv_jinxing);//进行
        my_portrait=(ImageView) findViewById(R.id.my_portrait);
        won_ip=(TextView) findViewById(R.id.won_ip);
        user_name=(TextView) findViewById(R.id.user_name);
        renci_no=(TextView) findViewById(R.id.renci_no);
        time_no=(TextView) findViewById(R.id.time_no);
        text_no=(TextView) findViewById(R.id.text_no);
        this_woner=(TextView) findViewById(R.id.this_woner);
        new_mess=(TextView) findViewById(R.id.new_mess);
        goods_show_layout=(RelativeLayout) findViewById(R.id.goods_show_layout);
        last_woner_layout=(RelativeLayout) findViewById(R.id.last_woner_layout);
        join_cart_layout=(RelativeLayout) findViewById(R.id.join_cart_layout);
        rl_win_past=(RelativeLayout) findViewById(R.id.rl_win_past);
        rl_win_code=(RelativeLayout) findViewById(R.id.rl_win_code);
        goods_imgs_layout=(RelativeLayout) findViewById(R.id.goods_imgs_layout);
        tv_join_list=(RelativeLayout) findViewById(R.id.tv_join_list);
        progressBar=(MyProgressBar) findViewById(R.id.progressBar);
        // Starts full; only status 3 in InitShow replaces this with the real ratio.
        progressBar.setProgress(100);
        // Status-dependent views stay hidden until InitShow decides which ones apply.
        join_cart_layout.setVisibility(View.GONE);
        tv_jiexiao.setVisibility(View.GONE);
        tv_jinxing.setVisibility(View.GONE);
        new_mess.setVisibility(View.GONE);
        rl_win_past.setVisibility(View.GONE);
        rl_win_code.setVisibility(View.GONE);

        progressDialog=new RoundProcessDialog(GoodsDetailsActivity.this);
        //初始化数据存储
      	sharedata = getSharedPreferences("taobaoData", 0);
      	editor = sharedata.edit();
        goods=new GoodsEntity();
        goodsDetail=new GoodsDetailsEntity();
        goodsDetail.setListener(this);
        goodsDetail.setCookie(sharedata.getString("cookie",""));
        
        Bundle bundle= this.getIntent().getExtras();
        goods.setGoodsId(bundle.getString("goodsid"));
        // The two-argument getString returns "" when the extra is absent.
        qishu = bundle.getString("qishu","");
        // Only a non-empty period is parsed; a non-numeric value would make Integer.valueOf throw
        // NumberFormatException.
        if(!qishu.equals(""))
        	goods.setQishu(Integer.valueOf(qishu));
        
        goodsDetail.setGoods_list(goods);

        add_cart=new AddCartEntity();
        add_cart.setListener(this);
        
        //获取商品详情
        GoodsAcynService dataService = new GoodsAcynService(goodsDetail,3);
        // The dialog stays up until onPostExecute or onExecuteError closes it.
        dataService.execute();
        progressDialog.show();
        
        bg_back.setOnClickListener(this);
        goods_show_layout.setOnClickListener(this);
        last_woner_layout.setOnClickListener(this);
        join_cart.setOnClickListener(this);
        partake.setOnClickListener(this);
        share_img.setOnClickListener(this);
        my_portrait.setOnClickListener(this);
        goods_imgs_layout.setOnClickListener(this);
        reckon.setOnClickListener(this);
        user_name.setOnClickListener(this);
        tv_join_list.setOnClickListener(this);
        //加载更多
        btn_more.setOnClickListener(this);
        //参与列表点击事件
        join_list.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
				Intent personalIntent = new Intent(GoodsDetailsActivity.this,HisPresonalActivity.class); 
				Bundle bundle= new Bundle(); 
				ChanYuEntity chanyu1 = chanyu_list.getChanyu().get(position);
				// 传递参数对象 
				bundle.putString("user_id", chanyu1.getUserid()); 
				personalIntent.putExtras(bundle);
				//跳转
				startActivity(personalIntent);
			}
		});
    }

    /**
     * Runs from the "detail" branch of onPostExecute and lays out the screen from the loaded data;
     * statuses 1 and 2 get the same announced layout, status 3 the in-progress layout with
     * remaining count and progress.
     */
    @SuppressLint("NewApi") private void InitShow(){
    	initCanyu();
    	//状态
    	int cur_satus = goodsDetail.getGoods_list().getStatus();
    	//进行
    	int progress_num = Integer.valueOf(goodsDetail.getGoods_list().getCanyushu().toString());
    	int all_num = Integer.valueOf(goodsDetail.getGoods_list().getFenshu().toString());
    	//商品名字
    	goods_no.setText("（第"+goodsDetail.getGoods_list().getQishu()+"期）"+goodsDetail.getGoods_list().getTitle().toString());
    	//总需人次
    	all_need_no.setText(goodsDetail.getGoods_list().getFenshu());
    	//剩余
    	residue_no.setText("0");
    	
    	//上一个中奖者
    	if(!goodsDetail.getWoner_info().getWinningcode().equals("")){
    		user_name.setText(goodsDetail.getWoner_info().getNickname().toString());
        	time_no.setText(DateUtils.getStrTime(goodsDetail.getWoner_info().getDisclosedate()));
        	text_no.setText(goodsDetail.getWoner_info().getWinningcode());
        	renci_no.setText(goodsDetail.getWoner_info().getNums()+"人次");
        	//显示头像
        	CacheImage(goodsDetail.getWoner_info().getFacepic(),my_portrait);
        	
        	rl_win_past.setVisibility(View.VISIBLE);
        	rl_win_code.setVisibility(View.VISIBLE);
    	}else{
    		rl_win_past.setVisibility(View.GONE);
        	rl_win_code.setVisibility(View.GONE);
    	}
    	
    	// Sold-out text is applied before the switch; for statuses 1 and 2 the switch sets the
    	// button text again from the same check.
    	if(goodsDetail.getGoods_list().getG_status().equals("0")){
    		join_cart.setText("商品售罄");
    		partake.setVisibility(View.GONE);
    		new_mess.setVisibility(View.GONE);
    	}
    	
    	// A status outside 1 to 3 leaves the bottom button bar and both status labels hidden.
    	switch(cur_satus){
    		case 1:
    			join_cart_layout.setVisibility(View.VISIBLE);
    			tv_jiexiao.setVisibility(View.VISIBLE);
    			new_mess.setVisibility(View.VISIBLE);
    			partake.setVisibility(View.GONE);
    			if(goodsDetail.getGoods_list().getG_status().equals("0")){
    	    		join_cart.setText("商品售罄");
    	    	}else{
    	    		join_cart.setText("马上前往");
    	    	}
    		break;
    		case 2:
    			join_cart_layout.setVisibility(View.VISIBLE);
    			tv_jiexiao.setVisibility(View.VISIBLE);
    			new_mess.setVisibility(View.VISIBLE);
    			partake.setVisibility(View.GONE);
    			if(goodsDetail.getGoods_list().getG_status().equals("0")){
    	    		join_cart.setText("商品售罄");
    	    	}else{
    	    		join_cart.setText("马上前往");
    	    	}
    		break;
    		case 3:
    			join_cart_layout.setVisibility(View.VISIBLE);
    			tv_jinxing.setVisibility(View.VISIBLE);
    			// fenshu must be nonzero, since integer division by zero throws
    			// ArithmeticException; e.g. 100 needed and 37 joined gives remaining 63 and
    			// progress 37, while 2 of 3 gives 66 because the division truncates.
    			residue_no.setText(all_num-progress_num+"");
    			int progress = (100*progress_num)/all_num;
    			progressBar.setProgress(progress);
    		break;
    	}
    }
    
    /**
     * Builds a fresh participant-list entity each time, with setCount taking the goods id and
     * setTotal the period as text, then requests page 1.
     */
    private void initCanyu(){
    	chanyu_list = new ChanYuListEntity();
    	chanyu_list.setListener(this);
        chanyu = new ChanYuEntity();
        chanyu_list.setCookie(sharedata.getString("cookie",""));
        chanyu_list.setCount(goodsDetail.getGoods_list().getGoodsId());
        chanyu_list.setTotal(goodsDetail.getGoods_list().getQishu()+"");
        //获取参与列表
        getListInfo(1);
    }
    
	@Override
	public void onClick(View v) {
		//状态
    	int cur_satus = goodsDetail.getGoods_list().getStatus();
		switch(v.getId()){
			case R.id.bg_back:
				finish();
			break;
			case R.id.share_img:
				//分享按钮
				Intent shareIntent = new Intent(GoodsDetailsActivity.this,GoodsShareActivity.class); 
				startActivity(shareIntent);
			break;
			case R.id.my_portrait:
			// Both the portrait and the name open the previous winner's profile via winuserid.
			case R.id.user_name:
				Intent personalIntent = new Intent(GoodsDetailsActivity.this,HisPresonalActivity.class); 
				Bundle userBundle= new Bundle();  
    			// 传递参数
    			userBundle.putString("user_id",goodsDetail.getWoner_info().getWinuserid());
    			personalIntent.putExtras(userBundle);
				startActivity(personalIntent);
			break;
			case R.id.reckon:
				Intent computIntent = new Intent(GoodsDetailsActivity.this,ComputInfoActivity.class); 
				Bundle computbundle= new Bundle();  
				// For an in-progress goods (status 3) the computation screen gets the previous
				// period, e.g. period 12 passes "11"; otherwise the current period.
				if(goodsDetail.getGoods_list().getStatus()==3)
					qishu = (goodsDetail.getGoods_list().getQishu()-1) +"";
				else
					qishu = goodsDetail.getGoods_list().getQishu() +"";
				// 传递参数
				computbundle.putString("goodsid", goodsDetail.getGoods_list().getGoodsId()); 
				computbundle.putString("qishu", qishu); 
				computIntent.putExtras(computbundle);
				startActivity(computIntent);
			break;
			
			case R.id.goods_imgs_layout:
				Intent imgsIntent = new Intent(GoodsDetailsActivity.this,GoodsImgsActivity.class); 
				Bundle imgsbundle= new Bundle();
				imgsbundle.putString("id", goodsDetail.getGoods_list().getGoodsId());
				imgsIntent.putExtras(imgsbundle);
				startActivity(imgsIntent);
			break;
			
			case R.id.goods_show_layout:
				Intent showIntent = new Intent(GoodsDetailsActivity.this,GoodsShowListActivity.class); 
				Bundle showbundle= new Bundle();  
				// 传递参数
				showbundle.putString("goods_id", goodsDetail.getGoods_list().getGoodsId()); 
				showIntent.putExtras(showbundle);
				startActivity(showIntent);
			break;
			
			case R.id.last_woner_layout:
				//上期揭晓
				Intent woner_result= new Intent(GoodsDetailsActivity.this,GoodsPastResultActivity.class); 
				Bundle result_bundle= new Bundle();
				result_bundle.putString("id", goodsDetail.getGoods_list().getGoodsId());
				woner_result.putExtras(result_bundle);
				startActivity(woner_result);
			break;
			
			case R.id.tv_join_list:
				//参与记录
				Intent joinIntent = new Intent(GoodsDetailsActivity.this,GoodsJoinListActivity.class); 
				Bundle joinbundle= new Bundle();
				joinbundle.putString("id", goodsDetail.getGoods_list().getGoodsId());
				// Passed as an int, matching getInt in GoodsJoinListActivity.
				joinbundle.putInt("qishu", goodsDetail.getGoods_list().getQishu());
				joinIntent.putExtras(joinbundle);
				startActivity(joinIntent);
			break;
			
			case R.id.btn_more:
				//详情未加载（请求失败）时还没有参与列表
				if(chanyu_list==null)
					break;
				// Requests the next page only while it exists, e.g. page 2 of 3 loads page 3; at
				// page 3 of 3 the button text changes instead.
				if((chanyu_list.getPage()+1)<=chanyu_list.getPages()){
					getListInfo(chanyu_list.getPage()+1);
				}else{
					btn_more.setText("没有更多的内容");
				}
			break;
			
			case R.id.partake://参加此商品
				// Only an in-progress goods can be joined; without a cookie the shared
				// CommParam.MAIN_PAGE is set to 4 before MainActivity opens and this screen
				// closes.
				if(cur_satus==3){
					if(sharedata.getString("cookie","").equals("")){
			        	Toast.makeText(GoodsDetailsActivity.this, "请登录账号", Toast.LENGTH_SHORT).show();
			        	CommParam.MAIN_PAGE=4;
			    		//调转登录界面
			    		Intent mainIntent = new Intent(GoodsDetailsActivity.this,MainActivity.class); 
			    	    startActivity(mainIntent);
			    	    finish();
			        }else{
			        	//参与
			        	UserAcynService acynService = new UserAcynService(add_cart,3,1);
						acynService.execute();
						progressDialog.show();
			        }
				}else{
					// For goods not in progress, reopens this screen with an empty period, so the
					// new onCreate skips setQishu and this instance finishes.
					Intent goodsIntent = new Intent(GoodsDetailsActivity.this,GoodsDetailsActivity.class); 
					Bundle bundle= new Bundle(); 
					// 传递参数对象 
					bundle.putString("goodsid", goodsDetail.getGoods_list().getGoodsId()); 
					bundle.putString("qishu", ""); 
					goodsIntent.putExtras(bundle);
					//跳转
					startActivity(goodsIntent);
					finish();
				}
			break;
			
			case R.id.join_cart://参加此商品
				if(cur_satus==3){
					if(sharedata.getString("cookie","").equals("")){
			        	Toast.makeText(GoodsDetailsActivity.this, "请登录账号", Toast.LENGTH_SHORT).show();
			        	CommParam.MAIN_PAGE=4;
			    		//调转登录界面
			    		Intent mainIntent = new Intent(GoodsDetailsActivity.this,MainActivity.class); 
			    	    startActivity(mainIntent);
			    	    finish();
					}else{
						// A sold-out goods in progress does nothing here.
						if(goodsDetail.getGoods_list().getG_status().equals("0")){
					    	
						}else{
						   if(!goodsDetail.getGoods_list().getG_status().equals("0")){
					        	//加入购物车
					        	UserAcynService cartService = new UserAcynService(add_cart,3);
								cartService.execute();
								progressDialog.show();
					        }
						}
					}
					
				}else{
					// Announced goods reopen this screen without a period unless sold out, in
					// which case the click does nothing.
					if(goodsDetail.getGoods_list().getG_status().equals("0")){
				    	
					}else{
						Intent goodsIntent = new Intent(GoodsDetailsActivity.this,GoodsDetailsActivity.class); 
						Bundle bundle= new Bundle(); 
						// 传递参数对象 
						bundle.putString("goodsid", goodsDetail.getGoods_list().getGoodsId()); 
						bundle.putString("qishu", ""); 
						goodsIntent.putExtras(bundle);
						//跳转
						startActivity(goodsIntent);
						finish();
					}
				}
				if(goodsDetail.getGoods_list().getG_status().equals("0")){
			    	
				}
			break;
		}
	}

	/**
	 * Sets the page before the request so the entity fetches that page; a "newest" result appends
	 * it to the list.
	 */
	private void getListInfo(int page){
		chanyu_list.setPage(page);
        //获取参与列表
        PeriodsAcynService goodsService = new PeriodsAcynService(chanyu_list,1);
        goodsService.execute();
        progressDialog.show();
	}

	@Override
	public void onPostExecute(Object obj) {
		// Closes the dialog first, whatever tag arrives; obj must be non-null for equals to be
		// called.
		progressDialog.close();
		if(obj.equals("newest")){
			//展示数据
        	chanyu_list.getChanyu().addAll(chanyu_list.getTemplist());
        	adapter = new JoinListAdapter(this,chanyu_list);  
            join_list.setAdapter(adapter); 
            //更新参与列表
            ViewManager.setListViewHeightBasedOnChildren(join_list);
			
		}else if(obj.equals("joinErr")){
			Toast.makeText(GoodsDetailsActivity.this, "添加购物车失败", Toast.LENGTH_SHORT).show();
		}else if(obj.equals("now")){
			Toast.makeText(GoodsDetailsActivity.this, "打开购物车", Toast.LENGTH_SHORT).show();
			//调转购物车界面
			CommParam.MAIN_PAGE=3;
    	    // CART_LIST and CART_NO are shared static state; the count grows only for a goods id
    	    // not yet in the list, so repeated adds of one goods count once.
    	    if(!CommParam.CART_LIST.contains(goodsDetail.getGoods_list().getGoodsId())){
    	    	CommParam.CART_LIST.add(goodsDetail.getGoods_list().getGoodsId());
	        	CommParam.CART_NO++;
	        }
    		Intent mainIntent = new Intent(GoodsDetailsActivity.this,MainActivity.class); 
    	    startActivity(mainIntent);
    	    finish();
		}else if(obj.equals("add")){
			Toast.makeText(GoodsDetailsActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
			if(!CommParam.CART_LIST.contains(goodsDetail.getGoods_list().getGoodsId())){
	        	CommParam.CART_LIST.add(goodsDetail.getGoods_list().getGoodsId());
	        	CommParam.CART_NO++;
	        }
		}else if(obj.equals("detail")){
			//轮播
			slide_list.initData(goodsDetail.getGoods_list().getImages()
					.toArray(new String[goodsDetail.getGoods_list().getImages().size()]));
			
			InitShow();
			// Cart requests get the goods id and cookie only here, after the details have loaded.
			add_cart.setId(goodsDetail.getGoods_list().getGoodsId());
			add_cart.setCookie(sharedata.getString("cookie",""));
		}else if(obj.equals("detailErr")){
			// A failed details load closes this screen and shows the sold-out toast.
			finish();
			Toast.makeText(GoodsDetailsActivity.this, "商品已售罄", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onProgressUpdate(Object obj) {
		
	}

	@Override
	public void onExecuteError(Object obj) {
		// Any failed request (details, list page or cart) closes the dialog; if the details fail,
		// chanyu_list stays null, which the btn_more branch checks.
		progressDialog.close();
		Toast.makeText(GoodsDetailsActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 显示图片
	 */
	private void CacheImage(String url,final ImageView image){
		// 异步加载图片
		AsyncImageLoader asyncImageLoader = new AsyncImageLoader(this); 
		// Downloaded images are also cached as files under CommParam.SDCARD_PATH.
		asyncImageLoader.setCache2File(true);
		asyncImageLoader.setCachedDir(CommParam.SDCARD_PATH);
        // A memory-cache hit is shown at once; otherwise a placeholder shows until the download
        // callback sets the bitmap.
        Bitmap bitmap = asyncImageLoader.getBitmapFromMemory(url);  
        if (bitmap != null) {  
        	image.setImageBitmap(bitmap);  
        	
        }else{  
        	image.setImageResource(R.drawable.loadimg);
        	//下载图片 
        	asyncImageLoader.downloadImage(url, true,new  
                ImageCallback() {
                    @Override  
                    public void onImageLoaded(Bitmap bitmap, String imageUrl) {   
                    	image.setImageBitmap(bitmap);  
                    }  
                });  
        }  
	}

}
