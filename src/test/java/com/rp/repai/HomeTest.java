/*
 * Robolectric tests that drive ShouyeActivity, the home tab, against a running ShopServer and
 * check what it shows and opens. They cover paging in grid and list mode, the ad carousel and its
 * taps, and the saved layout toggle. They also cover pull-down reload, paging to the end,
 * navigation from the search bar, buttons and blocks, and the message badge after login. The last
 * two tests cover a retry after the server was down and an empty carousel. Helpers such as
 * launchLoaded, waitFor, touch and nextStarted are inherited from ScreenTestBase.
 */
package com.rp.repai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rp.repai.adapter.MainContentListViewAdapter;
import com.rp.repai.cache.SharePreference;
import com.rp.repai.myview.MyViewPager;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;
import com.rp.repai.view.PullToRefreshListView;
import com.rp.repai.vo.ProductBean;
import com.ssg.gouwushenqi.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import server.ShopServer;

public class HomeTest extends ScreenTestBase {

	private static ListView list(ShouyeActivity home) {
		// The inner ListView is reached through the wrapper's public mRefreshableView field.
		return ((PullToRefreshListView) home.findViewById(R.id.mylv)).mRefreshableView;
	}

	private static MainContentListViewAdapter adapter(ShouyeActivity home) {
		// The private adapter field is read by reflection. unreachableBackendIsRetried asserts
		// that it is still null before the first page loads.
		return ReflectionHelpers.getField(home, "mainContentListViewAdapter");
	}

	private static String firstProduct(ShouyeActivity home) {
		// getItem(0) is the first product in both modes, because row 0's item in grid mode is
		// index 0.
		return ((ProductBean) adapter(home).getItem(0)).getText();
	}

	private static int resId(View view) {
		// Robolectric's shadow records the resource a drawable was created from, so tests can
		// check which image a view shows.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void loadsTheFirstPageInTwoColumnsAndTheBlocks() {
		ShouyeActivity home = launchLoaded(null);
		// 50 rows in grid mode and 100 rows in list mode, asserted below, both mean the first page
		// holds 100 products.
		assertEquals(50, adapter(home).getCount());
		assertEquals("商品1", firstProduct(home));
		assertEquals("连衣裙 运动鞋 手机壳", ((TextView) view(home, R.id.hotText)).getText().toString());
		// Block images arrive through the background image loader, so the test polls instead of
		// asserting at once.
		waitFor(() -> ((ImageView) view(home, R.id.qiandao)).getDrawable() != null
				&& ((ImageView) view(home, R.id.shumaguan)).getDrawable() != null);
		// the saved choice "list" gives one product a row
		new SharePreference(RuntimeEnvironment.getApplication()).setImg2list(true);
		assertEquals(100, adapter(launchLoaded(null)).getCount());
	}

	@Test
	public void adCarouselShowsOneDotPerAdAndAdvances() {
		ShouyeActivity home = launch(null);
		MyViewPager pager = view(home, R.id.mvpager);
		waitFor(() -> pager.getAdapter() != null);
		// With 3 ads, dot6 to dot8 must be visible and dot1 to dot5 gone, one dot per ad.
		assertEquals(3, pager.getAdapter().getCount());
		for (int i = 1; i <= 8; i++) {
			int id = home.getResources().getIdentifier("dot" + i, "id", home.getPackageName());
			assertEquals("dot" + i, i >= 6 ? View.VISIBLE : View.GONE, home.findViewById(id).getVisibility());
		}
		// The carousel is expected to advance on its own. Once it reaches item 1, dot7 must use
		// lunbo_dot_kong and dot6 lunbo_dot_white.
		waitFor(() -> pager.getCurrentItem() == 1);
		assertEquals(R.drawable.lunbo_dot_kong, resId(view(home, R.id.dot7)));
		assertEquals(R.drawable.lunbo_dot_white, resId(view(home, R.id.dot6)));
	}

