/*
 * Receives a compile run's start and finish events along with info, warning, error, formatted,
 * argument and class messages.
 */
package javacompiler.task;

public interface CompileLogger {
	
	void logFormat(String format, Object... args);
	
	void logInfo(String message);
	
	void logClasses(String message, Class... classes);
	
	void logArgs(String message, Object[] args);
	
	void onStart();
	
	void logWarning(String message);
	
	void onFinish();
	
	void logError(Throwable throwable);
}
