/*
 * Holds one URL-list reply as plain string fields, each null until UrlListParser's set() copies
 * the text of a matching element into it through the setter. No value is checked or converted, so
 * status and every URL stay exactly as the reply carried them. An element the reply leaves out
 * leaves its field null, so any getter can return null and a caller should test it before
 * appending a query parameter to it.
 */
package com.cylalor.tv.common.ap;

/**
 * Server address list from the auth daemon: status ("0"/"1" usable) and one URL per
 * service. Each URL already carries a query string, so callers append "&name=value".
 */
public class UrlList {
	/**
	 * Raw status text, null when the reply had no status element, which matches neither documented
	 * value; comparing with "0".equals(...) on the literal handles that null case without a
	 * separate test.
	 */
	private String status = null;
	/**
	 * Each URL field below is filled only through an exact-name branch in UrlListParser.set, so
	 * adding a service takes a field here, its accessors and a new branch there; without the
	 * branch the element is read and then dropped.
	 */
	private String account = null;
	private String actInfo = null;
	private String cacheNotice = null;
	private String exchange = null;
	private String goodsInfo = null;
	/**
	 * Filled from the element mironorecommenendedbottom, spelled exactly so; set() compares names
	 * with equals, so any other spelling in the reply leaves this field null.
	 */
	private String mironoRecommenendedBottom = null;
	private String payList = null;
	private String playReport = null;
	private String prizeRecords = null;
	/**
	 * Filled from querymoivescore as spelled here; the same exact-match rule ties
	 * shortMoivePlayend to shortmoiveplayend.
	 */
	private String queryMoiveScore = null;
	private String queryScoreRecord = null;
	private String querySigninRule = null;
	private String rankFilm = null;
	private String rankTeleplay = null;
	private String recommend = null;
	private String related = null;
	private String searchAll = null;
	private String shortMoivePlayend = null;
	private String signIn = null;
	private String terminalInfoStat = null;
	private String topic = null;
	private String topicAnli = null;
	private String topicSansheng = null;
	/**
	 * transScreen, transscreenFavorite and transscreenResume come from three separate elements;
	 * set() tests each whole name with equals, so the shared prefix never lets one overwrite
	 * another.
	 */
	private String transScreen = null;
	private String transscreenFavorite = null;
	private String transscreenResume = null;
	private String uiHint = null;
	private String upgradeCheck = null;
	private String xmppUser = null;
	private String zadan = null;

	/**
	 * Getters hand back the stored reference with no default, so a missing element shows up here
	 * as null.
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * An element with no text gives an empty string from nextText(), so an empty status element
	 * stores "" rather than null; callers that treat both as missing need to test for each.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getActInfo() {
		return actInfo;
	}

	public void setActInfo(String actInfo) {
		this.actInfo = actInfo;
	}

	public String getCacheNotice() {
		return cacheNotice;
	}

	public void setCacheNotice(String cacheNotice) {
		this.cacheNotice = cacheNotice;
	}

	public String getExchange() {
		return exchange;
	}

	public void setExchange(String exchange) {
		this.exchange = exchange;
	}

	public String getGoodsInfo() {
		return goodsInfo;
	}

	public void setGoodsInfo(String goodsInfo) {
		this.goodsInfo = goodsInfo;
	}

	public String getMironoRecommenendedBottom() {
		return mironoRecommenendedBottom;
	}

	public void setMironoRecommenendedBottom(String mironoRecommenendedBottom) {
		this.mironoRecommenendedBottom = mironoRecommenendedBottom;
	}

	public String getPayList() {
		return payList;
	}

	public void setPayList(String payList) {
		this.payList = payList;
	}

	public String getPlayReport() {
		return playReport;
	}

	public void setPlayReport(String playReport) {
		this.playReport = playReport;
	}

	public String getPrizeRecords() {
		return prizeRecords;
	}

	public void setPrizeRecords(String prizeRecords) {
		this.prizeRecords = prizeRecords;
	}

	public String getQueryMoiveScore() {
		return queryMoiveScore;
	}

	public void setQueryMoiveScore(String queryMoiveScore) {
		this.queryMoiveScore = queryMoiveScore;
	}

	public String getQueryScoreRecord() {
		return queryScoreRecord;
	}

	public void setQueryScoreRecord(String queryScoreRecord) {
		this.queryScoreRecord = queryScoreRecord;
	}

	public String getQuerySigninRule() {
		return querySigninRule;
	}

	public void setQuerySigninRule(String querySigninRule) {
		this.querySigninRule = querySigninRule;
	}

	public String getRankFilm() {
		return rankFilm;
	}

	public void setRankFilm(String rankFilm) {
		this.rankFilm = rankFilm;
	}

	public String getRankTeleplay() {
		return rankTeleplay;
	}

	public void setRankTeleplay(String rankTeleplay) {
		this.rankTeleplay = rankTeleplay;
	}

	public String getRecommend() {
		return recommend;
	}

	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}

	public String getRelated() {
		return related;
	}

	public void setRelated(String related) {
		this.related = related;
	}

	public String getSearchAll() {
		return searchAll;
	}

	public void setSearchAll(String searchAll) {
		this.searchAll = searchAll;
	}

	public String getShortMoivePlayend() {
		return shortMoivePlayend;
	}

	public void setShortMoivePlayend(String shortMoivePlayend) {
		this.shortMoivePlayend = shortMoivePlayend;
	}

	public String getSignIn() {
		return signIn;
	}

	public void setSignIn(String signIn) {
		this.signIn = signIn;
	}

	public String getTerminalInfoStat() {
		return terminalInfoStat;
	}

	public void setTerminalInfoStat(String terminalInfoStat) {
		this.terminalInfoStat = terminalInfoStat;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getTopicAnli() {
		return topicAnli;
	}

	public void setTopicAnli(String topicAnli) {
		this.topicAnli = topicAnli;
	}

	public String getTopicSansheng() {
		return topicSansheng;
	}

	public void setTopicSansheng(String topicSansheng) {
		this.topicSansheng = topicSansheng;
	}

	public String getTransScreen() {
		return transScreen;
	}

	public void setTransScreen(String transScreen) {
		this.transScreen = transScreen;
	}

	public String getTransscreenFavorite() {
		return transscreenFavorite;
	}

	public void setTransscreenFavorite(String transscreenFavorite) {
		this.transscreenFavorite = transscreenFavorite;
	}

	public String getTransscreenResume() {
		return transscreenResume;
	}

	public void setTransscreenResume(String transscreenResume) {
		this.transscreenResume = transscreenResume;
	}

	public String getUiHint() {
		return uiHint;
	}

	public void setUiHint(String uiHint) {
		this.uiHint = uiHint;
	}

	public String getUpgradeCheck() {
		return upgradeCheck;
	}

	public void setUpgradeCheck(String upgradeCheck) {
		this.upgradeCheck = upgradeCheck;
	}

	public String getXmppUser() {
		return xmppUser;
	}

	public void setXmppUser(String xmppUser) {
		this.xmppUser = xmppUser;
	}

	public String getZadan() {
		return zadan;
	}

	/**
	 * Setters simply overwrite, so when the reply repeats an element the parser calls the setter
	 * once per occurrence and the last one wins.
	 */
	public void setZadan(String zadan) {
		this.zadan = zadan;
	}
}
