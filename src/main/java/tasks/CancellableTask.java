/*
 * A task that can be stopped through its single cancel method.
 */
package tasks;

public interface CancellableTask {
    void cancel();
}
