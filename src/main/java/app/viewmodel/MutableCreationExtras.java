package app.viewmodel;

/**
 * New {@code CreationExtras} can be created by copying {@link CreationExtras} into a
 * {@link MutableCreationExtras}. {@link MutableCreationExtras} can be edited and converted back to
 * a {@link CreationExtras}.
 */
public final class MutableCreationExtras extends CreationExtras {

    public MutableCreationExtras() {
        this(CreationExtras.Empty.INSTANCE);
    }

    public MutableCreationExtras(CreationExtras initialExtras) {
        super();
        // Starts from the entries of initialExtras; a later put under the same key replaces the
        // copied value.
        this.getMap().putAll(initialExtras.getMap());
    }

    public <T> void put(CreationExtras.Key<T> key, T t) {
        this.getMap().put(key, t);
    }
}
