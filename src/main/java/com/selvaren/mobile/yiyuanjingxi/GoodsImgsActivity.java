/*
 * Shows the image and detail page for one goods in a WebView, building the address from the "id"
 * extra with JavaScript enabled. Back closes the screen.
 */
package com.selvaren.mobile.yiyuanjingxi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.selvaren.mobile.tools.ScreenStatusTool;

public class GoodsImgsActivity extends Activity implements OnClickListener{
	private ImageView bg_back;
	private WebView web_imgs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_imgs);
		ScreenStatusTool.setStatusBarTint(this);
		web_imgs=(WebView) findViewById(R.id.web_imgs);
		bg_back=(ImageView) findViewById(R.id.bg_back);
		
		Bundle bundle= this.getIntent().getExtras();  
        // The goods id from the extras becomes the id query parameter.
        String id = "id="+bundle.getString("id");
        String url = "http://api.example/api.php?c=Goods&a=show&"+id;
        web_imgs.getSettings().setJavaScriptEnabled(true);  
		
        web_imgs.loadUrl(url);
        // The client is set after loadUrl, so it governs the navigations that follow.
        web_imgs.setWebViewClient(new HelloWebViewClient());
        
        bg_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.bg_back:
				finish();
			break;
		}
	}
	
	//Web视图   
	private class HelloWebViewClient extends WebViewClient {   
	      @Override   
	      public boolean shouldOverrideUrlLoading(WebView view, String url) {   
	         // Returning true after loading the link keeps navigation inside this WebView.
	         view.loadUrl(url);    
	         return true;   
	      }   
	}  

}
