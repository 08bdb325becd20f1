package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function1;

/**
 * ViewModelInitializer expresses the following components to configure how a [Class] is
 * initialized given a [CreationExtras].
 *
 * @param clazz class to map the creation of [Class]
 * @param initializer a simple lambda that is used if [clazz] is requested with
 * a [CreationExtras]
 */
public final class ViewModelInitializer<T extends ViewModel> {
    private final Class<T> viewModelClass;
    private final Function1<CreationExtras, T> initializer;

    public ViewModelInitializer(Class<T> clazz, Function1<? super CreationExtras, ? extends T> initializer) {
        this.viewModelClass = clazz;
        // The wildcard-typed lambda is cast through a raw type to the exact type; this holds
        // because it accepts any CreationExtras and returns a T.
        this.initializer = (Function1<CreationExtras, T>) (Function1) initializer;
    }

    public final Class<T> getViewModelClass() {
        return this.viewModelClass;
    }

    public final Function1<CreationExtras, T> getInitializer() {
        return this.initializer;
    }
}
