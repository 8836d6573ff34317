/*
 * Runs the account screen as a child activity inside a tab host. On create, and again on each
 * resume with a token, it reads the access token from AppFlag and starts worker threads that fetch
 * profile info, avatar, order-status counts and one more count. Each thread stores its result in a
 * field and posts a numbered message to the shared handler, which updates views on the main
 * thread. Click listeners send each row either to a web page with the token in its URL or to
 * LoginActivity with the target URL, depending on the cached token. A "myaction" broadcast
 * triggers a fresh fetch of the single count.
 */
package com.rp.repai;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.rp.repai.application.MyApplication;
import com.rp.repai.dataload.DataParsing;
import com.rp.repai.dataload.ImageLoader;
import com.rp.repai.myhelper.AppInfoHelper;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;
import com.rp.repai.util.SomeUtil;
import com.rp.repai.vo.InfoBean;
import com.rp.repai.vo.NumBean;
import com.ssg.gouwushenqi.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class MeActivity extends Activity{
	private DataParsing dataParsing = new DataParsing();
	/**
	 * Built at field initialisation with this activity as its context; the handler uses it to show
	 * the avatar in portrait.
	 */
	public ImageLoader imageLoader = new ImageLoader(MeActivity.this);
	private LinearLayout ll0,ll1,ll2;
	private ImageView login;
	private RelativeLayout head,checkallorder;
	private ImageView portrait;
	private TextView zhanghao;
	private TextView rebi;
	private RelativeLayout layout1,layout2,layout3,layout4,layout5;
	private RelativeLayout tv1_1,tv1_2,tv1_3,tv1_4; 
	private RelativeLayout tv2_1,tv2_2,tv2_3,tv2_4;
	private RelativeLayout tv1_layout,tv2_layout,tv3_layout;
	private TextView tv1_num,tv2_num,tv3_num;
	/**
	 * infoBean, user_avatar, numBean and mCNumber are written by worker threads and read by the
	 * handler after the matching message arrives; nothing else coordinates access to them.
	 */
	private InfoBean infoBean;
	private String user_avatar;
	private NumBean numBean;
	private RelativeLayout mCLayout;
	/**
	 * Zero hides the badge in rightNumLayout; any other value is shown as text.
	 */
	private int mCNumber = 0;//拍封个数
	private TextView rightNum;
	private RelativeLayout rightNumLayout;
	/**
	 * Cached copy of the token, refreshed only in onCreate and onResume; null means logged out,
	 * and every click listener decides its target from this cached value.
	 */
	private String access_token;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it receives broadcasts for the
	 * whole life of the activity.
	 */
	private MyBroadcastReceiver myBroadcastReceiver; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_me);
		
		PushAgent mPushAgent = PushAgent.getInstance(getApplicationContext());
		mPushAgent.onAppStart();
		MyApplication.getInstance().addActivity(this);
		access_token = AppFlag.getAccess_token();
		
		// init must run before the loaders and listener(), because handler messages and click
		// registration touch the view fields it fills in.
		init();
		// loadData, loadHead and loadNum run whether or not a token exists, while loadPCData is
		// gated; with a token, onResume then starts all four fetches again.
		loadData();
		if(access_token != null){
			loadPCData();//加载拍单里的数量
		}
		loadHead();
		loadNum();
		listener();
		
		//注册广播
		IntentFilter intentFilter = new IntentFilter();
		// Only broadcasts whose action is exactly "myaction" reach the receiver below.
		intentFilter.addAction("myaction");
		myBroadcastReceiver = new MyBroadcastReceiver();
		registerReceiver(myBroadcastReceiver, intentFilter);
	}
	//广播接收器
	public class MyBroadcastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {//有数据更新
			// Reads the token from AppFlag instead of the cached field, so a login that happened
			// after the last onResume still triggers the refetch.
			if(AppFlag.getAccess_token() != null){
				loadPCData();//加载拍单里的数量
			}
		}
	}
	@SuppressWarnings("deprecation")
	private void listener() {
		// Logged in opens PersionCenterActivity; logged out opens LoginActivity with flag 4006.
		mCLayout.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// Every handler here acts only when SomeUtil.isFastClick() returns false;
				// otherwise the tap is ignored.
				if (!SomeUtil.isFastClick()) {
					if(access_token != null){
						Intent intent = new Intent(getApplicationContext(),
								PersionCenterActivity.class);
						startActivity(intent);
						// The transition is applied on the parent activity because this one runs
						// embedded in a tab host; getParent() returns null when the activity is
						// not embedded, so this needs that hosting.
						getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
					}else{
						Intent intent = new Intent(getApplicationContext(),
								LoginActivity.class);
						intent.putExtra("flag", 4006);
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
					}
				}
			}
		});
		// Opens login with flag 4 regardless of the cached token.
		login.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				if (!SomeUtil.isFastClick()) {
					Intent intent = new Intent(MeActivity.this, LoginActivity.class);
					intent.putExtra("flag", 4);
					startActivity(intent);
					getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
				}
			}
		});
		// layout1 to layout5 open the order-status page with type 0, 3, 4, 5 and 10. Types 0, 3
		// and 4 are the same categories whose counts the handler shows in tv1_num, tv2_num and
		// tv3_num.
		layout1.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				if (!SomeUtil.isFastClick()) {
					if(access_token != null){
						Intent intent = new Intent(MeActivity.this, WebActivity.class);
						// Example with token "abc": the URL becomes HttpUrl.oderstatus +
						// "&access_token=abc&pay=weixin&type=0". Only this row adds the pay
						// parameter.
						intent.putExtra("url", HttpUrl.oderstatus+"&access_token="+access_token+"&pay=weixin"+"&type="+0);
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
					}else{
						Intent intent = new Intent(MeActivity.this, LoginActivity.class);
						// Logged out, the URL without a token plus isweb goes to LoginActivity, so
						// the login screen is given the page to open afterwards.
						intent.putExtra("url", HttpUrl.oderstatus+"&pay=weixin"+"&type="+0);
						intent.putExtra("isweb", 0);
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
					}
				}
			}
		});
		layout2.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				if (!SomeUtil.isFastClick()) {
					if(access_token != null){
						Intent intent = new Intent(MeActivity.this, WebActivity.class);
						intent.putExtra("url", HttpUrl.oderstatus+"&access_token="+access_token+"&type="+3);
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
					}else{
						Intent intent = new Intent(MeActivity.this, LoginActivity.class);
						intent.putExtra("url", HttpUrl.oderstatus+"&type="+3);
						intent.putExtra("isweb", 0);
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
					}
				}
			}
		});
		layout3.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				if (!SomeUtil.isFastClick()) {
					if(access_token != null){
						Intent intent = new Intent(MeActivity.this, WebActivity.class);
						intent.putExtra("url", HttpUrl.oderstatus+"&access_token="+access_token+"&type="+4);
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
					}else{
						Intent intent = new Intent(MeActivity.this, LoginActivity.class);
						intent.putExtra("url", HttpUrl.oderstatus+"&type="+4);
						intent.putExtra("isweb", 0);
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
					}
				}
			}
		});
		layout4.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				if (!SomeUtil.isFastClick()) {
					if(access_token != null){
						Intent intent = new Intent(MeActivity.this, WebActivity.class);
						intent.putExtra("url", HttpUrl.oderstatus+"&access_token="+access_token+"&type="+5);
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
					}else{
						Intent intent = new Intent(MeActivity.this, LoginActivity.class);
						intent.putExtra("url", HttpUrl.oderstatus+"&type="+5);
						intent.putExtra("isweb", "0");
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
					}
				}
			}
		});
		layout5.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override			
			public void onClick(View v) {
				if (!SomeUtil.isFastClick()) {
					if(access_token != null){
						Intent intent = new Intent(MeActivity.this, WebActivity.class);
						intent.putExtra("url", HttpUrl.oderstatus+"&access_token="+access_token+"&type="+10);
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
					}else{
						Intent intent = new Intent(MeActivity.this, LoginActivity.class);
						intent.putExtra("url", HttpUrl.oderstatus+"&type="+10);
						intent.putExtra("isweb", 0);
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
					}
				}
			}
		});
		// tv1_1 to tv1_3 open HttpUrl.duihuan, rebi and jiangpin in WebActivity with flag 4 and
		// the token appended, or pass the bare URL to login.
		tv1_1.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				if (!SomeUtil.isFastClick()) {
					if(access_token != null){
						Intent intent = new Intent(MeActivity.this, WebActivity.class);
						intent.putExtra("flag", 4);
						intent.putExtra("url", HttpUrl.duihuan+"&access_token="+access_token);
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
					}else{
						Intent intent = new Intent(MeActivity.this, LoginActivity.class);
						intent.putExtra("url", HttpUrl.duihuan);
						intent.putExtra("isweb", 0);
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
					}
				}
			}
		});
		tv1_2.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				if (!SomeUtil.isFastClick()) {
					if(access_token != null){
						Intent intent = new Intent(MeActivity.this, WebActivity.class);
						intent.putExtra("flag", 4);
						intent.putExtra("url", HttpUrl.rebi+"&access_token="+access_token);
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
					}else{
						Intent intent = new Intent(MeActivity.this, LoginActivity.class);
						intent.putExtra("url", HttpUrl.rebi);
						intent.putExtra("isweb", 0);
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
					}
				}
			}
		});
		tv1_3.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				if (!SomeUtil.isFastClick()) {
					if(access_token != null){
						Intent intent = new Intent(MeActivity.this, WebActivity.class);
						intent.putExtra("flag", 4);
						intent.putExtra("url", HttpUrl.jiangpin+"&access_token="+access_token);
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
					}else{
						Intent intent = new Intent(MeActivity.this, LoginActivity.class);
						intent.putExtra("url", HttpUrl.jiangpin);
						intent.putExtra("isweb", 0);
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
					}
				}
			}
		});
		tv1_4.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				if (!SomeUtil.isFastClick()) {
					if(access_token != null){
						// A logged-in user gets CollectActivity directly; a logged-out user goes
						// to login with flag 4001 and no URL.
						Intent intent = new Intent(MeActivity.this,CollectActivity.class);
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
					}else{
						Intent intent = new Intent(MeActivity.this, LoginActivity.class);
						intent.putExtra("flag", 4001);
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
					}
				}
			}
		});
		// Address page, using the same token-or-login pattern as the rows above.
		tv2_1.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				if (!SomeUtil.isFastClick()) {
					if(access_token != null){
						Intent intent = new Intent(MeActivity.this, WebActivity.class);
						intent.putExtra("flag", 4);
						intent.putExtra("url", HttpUrl.address+"&access_token="+access_token);
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
					}else{
						Intent intent = new Intent(MeActivity.this, LoginActivity.class);
						intent.putExtra("url", HttpUrl.address);
						intent.putExtra("isweb", 0);
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
					}
				}
			}
		});
		// Settings and customer service open without any token check.
		tv2_2.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				if (!SomeUtil.isFastClick()) {
					Intent intent = new Intent(MeActivity.this, NewSettingActivity.class);
					startActivity(intent);
					getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
				}
			}
		});
		tv2_3.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				if (!SomeUtil.isFastClick()) {
					Intent intent = new Intent(getApplicationContext(),CustomerServiceActivity.class);
					startActivity(intent);
					getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
				}
			}
		});
		tv2_4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		portrait.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {//点击头像跳转
				if (!SomeUtil.isFastClick()) {
					Intent intent = new Intent(MeActivity.this, NewMyInfoActivity.class);			
					intent.putExtra("alias", zhanghao.getText().toString());					
					intent.putExtra("birth", infoBean.getRp_birthday());
					intent.putExtra("sex", infoBean.getRp_sex());
					startActivity(intent);
					getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);					
				}					
			}
		});  
		checkallorder.setOnClickListener(new OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				if (!SomeUtil.isFastClick()) {
					if(access_token != null){
						Intent intent = new Intent(MeActivity.this, WebActivity.class);
						// The logged-in URL carries shce=zouyijie, while the logged-out URL passed
						// to login carries shce=repaiziying; both add app_channel=android and the
						// app_oid from AppInfoHelper.
						intent.putExtra("url", HttpUrl.oderstatus+"&access_token="+access_token+"&app_channel=android&shce=zouyijie"+"&app_oid="+AppInfoHelper.getAppoid(MeActivity.this));
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
					}else{
						Intent intent = new Intent(MeActivity.this, LoginActivity.class);
						intent.putExtra("url", HttpUrl.oderstatus+"&app_channel=android"+"&shce=repaiziying"+"&app_oid="+AppInfoHelper.getAppoid(MeActivity.this));
						intent.putExtra("isweb", 0);
						startActivity(intent);
						getParent().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
					}
				}
			}
		});
	}
	// 加载用户信息
	private void loadData() {
		// The token is appended directly to HttpUrl.infoUrl with no parameter name; when the token
		// is null, Java string concatenation appends the text "null".
		final String infoUrl = HttpUrl.infoUrl+access_token;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					infoBean = dataParsing.getInfo(MeActivity.this,infoUrl);
					// Success posts 3005 and failure posts 1001. The handler treats both the same
					// way and renders only a non-null infoBean, so after a failure any profile
					// fetched earlier stays on screen.
					handler.sendMessage(handler.obtainMessage(3005));
				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(1001));
					e.printStackTrace();
				}
			}
		}).start();
	}
	// 加载用户头像
	private void loadHead() {
		// Uses the same infoUrl as loadData but parses it with getAvatar; the result is shown on
		// message 3008, and a null result falls back to the default portrait.
		final String user_avatar_url = HttpUrl.infoUrl+access_token;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					user_avatar = dataParsing.getAvatar(MeActivity.this,user_avatar_url);
					handler.sendMessage(handler.obtainMessage(3008));
				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(1001));
					e.printStackTrace();
				}
			}
		}).start();
	}
	// 加载三种状态的数量
	private void loadNum() {
		// A failure here posts 1001, which redraws the profile from infoBean and leaves the count
		// badges unchanged.
		final String numUrl = HttpUrl.numUrl+access_token;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					numBean = dataParsing.getNum(MeActivity.this,numUrl);
					handler.sendMessage(handler.obtainMessage(3009));
				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(1001));
					e.printStackTrace();
				}
			}
		}).start();
	}
		
	/**
	 * Created during field initialisation on the main thread, so the no-argument constructor binds
	 * it to the main looper and every view update below runs there. Codes: 3005 and 1001 mean
	 * profile, 3008 avatar, 3009 counts, 4008 and 4009 the count badge.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3005:
			case 1001:
				if (infoBean != null) {
					// Any usable profile switches from the login button to the header.
					login.setVisibility(View.GONE);
					head.setVisibility(View.VISIBLE);					
					// A nickname that is null, empty or the literal text "null" falls back to the
					// phone number.
					if(infoBean.getRp_nick() == null||"".equals(infoBean.getRp_nick())||"null".equals(infoBean.getRp_nick())) {
						zhanghao.setText(infoBean.getRp_phone());
					} else {
						zhanghao.setText(infoBean.getRp_nick());
					}					
					// Example: coin "120" shows "120热币", and an empty string shows "0热币".
					if(infoBean.getRp_coin().equals("")) {
						rebi.setText("0热币");
					} else {
						rebi.setText(infoBean.getRp_coin()+"热币");
					}
				}
				break;
			case 3008:
				if (user_avatar != null) {
					// Shows the downloaded avatar, with R.drawable.touxiang as the placeholder
					// image.
					imageLoader.DisplayImage(user_avatar, MeActivity.this,portrait, 0, R.drawable.touxiang,"2");
				} else {
					portrait.setImageResource(R.drawable.touxiang);
				}
				break;
			case 3009:
				if (numBean != null) {
					// Each nonzero count shows its badge with the number, and zero hides it; for
					// example, getType3() == 2 makes tv2_layout visible with text "2".
					if(numBean.getType0()!=0) {
						tv1_layout.setVisibility(View.VISIBLE);
						tv1_num.setText(""+numBean.getType0());
					} else {
						tv1_layout.setVisibility(View.GONE);
					}
					if(numBean.getType3()!=0) {
						tv2_layout.setVisibility(View.VISIBLE);
						tv2_num.setText(""+numBean.getType3());
					} else {
						tv2_layout.setVisibility(View.GONE);
					}
					if(numBean.getType4()!=0) {
						tv3_layout.setVisibility(View.VISIBLE);
						tv3_num.setText(""+numBean.getType4());
					} else {
						tv3_layout.setVisibility(View.GONE);
					}
				}
				break;
			case 4008 :
				// On success, a count of zero hides the badge, as a failure does below.
				if(mCNumber != 0){
					rightNumLayout.setVisibility(View.VISIBLE);
					rightNum.setText(mCNumber+"");
				}else{
					rightNumLayout.setVisibility(View.GONE);
				}
				break;
			case 4009 :
				// A failed fetch hides the badge rather than showing a stale number.
				rightNumLayout.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Looks up every view field and sizes the three rows from the screen width, so it must run
	 * after setContentView.
	 */
	private void init() {//得到控件对象唯一入口
		ll0 = (LinearLayout) findViewById(R.id.ll0);
		ll1 = (LinearLayout) findViewById(R.id.ll1);
		ll2 = (LinearLayout) findViewById(R.id.ll2);
		login = (ImageView) findViewById(R.id.login);
		head = (RelativeLayout) findViewById(R.id.head);
		checkallorder = (RelativeLayout) findViewById(R.id.checkallorder);
		portrait = (ImageView) findViewById(R.id.portrait);
		zhanghao = (TextView) findViewById(R.id.zhanghao);
		rebi = (TextView) findViewById(R.id.rebi);
		layout1 = (RelativeLayout) findViewById(R.id.layout1);
		layout2 = (RelativeLayout) findViewById(R.id.layout2);
		layout3 = (RelativeLayout) findViewById(R.id.layout3);
		layout4 = (RelativeLayout) findViewById(R.id.layout4);
		layout5 = (RelativeLayout) findViewById(R.id.layout5);
		tv1_1 = (RelativeLayout) findViewById(R.id.tv1_1);
		tv1_2 = (RelativeLayout) findViewById(R.id.tv1_2);
		tv1_3 = (RelativeLayout) findViewById(R.id.tv1_3);
		tv1_4 = (RelativeLayout) findViewById(R.id.tv1_4);
		tv2_1 = (RelativeLayout) findViewById(R.id.tv2_1);
		tv2_2 = (RelativeLayout) findViewById(R.id.tv2_2);
		tv2_3 = (RelativeLayout) findViewById(R.id.tv2_3);
		tv2_4 = (RelativeLayout) findViewById(R.id.tv2_4);
		tv1_num = (TextView) findViewById(R.id.tv1_num);
		tv2_num = (TextView) findViewById(R.id.tv2_num);
		tv3_num = (TextView) findViewById(R.id.tv3_num);
		tv1_layout = (RelativeLayout) findViewById(R.id.tv1_layout);
		tv2_layout = (RelativeLayout) findViewById(R.id.tv2_layout);
		tv3_layout = (RelativeLayout) findViewById(R.id.tv3_layout);
		
		mCLayout = (RelativeLayout)findViewById(R.id.mCLayout);
		rightNumLayout = (RelativeLayout)findViewById(R.id.rightNumLayout);
		rightNum = (TextView)findViewById(R.id.rightNum);
		
		// Heights scale with width, and multiplying before dividing keeps integer precision. For a
		// width of 1080: ll0 = 12960/66 = 196, ll1 = 212760/360 = 591, ll2 = 212760/480 = 443.
		LinearLayout.LayoutParams params0 = new LinearLayout.LayoutParams(AppFlag.getPhoneWidth(), AppFlag.getPhoneWidth()*12/66);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(AppFlag.getPhoneWidth(), AppFlag.getPhoneWidth()*197/360);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(AppFlag.getPhoneWidth(), AppFlag.getPhoneWidth()*197/480);
		ll0.setLayoutParams(params0);
		ll1.setLayoutParams(params1);
		ll2.setLayoutParams(params2);
	}
	/**
	 * 返回键监听
	 */
	@SuppressWarnings("deprecation")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back does not close this activity: it clicks the main radio button, switches the tab
		// host to "main" and returns true to consume the event. All other keys go to the default
		// handling.
		boolean backFlag = false;
		if(keyCode == KeyEvent.KEYCODE_BACK){
			AppFlag.getRadioGroup().findViewById(R.id.radio_main).performClick();
			AppFlag.getTabHost().setCurrentTabByTag("main");
			backFlag = true;
		}else{
			backFlag = super.onKeyDown(keyCode, event);
		}
		return backFlag;
	}
	/**
	 * 加载拍单数据
	 */
	private void loadPCData() {

		// Reads the token from AppFlag directly, because the broadcast receiver calls this without
		// refreshing the cached field.
		final String headUrl = HttpUrl.PCALLNUMBER+"&access_token="+AppFlag.getAccess_token();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Success posts 4008 so the badge shows mCNumber; any exception posts 4009,
					// which hides the badge.
					mCNumber = dataParsing.getPCAllNunber(headUrl, MeActivity.this);
					//通知更新
					handler.sendMessage(handler.obtainMessage(4008));
				} catch (Exception e) {
					System.out.println("***************加载头部出错");
					handler.sendMessage(handler.obtainMessage(4009));
					e.printStackTrace();
				}
			}
		}).start();
	}
	@Override
	public void onResume(){//友盟
		super.onResume();
		// Re-reads the token, so a login or logout made on another screen takes effect when the
		// user returns.
		access_token = AppFlag.getAccess_token();
		if(access_token == null){
			// Logged out: show the login button and hide the header and all four count badges.
			login.setVisibility(View.VISIBLE);
			head.setVisibility(View.GONE);
			tv1_layout.setVisibility(View.GONE);
			tv2_layout.setVisibility(View.GONE);
			tv3_layout.setVisibility(View.GONE);
			rightNumLayout.setVisibility(View.GONE);
		}else{
			// Logged in: refetch everything, since data may have changed while another screen was
			// open.
			loadPCData();//加载拍单数量				
			loadData();//加载用户信息
			loadNum();
			loadHead();
			MobclickAgent.onPageStart("我的");
			MobclickAgent.onResume(this);
			StatService.onResume(this);
		}
	}
	@Override
	public void onPause(){//友盟
		super.onPause();
		// Ends the analytics page and session for this activity.
		MobclickAgent.onPageEnd("我的");
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate; without it the receiver would outlive
		// the activity.
		unregisterReceiver(myBroadcastReceiver);
	}
}
