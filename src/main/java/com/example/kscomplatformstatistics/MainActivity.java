/*
 * Demo screen that wires each button to one event method on the SDKStatistics singleton, and every
 * call passes the activity as its context. The login, logout, level-up, payment and consumption
 * buttons also pass fixed sample values and a CallBackListener that logs the reply string under
 * the callBack1 tag or ignores it. onResume calls open and onPause calls close on the same
 * singleton. Clicks can only arrive while the activity is resumed, so every event call falls after
 * an open and before its matching close.
 */
package com.example.kscomplatformstatistics;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.example.interfaces.CallBackListener;
import com.example.sdkstatistics.SDKStatistics;
import com.lorledex.sanx.uc.R;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Button doButton = (Button) findViewById(R.id.doBehaveButton);
		doButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				 // Nine separate doBehave calls run in order, each with a distinct view name from
				 // loginview1 to loginview9.
				 SDKStatistics.getInstances().doBehave("loginview1",MainActivity.this);
				 SDKStatistics.getInstances().doBehave("loginview2",MainActivity.this);
				 SDKStatistics.getInstances().doBehave("loginview3",MainActivity.this);
				 SDKStatistics.getInstances().doBehave("loginview4",MainActivity.this);
				 SDKStatistics.getInstances().doBehave("loginview5",MainActivity.this);
				 SDKStatistics.getInstances().doBehave("loginview6",MainActivity.this);
				 SDKStatistics.getInstances().doBehave("loginview7",MainActivity.this);
				 SDKStatistics.getInstances().doBehave("loginview8",MainActivity.this);
				 SDKStatistics.getInstances().doBehave("loginview9",MainActivity.this);
						
			}
		});
		
		Button doADDButton = (Button) findViewById(R.id.doAddBehaveButton);
		doADDButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The loop passes the same name every time, so doAddBehave receives "login" ten
				// times per click.
				for (int i =0 ; i<10 ; i++) {
					SDKStatistics.getInstances().doAddBehave("login", MainActivity.this);
		
				}
			}
		});
		
		Button loginButton = (Button) findViewById(R.id.loginButton);
		loginButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, Object> dic = new HashMap<String, Object>();
				dic.put("money", "1000");
				dic.put("ingot", "10000");
				// The first two arguments are null and the rest are fixed sample strings. The
				// callback logs whatever string logIn hands back, prefixed with callBack1.
				SDKStatistics.getInstances().logIn(null, null, "sss", "葫芦娃", "你好", "变态城池", "3000", MainActivity.this, new CallBackListener() {
					
					@Override
					public void callBackListener(String callBackInfo) {
						Log.i("callBack1", "callBack1"+callBackInfo);
					}
				});
				
			}
		});
		
		Button logoutButton = (Button) findViewById(R.id.logoutButton);
		logoutButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, Object> dic = new HashMap<String, Object>();
				dic.put("money", "1000");
				dic.put("ingot", "10000");
				// Unlike logIn, logOut receives the money and ingot map as its first argument.
				SDKStatistics.getInstances().logOut(dic, MainActivity.this, new CallBackListener() {
					
					@Override
					public void callBackListener(String callBackInfo) {
						Log.i("callBack1", "callBack1"+callBackInfo);
					}
				});
			}
		});
		
		Button levelupButton = (Button) findViewById(R.id.levelUpButton);
		levelupButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, Object> dic = new HashMap<String, Object>();
				dic.put("money", "1000");
				dic.put("ingot", "10000");
				// The third argument is passed as an empty string, while the others are fixed
				// samples.
				SDKStatistics.getInstances().levelUpInfo(dic, "2000", "", "480", MainActivity.this, new CallBackListener() {
					
					@Override
					public void callBackListener(String callBackInfo) {
						Log.i("callBack1", "callBack1"+callBackInfo);
					}
				});
			}
		});
		
		Button paysucessButton = (Button) findViewById(R.id.paySuccessButton);
		paysucessButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, Object> OtherMap = new HashMap<String, Object>();
				OtherMap.put("money", "1000");
				OtherMap.put("ingot", "10000");
				// The payment callback body is empty, so no reply is logged for this event.
				SDKStatistics.getInstances().paySuccessInfo(OtherMap,"orderID", "100", "1000", "307", "u2o90dksf\t", MainActivity.this, new CallBackListener() {
					
					@Override
					public void callBackListener(String callBackInfo) {
						
					}
				});
			}
		});
		
		Button consumeButton = (Button) findViewById(R.id.consumeButton);
		consumeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, Object> dic = new HashMap<String, Object>();
				dic.put("money", "1000");
				dic.put("ingot", "10000");
				// Consumption gets the same money and ingot map, followed by three fixed sample
				// strings.
				SDKStatistics.getInstances().userConsumeInfo(dic, "sflsj", "4556456", "xjkldfsjl", MainActivity.this, new CallBackListener() {
					
					@Override
					public void callBackListener(String callBackInfo) {
						Log.i("callBack1", "callBack1"+callBackInfo);
					}
				});
			}
		});

		

	}

	@Override
	protected void onPause() {
		super.onPause();
		SDKStatistics.getInstances().close(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SDKStatistics.getInstances().open(this);
	}
}
