/*
 * Checks two rules of news reading: the middle button pauses reading and resumes the same item,
 * and with the music setting off the player stays silent. NewsSupport.setUp runs before each test,
 * and each test finishes its activity at the end.
 */
package com.iflytek.viafly.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.iflytek.viafly.news.ui.NewsActivity;
import com.iflytek.viafly.news.ui.NewsView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import unnamed.FlySetting;
import unnamed.MediaPlayerWrapper;

/** The rules the news jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class NewsRulesTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		NewsSupport.setUp(app);
	}

	@Test
	public void theMiddleButtonPausesAndGoesOnWithTheSameItem() throws Exception {
		NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
		NewsView view = NewsSupport.newsView(news);
		// Reading must have begun before the first press, or the pause would have nothing to hold.
		NewsSupport.waitFor(() -> NewsSupport.read("气温回升"));
		view.getMiddleButton().performClick();
		// The count is taken after the press. It must not grow across 1.5 s and a looper idle, so
		// nothing is spoken while paused.
		int said = NewsSupport.spoken().size();
		Thread.sleep(1_500);
		ShadowLooper.idleMainLooper();
		assertEquals(said, NewsSupport.spoken().size());

		view.getMiddleButton().performClick();
		NewsSupport.waitFor(() -> NewsSupport.spoken().size() > said);
		// The first text after resuming must contain the same title, so reading restarted on that
		// item rather than moving on.
		assertTrue(NewsSupport.spoken().get(said).contains("气温回升"));
		news.finish();
	}

	@Test
	public void withTheMusicSwitchedOffOnlyTheNewsIsHeard() throws Exception {
		// The setting is written before the activity is built, so it is already in place when
		// reading starts.
		FlySetting.getInstance().putBoolean("IFLY_NEWS_BGMUSIC_CHECK", false);
		NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
		NewsSupport.waitFor(() -> NewsSupport.read("未来三天全国大部地区气温回升"));
		// Checked only after the content was read, so the music had time to start had the setting
		// allowed it.
		assertFalse(MediaPlayerWrapper.getInstance().isPlaying());
		news.finish();
	}
}
