/*
 * Lets the user post a title and text as a show for a prize they won. The intent extras supply the
 * period (qishu), the participation count and the goods id, and the goods id and period are copied
 * into a UserWonEntity whose listener is this Activity. Submit adds the stored cookie and runs
 * PeriodsAcynService with code 15, passing the title and content as arguments. The result comes
 * back through onPostExecute, where "addshow" means success and closes the page.
 */
package com.selvaren.mobile.yiyuanjingxi;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvaren.mobile.entity.UserWonEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.PeriodsAcynService;
import com.selvaren.mobile.tools.RoundProcessDialog;
import com.selvaren.mobile.tools.ScreenStatusTool;

/**
 * 为已收货的奖品晒单
 */
public class AddShowActivity extends Activity implements OnClickListener,
		OnAsyncCompletionListener {
	private ImageView bg_back;
	private TextView tv_canyu, submit;
	private EditText edit_title, edit_content;
	private SharedPreferences sharedata;
	private UserWonEntity user_won;
	private RoundProcessDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_show);
		ScreenStatusTool.setStatusBarTint(this);
		bg_back = (ImageView) findViewById(R.id.bg_back);
		tv_canyu = (TextView) findViewById(R.id.tv_canyu);
		edit_title = (EditText) findViewById(R.id.edit_title);
		edit_content = (EditText) findViewById(R.id.edit_content);
		submit = (TextView) findViewById(R.id.submit);
		bg_back.setOnClickListener(this);
		submit.setOnClickListener(this);
		sharedata = getSharedPreferences("taobaoData", Context.MODE_PRIVATE);
		progressDialog = new RoundProcessDialog(this);

		Bundle bundle = getIntent().getExtras();
		// Expects the extras qishu, canyu and goodsid on the starting intent.
		tv_canyu.setText("第" + bundle.getString("qishu") + "期，本期参与" + bundle.getString("canyu") + "人次");
		user_won = new UserWonEntity();
		user_won.setListener(this);
		user_won.setGoodsid(bundle.getString("goodsid"));
		user_won.setQishu(bundle.getString("qishu"));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bg_back:
			finish();
			break;
		case R.id.submit:
			// The cookie is read when submit is tapped rather than in onCreate, so it is whatever
			// taobaoData holds at that moment.
			user_won.setCookie(sharedata.getString("cookie", ""));
			PeriodsAcynService service = new PeriodsAcynService(user_won, 15);
			service.execute(edit_title.getText().toString(), edit_content.getText().toString());
			progressDialog.show();
			break;
		}
	}

	@Override
	public void onPostExecute(Object result) {
		// The dialog closes for both outcomes; on failure the page stays open with the entered
		// text, so the user can submit again.
		progressDialog.close();
		if (result.equals("addshow")) {
			Toast.makeText(this, "晒单成功！", Toast.LENGTH_SHORT).show();
			finish();
		} else {
			Toast.makeText(this, "晒单失败，请重试", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onProgressUpdate(Object result) {
	}

	@Override
	public void onExecuteError(Object result) {
		progressDialog.close();
	}
}
