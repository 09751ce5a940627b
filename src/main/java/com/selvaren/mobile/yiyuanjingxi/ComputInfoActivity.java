/*
 * Opens a screen that loads calculation data for one item and period and lists it. The goods id
 * and period arrive as intent extras and are copied into a ComputInfoEntity, which is handed to
 * GoodsAcynService. The activity itself is the entity's completion listener, so the service's
 * outcome comes back through onPostExecute or onExecuteError, and both close the loading dialog.
 */
package com.selvaren.mobile.yiyuanjingxi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.selvaren.mobile.adapter.ComputInfoAdapter;
import com.selvaren.mobile.entity.ComputInfoEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.GoodsAcynService;
import com.selvaren.mobile.tools.RoundProcessDialog;
import com.selvaren.mobile.tools.ScreenStatusTool;

public class ComputInfoActivity extends Activity implements OnAsyncCompletionListener{
	private ImageView bg_back;
	private ListView listView1;
	private ComputInfoAdapter adapter;
	private ComputInfoEntity myComput;
	private RoundProcessDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenStatusTool.setStatusBarTint(this);
		// The extras must carry the "goodsid" and "qishu" strings, because the service works only
		// from what is set on this entity.
		Bundle data=getIntent().getExtras();
		myComput=new ComputInfoEntity();
		myComput.setListener(this);
		myComput.setId(data.getString("goodsid"));
		myComput.setQishu(data.getString("qishu"));
		dialog=new RoundProcessDialog(this, "正在加载计算数据...");
		
		setContentView(R.layout.activity_comput_info);
		bg_back=(ImageView) findViewById(R.id.bg_back);
		listView1=(ListView) findViewById(R.id.listView1);
		bg_back.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				ComputInfoActivity.this.finish();
			}
		});
		// The service receives the same entity the adapter later reads, so whatever the service
		// fills in is what the list shows.
		GoodsAcynService acyn=new GoodsAcynService(myComput, 19);
		acyn.execute();//计算数据
		// The dialog stays up until one of the callbacks below closes it.
		dialog.show();
	}
	@Override
	public void onProgressUpdate(Object value) {
	}
	@Override
	public void onPostExecute(Object value) {
		// Only the exact string "comput" binds the list; any other value leaves it empty and shows
		// the not-yet-drawn toast.
		if(value.equals("comput")){//计算结果
			adapter=new ComputInfoAdapter(this,myComput);
			listView1.setAdapter(adapter);	
			dialog.close();
		}else{
			dialog.close();    //还未开奖
			Toast.makeText(this, "还未开奖，暂时没有开奖信息。", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onExecuteError(Object value) {
		dialog.close();
		Toast.makeText(this, "网络连接失败", Toast.LENGTH_SHORT).show();
	}
}
