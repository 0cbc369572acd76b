package y3;

/**
 * The shrinker's name for a task continuation (gms tasks): b() turns a finished task into a result.
 */
public interface a_2 {

    Object b(i_2 task) throws Exception;
}
