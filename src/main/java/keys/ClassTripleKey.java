package keys;

/**
 * A map key made of three classes (the shrunk copy of Glide's MultiClassKey); equal classes make
 * equal keys. The third class may be null.
 */
public class ClassTripleKey {

    public final Class<?> first;
    public final Class<?> second;
    public final Class<?> third;

    public ClassTripleKey(Class<?> first, Class<?> second, Class<?> third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ClassTripleKey)) {
            return false;
        }
        ClassTripleKey k = (ClassTripleKey) o;
        return first.equals(k.first) && second.equals(k.second)
                && (third == null ? k.third == null : third.equals(k.third));
    }

    @Override
    public int hashCode() {
        int result = 31 * first.hashCode() + second.hashCode();
        return 31 * result + (third != null ? third.hashCode() : 0);
    }
}
