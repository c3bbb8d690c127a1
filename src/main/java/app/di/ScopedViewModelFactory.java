/*
 * Implements ViewModelProvider.Factory by routing model classes contained in scopedClasses to an
 * ActivityViewModelFactory and all others to the wrapped delegate. forOwner builds one from the
 * component that EntryPointAccessors returns for an activity, using its flags, its root and
 * retained components and the caller's factory.
 */
package app.di;

import activity.ComponentActivity;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.jalronex.gts.ItemHelper;
import app.inject.ModuleComponent;

import entry.EntryPointAccessors;

import keys.ExtrasKey;

import scope.ViewModelComponentBuilder;

import viewmodel.CreationExtras;

public final class ScopedViewModelFactory implements ViewModelProvider.Factory {
    public static final ExtrasKey EMPTY = new ExtrasKey();
    public final ViewModelProvider.Factory delegate;
    public final ViewModelComponentBuilder scopedClasses;
    public final ActivityViewModelFactory scopedFactory;

    public ScopedViewModelFactory(ViewModelComponentBuilder classes
                                    ,ViewModelProvider.Factory factory
                                    ,ItemHelper helper
    ) {
        scopedClasses = classes;
        delegate = factory;
        scopedFactory = new ActivityViewModelFactory(helper, 0);
    }

    public static ScopedViewModelFactory forOwner(ComponentActivity activity
                                                 ,ViewModelProvider.Factory factory
    ) {
        // The cast requires the component found for this activity to be a ModuleComponent; any
        // other type throws ClassCastException.
        ModuleComponent component = (ModuleComponent) EntryPointAccessors.get(FactoryEntryPoint.class, activity);

        return new ScopedViewModelFactory(
                component.buildFlags(), factory,
                new ItemHelper(4, component.rootComponent, component.retainedComponent)
        );
    }

    @Override
    public final ViewModel create(Class modelClass) {
        // Both create overloads use the same membership test, so a class reaches the same factory
        // whether or not extras are given.
        if (scopedClasses.containsKey(modelClass)) {
            return scopedFactory.create(modelClass);
        }
        return delegate.create(modelClass);
    }

    @Override
    public final ViewModel create(Class modelClass,
                                    CreationExtras extras) {
        if (scopedClasses.containsKey(modelClass)) {
            return scopedFactory.create(modelClass, extras);
        }
        return delegate.create(modelClass, extras);
    }
}
