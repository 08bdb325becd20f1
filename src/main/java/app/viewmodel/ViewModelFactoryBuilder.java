/*
 * Gathers pairs of a ViewModel class and a factory function, then builds a ViewModelFactory. That
 * factory runs the function whose class equals the requested one.
 */
package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

/** This class is used to construct a composite {@link ViewModelProvider.Factory}. */
public final class ViewModelFactoryBuilder {
    private final List<ViewModelInitializer<?>> initializers = new ArrayList<>();

    public ViewModelFactoryBuilder() {
    }

    public final <T extends ViewModel> void addInitializer(KClass<T> clazz, Function1<? super CreationExtras, ? extends T> initializer) {
        // The KClass is converted to its Java class, the form that ViewModelFactory compares.
        // Duplicates are kept in insertion order.
        this.initializers.add(new ViewModelInitializer(JvmClassMappingKt.getJavaClass(clazz), initializer));
    }

    public final ViewModelProvider.Factory build() {
        // toArray copies the list, so later addInitializer calls do not change a factory already
        // built.
        return new ViewModelFactory(this.initializers.toArray(new ViewModelInitializer[0]));
    }
}
