/*
 * Shows the settings screen. Four rows open the agreement, guide, question and rule screens, and
 * the back icon closes the screen. The logout button runs a UserAcynService with code 10 on the
 * UserEntity built in onCreate. That entity carries the cookie read from the private "taobaoData"
 * preferences and names this activity as its listener, so the reply comes back through
 * onPostExecute or onExecuteError.
 */
package com.selvaren.mobile.yiyuanjingxi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.selvaren.mobile.comm.CommParam;
import com.selvaren.mobile.entity.UserEntity;
import com.selvaren.mobile.entity.UserListEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.UserAcynService;

/**
 * 设置页面
 */
public class MyselfSettingActivity extends Activity implements OnClickListener,OnAsyncCompletionListener {

	
	/**
	 * These are the named preferences that the other screens also open for the login flag, cookie
	 * and uid. The one editor below makes every write on this screen.
	 */
	private SharedPreferences sharedata;
	private Editor editor;

	private ImageView bg_back;		//返回键
	private RelativeLayout user_layout;//用户协议
	private RelativeLayout guize_layout;//规则
	private RelativeLayout zhinan_layout;//新手指南
	private RelativeLayout wenti_layout;//常见问题	
	private Button button_landout;//退出按钮
	private  UserListEntity user_list;
	private UserEntity user;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		bg_back=(ImageView) findViewById(R.id.bg_back);
		user_layout=(RelativeLayout) findViewById(R.id.user_layout);
		zhinan_layout=(RelativeLayout) findViewById(R.id.zhinan_layout);
		wenti_layout=(RelativeLayout) findViewById(R.id.wenti_layout);
		guize_layout=(RelativeLayout) findViewById(R.id.guize_layout);
		button_landout=(Button) findViewById(R.id.button_landout);
		bg_back.setOnClickListener(this);
		sharedata = getSharedPreferences("taobaoData",
				Context.MODE_PRIVATE);
		editor = sharedata.edit();
		// The entity is built once per screen and must hold its listener and cookie before logout
		// runs, because the service is given only this entity.
		user = new UserEntity();
		user.setListener(this);
		// An absent cookie is read as the empty string, never null.
		user.setCookie(sharedata.getString("cookie", ""));
		
		user_layout.setOnClickListener(this);
		zhinan_layout.setOnClickListener(this);
		wenti_layout.setOnClickListener(this);
		guize_layout.setOnClickListener(this);
		button_landout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bg_back:
			finish();
			break;
		case R.id.user_layout:
			Intent intent1 = new Intent(MyselfSettingActivity.this,AgreementActivity.class);
			startActivity(intent1);
			break;
		case R.id.zhinan_layout:
			Intent intent2 = new Intent(MyselfSettingActivity.this,NewGuideActivity.class);
			startActivity(intent2);
			break;
		case R.id.wenti_layout:
			Intent intent3 = new Intent(MyselfSettingActivity.this,QuestionActivity.class);
			startActivity(intent3);
			break;
		case R.id.guize_layout:
			Intent intent4 = new Intent(MyselfSettingActivity.this,RegularActivity.class);
			startActivity(intent4);
			break;
		case R.id.button_landout://退出按钮
			// A new service object is made for each tap, and 10 selects the request it sends for
			// this entity.
			UserAcynService logoutService = new UserAcynService(user, 10);
			logoutService.execute();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPostExecute(Object obj) {
		// The logout request answers "landout" or "landErr"; the last branch is not reached.
		if (obj.toString().equals("landout")) {
			// Logging out clears the login flag, the cookie and the WeChat openid together in one
			// commit, so other screens reading "taobaoData" see a fully logged-out state; the
			// avatar saved for this session goes with them.
			editor.putInt("Login", 0);
			editor.putString("cookie", "");
			editor.putString("wx_openid", "");
			editor.commit();
			CommParam.FACE_IMG = null;
			Toast.makeText(MyselfSettingActivity.this, "账号已退出", Toast.LENGTH_SHORT).show();
			// The screen closes only after a successful logout; on "landErr" or an execution error
			// it stays open so the user can press the button again.
			finish();
		} else if(obj.toString().equals("landErr")){
			Toast.makeText(MyselfSettingActivity.this, "退出失败", Toast.LENGTH_SHORT).show();
		}else{
			// 保存cookie
			editor.putString("cookie", user.getCookie());
			// commit writes synchronously, so the cookie the entity now holds is stored before the
			// method returns.
			editor.commit();
		}
	}

	@Override
	public void onExecuteError(Object obj) {
		// Reached when the request fails instead of answering, and the stored login state is left
		// as it was.
		Toast.makeText(MyselfSettingActivity.this, "退出失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onProgressUpdate(Object obj) {
		
	}

}
