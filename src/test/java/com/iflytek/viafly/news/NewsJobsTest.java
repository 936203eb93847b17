package com.iflytek.viafly.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.iflytek.android.viafly.news.R;

import com.iflytek.viafly.news.ui.NewsActivity;
import com.iflytek.viafly.news.ui.NewsView;
import com.iflytek.viafly.settings.SettingsSupport;
import com.iflytek.viafly.settings.ui.SubSettingActivityNewsCategory;
import com.iflytek.viafly.settings.ui.SubSettingActivityNewsSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import unnamed.FlySetting;
import unnamed.MediaPlayerWrapper;
import unnamed.NewsBusiness;

/** The news jobs: fetched from the news server stand-in, read aloud with music, skipped, stopped; as chosen in the settings. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		NewsSupport.setUp(app);
	}

	@Test
	public void readsTheNewsOneAfterAnotherWithMusicSkipsAndStops() throws Exception {
		NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
		NewsView view = NewsSupport.newsView(news);
		// the first item: its marked title, then its marked content, over the music; then the next item
		NewsSupport.waitFor(() -> NewsSupport.read("气温回升") && NewsSupport.read("未来三天全国大部地区气温回升"));
		assertTrue(MediaPlayerWrapper.getInstance().isPlaying());
		NewsSupport.waitFor(() -> NewsSupport.read("国足热身赛获胜"));
		assertTrue(view.getTitleView().getText().toString().startsWith("国足热身赛获胜"));

		// skip: the third item is read without the rest of the second
		view.getRightButton().performClick();
		NewsSupport.waitFor(() -> NewsSupport.read("高速免费"));
		assertFalse(NewsSupport.read("昨晚的热身赛"));

		// stop: speech and music end, the place is kept for next time
		view.getExitButton().performClick();
		int said = NewsSupport.spoken().size();
		Thread.sleep(1_500);
		ShadowLooper.idleMainLooper();
		assertEquals(said, NewsSupport.spoken().size());
		assertFalse(MediaPlayerWrapper.getInstance().isPlaying());
		assertEquals(2, FlySetting.getInstance().getInt("IFLY_LAST_NEWS_POSITION"));
	}

	@Test
	public void aFailedReadingShowsTheErrorState() throws Exception {
		NewsView view = NewsSupport.newsView(Robolectric.buildActivity(NewsActivity.class).setup().get());
		NewsSupport.waitFor(() -> NewsSupport.read("气温回升"));
		// the speech service ends the reading with an error code, as on a timeout
		NewsBusiness.getInstance(app).getTtsListener().onPlayCompletedCallBack(800024);
		ShadowLooper.idleMainLooper();
		assertEquals(app.getString(R.string.news_dialog_getting_error_title), view.getMainTitle().getText().toString());
		view.getExitButton().performClick();
	}

	@Test
	public void theNewsIsAskedForAgainAfterTheServerHadNoMore() throws Exception {
		NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
		NewsView view = skipToTheLastItem(news);
		// the last item is read on to its end
		NewsSupport.waitFor(() -> NewsSupport.read("本市地铁新线今日开通运营"));
		view.getExitButton().performClick();
		ShadowLooper.idleMainLooper();

		// opened again, it asks the server once more and reads the kept news from where it stopped
		int said = NewsSupport.spoken().size();
		NewsView again = NewsSupport.newsView(Robolectric.buildActivity(NewsActivity.class).setup().get());
		NewsSupport.waitFor(() -> NewsSupport.spoken().subList(said, NewsSupport.spoken().size()).stream()
				.anyMatch(t -> t.contains("本市地铁新线今日开通运营")));
		assertTrue(again.getTitleView().getText().toString().startsWith("城市地铁新线开通"));
	}

	@Test
	public void aChangedChannelStartsTheNewsOver() throws Exception {
		skipToTheLastItem(Robolectric.buildActivity(NewsActivity.class).setup().get()).getExitButton().performClick();
		chooseTencentTechnology(false);
		// opened again, the request starts from scratch in the new channel, whose only item is older than the last one read
		NewsView again = NewsSupport.newsView(Robolectric.buildActivity(NewsActivity.class).setup().get());
		NewsSupport.waitFor(() -> NewsSupport.read("新款手机发布"));
		assertTrue(again.getTitleView().getText().toString().startsWith("新款手机发布"));
	}

	@Test
	public void theNewsReadsTheSourcesCategoriesAndContentChosenInTheSettings() throws Exception {
		chooseTencentTechnology(true);
		// the news opened without speech asks for what was chosen: Tencent's 科技 news, its title only
		Robolectric.buildActivity(NewsActivity.class).setup();
		NewsSupport.waitFor(() -> NewsSupport.read("新款手机发布"));
		assertFalse(NewsSupport.read("气温回升"));
		assertFalse(NewsSupport.read("多家厂商"));
	}

	/** Skips to the last of 新浪新闻's four items; near the end the app asks for more until the server has none. */
	private NewsView skipToTheLastItem(NewsActivity news) throws Exception {
		NewsView view = NewsSupport.newsView(news);
		NewsSupport.waitFor(() -> NewsSupport.read("气温回升"));
		for (String next : new String[] {"国足热身赛获胜", "高速免费", "城市地铁新线开通"}) {
			view.getRightButton().performClick();
			NewsSupport.waitFor(() -> NewsSupport.read(next));
		}
		NewsSupport.waitFor(() -> NewsBusiness.getInstance(app).mFilterResult.getNews().mTitleList.isEmpty());
		return view;
	}

	/** In the settings: only 腾讯新闻 and its 科技, and titles only if asked. */
	private void chooseTencentTechnology(boolean titlesOnly) throws Exception {
		ActivityController<SubSettingActivityNewsSource> screen = Robolectric.buildActivity(SubSettingActivityNewsSource.class)
				.setup();
		SubSettingActivityNewsSource sources = screen.get();
		ListView list = sources.findViewById(R.id.xpreference_activity_list);
		SettingsSupport.waitFor(() -> SettingsSupport.position(list, "腾讯新闻") >= 0);
		// only 腾讯新闻 and its 科技: 新浪新闻 is on at first
		SettingsSupport.tap(list, "新浪新闻", 0);
		assertFalse(FlySetting.getInstance().getBoolean("1001"));
		SettingsSupport.tap(list, "腾讯新闻", 0);
		assertTrue(FlySetting.getInstance().getBoolean("1002"));
		if (titlesOnly) {
			SettingsSupport.tap(list, app.getString(R.string.tts_news_title_content), 0);
			assertFalse(FlySetting.getInstance().getBoolean("IFLY_NEWS_SHOW_CONTENT"));
		}

		SettingsSupport.tap(list, "腾讯新闻", 1);
		Intent chosen = shadowOf(sources).getNextStartedActivity();
		assertEquals("1002", chosen.getStringExtra("EXTRA_NEWS_SOURCE_ID"));
		SubSettingActivityNewsCategory categories = Robolectric.buildActivity(SubSettingActivityNewsCategory.class, chosen)
				.setup().get();
		ListView rows = categories.findViewById(R.id.xpreference_activity_list);
		SettingsSupport.waitFor(() -> SettingsSupport.position(rows, "科技") >= 0);
		SettingsSupport.tap(rows, "科技", 0);
		assertTrue(FlySetting.getInstance().getBoolean("201"));
		categories.finish();
		screen.pause().stop().destroy();
	}
}
