/*
 * Holds shared helpers and creates view models and services on first access through lazy
 * properties backed by DependencyFactory and ModuleFactory.
 */
package app.service

import android.content.Context
import app.jalronex.repository.MultiRoleHandler
import app.priretor.widget.ModuleFactory
import app.mapping.PickerBasicUtils
import app.viewmodel.ViewModelFactory
import app.main.MainViewModel

class ServiceLocator(context: Context) {
    val packageManagerHelper = MultiRoleHandler(context, 14)
    /**
     * Platform values of 170500 or more select ViewModelFactory variant 1, and lower values select
     * variant 0.
     */
    val factory = if (PickerBasicUtils.getSemPlatformInt() >= 170500) {
        ViewModelFactory(context, 1)
    } else {
        ViewModelFactory(context, 0)
    }
    val packageManagerLazy = lazy(DependencyFactory(this, 0))
    val packageInfoLazy = lazy(ModuleFactory(15))
    val helperLazy = lazy(DependencyFactory(this, 1))
    /**
     * Reading viewModelLazy first also forces packageManagerLazy and packageInfoLazy, because
     * DependencyFactory kind 2 reads both of them.
     */
    val viewModelLazy = lazy(DependencyFactory(this, 2))

    fun getViewModel(): MainViewModel {
        return viewModelLazy.value as MainViewModel
    }
}
