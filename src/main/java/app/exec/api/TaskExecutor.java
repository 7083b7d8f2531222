/*
 * Runs submitted work; implementations need prepare called before submit.
 */
package app.exec.api;

public interface TaskExecutor {

    void prepare();

    void submit(Runnable runnable);
}