	@Test
	public void tappingAnAdOpensItsLinkOrTheLogin() {
		ShouyeActivity home = launch(null);
		MyViewPager pager = view(home, R.id.mvpager);
		waitFor(() -> pager.getAdapter() != null);
		later();
		touch(pager, MotionEvent.ACTION_DOWN, 50, 50);
		touch(pager, MotionEvent.ACTION_UP, 50, 50);
		Intent intent = nextStarted();
		assertEquals("LoginActivity", startedClass(intent));
		// Ad links are "web/ad?id=" plus the 1-based carousel position. Logged out, a tap opens
		// LoginActivity with that link as "url".
		String link = HttpUrl.HOST + "web/ad?id=" + (pager.getCurrentItem() + 1);
		assertEquals(link, intent.getStringExtra("url"));

		// With a token set, a 200 px drag passes the pager's slop and opens nothing. A tap in
		// place then opens WebActivity with the bare link, with no token appended.
		AppFlag.setAccess_token(TOKEN_B);
		later();
		touch(pager, MotionEvent.ACTION_DOWN, 50, 50);
		touch(pager, MotionEvent.ACTION_MOVE, 250, 50);
		touch(pager, MotionEvent.ACTION_UP, 250, 50);
		assertNull("a drag is no tap", nextStarted());
		later();
		touch(pager, MotionEvent.ACTION_DOWN, 50, 50);
		touch(pager, MotionEvent.ACTION_UP, 50, 50);
		intent = nextStarted();
		assertEquals("WebActivity", startedClass(intent));
		assertEquals(link, intent.getStringExtra("url"));
	}

	@Test
	public void toggleSwitchesRowsAndKeepsTheChoice() {
		ShouyeActivity home = launchLoaded(null);
		View toggle = view(home, R.id.Ilbtn);
		// Each tap flips the mode. The first shows 100 rows, the img_btn background and saves
		// true; the second returns to 50 rows and list_btn.
		tap(toggle);
		assertEquals(100, adapter(home).getCount());
		assertEquals(R.drawable.img_btn, resId(toggle));
		assertTrue(new SharePreference(home).getImg2list());
		tap(toggle);
		assertEquals(50, adapter(home).getCount());
		assertEquals(R.drawable.list_btn, resId(toggle));
		// a choice saved elsewhere is taken back on return to the tab
		new SharePreference(home).setImg2list(true);
		openMe();
		tap(tabbar.findViewById(R.id.radio_main));
		assertEquals(100, adapter(home).getCount());
		assertEquals(R.drawable.img_btn, resId(toggle));
	}

	/** Scrolls to the end of the list, where the next page is asked for. */
	private static void scrollToEnd(ShouyeActivity home) {
		// Selecting the last row is expected to request the next page. The wait ends when the
		// adapter's first item reads 商品101.
		ListView list = list(home);
		list.setSelection(list.getCount() - 1);
		waitFor(() -> "商品101".equals(firstProduct(home)));
	}

	@Test
	public void pullingDownReloadsTheFirstPage() {
		ShouyeActivity home = launchLoaded(null);
		scrollToEnd(home);
		ListView list = list(home);
		list.setSelection(0);
		idle();
		View ptr = view(home, R.id.mylv);
		// The press at y=100 is followed by a 40 px move that passes the slop and starts the pull.
		// The move to 700 gives a 300 px header, past the threshold, so the release starts the
		// reload.
		touch(ptr, MotionEvent.ACTION_DOWN, 100, 100);
		touch(ptr, MotionEvent.ACTION_MOVE, 100, 140);
		touch(ptr, MotionEvent.ACTION_MOVE, 100, 700);
		touch(ptr, MotionEvent.ACTION_UP, 100, 700);
		// The title bar is expected to be gone while the refresh runs.
		assertEquals(View.GONE, view(home, R.id.main_title).getVisibility());
		// A list top of 0 shows the header has collapsed again, meaning onRefreshComplete was
		// reached.
		waitFor(() -> "商品1".equals(firstProduct(home)) && list.getTop() == 0);
	}

