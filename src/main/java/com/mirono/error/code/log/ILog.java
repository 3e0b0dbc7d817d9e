/*
 * Declares a logging sink with six levels, trace through fatal, each taking a message alone or
 * with a throwable; StartService.load uses debug for loaded entries and error for failed attempts.
 */
package com.mirono.error.code.log;

/**
 * Log sink the app hands to the error-code service.
 */
public interface ILog {
	void trace(String message);

	void trace(String message, Throwable throwable);

	void debug(String message);

	void debug(String message, Throwable throwable);

	void info(String message);

	void info(String message, Throwable throwable);

	void warn(String message);

	void warn(String message, Throwable throwable);

	void error(String message);

	void error(String message, Throwable throwable);

	void fatal(String message);

	void fatal(String message, Throwable throwable);
}
