/*
 * Home screen that shows a pull-to-refresh product list whose header holds an ad carousel, four
 * shortcut buttons and several topic and category images. Three loaders (loadAd, loadData,
 * loadPCData) each fetch on a new worker thread and post a numbered message to `handler`, so every
 * view update runs on the main thread. The handler builds or refills the list adapter and header
 * images from the main response, builds the carousel from the ad response, and schedules a retry 3
 * seconds after a failed ad or main load. Between onStart and onStop a scheduled executor advances
 * the carousel every 5 seconds. Header clicks read the latest main response and pick a web, login
 * or category screen from each item's is_web code.
 */
package com.rp.repai;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.rp.repai.adapter.MainContentListViewAdapter;
import com.rp.repai.application.BasicActivity;
import com.rp.repai.application.MyApplication;
import com.rp.repai.cache.SharePreference;
import com.rp.repai.dataload.DataParsing;
import com.rp.repai.dataload.ImageLoader;
import com.rp.repai.myhelper.AppInfoHelper;
import com.rp.repai.myview.MyViewPager;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;
import com.rp.repai.util.SomeUtil;
import com.rp.repai.view.PullToRefreshBase;
import com.rp.repai.view.PullToRefreshListView;
import com.rp.repai.vo.ADBean;
import com.rp.repai.vo.ProductBean;
import com.ssg.gouwushenqi.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 首页界面
 */

public class ShouyeActivity extends BasicActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView>,View.OnClickListener{

	/**
	 * Pull-to-refresh list; its inner ListView (mRefreshableView) carries the inflated header view
	 * and later receives the adapter.
	 */
	private PullToRefreshListView ptrlv = null;
	private MainContentListViewAdapter mainContentListViewAdapter;
	/**
	 * Ad carousel inside the list header; its pages are the views held in imageViews.
	 */
	private MyViewPager mvpager;
	private ImageView qiandao, shequ, xinrenlibao, huiyuan, zhutiImg, chaoliuImg,
			temaiImg, iv1, iv2_1, iv3_1, iv3_2, shenghuojia, lirenjie,
			meizhuangguan, nanrenzhuang, shumaguan;
	/**
	 * markedPage is the carousel position whose dot was last marked by the page listener; adCount
	 * is the number of ads, set when message 1005 arrives.
	 */
	private int markedPage = 0, adCount;
	private TextView hotText;
	private DataParsing dataParsing = new DataParsing();
	private ImageLoader imageLoader = new ImageLoader(this);
	/**
	 * Latest main response as four groups: 0 feeds the list, 1 the four shortcut buttons, 2 the
	 * topic images, 3 the category images. Replaced on each successful load, so clicks always read
	 * the newest response.
	 */
	private List<List<ProductBean>> productBeans;
	/**
	 * Carousel position, written by the page listener on the main thread and by ScrollTask on the
	 * executor thread.
	 */
	private int currentPage = 0;
	/**
	 * Null until loadAd succeeds; the handler, setAd and MyAdapter all read it after message 1005.
	 */
	private List<ADBean> adBeans = null;
	/**
	 * One ImageView per ad, built in setAd; ScrollTask skips its tick while this is null or empty.
	 */
	private List<ImageView> imageViews;
	private ScheduledExecutorService scheduledExecutorService;
	private LinearLayout ll_vPager, ll, fenlei, fourButton, pickMarket,
			sousuoLayout, ll_dot, temaiLayout, zhutiLayout, chaoliuLayout,
			pblayout, main_title;
	private RelativeLayout mCLayout;
	private RelativeLayout rightNumLayout;
	private TextView rightNum;
	private int width;
	/**
	 * Stays true until the handler processes its first message of any kind; judgeLoading reads it
	 * to decide whether to report a load failure.
	 */
	public Boolean jlFlag = true;
	/**
	 * True until the first successful main load creates the adapter; onResume skips the adapter
	 * while it is still true because the adapter does not exist yet.
	 */
	private boolean isFirst = true;
	/**
	 * Square item size for list mode, 5/16 of screen width; on a 720-pixel screen 720 * 5 / 16 =
	 * 225 pixels.
	 */
	LinearLayout.LayoutParams paramsList = new LinearLayout.LayoutParams(
			AppFlag.getPhoneWidth() * 5 / 16, AppFlag.getPhoneWidth() * 5 / 16);
	/**
	 * Square item size for image mode, 15/32 of screen width; on a 720-pixel screen 720 * 15 / 32
	 * = 337 pixels after integer division.
	 */
	LinearLayout.LayoutParams paramsImg = new LinearLayout.LayoutParams(
			AppFlag.getPhoneWidth() * 15 / 32, AppFlag.getPhoneWidth() * 15 / 32);
	/**
	 * Count returned by loadPCData; 0 hides the badge in message 4008.
	 */
	private int mCNumber = 0;
	/**
	 * Next page number to request. loadData sends it and then increments it, a pull-down refresh
	 * resets it to 1, and message 1001 rewinds it to the failed page.
	 */
	private int page=1;
	/**
	 * The eight dot containers and dots are read from the layout in reverse id order, so array
	 * entry 0 is the view with id l_dot8 or dot8.
	 */
	private LinearLayout ldot1,ldot2,ldot3,ldot4,ldot5,ldot6,ldot7,ldot8;
	private ImageView dot1,dot2,dot3,dot4,dot5,dot6,dot7,dot8;
	private LinearLayout[] ldots;
	private ImageView[] dots;
	private ImageView top,viewToggleButton;
	/**
	 * True selects list mode (paramsList), false image mode (paramsImg); stored in SharePreference
	 * and reread on every resume.
	 */
	private boolean img2list;
	private String app_oid;
	SharePreference mSharePreference;
	private MyBroadcastReceiver myBroadcastReceiver;
	/**
	 * is_end true means more pages may be loaded; it is set when the server's is_end field equals
	 * "false". isxiala is false while a pull-down refresh is waiting, which freezes the title bar
	 * styling. loading is true while a main load is in flight.
	 */
	private boolean is_end,isxiala=true,loading;
	/**
	 * Hot-search text from the first list item; passed to the search screen and null until the
	 * first load succeeds.
	 */
	private String hot_words;

	/**
	 * Views must be bound (init, which also starts the ad load) before any loader can post to the
	 * handler, because the handler writes straight into those views. The broadcast receiver is
	 * registered last and released in onDestroy.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_main);
		
		//友盟推送
		PushAgent mPushAgent = PushAgent.getInstance(this);
		// Enables push delivery for this device through the Umeng push SDK.
		mPushAgent.enable();
		//友盟升级
		UmengUpdateAgent.update(this);
		//Activity收纳器
		MyApplication.getInstance().addActivity(this);
		// Read the stored display mode before the first main load so the handler builds the
		// adapter with matching item sizes.
		mSharePreference=new SharePreference(this);
		img2list=mSharePreference.getImg2list();
		//获取屏幕宽度
        width = AppFlag.getPhoneWidth();
		//控件赋值
		init();

		//解析数据
		if(AppFlag.getAccess_token()!=null){
			loadPCData();
		}
		
		//主数据
		loadData();
		
		//监听及点击事件统一放到一起
		listener();
		
		//加载进度提示
		judgeLoading();
		
		//注册广播
		IntentFilter intentFilter = new IntentFilter();
		// Only broadcasts with this exact action string reach MyBroadcastReceiver, which refreshes
		// the message count.
		intentFilter.addAction("myaction");//此处要和发送的广播内容相同
		myBroadcastReceiver = new MyBroadcastReceiver();
		registerReceiver(myBroadcastReceiver, intentFilter);
	}

	/**
	 * Binds the title bar, list and badge views, then builds the list header; the list only reacts
	 * to pulls from the top.
	 */
	private void init() {
		ptrlv = (PullToRefreshListView) findViewById(R.id.mylv);
		ptrlv.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		ptrlv.setOnRefreshListener(this);
		pblayout = (LinearLayout) findViewById(R.id.pblayout);
		top = (ImageView) findViewById(R.id.top);
		viewToggleButton = (ImageView) findViewById(R.id.Ilbtn);
		mCLayout = (RelativeLayout) findViewById(R.id.mCLayout);
		rightNumLayout = (RelativeLayout) findViewById(R.id.rightNumLayout);
		rightNum = (TextView) findViewById(R.id.rightNum);
		mCLayout.setOnClickListener(this);
		
		// app的app_oid
		app_oid = AppInfoHelper.getAppoid(getApplicationContext());

		sousuoLayout = (LinearLayout) findViewById(R.id.sousuoLayout);
		fenlei = (LinearLayout) findViewById(R.id.fenlei);
		main_title = (LinearLayout) findViewById(R.id.main_title);
		hotText = (TextView) findViewById(R.id.hotText);
		// 初始化headView
		initHead();
	}

