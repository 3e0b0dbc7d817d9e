/*
 * Runs IntegralManager's points calls against the local servers: sign-in, points per film, paged
 * score records, the prize draw and goods exchange. All tests share one points account, so each
 * test first reads the current totals, counts or stock and then asserts on the change rather than
 * on fixed values. Score records come newest first, so page 1 at a page size of 1 holds the latest
 * action and the last page holds the registration.
 */
package com.mirono.epg.corelib.model.integral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mirono.epg.corelib.model.movie.Film;
import com.vo.sdk.testing.Daemons;
import com.vo.sdk.testing.SdkRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;

@RunWith(SdkRunner.class)
public class IntegralManagerTest {

	private final IntegralManager im = IntegralManager.GetInstance();

	@Before
	public void daemons() {
		assertTrue(Daemons.start());
	}

	@Test
	public void signInAddsItsPointsOncePerDay() {
		Integral rule = im.getSigninRule();
		assertEquals("0", rule.getStatus());
		Integral first = im.getSignin();
		assertEquals("0", first.getStatus());
		int gained = Integer.parseInt(first.getGainscore());
		// The total after signing in equals the total reported by the rule plus the points just
		// gained.
		assertEquals(Integer.parseInt(rule.getTotalscore()) + gained, Integer.parseInt(first.getTotalscore()));
		// The first sign-in's gain must equal the rule's gain only when the rule reports
		// signinstatus 0.
		if ("0".equals(rule.getSigninstatus())) {
			assertEquals(rule.getGainscore(), first.getGainscore());
		}
		// A second sign-in on the same day is refused with signinresult 1. It gains nothing and
		// leaves the total unchanged.
		Integral again = im.getSignin();
		assertEquals("1", again.getSigninresult());
		assertEquals("0", again.getGainscore());
		assertEquals(first.getTotalscore(), again.getTotalscore());
	}

	@Test
	public void filmPointsAndPagedScoreRecords() {
		Film a = new Film();
		a.setMid("m1");
		Film b = new Film();
		b.setMid("m2");
		// Each listed film is worth 10 points, and the results come back in list order.
		assertEquals(Arrays.asList("10", "10"), im.getMoiveScore(Arrays.asList(a, b), "movie"));
		// The last argument gets a nanoTime suffix so that it differs on every run.
		Integral end = im.sendMoivePlayend("movie", "m1", "1", "f" + System.nanoTime());
		assertEquals("10", end.getGainscore());

		ScoreRecordAndPageInfo page1 = im.getScoreRecords(1, 1);
		assertEquals("0", page1.getStatus());
		// At a page size of 1, the page count equals the record count.
		assertEquals(page1.getScoreCount(), page1.getPageCount());
		assertEquals("playend", page1.getFilmList().get(0).getActcode());
		ScoreRecordAndPageInfo last = im.getScoreRecords(page1.getPageCount(), 1);
		assertEquals("register", last.getFilmList().get(0).getActcode());
	}

	@Test
	public void prizeDrawCostsPointsAndRecordsPrizes() {
		ActInfo act = im.getActinfo();
		assertEquals("20", act.getJifen());
		int prizes = im.getZandanRecords(1, 100).getZadanList().size();
		ZanDanResult draw = im.getZandan();
		assertEquals("0", draw.getStatus());
		// The draw's cost appears as a -20 record at the top of the score list, matching the act's
		// jifen of 20.
		assertEquals("-20", im.getScoreRecords(1, 1).getFilmList().get(0).getScore());
		ZandanRecordAndPageInfo records = im.getZandanRecords(1, 100);
		// A prize record is added only when the draw's flag is 1.
		assertEquals(prizes + ("1".equals(draw.getFlag()) ? 1 : 0), records.getZadanList().size());
		if ("1".equals(draw.getFlag())) {
			assertEquals(draw.getName(), records.getZadanList().get(0).getName());
		}
	}

	@Test
	public void exchangeTakesPointsAndStock() {
		GoodsAndPageInfo goods = im.getGoodsInfos(1, 2);
		assertEquals(2, goods.getGoods().size());
		// A page size of 2 over the three goods gives two pages.
		assertEquals(2, goods.getPageCount());
		Goods voucher = goods.getGoods().get(0);
		ZanDanResult ok = im.getExchange(voucher.getId());
		assertEquals(ok.getHint(), "0", ok.getStatus());
		assertEquals("-" + voucher.getJifen(), im.getScoreRecords(1, 1).getFilmList().get(0).getScore());
		// Exchanging an item takes one unit from its remaining stock.
		assertEquals(Integer.parseInt(voucher.getRemain()) - 1,
				Integer.parseInt(im.getGoodsInfos(1, 2).getGoods().get(0).getRemain()));
		// the third goods has none left
		Goods soldOut = im.getGoodsInfos(2, 2).getGoods().get(0);
		assertEquals("0", soldOut.getRemain());
		assertEquals("1", im.getExchange(soldOut.getId()).getStatus());
	}
}
