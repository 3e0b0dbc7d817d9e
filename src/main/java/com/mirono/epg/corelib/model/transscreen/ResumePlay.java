package com.mirono.epg.corelib.model.transscreen;

import com.mirono.epg.corelib.model.base.BaseItem;

import java.util.List;

/**
 * Resume points of one film: one ResumeInfo per episode.
 */
public class ResumePlay extends BaseItem {

	/**
	 * The parsers shown set an empty list at document start, so a parsed reply with no episodes
	 * gives an empty list, not null.
	 */
	private List<ResumeInfo> resumeInfoList;

	public List<ResumeInfo> getResumeInfoList() {
		return resumeInfoList;
	}

	public void setResumeInfoList(List<ResumeInfo> resumeInfoList) {
		this.resumeInfoList = resumeInfoList;
	}

	/**
	 * Episode index (sid) and the play time reached in it.
	 */
	public static class ResumeInfo {

		private String contentIndex;
		private String playProgress;

		public String getContentIndex() {
			return contentIndex;
		}

		public void setContentIndex(String contentIndex) {
			this.contentIndex = contentIndex;
		}

		public String getPlayProgress() {
			return playProgress;
		}

		public void setPlayProgress(String playProgress) {
			this.playProgress = playProgress;
		}
	}
}