	/**
	 * The header is added to the list here, before the handler later calls setAdapter, so it
	 * becomes list row 0 above the products. The dot arrays are filled in reverse id order to
	 * match how onPageSelected and message 1005 index them.
	 */
	private void initHead() {
		View headView = getLayoutInflater().inflate(R.layout.nine_head, null);
		ptrlv.mRefreshableView.addHeaderView(headView);
		ll_vPager = (LinearLayout) headView.findViewById(R.id.ll_vPager);
		ll = (LinearLayout) headView.findViewById(R.id.ll);
		fourButton = (LinearLayout) headView.findViewById(R.id.fourbutton);
		pickMarket = (LinearLayout) headView.findViewById(R.id.pickMarket);
		mvpager = (MyViewPager) headView.findViewById(R.id.mvpager);
		qiandao = (ImageView) headView.findViewById(R.id.qiandao);
		shequ = (ImageView) headView.findViewById(R.id.shequ);
		xinrenlibao = (ImageView) headView.findViewById(R.id.xinrenlibao);
		huiyuan = (ImageView) headView.findViewById(R.id.huiyuan);
		iv1 = (ImageView) headView.findViewById(R.id.iv1);
		iv2_1 = (ImageView) headView.findViewById(R.id.iv2_1);
		iv3_1 = (ImageView) headView.findViewById(R.id.iv3_1);
		iv3_2 = (ImageView) headView.findViewById(R.id.iv3_2);
		shenghuojia = (ImageView) headView.findViewById(R.id.shenghuojia);
		lirenjie = (ImageView) headView.findViewById(R.id.lirenjie);
		meizhuangguan = (ImageView) headView.findViewById(R.id.meizhuangguan);
		nanrenzhuang = (ImageView) headView.findViewById(R.id.nanrenzhuang);
		shumaguan = (ImageView) headView.findViewById(R.id.shumaguan);
		zhutiImg = (ImageView) headView.findViewById(R.id.zhutiImg);
		zhutiImg.setOnClickListener(this);
		chaoliuImg = (ImageView) headView.findViewById(R.id.chaoliuImg);
		temaiImg = (ImageView) headView.findViewById(R.id.temaiImg);
		zhutiLayout = (LinearLayout) headView.findViewById(R.id.zhutiLayout);
		chaoliuLayout = (LinearLayout) headView
				.findViewById(R.id.chaoliuLayout);
		temaiLayout = (LinearLayout) headView.findViewById(R.id.temaiLayout);
		ll_dot = (LinearLayout) headView.findViewById(R.id.ll_dot);
		ldot1 = (LinearLayout) headView.findViewById(R.id.l_dot8);
		ldot2 = (LinearLayout) headView.findViewById(R.id.l_dot7);
		ldot3 = (LinearLayout) headView.findViewById(R.id.l_dot6);
		ldot4 = (LinearLayout) headView.findViewById(R.id.l_dot5);
		ldot5 = (LinearLayout) headView.findViewById(R.id.l_dot4);
		ldot6 = (LinearLayout) headView.findViewById(R.id.l_dot3);
		ldot7 = (LinearLayout) headView.findViewById(R.id.l_dot2);
		ldot8 = (LinearLayout) headView.findViewById(R.id.l_dot1);
		ldots = new LinearLayout[]{ldot1,ldot2,ldot3,ldot4,ldot5,ldot6,ldot7,ldot8}; 
		dot1 = (ImageView) headView.findViewById(R.id.dot8);
		dot2 = (ImageView) headView.findViewById(R.id.dot7);
		dot3 = (ImageView) headView.findViewById(R.id.dot6);
		dot4 = (ImageView) headView.findViewById(R.id.dot5);
		dot5 = (ImageView) headView.findViewById(R.id.dot4);
		dot6 = (ImageView) headView.findViewById(R.id.dot3);
		dot7 = (ImageView) headView.findViewById(R.id.dot2);
		dot8 = (ImageView) headView.findViewById(R.id.dot1);
		dots = new ImageView[]{dot1,dot2,dot3,dot4,dot5,dot6,dot7,dot8}; 
		//设置各控件宽高
		setParams();
		//解析广告数据
		loadAd();
	}

	/**
	 * Every header block takes the full screen width and a height proportional to it. On a
	 * 720-pixel screen: ll 720x290, carousel 720x360, four buttons 720x120, pick market 720x342,
	 * topic strip 480x32 (4320 / 133 truncated) and the two small strips 108x45. Margins are raw
	 * pixels and do not scale.
	 */
	private void setParams() {
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(width,
				width * 290 / 720);
		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(width,
				width * 4 / 8);
		LinearLayout.LayoutParams fourButtonParams = new LinearLayout.LayoutParams(
				width, width * 1 / 6);
		LinearLayout.LayoutParams pickMarketParams = new LinearLayout.LayoutParams(
				width, width * 19 / 40);
		LinearLayout.LayoutParams jiangeParams = new LinearLayout.LayoutParams(
				width * 2 / 3, width * 6 / 133);
		LinearLayout.LayoutParams jiangeParams2 = new LinearLayout.LayoutParams(
				width * 3 / 20, width * 40 / 640);
		jiangeParams.setMargins(15, 20, 15, 15);
		jiangeParams2.setMargins(15, 20, 15, 15);

		ll_vPager.setLayoutParams(params3);
		ll.setLayoutParams(params1);
		fourButton.setLayoutParams(fourButtonParams);
		pickMarket.setLayoutParams(pickMarketParams);
		zhutiLayout.setLayoutParams(jiangeParams);
		chaoliuLayout.setLayoutParams(jiangeParams2);
		temaiLayout.setLayoutParams(jiangeParams2);
	}

