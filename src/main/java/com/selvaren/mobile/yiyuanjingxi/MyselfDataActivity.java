/*
 * Shows and edits the logged-in user's profile: avatar, nickname, phone and balance. On create it
 * fetches the profile with UserAcynService code 17 into a UserListEntity; "login11" fills the
 * views and "loginErr" closes the page. A new avatar comes from the image picker (request 2) and
 * is uploaded as Base64 with code 1. The nickname is edited in MyselfNameActivity (request 1), and
 * the phone number in a dialog that sends code 8. Both entities report to this listener, so
 * onPostExecute tells results apart by the result string and by UserEntity's code.
 */
package com.selvaren.mobile.yiyuanjingxi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.InputType;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvaren.mobile.comm.CommParam;
import com.selvaren.mobile.entity.UserEntity;
import com.selvaren.mobile.entity.UserListEntity;
import com.selvaren.mobile.impl.OnAsyncCompletionListener;
import com.selvaren.mobile.services.UserAcynService;
import com.selvaren.mobile.tools.AsyncImageLoader;
import com.selvaren.mobile.tools.RoundProcessDialog;
import com.selvaren.mobile.tools.ScreenStatusTool;

import java.io.ByteArrayOutputStream;

/*编辑资料*/
public class MyselfDataActivity extends Activity implements View.OnClickListener, OnAsyncCompletionListener {

	private ImageView bg_back;
	private ImageView data_icon;// 头像
	private RelativeLayout data_name_layout;
	private TextView data_name;// 昵称
	private RelativeLayout data_phone_layout;
	private TextView data_phone;// 手机号
	private TextView data_balance;// 余额

	private SharedPreferences sharedata;
	private UserListEntity user_list;
	/**
	 * user carries the edits (phone, avatar), while user_list holds the fetched profile; both are
	 * given the same cookie.
	 */
	private UserEntity user;

	private RoundProcessDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myself_data);
		ScreenStatusTool.setStatusBarTint(this);

		bg_back = (ImageView) findViewById(R.id.bg_back);
		data_icon = (ImageView) findViewById(R.id.data_icon);
		data_name_layout = (RelativeLayout) findViewById(R.id.data_name_layout);
		data_name = (TextView) findViewById(R.id.data_name);
		data_phone_layout = (RelativeLayout) findViewById(R.id.data_phone_layout);
		data_phone = (TextView) findViewById(R.id.data_phone);
		data_balance = (TextView) findViewById(R.id.data_balance);

		progressDialog = new RoundProcessDialog(this);
		sharedata = getSharedPreferences("taobaoData", 0);
		user = new UserEntity();
		user.setListener(this);
		user.setCookie(sharedata.getString("cookie", ""));
		user_list = new UserListEntity();
		user_list.setListener(this);
		user_list.setCookie(sharedata.getString("cookie", ""));

		bg_back.setOnClickListener(this);
		data_icon.setOnClickListener(this);
		data_name_layout.setOnClickListener(this);
		data_phone_layout.setOnClickListener(this);

		// 未登录或登录已失效时服务器答 loginErr，页面提示后关闭
		UserAcynService userAcynService = new UserAcynService(user_list, 17);
		userAcynService.execute();
		progressDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bg_back:
			finish();
			break;

		case R.id.data_icon:// 修改头像
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent, 2);
			break;

		case R.id.data_name_layout:// 修改昵称
			startActivityForResult(new Intent(this, MyselfNameActivity.class), 1);
			break;

		case R.id.data_phone_layout:// 修改手机号
			final EditText et = new EditText(this);
			et.setInputType(InputType.TYPE_CLASS_PHONE);
			new AlertDialog.Builder(this).setTitle("请输入新手机号").setView(et)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							String phone = et.getText().toString().trim();
							// Only the trimmed length is checked: 11 characters pass, while 10 or
							// 12 show the toast and nothing is sent.
							if (phone.length() != 11) {
								Toast.makeText(MyselfDataActivity.this, "请输入正确的手机号！", Toast.LENGTH_LONG).show();
								return;
							}
							// The phone is stored on the entity before the request, and
							// onPostExecute shows it from the entity only when code "1" comes
							// back.
							user.setPhone(phone);
							UserAcynService userAcynService = new UserAcynService(user, 8);
							userAcynService.execute();
							progressDialog.show();
						}
					}).setNegativeButton("取消", null).show();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 修改昵称页以结果码0返回新昵称；按返回键时也是0，但没有data
		if (requestCode == 1 && data != null) {
			data_name.setText(data.getStringExtra("name"));
		} else if (requestCode == 2 && resultCode == RESULT_OK && data != null) {
			try {
				// If the picked content cannot be decoded, decodeStream returns null and the
				// scaling step throws, which the catch turns into the read-failure toast.
				Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
				// The image is scaled to exactly 120×120 px, so a 400×300 photo is squeezed into
				// that square before PNG encoding.
				bitmap = Bitmap.createScaledBitmap(bitmap, 120, 120, true);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				// NO_WRAP keeps the Base64 text on one line with no line breaks.
				user.setIconpath(Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
				UserAcynService userAcynService = new UserAcynService(user, 1);
				// The upload runs without the progress dialog, and the new picture is shown at
				// once without waiting for the server's answer.
				userAcynService.execute();
				// 我的页面显示 FACE_IMG
				CommParam.FACE_IMG = bitmap;
				data_icon.setImageBitmap(bitmap);
			} catch (Exception e) {
				Toast.makeText(this, "读取图片失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void initShow() {
		data_name.setText(user_list.getUser().getNickname());
		data_phone.setText(user_list.getUser().getPhone());
		data_balance.setText(user_list.getUser().getBalance());
		// The cached FACE_IMG takes priority over the server picture, so an avatar picked in this
		// session keeps showing even if the server does not yet return it.
		if (CommParam.FACE_IMG != null) {
			data_icon.setImageBitmap(CommParam.FACE_IMG);
		} else {
			new AsyncImageLoader(this).downloadImage(user_list.getUser().getFacepic(), true,
					new AsyncImageLoader.ImageCallback() {
						@Override
						public void onImageLoaded(Bitmap bitmap, String imageUrl) {
							data_icon.setImageBitmap(bitmap);
						}
					});
		}
	}

	@Override
	public void onPostExecute(Object obj) {
		progressDialog.close();
		if (obj.equals("login11")) {
			initShow();
		} else if (obj.equals("loginErr")) {
			Toast.makeText(this, "获取用户信息失败。请登录！", Toast.LENGTH_SHORT).show();
			finish();
		} else if (!user.getCode().equals("")) {// 修改手机号的结果，上传头像不返回code
			if (user.getCode().equals("1")) {
				data_phone.setText(user.getPhone());
				Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, user.getMsg(), Toast.LENGTH_SHORT).show();
			}
			// Clearing the code means the next result that is neither login11 nor loginErr, such
			// as an avatar upload, is ignored instead of repeating the phone message.
			user.setCode("");
		}
	}

	@Override
	public void onProgressUpdate(Object obj) {

	}

	@Override
	public void onExecuteError(Object obj) {
		// An error only closes the dialog; the page stays open with whatever it was already
		// showing.
		progressDialog.close();
	}
}
