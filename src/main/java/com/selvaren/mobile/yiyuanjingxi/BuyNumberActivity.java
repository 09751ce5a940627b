/*
 * Shows the user's codes for one period of an item, loading them one page at a time. The intent
 * extras fill a SeeNubmerEntity with id, period and uid, and getNumber sets the page and runs
 * PeriodsAcynService with code 10. Each "code" result appends that page's comma-separated list to
 * the text view. The button asks for the next page until getPages is reached.
 */
package com.selvaren.mobile.yiyuanjingxi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvaren.mobile.entity.SeeNubmerEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.PeriodsAcynService;
import com.selvaren.mobile.tools.RoundProcessDialog;
import com.selvaren.mobile.tools.ScreenStatusTool;

/**
 * 查看我本期的惊喜码
 */
public class BuyNumberActivity extends Activity implements OnClickListener,
		OnAsyncCompletionListener {
	private ImageView bg_back;
	private TextView goods_title, tv_num, tv_codes, btn_number;
	private SeeNubmerEntity myNumber;
	private RoundProcessDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_number);
		ScreenStatusTool.setStatusBarTint(this);
		bg_back = (ImageView) findViewById(R.id.bg_back);
		goods_title = (TextView) findViewById(R.id.goods_title);
		tv_num = (TextView) findViewById(R.id.tv_num);
		tv_codes = (TextView) findViewById(R.id.tv_codes);
		btn_number = (TextView) findViewById(R.id.btn_number);
		bg_back.setOnClickListener(this);
		btn_number.setOnClickListener(this);
		progressDialog = new RoundProcessDialog(this);

		Bundle bundle = getIntent().getExtras();
		goods_title.setText("（第" + bundle.getString("qishu") + "期）" + bundle.getString("title"));
		tv_num.setText("本期参与" + bundle.getString("num") + "人次");
		myNumber = new SeeNubmerEntity();
		myNumber.setListener(this);
		myNumber.setId(bundle.getString("id"));
		myNumber.setQishu(bundle.getString("qishu"));
		myNumber.setUid(bundle.getString("uid"));
		getNumber(1);
	}

	/**
	 * 服务按原样发送page，所以这里自己翻页
	 */
	private void getNumber(int page) {
		myNumber.setPage(page);
		PeriodsAcynService service = new PeriodsAcynService(myNumber, 10);
		service.execute();
		// The dialog shows for every page load and is closed in onPostExecute or onExecuteError.
		progressDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bg_back:
			finish();
			break;
		case R.id.btn_number:
			// Pages run from 1 to getPages. With 3 pages, taps at page 1 and 2 load pages 2 and 3,
			// and a tap at page 3 only changes the button text.
			if (myNumber.getPage() + 1 <= myNumber.getPages()) {
				getNumber(myNumber.getPage() + 1);
			} else {
				btn_number.setText("没有更多的号码了");
			}
			break;
		}
	}

	@Override
	public void onPostExecute(Object result) {
		progressDialog.close();
		if (result.equals("code")) {
			// A separator is added only when text already exists, and each comma gets a following
			// space: "12,13" and then "14" show as "12, 13, 14".
			tv_codes.append((tv_codes.length() == 0 ? "" : ", ") + myNumber.getList().replace(",", ", "));
		} else {
			Toast.makeText(this, "获取号码失败", Toast.LENGTH_SHORT).show();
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
