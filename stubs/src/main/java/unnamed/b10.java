// Stand-in for a blur library's task runnable: runs a c10 on its pool.
package unnamed;

/** Runs the given blur task. */
public class b10 implements Runnable {

    public final c10 a;

    public b10(c10 task) {
        this.a = task;
    }

    @Override
    public void run() {
        a.a();
    }
}
