package app.viewmodel;

import androidx.lifecycle.f0_2;

import s8.l_2;

/**
 * ViewModelInitializer expresses the following components to configure how a [Class] is
 * initialized given a [CreationExtras].
 *
 * @param clazz class to map the creation of [Class]
 * @param initializer a simple lambda that is used if [clazz] is requested with
 * a [CreationExtras]
 */
public final class ViewModelInitializer<T extends f0_2> {
    private final Class<T> viewModelClass;
    private final l_2<CreationExtras, T> initializer;

    public ViewModelInitializer(Class<T> clazz, l_2<? super CreationExtras, ? extends T> initializer) {
        this.viewModelClass = clazz;
        // The wildcard-typed lambda is cast through a raw type to the exact type; this holds
        // because it accepts any CreationExtras and returns a T.
        this.initializer = (l_2<CreationExtras, T>) (l_2) initializer;
    }

    public final Class<T> getViewModelClass() {
        return this.viewModelClass;
    }

    public final l_2<CreationExtras, T> getInitializer() {
        return this.initializer;
    }
}
