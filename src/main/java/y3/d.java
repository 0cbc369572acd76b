package y3;

/**
 * The shrinker's name for a task-completion listener (gms tasks).
 */
public interface d {

    void d(i_2 task);
}
