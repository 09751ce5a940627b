/*
 * Lists goods categories fetched asynchronously and opens the goods list screen for a choice.
 * onCreate starts the fetch with the stored cookie and shows a progress dialog. onPostExecute
 * binds the adapter, saves the returned cookie and closes the dialog. Choosing a category passes
 * its title and id and closes this screen, while "all goods" passes only a title.
 */
package com.selvaren.mobile.yiyuanjingxi;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.selvaren.mobile.adapter.ClassifyAdapter;
import com.selvaren.mobile.entity.GoodsTypeListEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.GoodsAcynService;
import com.selvaren.mobile.tools.RoundProcessDialog;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class MainClasslyActivity extends Activity implements View.OnClickListener,
		OnAsyncCompletionListener {

	private ListView classify_list;

	private RelativeLayout cancel_layout, all_goods_layout;
	private GoodsTypeListEntity goodsType_list;

	private ClassifyAdapter adapter;

	private RoundProcessDialog progressDialog;

	private SharedPreferences sharedata;
	private SharedPreferences.Editor editor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_classly);

		classify_list = (ListView) findViewById(R.id.classify_list);
		cancel_layout = (RelativeLayout) findViewById(R.id.cancel_layout);
		all_goods_layout = (RelativeLayout) findViewById(R.id.all_goods_layout);

		sharedata = getSharedPreferences("taobaoData", 0);
		editor = sharedata.edit();

		progressDialog = new RoundProcessDialog(this);

		goodsType_list = new GoodsTypeListEntity();
		goodsType_list.setListener(this);
		goodsType_list.setCookie(sharedata.getString("cookie", ""));

		all_goods_layout.setOnClickListener(this);
		// The list has no adapter until onPostExecute runs, so item clicks can only happen after
		// the data is bound.
		GoodsAcynService acyn = new GoodsAcynService(goodsType_list, 4);
		acyn.execute();
		progressDialog.show();

		cancel_layout.setOnClickListener(this);
		classify_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked position indexes the fetched type list, and its title and id are
				// sent as "title" and "type". This screen then finishes.
				Intent intent = new Intent(MainClasslyActivity.this,
						MainTenActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("title", goodsType_list.getGoods_type()
						.get(position).getTitle());
				bundle.putString("type", goodsType_list.getGoods_type()
						.get(position).getId());
				intent.putExtras(bundle);
				MainClasslyActivity.this.startActivity(intent);
				MainClasslyActivity.this.finish();
			}
		});
	}

	@Override
	public void onPostExecute(Object obj) {

		adapter = new ClassifyAdapter(this, goodsType_list);
		classify_list.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// The entity's cookie is written back to the shared preferences so later requests from
		// other screens send it.
		editor.putString("cookie", goodsType_list.getCookie());
		editor.commit();
		progressDialog.close();
	}

	@Override
	public void onProgressUpdate(Object obj) {

	}

	@Override
	public void onExecuteError(Object obj) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.all_goods_layout:
			// No "type" extra is set, so MainTenActivity reads null for it. Unlike a category
			// click, this screen stays open underneath.
			Intent intent = new Intent(MainClasslyActivity.this,
					MainTenActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("title", "全部商品");
			intent.putExtras(bundle);
			MainClasslyActivity.this.startActivity(intent);
			break;
		case R.id.cancel_layout:
			MainClasslyActivity.this.finish();
			break;
		default:
			break;
		}
	}
}
