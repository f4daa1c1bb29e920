package tab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.PageRecyclerViewBinding
import com.zennenor.android.rasmobile.main.listedit.ListEditRecyclerAdapter

// A page of ListEditActivity: the sites of one tab, reordered by dragging a row (long press).
// A page that the system re-creates has no adapter: the screen makes its pages afresh and leaves that one unshown.
class TabFragment(private val adapter: ListEditRecyclerAdapter? = null) : Fragment() {
    private var binding: PageRecyclerViewBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PageRecyclerViewBinding.inflate(inflater, container, false)
        with(binding!!.pageRecyclerView) {
            adapter = this@TabFragment.adapter
            layoutManager = LinearLayoutManager(this@TabFragment.context)
            ItemTouchHelper(DragCallback()).attachToRecyclerView(this)
        }
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    // Rows follow the finger while dragging; the move is stored once the row is dropped.
    private inner class DragCallback : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
        private var fromPosition = -1
        private var toPosition = -1

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            if (fromPosition < 0) fromPosition = viewHolder.bindingAdapterPosition
            toPosition = target.bindingAdapterPosition
            adapter?.notifyItemMoved(viewHolder.bindingAdapterPosition, toPosition)
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            if (fromPosition >= 0 && toPosition >= 0 && fromPosition != toPosition) {
                adapter?.onItemMoved(fromPosition, toPosition)
            }
            fromPosition = -1
            toPosition = -1
        }
    }
}