	@Test
	public void scrollingLoadsMorePagesUntilTheEnd() {
		ShouyeActivity home = launchLoaded(null);
		View title = view(home, R.id.main_title);
		// The title starts fully transparent (colour 0) and must turn opaque red once the list has
		// scrolled.
		assertEquals(0, ((ColorDrawable) title.getBackground()).getColor());
		scrollToEnd(home);
		waitFor(() -> "亲，没有跟多数据了啊。。。".equals(ShadowToast.getTextOfLatestToast()));
		// Page 3 after reaching the end means each scroll issued exactly one page request.
		assertEquals("one page asked for at a time", 3, (int) ReflectionHelpers.getField(home, "page"));
		assertEquals(0xFFFF0000, ((ColorDrawable) title.getBackground()).getColor());

		ListView list = list(home);
		// The idle scroll state is delivered to the screen's listener by hand. Then the top button
		// must appear, and tapping it must return the list to position 0 and hide the button.
		AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
		listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		View top = view(home, R.id.top);
		assertEquals(View.VISIBLE, top.getVisibility());
		tap(top);
		idle();
		assertEquals(0, list.getFirstVisiblePosition());
		assertEquals(View.INVISIBLE, top.getVisibility());
	}

	@Test
	public void searchBarAndCategoryOpenTheirScreens() {
		ShouyeActivity home = launchLoaded(null);
		// The search bar must pass the hot words as "data", and the category button must open
		// TabbarActivity with flag 5.
		Intent intent = tapOpens(view(home, R.id.sousuoLayout), "SouSuoActivity");
		assertEquals("连衣裙 运动鞋 手机壳", intent.getStringExtra("data"));
		intent = tapOpens(view(home, R.id.fenlei), "TabbarActivity");
		assertEquals(5, intent.getIntExtra("flag", 0));
	}

	@Test
	public void fourButtonsOpenTheirPageOrTheLogin() {
		ShouyeActivity home = launchLoaded(null);
		Intent intent = tapOpens(view(home, R.id.shequ), "LoginActivity");
		// The button URL is HOST plus its path plus mainFix. Logged in, "&access_token=" and the
		// token are appended; logged out, LoginActivity gets the bare URL.
		assertEquals(HttpUrl.HOST + "web/shequ?id=2" + HttpUrl.mainFix, intent.getStringExtra("url"));

		AppFlag.setAccess_token(TOKEN_B);
		intent = tapOpens(view(home, R.id.qiandao), "WebActivity");
		assertEquals(HttpUrl.HOST + "web/qiandao?id=1" + HttpUrl.mainFix + "&access_token=" + TOKEN_B,
				intent.getStringExtra("url"));
		tap(view(home, R.id.huiyuan)); // is_web 2: no page
		assertNull(nextStarted());
	}

	@Test
	public void blocksOpenByTheirKind() {
		ShouyeActivity home = launchLoaded(null);

		// The trailing comments give each block's is_web. Kind 1 opens a web page, or the login
		// screen while logged out. Kind 2 opens FenLeiActivity with the block's cid. Kind 3 opens
		// a category screen with the block's text.
		Intent intent = tapOpens(view(home, R.id.zhutiImg), "LoginActivity"); // is_web 1, logged out
		assertEquals(HttpUrl.HOST + "web/zhuti?id=1" + HttpUrl.mainFix, intent.getStringExtra("url"));
		intent = tapOpens(view(home, R.id.iv1), "FenLeiActivity"); // 2
		assertEquals("12", intent.getStringExtra("cid"));
		intent = tapOpens(view(home, R.id.iv2_1), "ReXunFenLeiDetailActivity"); // 3
		assertEquals("男装", intent.getStringExtra("text"));
		intent = tapOpens(view(home, R.id.meizhuangguan), "FenLeiActivity"); // 3
		assertEquals("美妆馆", intent.getStringExtra("text"));

		AppFlag.setAccess_token(TOKEN_B);
		intent = tapOpens(view(home, R.id.shenghuojia), "WebActivity"); // 1, logged in
		assertEquals(HttpUrl.HOST + "web/shenghuojia?id=2" + HttpUrl.mainFix + "&access_token=" + TOKEN_B,
				intent.getStringExtra("url"));
	}

