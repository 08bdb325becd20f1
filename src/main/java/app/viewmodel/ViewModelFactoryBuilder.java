package app.viewmodel;

import androidx.lifecycle.f0_2;
import androidx.lifecycle.g0_2;

import java.util.ArrayList;
import java.util.List;

import s8.l_2;

/** This class is used to construct a composite {@link g0_2.b_2}. */
public final class ViewModelFactoryBuilder {
    private final List<ViewModelInitializer<?>> initializers = new ArrayList<>();

    public ViewModelFactoryBuilder() {
    }

    public final <T extends f0_2> void addInitializer(x8.b_2<T> clazz, l_2<? super CreationExtras, ? extends T> initializer) {
        // Each call appends, so registering the same class twice keeps both and the built factory
        // lets the later one win.
        this.initializers.add(new ViewModelInitializer(r8.a_2.a(clazz), initializer));
    }

    public final g0_2.b_2 build() {
        // The factory gets its own array copy, so initializers added afterwards do not reach
        // factories already built.
        return new ViewModelFactory(this.initializers.toArray(new ViewModelInitializer[0]));
    }
}
