/*
 * Tests that MutableCreationExtras built from base copies base's entries, so later writes to the
 * copy, including overwriting FIRST, leave base unchanged. Also tests that a factory with two
 * initializers for one class uses the later one, reads keys from the extras given to create, and
 * throws IllegalArgumentException for a class with no initializer.
 */
package app.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;

import org.junit.Test;

import kotlin.jvm.JvmClassMappingKt;

public class ViewModelFactoryTest {

    static class Named extends ViewModel {
        final String name;
        Named(String name) { this.name = name; }
    }

    static class Other extends ViewModel { }

    private static final CreationExtras.Key<String> FIRST = new CreationExtras.Key<String>() { };
    private static final CreationExtras.Key<String> SECOND = new CreationExtras.Key<String>() { };

    @Test
    public void factoryCreatesByLastInitializerFromCopiedExtras() {
        MutableCreationExtras base = new MutableCreationExtras();
        base.put(FIRST, "a");
        MutableCreationExtras extras = new MutableCreationExtras(base);
        extras.put(SECOND, "b");
        extras.put(FIRST, "a2");
        assertEquals("a", base.get(FIRST));
        assertNull(base.get(SECOND));

        ViewModelFactoryBuilder builder = new ViewModelFactoryBuilder();
        builder.addInitializer(JvmClassMappingKt.getKotlinClass(Named.class), e -> new Named("old"));
        // Registered second for the same class, this initializer wins. It joins the copy's
        // overwritten "a2" with "b" to give "a2b".
        builder.addInitializer(JvmClassMappingKt.getKotlinClass(Named.class), e -> new Named(e.get(FIRST) + e.get(SECOND)));
        ViewModelProvider.Factory factory = builder.build();

        assertEquals("a2b", factory.create(Named.class, extras).name);
        assertThrows(IllegalArgumentException.class, () -> factory.create(Other.class, extras));
    }
}
