package unnamed;

/**
 * One statistics report. report() blocks on the network and returns whether the server took it.
 */
public abstract class ReportTask {
    public abstract boolean report();
}
