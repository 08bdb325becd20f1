package app.viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.internal.Intrinsics;

public final class ViewModelFactory implements ViewModelProvider.Factory {

    private final ViewModelInitializer<?>[] initializers;

    public ViewModelFactory(ViewModelInitializer<?>... initializers) {
        this.initializers = initializers;
    }

    @Override
    public ViewModel create(Class modelClass) {
        return ViewModelProvider.Factory.super.create(modelClass);
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass, CreationExtras extras) {
        ViewModel viewModel = null;
        for (ViewModelInitializer<?> initializer : initializers) {
            // Every initializer is checked with no early exit, so duplicates for one class are all
            // run and the last one decides.
            if (Intrinsics.areEqual(initializer.getViewModelClass(), modelClass)) {
                Object created = initializer.getInitializer().invoke(extras);
                if (created instanceof ViewModel) {
                    viewModel = (ViewModel) created;
                } else {
                    // A later match whose result is not a ViewModel clears an earlier match, which
                    // ends in the exception below.
                    viewModel = null;
                }
            }
        }

        if (viewModel == null) {
            // Reached both when no initializer matched and when the last matching one returned
            // something other than a ViewModel.
            throw new IllegalArgumentException("No initializer set for given class " + modelClass.getName());
        }
        // Unchecked cast: a type mismatch only surfaces where the caller uses T.
        return (T) viewModel;
    }
}
