/*
 * Keeps one process-wide holder, created eagerly, for the current content level (starting at
 * LEVEL_NORMAL) and an optional listener. It only stores them, so nothing ties the current level
 * to the listener's getLevel.
 */
package com.cylalor.tv.common.ap;

/**
 * Content level (normal or children) and the listener the OEM build registers to supply it.
 */
public class LevelManager {
	private static LevelManager instance = new LevelManager();

	public enum Level {
		LEVEL_NORMAL, LEVEL_CHILDREN
	}

	public interface LevelManagerListener {
		public boolean getSupport3D();

		public Level getLevel();

		public String getInterfaceVersionCode();
	}

	/**
	 * This stays null until setLevelManagerListener is called, so getLevelManagerListener may
	 * return null.
	 */
	private LevelManagerListener mListener = null;
	private Level mCurrentLevel = Level.LEVEL_NORMAL;

	private LevelManager() {
	}

	public static LevelManager GetInstance() {
		return instance;
	}

	public LevelManagerListener getLevelManagerListener() {
		return mListener;
	}

	public void setLevelManagerListener(LevelManagerListener listener) {
		mListener = listener;
	}

	public Level getCurrentLevel() {
		return mCurrentLevel;
	}

	public void setCurrentLevel(Level level) {
		mCurrentLevel = level;
	}
}
