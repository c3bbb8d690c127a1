/*
 * Appends one app to the view model's list and sets the shared flag once the item was added.
 */
package app.util3

import kotlin.jvm.internal.Ref

class AddAppItemLambda(
    private val viewModel: AppListViewModel,
    private val packageName: String,
    private val index: Int,
    private val added: Ref.BooleanRef
){
    suspend fun invokeSuspend() {
        // Nothing changes and the flag stays false when append returns null or the list has no
        // value yet.
        viewModel.repository.localRepository.append(packageName, index)?.let { app ->
            viewModel.mutableApps.value?.toMutableList()?.let {
                it += AppItem(app)
                viewModel.mutableApps.value = it.distinct()
                added.element = true
            }
        }
    }
}
