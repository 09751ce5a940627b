/*
 * Lists the participants of one goods period. onCreate reads the goods id and the int period from
 * the extras, builds a participant-list entity with the stored cookie and starts one list request.
 * onPostExecute appends the returned page, binds the adapter, saves the entity's cookie back to
 * preferences and attaches row clicks that open the participant's profile. Only the first page is
 * loaded.
 */
package com.selvaren.mobile.yiyuanjingxi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.selvaren.mobile.adapter.JoinListAdapter;
import com.selvaren.mobile.entity.ChanYuEntity;
import com.selvaren.mobile.entity.ChanYuListEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.PeriodsAcynService;
import com.selvaren.mobile.tools.RoundProcessDialog;
import com.selvaren.mobile.tools.ScreenStatusTool;

public class GoodsJoinListActivity extends Activity implements OnClickListener,OnAsyncCompletionListener{
	private ImageView bg_back;
	private JoinListAdapter adapter;
	private ListView join_list;
	private SharedPreferences sharedata;
	private Editor editor;
	private ChanYuListEntity chanyu_list;
	private ChanYuEntity chanyu;
	private RoundProcessDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_join_list);
		ScreenStatusTool.setStatusBarTint(this);
		bg_back=(ImageView) findViewById(R.id.bg_back);
		join_list=(ListView) findViewById(R.id.join_list);
		
		//初始化数据存储
      	sharedata = getSharedPreferences("taobaoData", 0);
      	editor = sharedata.edit();
		progressDialog=new RoundProcessDialog(GoodsJoinListActivity.this);
      	
        Bundle bundle= this.getIntent().getExtras(); 
        chanyu_list = new ChanYuListEntity();
        chanyu_list.setListener(this);
        chanyu = new ChanYuEntity();
        chanyu_list.setCookie(sharedata.getString("cookie",""));
        chanyu_list.setCount(bundle.getString("id"));
        // getInt returns 0 when the extra is absent; GoodsDetailsActivity stores it with putInt.
        int qishu = bundle.getInt("qishu");
        // As in GoodsDetailsActivity, setCount takes the goods id and setTotal the period as text.
        chanyu_list.setTotal(qishu+"");
        
        bg_back.setOnClickListener(this);
        //获取参与列表
        PeriodsAcynService goodsService = new PeriodsAcynService(chanyu_list,1);
        goodsService.execute();
        progressDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.bg_back:
				finish();
			break;
		}
	}

	@Override
	public void onPostExecute(Object obj) {
		//展示数据
		chanyu_list.getChanyu().addAll(chanyu_list.getTemplist());
    	adapter = new JoinListAdapter(GoodsJoinListActivity.this,chanyu_list);  
        join_list.setAdapter(adapter); 
        // Writes the entity's cookie back under "cookie"; commit saves synchronously.
        editor.putString("cookie",chanyu_list.getCookie());
		editor.commit();
		progressDialog.close();
		//参与列表点击事件
        join_list.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
				Intent personalIntent = new Intent(GoodsJoinListActivity.this,HisPresonalActivity.class); 
				Bundle bundle= new Bundle(); 
				ChanYuEntity chanyu = chanyu_list.getChanyu().get(position);
				// 传递参数对象 
				bundle.putString("user_id", chanyu.getUserid()); 
				personalIntent.putExtras(bundle);
				//跳转
				startActivity(personalIntent);
			}
		});
	}

	@Override
	public void onProgressUpdate(Object obj) {
		
	}

	@Override
	public void onExecuteError(Object obj) {
		// A failed request closes the dialog and leaves the list empty.
		progressDialog.close();
		Toast.makeText(GoodsJoinListActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
	}

}