	/**
	 * Fetches the ad list on a worker thread. Success stores adBeans and posts 1005; any exception
	 * posts 1004 after 3 seconds, and 1004 calls loadAd again, so ads keep retrying every 3
	 * seconds until one fetch succeeds.
	 */
	private void loadAd(){
		// 广告数据
		final String adUrl= HttpUrl.ad_path+"&app_oid="+app_oid;
		new Thread(new Runnable() {
			public void run() {
				try {
					adBeans = dataParsing.getNewAd(getApplicationContext(),adUrl);
					handler.sendMessage(handler.obtainMessage(1005));
				} catch (Exception e) {
					handler.sendEmptyMessageDelayed(1004, 3000);
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * Requests one page of up to 100 items and hands the parsed result to the handler as message
	 * 1002. The page number is captured before the increment so a failure can rewind it:
	 * requesting page 3 leaves page at 4, and on failure message 1001 sets it back to 3 and
	 * schedules a retry of page 3.
	 */
	private void loadData(){
		//主数据加载
		final String dayUrl = HttpUrl.main_path + "&app_oid=" + app_oid+
				"&page="+page+"&limit="+100;
		final int dayPage = page;
		page++;
		// Set before the thread starts so the scroll listener cannot start a second load for the
		// same position; message 1002 clears it.
		loading = true;
		// Drops a pending 1003 retry so a refresh or scroll-triggered load does not also run the
		// retry afterwards.
		handler.removeMessages(1003);//新的加载取代等待中的重试
		new Thread(new Runnable() {
			public void run() {
				try {
					// 结果随消息交给主线程：连续翻页时后一页不会覆盖前一页
					List<List<ProductBean>> result = dataParsing.getProductBean(dayUrl,getApplicationContext());
					// The result travels in the message instead of a shared field, so two
					// overlapping loads each deliver their own list.
					handler.sendMessage(handler.obtainMessage(1002, result));
				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(1001, dayPage, 0));
					e.printStackTrace();
				}
			}
		}).start();
		
	}
	
	/**
	 * Fetches the message count with the current access token on a worker thread; success posts
	 * 4008 to show the badge, failure posts 4009 to hide it. It runs again on every resume and on
	 * each "myaction" broadcast.
	 */
	private void loadPCData() {
		// PC数据加载
		final String headUrl = HttpUrl.PCALLNUMBER+"&access_token="+ AppFlag.getAccess_token();
		new Thread(new Runnable() {
			public void run() {
				try {
					mCNumber = dataParsing.getPCAllNunber(headUrl, ShouyeActivity.this);
					handler.sendMessage(handler.obtainMessage(4008));
				} catch (Exception e) {
					System.out.println("***************loadPCData出错");
					handler.sendMessage(handler.obtainMessage(4009));
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Builds one cropped ImageView per ad, installs MyAdapter over them and tracks the selected
	 * page. With zero ads the list is empty and the pager shows no pages.
	 */
	protected void setAd() {
		imageViews = new ArrayList<ImageView>();
		for (int i = 0; i < adBeans.size(); i++) {
			ImageView imageView = new ImageView(this);
			imageLoader.DisplayImage(adBeans.get(i).getAdImage(), this,
					imageView,400,0,false);
	    	imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageViews.add(imageView);
		}

		mvpager.setAdapter(new MyAdapter());
		mvpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				currentPage = position;
				// Dots exist only for up to eight ads (message 1005 hides the row above eight), so
				// marking is skipped when there are nine or more.
				if(adCount<9){
					// Dots are indexed from the end: with 5 ads, page 0 maps to entry 4 and page 2
					// to entry 2. The previously marked entry is reset before the new one is
					// marked.
					dots[adCount - 1 - markedPage].setBackgroundResource(R.drawable.lunbo_dot_white);
					markedPage = position;
					dots[adCount - 1 - position].setBackgroundResource(R.drawable.lunbo_dot_kong);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * A new single-thread executor is created on each start because onStop shuts the previous one
	 * down. ScrollTask first runs 1 second after start and then every 5 seconds.
	 */
	@Override
	public void onStart() {
		super.onStart();
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 5,
				TimeUnit.SECONDS);
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops further carousel ticks while the screen is not visible.
		scheduledExecutorService.shutdown();
	}
	
	/**
	 * Wires every click target to onClick and sets up the scroll listener, the carousel tap and
	 * the search and category buttons.
	 */
	private void listener(){
		top.setOnClickListener(this);
		viewToggleButton.setOnClickListener(this);
		ptrlv.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The back-to-top button appears only once scrolling stops past the second row and
				// hides during a fling.
				switch (scrollState) {//当不滚动时
		        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:    
		            if ((view.getFirstVisiblePosition()>1)) {  
		            	top.setVisibility(View.VISIBLE);  
		            }  
		            break;
		        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					   Log.i("message","view.getFirstVisiblePosition()="+ view.getFirstVisiblePosition()); 
					            break;
					        case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					            	top.setVisibility(View.INVISIBLE);
					            break;
					        default:
					            break;
					        }
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// The title bar restyles only while no pull-down refresh is pending: red with a
				// white badge once scrolled, transparent with the news badge at the top.
				if (isxiala) {
					if (firstVisibleItem > 0) {//滑动后
						main_title.setVisibility(View.VISIBLE);
						main_title.setBackgroundColor(Color.RED);
						rightNumLayout.setBackgroundResource(R.drawable.baise);
						rightNum.setTextColor(getResources().getColor(R.color.main_color));
					} else if (firstVisibleItem == 0) {//滑动前
						main_title.setVisibility(View.VISIBLE);
						main_title.setBackgroundColor(Color.TRANSPARENT);
						rightNumLayout.setBackgroundResource(R.drawable.news_flag);
						rightNum.setTextColor(Color.WHITE);
					} else if (firstVisibleItem < 0) {// 刷新时
						main_title.setVisibility(View.GONE);
	
					}
				}
				//加载更多
				if (mainContentListViewAdapter != null && mainContentListViewAdapter.getCount() > 0) {
					// Loads more when the first visible row is within about three rows of the end.
					// With 100 items and 8 visible rows this fires once firstVisibleItem exceeds
					// 89. firstVisibleItem counts header rows too, so the trigger comes slightly
					// earlier than the item count alone suggests.
					if (firstVisibleItem > mainContentListViewAdapter.getCount()	- visibleItemCount-3) {
						// When is_end is false the toast repeats on every scroll callback in the
						// trigger zone.
						if (is_end) {
							if (!loading) {
								loadData();
							}
						}else {
							Toast.makeText(getApplicationContext(), "亲，没有跟多数据了啊。。。", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		});
		iv1.setOnClickListener(this);
		iv2_1.setOnClickListener(this);
		iv3_1.setOnClickListener(this);
		iv3_2.setOnClickListener(this);
		qiandao.setOnClickListener(this);
		shequ.setOnClickListener(this);
		xinrenlibao.setOnClickListener(this);
		huiyuan.setOnClickListener(this);
		shenghuojia.setOnClickListener(this);
		nanrenzhuang.setOnClickListener(this);
		lirenjie.setOnClickListener(this);
		meizhuangguan.setOnClickListener(this);
		shumaguan.setOnClickListener(this);
		mvpager.setOnSingleTouchListener(new MyViewPager.OnSingleTouchListener() {

			@Override
			public void onSingleTouch() {
				// currentPage indexes adBeans directly, so the tapped link is the ad on the page
				// currently shown.
				if (adBeans != null && adBeans.size() > 0) {
					String url = adBeans.get(currentPage).getAdLink();
					if (!SomeUtil.isFastClick()) {
						// A logged-in user opens the ad link in WebActivity; otherwise the link
						// goes to LoginActivity with isweb 0.
						if (AppFlag.getAccess_token()!=null) {
							Intent intent = new Intent(ShouyeActivity.this,
									WebActivity.class);
							intent.putExtra("url", url);
							startActivity(intent);
							// The transition is applied through getParent(), so this activity is
							// expected to run inside a parent activity.
							getParent()
									.overridePendingTransition(
											R.anim.push_right_in,
											R.anim.push_left_out);		
						} else {
							Intent intent = new Intent(ShouyeActivity.this,
									LoginActivity.class);
							intent.putExtra("url", url);
							intent.putExtra("isweb", 0);
							startActivity(intent);
							getParent()
									.overridePendingTransition(
											R.anim.push_right_in,
											R.anim.push_left_out);
						}
					}
				}
				
			}
		});
		
		sousuoLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!SomeUtil.isFastClick()) {
					Intent intent = new Intent(getApplicationContext(),
							SouSuoActivity.class);
					// hot_words is null until the first main load succeeds.
					intent.putExtra("data", hot_words);
					startActivity(intent);
				}
			}
		});
		fenlei.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!SomeUtil.isFastClick()) {
					Intent intent = new Intent(ShouyeActivity.this,
							TabbarActivity.class);
					intent.putExtra("flag", 5);
					startActivity(intent);
				}
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this)
					.setTitle(
							"退出" +getResources().getString(
									R.string.app_name) + "?")
					.setMessage(
							"您确定要退出"
									+ getResources().getString(
											R.string.app_name) + "吗？")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									MyApplication.getInstance().exit();
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.cancel();
								}
							}).show();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void onResume() {
		// Each resume refreshes analytics, the message badge and the display mode, since the login
		// state and the stored mode can change while another screen is in front.
		super.onResume();
		// 移动统计
		MobclickAgent.onPageStart(getResources().getString(R.string.app_name)); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
		StatService.onResume(this);
		//判断是否登录，已登陆显示消息个数
		if(AppFlag.getAccess_token()!=null){
			loadPCData();
		}else {
			// A logged-out user never sees the badge, even if an earlier count was shown.
			rightNumLayout.setVisibility(View.GONE);
		}
		// The adapter exists only after the first successful load, so the mode is reapplied only
		// then; the item size and toggle icon follow the stored value.
		if (!isFirst) {
			img2list=mSharePreference.getImg2list();
			if (mSharePreference.getImg2list()) {
				mainContentListViewAdapter.setFlag(img2list, paramsList);
				mainContentListViewAdapter.notifyDataSetChanged();
				viewToggleButton.setBackgroundResource(R.drawable.img_btn);
			}else {
				mainContentListViewAdapter.setFlag(img2list, paramsImg);
				mainContentListViewAdapter.notifyDataSetChanged();
				viewToggleButton.setBackgroundResource(R.drawable.list_btn);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(getResources().getString(R.string.app_name)); // 保证 onPageEnd
																				// 在onPause
																				// 之前调用,因为
																				// onPause
																				// 中会保存信息
		MobclickAgent.onPause(this);
		StatService.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(myBroadcastReceiver);
	}

	/**
	 * Hides the title bar and freezes its styling, waits 2 seconds in the background, then reloads
	 * from page 1. onRefreshComplete runs as soon as the load thread starts, before its data
	 * arrives.
	 */
	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		isxiala = false;
		main_title.setVisibility(View.GONE);
		new AsyncTask<Void, Void, Void>() {
			
			@Override
			protected Void doInBackground(Void... params) {
				try {
					Thread.sleep(2000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
			
			protected void onPostExecute(Void result) {
				isxiala = true;
				// Resetting page before loadData makes the request ask for page 1 and leaves page
				// at 2 afterwards.
				page=1;
				loadData();
				ptrlv.onRefreshComplete();
			}
			
		}.execute(null, null, null);
		
	}
	@Override
	public void onPullUpToRefresh(
			final PullToRefreshBase<ListView> refreshView) {
		new AsyncTask<Void, Void, Void>() {
			
			@Override
			protected Void doInBackground(Void... params) {
				try {
					Thread.sleep(2000);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}
			
			protected void onPostExecute(Void result) {
				loadData();
			}
			
		}.execute(null, null, null);
		
	}
	
	/**
	 * Starts a 100-second timeout. If no handler message of any kind has arrived by then (jlFlag
	 * still true), it hides the progress view and shows a load-failure toast.
	 */
	public void judgeLoading() {
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (jlFlag) {
					pblayout.setVisibility(View.GONE);
					showToast("加载失败");
				}
			}
		}, 100000);
	}

	@Override
	public void onClick(View v) {
		 switch (v.getId()) {
		case R.id.top:
			// Jumps to row 0, which is the header, so the whole header is back in view.
			ptrlv.mRefreshableView.setSelectionFromTop(0, 0);
			top.setVisibility(View.INVISIBLE);
			break;
		case R.id.Ilbtn:
			
			 // Flips the mode, stores it and swaps the item size before notifyDataSetChanged
			 // redraws the list.
			 if (img2list) {
				   img2list=false;
				   mSharePreference.setImg2list(img2list);
					mainContentListViewAdapter.setFlag(img2list, paramsImg);
					viewToggleButton.setBackgroundResource(R.drawable.list_btn);
				  } else{
					  img2list=true;
					  mSharePreference.setImg2list(img2list);
						mainContentListViewAdapter.setFlag(img2list, paramsList);
						viewToggleButton.setBackgroundResource(R.drawable.img_btn);
				  }
			 mainContentListViewAdapter.notifyDataSetChanged();
			break;
		case R.id.qiandao:// 签到
			// Shortcut buttons read fixed positions 0 to 3 of group 1. A logged-in user gets
			// WebActivity only when is_web is "1", with the access token appended to the URL; a
			// logged-out user gets LoginActivity with the URL minus the token and isweb 0.
			if (productBeans != null && productBeans.get(1).size() > 0) {
				if (!SomeUtil.isFastClick()) {
					if (AppFlag.getAccess_token()!=null) {
						if (productBeans.get(1).get(0).getIs_web().equals("1")) {
							Intent intent = new Intent(this, WebActivity.class);
							intent.putExtra("url",
									productBeans.get(1).get(0).getUrl()+HttpUrl.mainFix+"&access_token="+AppFlag.getAccess_token());
							startActivity(intent);
							getParent().overridePendingTransition(
									R.anim.push_right_in, R.anim.push_left_out);
								
						}
					}else {
						Intent intent = new Intent(this, LoginActivity.class);
						intent.putExtra("url",
								productBeans.get(1).get(0).getUrl()+HttpUrl.mainFix);
						intent.putExtra("isweb", 0);
						startActivity(intent);
						getParent().overridePendingTransition(
								R.anim.push_right_in, R.anim.push_left_out);
					}
				}
			}
			break;
		// The title badge area opens the personal center when logged in, or LoginActivity with
		// flag 4006 otherwise.
		case R.id.mCLayout:
			if (!SomeUtil.isFastClick()) {
				if (AppFlag.getAccess_token()!=null) {
					Intent intent = new Intent(getApplicationContext(), PersionCenterActivity.class);
					startActivity(intent);
					getParent().overridePendingTransition(
							R.anim.push_right_in, R.anim.push_left_out);			
				}else {
					Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
					intent.putExtra("flag", 4006);
					startActivity(intent);
					getParent().overridePendingTransition(
							R.anim.push_right_in, R.anim.push_left_out);	
				}
			}
			break;
		case R.id.shequ:// 社区
			if (productBeans != null && productBeans.get(1).size() > 0) {
				if (!SomeUtil.isFastClick()) {
					if (AppFlag.getAccess_token()!=null) {
						if (productBeans.get(1).get(1).getIs_web().equals("1")) {
							Intent intent = new Intent(this, WebActivity.class);
							intent.putExtra("url",
									productBeans.get(1).get(1).getUrl() + HttpUrl.mainFix+"&access_token="+AppFlag.getAccess_token());
							startActivity(intent);
							getParent().overridePendingTransition(
									R.anim.push_right_in, R.anim.push_left_out);
								
						}
					}else {
						Intent intent = new Intent(this, LoginActivity.class);
						intent.putExtra("url",
								productBeans.get(1).get(1).getUrl() + HttpUrl.mainFix);
						intent.putExtra("isweb", 0);
						startActivity(intent);
						getParent().overridePendingTransition(
								R.anim.push_right_in, R.anim.push_left_out);
					}
				}
			}
			break;
		case R.id.xinrenlibao:// 新人礼包
			if (productBeans != null && productBeans.get(1).size() > 0) {
				if (!SomeUtil.isFastClick()) {
					if (AppFlag.getAccess_token()!=null) {
						if (productBeans.get(1).get(2).getIs_web().equals("1")) {
							Intent intent = new Intent(this, WebActivity.class);
							intent.putExtra("url",
									productBeans.get(1).get(2).getUrl()+HttpUrl.mainFix+"&access_token="+AppFlag.getAccess_token());
							startActivity(intent);
							getParent().overridePendingTransition(
									R.anim.push_right_in, R.anim.push_left_out);
								
						}
					}else {
						Intent intent = new Intent(this, LoginActivity.class);
						intent.putExtra("url",
								productBeans.get(1).get(2).getUrl()+HttpUrl.mainFix);
						intent.putExtra("isweb", 0);
						startActivity(intent);
						getParent().overridePendingTransition(
								R.anim.push_right_in, R.anim.push_left_out);
					}
				}
			}
			break;
		case R.id.huiyuan:// 会员
			if (productBeans != null && productBeans.get(1).size() > 0) {
				if (!SomeUtil.isFastClick()) {
					if (AppFlag.getAccess_token()!=null) {
						if (productBeans.get(1).get(3).getIs_web().equals("1")) {
							Intent intent = new Intent(this, WebActivity.class);
							intent.putExtra("url",
									productBeans.get(1).get(3).getUrl()+HttpUrl.mainFix+"&access_token="+AppFlag.getAccess_token());
							startActivity(intent);
							getParent().overridePendingTransition(
									R.anim.push_right_in, R.anim.push_left_out);
								
						}
					}else {
						Intent intent = new Intent(this, LoginActivity.class);
						intent.putExtra("url",
								productBeans.get(1).get(3).getUrl()+HttpUrl.mainFix);
						intent.putExtra("isweb", 0);
						startActivity(intent);
						getParent().overridePendingTransition(
								R.anim.push_right_in, R.anim.push_left_out);
					}
				}
			}
			break;
		case R.id.zhutiImg:// 专题
			// Topic item 0 of group 2 dispatches on is_web: "1" opens a web page (through login
			// when there is no token), "2" opens FenLeiActivity with url and cid, "3" opens
			// FenLeiActivity with url and text. Any other code does nothing.
			if (productBeans != null && productBeans.get(2).size() > 0) {
				if (!SomeUtil.isFastClick()) {
					if (productBeans.get(2).get(0).getIs_web()
							.equals("1")) {
						if (AppFlag.getAccess_token()!=null) {
							Intent intent = new Intent(this,
									WebActivity.class);
							intent.putExtra(
									"url",
									productBeans.get(2).get(0).getUrl()
											+ HttpUrl.mainFix+"&access_token="+AppFlag.getAccess_token());
							startActivity(intent);
							getParent().overridePendingTransition(
									R.anim.push_right_in,
									R.anim.push_left_out);
						}else {
							Intent intent = new Intent(this,
									LoginActivity.class);
							intent.putExtra(
									"url",
									productBeans.get(2).get(0).getUrl()
											+ HttpUrl.mainFix);
							intent.putExtra("isweb", 0);
							startActivity(intent);
							getParent().overridePendingTransition(
									R.anim.push_right_in,
									R.anim.push_left_out);
						}
					} else {
						if (productBeans.get(2).get(0).getIs_web()
								.equals("2")) {
							Intent intent = new Intent(this,
									FenLeiActivity.class);
							intent.putExtra("url",
									productBeans.get(2).get(0).getUrl());
							intent.putExtra("cid", productBeans
									.get(2).get(0).getCid());
							startActivity(intent);
							getParent().overridePendingTransition(
									R.anim.push_right_in,
									R.anim.push_left_out);
						} else {
							if (productBeans.get(2).get(0)
									.getIs_web().equals("3")) {
								Intent intent = new Intent(this,
										FenLeiActivity.class);
								intent.putExtra("url",
										productBeans.get(2).get(0)
												.getUrl());
								intent.putExtra("text", productBeans
										.get(2).get(0).getText());
								startActivity(intent);
								getParent().overridePendingTransition(
										R.anim.push_right_in,
										R.anim.push_left_out);
							}
						}
					}
				}
			}
			break;
		case R.id.iv1:
			// Same dispatch as the topic image for group 2 item 1, except that code "3" opens
			// ReXunFenLeiDetailActivity. iv2_1, iv3_1 and iv3_2 repeat this for items 2, 3 and 4.
			if (productBeans != null && productBeans.get(2).size() > 0) {
				if (!SomeUtil.isFastClick()) {
					if (productBeans.get(2).get(1).getIs_web()
							.toString().equals("1")) {
						if (AppFlag.getAccess_token()!=null) {
							Intent intent = new Intent(this,
									WebActivity.class);
							intent.putExtra("url", productBeans
									.get(2).get(1).getUrl()
									+ HttpUrl.mainFix+"&access_token="+AppFlag.getAccess_token());
							startActivity(intent);
							getParent().overridePendingTransition(
									R.anim.push_right_in,
									R.anim.push_left_out);
						}else {
							Intent intent = new Intent(this,
									LoginActivity.class);
							intent.putExtra("url", productBeans
									.get(2).get(1).getUrl()
									+ HttpUrl.mainFix);
							intent.putExtra("isweb", 0);
							startActivity(intent);
							getParent().overridePendingTransition(
									R.anim.push_right_in,
									R.anim.push_left_out);
						}
					} else {
						if (productBeans.get(2).get(1).getIs_web()
								.toString().equals("2")) {
							Intent intent = new Intent(this,
									FenLeiActivity.class);
							intent.putExtra("url", productBeans
									.get(2).get(1).getUrl());
							intent.putExtra("cid", productBeans
									.get(2).get(1).getCid());
							startActivity(intent);
							getParent().overridePendingTransition(
									R.anim.push_right_in,
									R.anim.push_left_out);
						} else {
							if (productBeans.get(2).get(1)
									.getIs_web().toString()
									.equals("3")) {
								Intent intent = new Intent(this,
										ReXunFenLeiDetailActivity.class);
								intent.putExtra("url", productBeans
										.get(2).get(1).getUrl());
								intent.putExtra("text", productBeans
										.get(2).get(1).getText());
								startActivity(intent);
								getParent()
										.overridePendingTransition(
												R.anim.push_right_in,
												R.anim.push_left_out);
							}
						}
					}
				}
			}
			break;
		case R.id.iv2_1:
			if (productBeans != null && productBeans.get(2).size() > 0) {
				if (!SomeUtil.isFastClick()) {
					if (productBeans.get(2).get(2).getIs_web()
							.equals("1")) {
						if (AppFlag.getAccess_token()!=null) {
							Intent intent = new Intent(this,
									WebActivity.class);
							intent.putExtra("url", productBeans
									.get(2).get(2).getUrl()
									+ HttpUrl.mainFix+"&access_token="+AppFlag.getAccess_token());
							startActivity(intent);
							getParent().overridePendingTransition(
									R.anim.push_right_in,
									R.anim.push_left_out);	
						}else {
							Intent intent = new Intent(this,
									LoginActivity.class);
							intent.putExtra("url", productBeans
									.get(2).get(2).getUrl()
									+ HttpUrl.mainFix);
							intent.putExtra("isweb", 0);
							startActivity(intent);
							getParent().overridePendingTransition(
									R.anim.push_right_in,
									R.anim.push_left_out);
						}
					} else {
						if (productBeans.get(2).get(2).getIs_web()
								.toString().equals("2")) {
							Intent intent = new Intent(this,
									FenLeiActivity.class);
							intent.putExtra("url", productBeans
									.get(2).get(2).getUrl());
							intent.putExtra("cid", productBeans
									.get(2).get(2).getCid());
							startActivity(intent);
							getParent().overridePendingTransition(
									R.anim.push_right_in,
									R.anim.push_left_out);
						} else {
							if (productBeans.get(2).get(2)
									.getIs_web().toString()
									.equals("3")) {
								Intent intent = new Intent(this,
										ReXunFenLeiDetailActivity.class);
								intent.putExtra("url", productBeans
										.get(2).get(2).getUrl());
								intent.putExtra("text", productBeans
										.get(2).get(2).getText());
								startActivity(intent);
								getParent()
										.overridePendingTransition(
												R.anim.push_right_in,
												R.anim.push_left_out);
							}
						}
					}
				}
			}
			break;
		case R.id.iv3_1:
			if (productBeans != null && productBeans.get(2).size() > 0) {
				if (!SomeUtil.isFastClick()) {
					if (productBeans.get(2).get(3).getIs_web()
							.equals("1")) {
						if (AppFlag.getAccess_token()!=null) {
							Intent intent = new Intent(this,
									WebActivity.class);
							intent.putExtra("url", productBeans
									.get(2).get(3).getUrl()
									+ HttpUrl.mainFix+"&access_token="+AppFlag.getAccess_token());
							startActivity(intent);
							getParent().overridePendingTransition(
									R.anim.push_right_in,
									R.anim.push_left_out);
						}else {
							Intent intent = new Intent(this,
									LoginActivity.class);
							intent.putExtra("url", productBeans
									.get(2).get(3).getUrl()
									+ HttpUrl.mainFix);
							intent.putExtra("isweb", 0);
							startActivity(intent);
							getParent().overridePendingTransition(
									R.anim.push_right_in,
									R.anim.push_left_out);
						}
					} else {
						if (productBeans.get(2).get(3).getIs_web()
								.toString().equals("2")) {
							Intent intent = new Intent(this,
									FenLeiActivity.class);
							intent.putExtra("url", productBeans
									.get(2).get(3).getUrl());
							intent.putExtra("cid", productBeans
									.get(2).get(3).getCid());
							startActivity(intent);
							getParent().overridePendingTransition(
									R.anim.push_right_in,
									R.anim.push_left_out);
						} else {
							if (productBeans.get(2).get(3)
									.getIs_web().toString()
									.equals("3")) {
								Intent intent = new Intent(this,
										ReXunFenLeiDetailActivity.class);
								intent.putExtra("url", productBeans
										.get(2).get(3).getUrl());
								intent.putExtra("text", productBeans
										.get(2).get(3).getText());
								startActivity(intent);
								getParent()
										.overridePendingTransition(
												R.anim.push_right_in,
												R.anim.push_left_out);
							}
						}
					}
				}
			}
			break;
		case R.id.iv3_2:
			if (productBeans != null && productBeans.get(2).size() > 0) {
				if (!SomeUtil.isFastClick()) {
					if (productBeans.get(2).get(4).getIs_web()
							.equals("1")) {
						if (AppFlag.getAccess_token()!=null) {
							Intent intent = new Intent(this,
									WebActivity.class);
							intent.putExtra("url", productBeans
									.get(2).get(4).getUrl()
									+ HttpUrl.mainFix+"&access_token="+AppFlag.getAccess_token());
							startActivity(intent);
							getParent().overridePendingTransition(
									R.anim.push_right_in,
									R.anim.push_left_out);
						}else {
							Intent intent = new Intent(this,
									LoginActivity.class);
							intent.putExtra("url", productBeans
									.get(2).get(4).getUrl()
									+ HttpUrl.mainFix);
							intent.putExtra("isweb", 0);
							startActivity(intent);
							getParent().overridePendingTransition(
									R.anim.push_right_in,
									R.anim.push_left_out);
						}
					} else {
						if (productBeans.get(2).get(4).getIs_web()
								.toString().equals("2")) {
							Intent intent = new Intent(this,
									FenLeiActivity.class);
							intent.putExtra("url", productBeans
									.get(2).get(4).getUrl());
							intent.putExtra("cid", productBeans
									.get(2).get(4).getCid());
							startActivity(intent);
							getParent().overridePendingTransition(
									R.anim.push_right_in,
									R.anim.push_left_out);
						} else {
							if (productBeans.get(2).get(4)
									.getIs_web().toString()
									.equals("3")) {
								Intent intent = new Intent(this,
										ReXunFenLeiDetailActivity.class);
								intent.putExtra("url", productBeans
										.get(2).get(4).getUrl());
								intent.putExtra("text", productBeans
										.get(2).get(4).getText());
								startActivity(intent);
								getParent()
										.overridePendingTransition(
												R.anim.push_right_in,
												R.anim.push_left_out);
							}
						}
					}
				}
			}
			break;
		case R.id.shenghuojia:// 生活家
			// Category images use group 3 items 1 to 5 with the topic-image dispatch, where "3"
			// opens FenLeiActivity. Items 0 (chaoliuImg) and 6 (temaiImg) only get images and have
			// no click case here.
			if (productBeans != null && productBeans.get(3).size() > 0) {
				if (!SomeUtil.isFastClick()) {
					if (productBeans.get(3).get(1).getIs_web().equals("1")) {
						if (AppFlag.getAccess_token()!=null) {
							Intent intent = new Intent(this, WebActivity.class);
							intent.putExtra("url", productBeans.get(3).get(1).getUrl()
									+ HttpUrl.mainFix+"&access_token="+AppFlag.getAccess_token());
							startActivity(intent);
							getParent().overridePendingTransition(
									R.anim.push_right_in, R.anim.push_left_out);
						}else {
							Intent intent = new Intent(this, LoginActivity.class);
							intent.putExtra("url", productBeans.get(3).get(1).getUrl()
									+ HttpUrl.mainFix);
							intent.putExtra("isweb", 0);
							startActivity(intent);
							getParent().overridePendingTransition(
									R.anim.push_right_in, R.anim.push_left_out);
						}
					} else {
						if (productBeans.get(3).get(1).getIs_web()
								.equals("2")) {
							Intent intent = new Intent(this, FenLeiActivity.class);
							intent.putExtra("url", productBeans.get(3).get(1)
									.getUrl());
							intent.putExtra("cid", productBeans.get(3).get(1)
									.getCid());
							startActivity(intent);
							getParent().overridePendingTransition(
									R.anim.push_right_in, R.anim.push_left_out);
						} else {
							if (productBeans.get(3).get(1).getIs_web()
									.equals("3")) {
								Intent intent = new Intent(this,
										FenLeiActivity.class);
								intent.putExtra("url", productBeans.get(3).get(1)
										.getUrl());
								intent.putExtra("text", productBeans.get(3).get(1)
										.getText());
								startActivity(intent);
								getParent().overridePendingTransition(
										R.anim.push_right_in, R.anim.push_left_out);
							}
						}
					}
				}
			}
			break;
		case R.id.lirenjie:// 丽人街
			if (productBeans != null && productBeans.get(3).size() > 0) {
				if (!SomeUtil.isFastClick()) {
					if (productBeans.get(3).get(2).getIs_web().equals("1")) {
						if (AppFlag.getAccess_token()!=null) {
							Intent intent = new Intent(this, WebActivity.class);
							intent.putExtra("url", productBeans.get(3).get(2).getUrl()
									+ HttpUrl.mainFix+"&access_token="+AppFlag.getAccess_token());
							startActivity(intent);
							getParent().overridePendingTransition(
									R.anim.push_right_in, R.anim.push_left_out);
						}else {
							Intent intent = new Intent(this, LoginActivity.class);
							intent.putExtra("url", productBeans.get(3).get(2).getUrl()
									+ HttpUrl.mainFix);
							intent.putExtra("isweb", 0);
							startActivity(intent);
							getParent().overridePendingTransition(
									R.anim.push_right_in, R.anim.push_left_out);
						}
					} else {
						if (productBeans.get(3).get(2).getIs_web()
								.equals("2")) {
							Intent intent = new Intent(this, FenLeiActivity.class);
							intent.putExtra("url", productBeans.get(3).get(2)
									.getUrl());
							intent.putExtra("cid", productBeans.get(3).get(2)
									.getCid());
							startActivity(intent);
							getParent().overridePendingTransition(
									R.anim.push_right_in, R.anim.push_left_out);
						} else {
							if (productBeans.get(3).get(2).getIs_web()
									.equals("3")) {
								Intent intent = new Intent(this,
										FenLeiActivity.class);
								intent.putExtra("url", productBeans.get(3).get(2)
										.getUrl());
								intent.putExtra("text", productBeans.get(3).get(2)
										.getText());
								startActivity(intent);
								getParent().overridePendingTransition(
										R.anim.push_right_in, R.anim.push_left_out);
							}
						}
					}
				}
			}
			break;
		case R.id.meizhuangguan:// 美妆馆
			if (productBeans != null && productBeans.get(3).size() > 0) {
				if (!SomeUtil.isFastClick()) {
					if (productBeans.get(3).get(3).getIs_web().equals("1")) {
						if (AppFlag.getAccess_token()!=null) {
							Intent intent = new Intent(this, WebActivity.class);
							intent.putExtra("url", productBeans.get(3).get(3).getUrl()
									+ HttpUrl.mainFix+"&access_token="+AppFlag.getAccess_token());
							startActivity(intent);
							getParent().overridePendingTransition(
									R.anim.push_right_in, R.anim.push_left_out);
						}else {
							Intent intent = new Intent(this, LoginActivity.class);
							intent.putExtra("url", productBeans.get(3).get(3).getUrl()
									+ HttpUrl.mainFix);
							intent.putExtra("isweb", 0);
							startActivity(intent);
							getParent().overridePendingTransition(
									R.anim.push_right_in, R.anim.push_left_out);
						}
					} else {
						if (productBeans.get(3).get(3).getIs_web()
								.equals("2")) {
							Intent intent = new Intent(this, FenLeiActivity.class);
							intent.putExtra("url", productBeans.get(3).get(3)
									.getUrl());
							intent.putExtra("cid", productBeans.get(3).get(3)
									.getCid());
							startActivity(intent);
							getParent().overridePendingTransition(
									R.anim.push_right_in, R.anim.push_left_out);
						} else {
							if (productBeans.get(3).get(3).getIs_web()
									.equals("3")) {
								Intent intent = new Intent(this,
										FenLeiActivity.class);
								intent.putExtra("url", productBeans.get(3).get(3)
										.getUrl());
								intent.putExtra("text", productBeans.get(3).get(3)
										.getText());
								startActivity(intent);
								getParent().overridePendingTransition(
										R.anim.push_right_in, R.anim.push_left_out);
							}
						}
					}
				}
			}
			break;
		case R.id.nanrenzhuang:// 男人装
			if (productBeans != null && productBeans.get(3).size() > 0) {
				if (!SomeUtil.isFastClick()) {
					if (productBeans.get(3).get(4).getIs_web().equals("1")) {
						if (AppFlag.getAccess_token()!=null) {
							Intent intent = new Intent(this, WebActivity.class);
							intent.putExtra("url", productBeans.get(3).get(4).getUrl()
									+ HttpUrl.mainFix+ "&access_token="+AppFlag.getAccess_token());
							startActivity(intent);
							getParent().overridePendingTransition(
									R.anim.push_right_in, R.anim.push_left_out);
						}else {
							Intent intent = new Intent(this, LoginActivity.class);
							intent.putExtra("url", productBeans.get(3).get(4).getUrl()
									+ HttpUrl.mainFix);
							intent.putExtra("isweb", 0);
							startActivity(intent);
							getParent().overridePendingTransition(
									R.anim.push_right_in, R.anim.push_left_out);
						}
					} else {
						if (productBeans.get(3).get(4).getIs_web()
								.equals("2")) {
							Intent intent = new Intent(this, FenLeiActivity.class);
							intent.putExtra("url", productBeans.get(3).get(4)
									.getUrl());
							intent.putExtra("cid", productBeans.get(3).get(4)
									.getCid());
							startActivity(intent);
							getParent().overridePendingTransition(
									R.anim.push_right_in, R.anim.push_left_out);
						} else {
							if (productBeans.get(3).get(4).getIs_web()
									.equals("3")) {
								Intent intent = new Intent(this,
										FenLeiActivity.class);
								intent.putExtra("url", productBeans.get(3).get(4)
										.getUrl());
								intent.putExtra("text", productBeans.get(3).get(4)
										.getText());
								startActivity(intent);
								getParent().overridePendingTransition(
										R.anim.push_right_in, R.anim.push_left_out);
							}
						}
					}
				}
			}
			break;
		case R.id.shumaguan:// 数码馆
			if (productBeans != null && productBeans.get(3).size() > 0) {
				if (!SomeUtil.isFastClick()) {
					if (productBeans.get(3).get(5).getIs_web().equals("1")) {
						if (AppFlag.getAccess_token()!=null) {
							Intent intent = new Intent(this, WebActivity.class);
							intent.putExtra("url", productBeans.get(3).get(5).getUrl()
									+ HttpUrl.mainFix+"&access_token="+AppFlag.getAccess_token());
							startActivity(intent);
							getParent().overridePendingTransition(
									R.anim.push_right_in, R.anim.push_left_out);
						}else {
							Intent intent = new Intent(this, LoginActivity.class);
							intent.putExtra("url", productBeans.get(3).get(5).getUrl()
									+ HttpUrl.mainFix);
							intent.putExtra("isweb", 0);
							startActivity(intent);
							getParent().overridePendingTransition(
									R.anim.push_right_in, R.anim.push_left_out);
						}
					} else {
						if (productBeans.get(3).get(5).getIs_web()
								.equals("2")) {
							Intent intent = new Intent(this, FenLeiActivity.class);
							intent.putExtra("url", productBeans.get(3).get(5)
									.getUrl());
							intent.putExtra("cid", productBeans.get(3).get(5)
									.getCid());
							startActivity(intent);
							getParent().overridePendingTransition(
									R.anim.push_right_in, R.anim.push_left_out);
						} else {
							if (productBeans.get(3).get(5).getIs_web()
									.equals("3")) {
								Intent intent = new Intent(this,
										FenLeiActivity.class);
								intent.putExtra("url", productBeans.get(3).get(5)
										.getUrl());
								intent.putExtra("text", productBeans.get(3).get(5)
										.getText());
								startActivity(intent);
								getParent().overridePendingTransition(
										R.anim.push_right_in, R.anim.push_left_out);
							}
						}
					}
				}
			}
			break;
		default:
			break;
		}
		      
	}
	
	/**
	 * Runs on the executor thread, so it only computes the next page and leaves the pager change
	 * to message 1006 on the main thread.
	 */
	private class ScrollTask implements Runnable {

		public void run() {

			synchronized (mvpager) {
				if (imageViews != null && imageViews.size() > 0) {
					// Wraps to the first ad after the last: with 4 ads, page 3 advances to 0.
					currentPage = (currentPage + 1) % imageViews.size();
					handler.sendMessage(handler.obtainMessage(1006));
				}
			}
		}
	}

	/**
	 * Created as a field during construction on the main thread, so it handles messages there and
	 * every loader result reaches the views on the UI thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any message, success or failure, ends the initial progress display and disarms the
			// judgeLoading timeout.
			pblayout.setVisibility(View.GONE);
			jlFlag = false;
			switch (msg.what) {
			case 1001:
				//网络异常：稍后重新加载这一页
				page = msg.arg1;
				handler.sendEmptyMessageDelayed(1003, 3000);
				break;
			case 1003:
				loadData();
				break;
			case 1004:
				loadAd();
				break;
			case 1002:
				loading = false;
				productBeans = (List<List<ProductBean>>) msg.obj;
				// Only a response with exactly four groups is applied; any other shape leaves the
				// list and header as they were while productBeans still holds it.
				if (productBeans.size() == 4) {
					if (productBeans.get(0).size()>0) {
						// The first item carries page-level fields: is_end equal to "false" allows
						// more pages, any other value stops scroll-triggered loading.
						if ("false".equals(productBeans.get(0).get(0).getIs_end())) {
							is_end=true;
						}else {
							is_end=false;
						}
						hot_words=productBeans.get(0).get(0).getHot_words();
						if (hot_words!=null) {
							hotText.setText(hot_words);
						}
						// The first success creates the adapter with item sizes matching the
						// stored mode and attaches it; later successes pass the new group 0 to
						// setData on the same adapter.
						if (isFirst) {
							if (img2list) {
								mainContentListViewAdapter = new MainContentListViewAdapter(
										ShouyeActivity.this,
										productBeans.get(0),paramsList,true,img2list);
							}else {
								mainContentListViewAdapter = new MainContentListViewAdapter(
										ShouyeActivity.this,
										productBeans.get(0),paramsImg,true,img2list);
							}
							ptrlv.setAdapter(mainContentListViewAdapter);
							isFirst = false;
						} else {
							mainContentListViewAdapter.setData(productBeans
									.get(0));
							mainContentListViewAdapter.notifyDataSetChanged();
						}
						// The mode toggle is made visible only once there is an adapter for it to
						// act on.
						viewToggleButton.setVisibility(View.VISIBLE);
					}
					// Fills the four shortcut buttons from group 1 items 0 to 3; a non-empty group
					// is expected to hold all four.
					if (productBeans.get(1).size() > 0) {
						imageLoader.DisplayImage(productBeans.get(1).get(0)
								.getPic(), ShouyeActivity.this, qiandao, 0,0,"0");
						imageLoader.DisplayImage(productBeans.get(1).get(1)
								.getPic(), ShouyeActivity.this, shequ, 0,0,"0");
						imageLoader.DisplayImage(productBeans.get(1).get(2)
								.getPic(), ShouyeActivity.this, xinrenlibao, 0,0,"0");
						imageLoader.DisplayImage(productBeans.get(1).get(3).getPic(),
								ShouyeActivity.this, huiyuan, 0,0,"0");
					}
					// Fills the five topic images from group 2 items 0 to 4.
					if (productBeans.get(2).size() > 0) {
						imageLoader.DisplayImage(productBeans.get(2).get(0)
								.getPic(), ShouyeActivity.this, zhutiImg, 0, 0, false);
						imageLoader.DisplayImage(productBeans.get(2).get(1)
								.getPic(), ShouyeActivity.this, iv1, 0, 0, false);
						imageLoader.DisplayImage(productBeans.get(2).get(2)
								.getPic(), ShouyeActivity.this, iv2_1, 0, 0, false);
						imageLoader.DisplayImage(productBeans.get(2).get(3)
								.getPic(), ShouyeActivity.this, iv3_1, 0, 0, false);
						imageLoader.DisplayImage(productBeans.get(2).get(4)
								.getPic(), ShouyeActivity.this, iv3_2, 0, 0, false);
					}
					// Fills the seven category images from group 3 items 0 to 6.
					if (productBeans.get(3).size() > 0) {
						imageLoader.DisplayImage(productBeans.get(3).get(0)
								.getPic(), ShouyeActivity.this, chaoliuImg, 1000, 0,false);
						imageLoader.DisplayImage(productBeans.get(3).get(1)
								.getPic(), ShouyeActivity.this, shenghuojia, 1000, 0,"0");
						imageLoader.DisplayImage(productBeans.get(3).get(2)
								.getPic(), ShouyeActivity.this, lirenjie, 0, 0, true);
						imageLoader.DisplayImage(productBeans.get(3).get(3)
								.getPic(), ShouyeActivity.this, meizhuangguan,0,0,"0");
						imageLoader.DisplayImage(productBeans.get(3).get(4)
								.getPic(), ShouyeActivity.this, nanrenzhuang, 0, 0,"0");
						imageLoader.DisplayImage(productBeans.get(3).get(5)
								.getPic(), ShouyeActivity.this, shumaguan, 0, 0, true);
						imageLoader.DisplayImage(productBeans.get(3).get(6)
								.getPic(), ShouyeActivity.this, temaiImg,0, 0, "0");
					}
				}
				break;
			case 1005:
				// 广告数据
				if (adBeans != null) {
					adCount = adBeans.size();
					// There are only eight dots, so the row is hidden for more ads. For 1 to 8
					// ads, the first adCount entries are shown and the entry for markedPage is
					// set: with 3 ads and markedPage 0, entries 0 to 2 appear and entry 2 is set.
					if(adCount>8){
						ll_dot.setVisibility(View.GONE);
					}else if (adCount>0) {
						for (int i = 0; i < adCount; i++) {
							dots[i].setVisibility(View.VISIBLE);
							ldots[i].setVisibility(View.VISIBLE);
						}
						dots[adCount - 1 - markedPage].setBackgroundResource(R.drawable.lunbo_dot_white);
					}
					setAd();
				}
				break;
			case 1006:
				// Applies the page chosen by ScrollTask on the main thread.
				mvpager.setCurrentItem(currentPage);// 切换当前显示的图片
				break;
			case 4008:
				// A count of 0 hides the badge instead of showing "0".
				if (mCNumber != 0) {
					rightNumLayout.setVisibility(View.VISIBLE);
					rightNum.setText(mCNumber + "");
				} else {
					rightNumLayout.setVisibility(View.GONE);
				}
				break;
			case 4009:
				rightNumLayout.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Serves the prebuilt ad views by position, and its count follows adBeans, which setAd used to
	 * build imageViews.
	 */
	private class MyAdapter extends PagerAdapter {

		public int getCount() {
			return adBeans.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are the views themselves, so the identity check matches the value
			// instantiateItem returns.
			return view == object;
		}

		/**
		 * Adds the prebuilt view for this position to the pager and returns it as the page key.
		 */
		public Object instantiateItem(View container, int position) {
			((MyViewPager) container).addView(imageViews.get(position));
			return imageViews.get(position);
		}

		/**
		 * Removes the page view from the pager; it stays in imageViews and is added again if the
		 * page comes back.
		 */
		public void destroyItem(View container, int position, Object object) {
			((MyViewPager) container).removeView((View) object);
		}
	}
	/**
	 * Receives the "myaction" broadcast registered in onCreate and refreshes the message count
	 * when a token is present.
	 */
	public class MyBroadcastReceiver extends BroadcastReceiver {
		 
	    @Override
	    public void onReceive(Context context, Intent intent) {
	    	if(AppFlag.getAccess_token()!=null){
				loadPCData();
			}
	    }
	}

}
