/*
 * Settings screen that shows all games in a switchable grid or list, with a drag-reorderable
 * preview of the selected games. Both lists read from one GameListViewModel shared at activity
 * scope and built from the cover view model. The games list feeds the main adapter, and
 * selectedGames feeds the preview adapter and the empty text. The grid menu item swaps the layout
 * manager and the adapter together, then pushes the current games into the new adapter.
 */
package app.cache.pages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import app.cover.launcher.GameItemMoveCallback
import app.cover.launcher.GamePreviewAdapter
import app.ui.binding.GameListBinding
import app.util3.GameListViewModel
import com.samsung.android.almenex.R
import cover.cache.CoverComponentCache

class BrameTiaSettingsFragment: Fragment() {

    private lateinit var binding: GameListBinding

    private lateinit var gameAdapter: BrameTiaAdapter

    /**
     * Scoped to the activity, so other fragments in that activity get the same instance; the
     * initializer runs only when none exists yet.
     */
    val viewModel: GameListViewModel by lazy {
        ViewModelProvider(requireActivity(), viewModelFactory {
            initializer { GameListViewModel(CoverComponentCache.getCoverViewModel(requireContext().applicationContext)) }
        })[GameListViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu is not invoked for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_game_widget, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.grid_menu) {
            binding.gameList.apply {
                // The current adapter type decides the next one: a grid becomes a linear list, and
                // anything else becomes a grid with its column count taken from resources.
                if (gameAdapter is BrameTiaGridAdapter) {
                    layoutManager = LinearLayoutManager(requireContext())
                    gameAdapter = BrameTiaListAdapter(viewModel, viewLifecycleOwner)
                } else {
                    val col = requireContext().resources.getInteger(R.integer.game_snacks_grid_col_num)
                    layoutManager = (GridLayoutManager(requireContext(), col))
                    gameAdapter = BrameTiaGridAdapter(viewModel, viewLifecycleOwner)
                }
            }.adapter = gameAdapter
            // A new adapter starts empty, so the current games are pushed at once. Later updates
            // still arrive because the observer reads gameAdapter each time it fires.
            gameAdapter.submitList(viewModel.games.value)
        }
        // Returns false even after handling the item, so the menu event is not marked as consumed
        // here.
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = GameListBinding.inflate(inflater, container, false).apply {
            lifecycleOwner = viewLifecycleOwner
            viewModel = this@BrameTiaSettingsFragment.viewModel
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val previewColNum = view.resources.getInteger(R.integer.game_snacks_preview_col_num)
        // Null when no arguments bundle was passed; otherwise it defaults to false if the key is
        // absent.
        val fromSettings = arguments?.getBoolean("fromWidgetSettings", false)
        binding.emptyText.setOnClickListener(CoverSettingsLinkListener(fromSettings, this))
        gameAdapter = BrameTiaGridAdapter(viewModel, viewLifecycleOwner)
        binding.gameList.adapter = gameAdapter
        viewModel.games.observe(viewLifecycleOwner) {
            gameAdapter.submitList(it)
        }
        val layoutManager = GridLayoutManager(requireContext(), previewColNum).apply {
            spanSizeLookup = GridSpanSizeLookup(this, previewColNum)
        }
        val adapter = GamePreviewAdapter(viewModel)
        // Drag reordering in the preview list goes through GameItemMoveCallback to the view model.
        ItemTouchHelper(GameItemMoveCallback(viewModel)).attachToRecyclerView(
            binding.listBinding.gameList.apply {
                this.adapter = adapter
                this.layoutManager = layoutManager
            }
        )
        viewModel.selectedGames.observe(viewLifecycleOwner) { launches ->
            adapter.submitList(launches)
            // The empty text also acts as a settings link, and it is visible only while no game is
            // selected.
            binding.emptyText.visibility = if (launches.isEmpty()) View.VISIBLE else View.GONE
        }
        // Registers the view model on the fragment's own lifecycle rather than the view lifecycle.
        lifecycle.addObserver(viewModel)
    }
}