	@Test
	public void messageBadgeFollowsTheLoginOnBothScreens() {
		ShouyeActivity home = launchLoaded(null);
		MeActivity me = openMe();
		tap(tabbar.findViewById(R.id.radio_main));
		// Logged out, the badge is hidden. The message area opens LoginActivity with flag 4006,
		// which LoginActivity turns into PersionCenterActivity after login.
		assertEquals(View.GONE, view(home, R.id.rightNumLayout).getVisibility());
		Intent intent = tapOpens(view(home, R.id.mCLayout), "LoginActivity");
		assertEquals(4006, intent.getIntExtra("flag", 0));

		AppFlag.setAccess_token(TOKEN_B);
		// This repeats what LoginActivity does on success, setting the token and then broadcasting
		// "myaction". Both tabs must then show a count of 2.
		home.sendBroadcast(new Intent("myaction"));
		waitFor(() -> view(home, R.id.rightNumLayout).getVisibility() == View.VISIBLE
				&& view(me, R.id.rightNumLayout).getVisibility() == View.VISIBLE);
		assertEquals("2", ((TextView) view(home, R.id.rightNum)).getText().toString());
		assertEquals("2", ((TextView) view(me, R.id.rightNum)).getText().toString());
		tapOpens(view(home, R.id.mCLayout), "PersionCenterActivity");
	}

	@Test
	public void unreachableBackendIsRetried() throws Exception {
		// With the server stopped, the loading layout must still go away. The blocks must stay
		// empty, and tapping one must open nothing.
		server.stop(0);
		try {
			ShouyeActivity home = launch(null);
			waitFor(() -> view(home, R.id.pblayout).getVisibility() == View.GONE);
			assertNull(((ImageView) view(home, R.id.qiandao)).getDrawable());
			tap(view(home, R.id.zhutiImg));
			assertNull("a block does nothing before its data", nextStarted());
		} finally {
			startServer();
		}
		ShouyeActivity home = (ShouyeActivity) tabbar.getCurrentActivity();
		settle(500);
		// Within 500 ms of the restart nothing is loaded yet. Advancing the main looper by 3
		// seconds triggers the retry, which must load page 1 again.
		assertNull("the retry waits a while", adapter(home));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		waitFor(() -> ((ImageView) view(home, R.id.qiandao)).getDrawable() != null);
		assertEquals("the page that failed is asked for again", "商品1", firstProduct(home));
	}

	@Test
	public void noAdsLeaveAnEmptyCarousel() throws Exception {
		// The stub data is copied without its lines starting with "ad|", and the server is
		// restarted on the copy. The carousel must get an adapter with 0 items, and a tap must
		// open nothing.
		List<String> lines = Files.readAllLines(Paths.get("stubs/server/shop-data.txt"));
		lines.removeIf(line -> line.startsWith("ad|"));
		Path data = Files.write(Files.createTempFile("shop", ".txt"), lines);
		server.stop(0);
		try {
			server = ShopServer.start(ShopServer.PORT, data);
			ShouyeActivity home = launchLoaded(null);
			MyViewPager pager = view(home, R.id.mvpager);
			waitFor(() -> pager.getAdapter() != null);
			assertEquals(0, pager.getAdapter().getCount());
			later();
			touch(pager, MotionEvent.ACTION_DOWN, 50, 50);
			touch(pager, MotionEvent.ACTION_UP, 50, 50);
			assertNull(nextStarted());
		} finally {
			// The server is restarted on its usual data, so later tests see ads again.
			server.stop(0);
			startServer();
		}
	}
}
