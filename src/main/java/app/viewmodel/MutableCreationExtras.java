package app.viewmodel;

import androidx.lifecycle.viewmodel.CreationExtras;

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
        this.getMap$lifecycle_viewmodel_release().putAll(initialExtras.getMap$lifecycle_viewmodel_release());
    }

    public <T> void put(CreationExtras.Key<T> key, T t) {
        this.getMap$lifecycle_viewmodel_release().put(key, t);
    }

    @Override
    public <T> T get(CreationExtras.Key<T> key) {
        return (T) this.getMap$lifecycle_viewmodel_release().get(key);
    }
}
