package app.viewmodel;

import androidx.lifecycle.f0_2;
import androidx.lifecycle.g0_2;
import androidx.lifecycle.h0_2;

import t8.i_2;

public final class ViewModelFactory implements g0_2.b_2 {

    private final ViewModelInitializer<?>[] initializers;

    public ViewModelFactory(ViewModelInitializer<?>... initializers) {
        this.initializers = initializers;
    }

    @Override
    public f0_2 a(Class modelClass) {
        return h0_2.a(this, modelClass);
    }

    @Override
    public <T extends f0_2> T b(Class<T> modelClass, CreationExtras extras) {
        f0_2 viewModel = null;
        // every initializer is checked, so the last one registered for the class decides
        for (ViewModelInitializer<?> initializer : initializers) {
            // Every initializer is checked with no early exit, so duplicates for one class are all
            // run and the last one decides.
            if (i_2.a(initializer.getViewModelClass(), modelClass)) {
                Object created = initializer.getInitializer().b(extras);
                if (created instanceof f0_2) {
                    viewModel = (f0_2) created;
                } else {
                    // A later match whose result is not an f0_2 clears an earlier match, which
                    // ends in the exception below.
                    viewModel = null;
                }
            }
        }

        if (viewModel == null) {
            // Reached both when no initializer matched and when the last matching one returned
            // something other than an f0_2.
            throw new IllegalArgumentException("No initializer set for given class " + modelClass.getName());
        }
        // Unchecked cast: a type mismatch only surfaces where the caller uses T.
        return (T) viewModel;
    }
}
