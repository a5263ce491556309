// Stand-in for the Blurry library's task runnable (the one BlurTask hands to its pool): runs a BlurTask.
package unnamed;

/** Runs the given blur task. */
public class BlurTaskRunnable implements Runnable {

    public final BlurTask task;

    public BlurTaskRunnable(BlurTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.blur();
    }
}
